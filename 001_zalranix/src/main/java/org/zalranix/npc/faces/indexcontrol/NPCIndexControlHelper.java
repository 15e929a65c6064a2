/*
 * Holds the wiring shared with NPCIndexControl: index views grouped by id, target components keyed
 * by reference name, and the IndexProperties read from a named resource. The linkOut methods fill
 * the two maps, and setIndexProperties must be called before the subclass entry points act.
 */
package org.zalranix.npc.faces.indexcontrol;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.zalranix.npc.components.interfaces.NPCUniversalLogicalInterface;
import org.zalranix.npc.components.interfaces.indeximage.IndexControl;
import org.zalranix.npc.components.interfaces.indeximage.IndexView;
import org.zalranix.npc.core.aspect.ProfileHandler;
import org.zalranix.npc.core.components.NPCAbstractComponent;
import org.zalranix.npc.core.components.NPCComponentName;
import org.zalranix.npc.core.instance.NPCInstance;
import org.zalranix.npc.core.utils.indeximage.IndexProperties;

public abstract class NPCIndexControlHelper extends NPCAbstractComponent implements IndexControl{

	/**
	 * Maps each id to its views. Duplicates are kept, so a view linked twice receives updateColors
	 * twice.
	 */
	protected Map<String, Collection<IndexView>> indexViewsMap;
	/**
	 * Keyed by the reference's toString(). Linking the same reference again replaces the earlier
	 * component.
	 */
	protected Map<String, NPCUniversalLogicalInterface> components;
	protected IndexProperties indexProperties;

	private static final JoinPoint.StaticPart constructorJoinPoint;

	static {
		try {
			Factory factory = new Factory("NPCIndexControlHelper.java", Class.forName("org.zalranix.npc.faces.indexcontrol.NPCIndexControlHelper"));
			constructorJoinPoint = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "org.zalranix.npc.faces.indexcontrol.NPCIndexControlHelper", "", "", ""), 24);
		} catch (Throwable e) {
			throw rethrow(e);
		}
	}

	public NPCIndexControlHelper(){
		// The constructor before-advice fires before the maps exist, when this object is an
		// NPCInstance.
		if ((Object) this instanceof NPCInstance && !ProfileHandler.ajc$cflowCounter$0.isValid()) {
			ProfileHandler.aspectOf().ajc$before$org_zalranix_npc_core_aspect_ProfileHandler$3$48ec3be6(Factory.makeJP(constructorJoinPoint, this, this));
		}
		indexViewsMap =	new HashMap<String, Collection<IndexView>>();
		components = new HashMap<String, NPCUniversalLogicalInterface>();
	}

	public void linkOutIndexView(IndexView component, String id) {
		// The list for an id is created on first use, so indexViewsMap never holds a null value.
		Collection<IndexView> views = indexViewsMap.get(id);
		if(views == null){
			views = new ArrayList<IndexView>();
			indexViewsMap.put(id,views);
		}
		views.add(component);
	}

	public void linkOutComponent(NPCUniversalLogicalInterface component,
			String id, NPCComponentName ref) {
		components.put(ref.toString(),component);
	}

	public IndexProperties getIndexProperties() {
		return indexProperties;
	}

	/**
	 * Replaces any earlier properties with the object that getResourceObject returns for the given
	 * resource name. The cast throws ClassCastException if that object is not an IndexProperties.
	 */
	public void setIndexProperties(String indexProperties) throws IOException, ClassNotFoundException {
		this.indexProperties = (IndexProperties) getResourceObject(indexProperties);
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
