/*
 * Holds the state shared by index-image faces: the two resolved image paths, the index controls
 * grouped by link name, and the linked face components with their link. The subclass reads the
 * control map when a click is dispatched and the component map when scaling.
 */
package org.zalranix.npc.faces.indeximage;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.zalranix.npc.components.interfaces.NPCFaceComponent;
import org.zalranix.npc.components.interfaces.indeximage.IndexControl;
import org.zalranix.npc.components.interfaces.indeximage.IndexView;
import org.zalranix.npc.core.components.NPCAbstractFaceComponent;
import org.zalranix.util.indeximage.IndexImageListener;

public abstract class NPCIndexImageHelper extends NPCAbstractFaceComponent 
	implements IndexView, IndexImageListener{

	private static final long serialVersionUID = 7644430294312109588L;

	protected String imageFile;
	
	protected String indexImageFile;
	
	/**
	 * Each link's list is created on first use; a control added twice stays twice and is called
	 * once per entry.
	 */
	protected Map<String,Collection<IndexControl>> indexControlMap;
	
	/**
	 * Keyed by component, so linking the same component again replaces its earlier link.
	 */
	protected Map<NPCFaceComponent,String> faceComponents;
	
	public NPCIndexImageHelper() {
		super();
		indexControlMap = new HashMap<String, Collection<IndexControl>>();
		faceComponents = new HashMap<NPCFaceComponent, String>();
	}
	
	public void linkOutIndexControl(IndexControl control, String link) {
		Collection<IndexControl> controls = indexControlMap.get(link);
		if(controls == null){
			controls = new ArrayList<IndexControl>();
			indexControlMap.put(link, controls);
		}
		controls.add(control);		
	}
	
	public void linkOutFaceComponent(NPCFaceComponent component, String link){
		faceComponents.put(component, link);
	}

	public String getImageFile() {
		return imageFile;
	}

	public void setImageFile(String imageFile) {
		// The stored value is the path from getResourcePath, not the name passed in, so the getter
		// returns the resolved path.
		this.imageFile = getResourcePath(imageFile);
	}

	public String getIndexImageFile() {
		return indexImageFile;
	}

	public void setIndexImageFile(String indexImageFile) {
		this.indexImageFile = getResourcePath(indexImageFile);
	}


}
