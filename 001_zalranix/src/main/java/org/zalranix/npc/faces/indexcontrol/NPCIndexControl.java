/*
 * Turns clicks on an index image and value changes from other components into colour-region
 * updates for linked index views. validateColor matches a clicked colour and click event against
 * the configured user actions: each match pushes its parameter into a linked component and queues
 * its picture action. setValue matches an incoming container name and value against the component
 * actions in the same way. Both hand the queued picture actions to validateViews, which sends them
 * to every linked IndexView. The work uses state inherited from the helper (indexProperties,
 * components, indexViewsMap) and does nothing until indexProperties has been set. Calls to linked
 * objects are wrapped with ProfileHandler advice, and their checked exceptions are passed to
 * ExceptionHandler and printed instead of propagating.
 */
package org.zalranix.npc.faces.indexcontrol;

import java.awt.Color;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.zalranix.npc.components.interfaces.NPCUniversalLogicalInterface;
import org.zalranix.npc.components.interfaces.indeximage.IndexView;
import org.zalranix.npc.core.aspect.ExceptionHandler;
import org.zalranix.npc.core.aspect.ProfileHandler;
import org.zalranix.npc.core.components.NPCAbstractComponent;
import org.zalranix.npc.core.components.universalvalue.interfaces.NPCUniversalContainer;
import org.zalranix.npc.core.instance.NPCInstance;
import org.zalranix.npc.core.instance.exceptions.NoSuchComponentException;
import org.zalranix.npc.core.instance.exceptions.RemoteInvocationException;
import org.zalranix.npc.core.loger.LogType;
import org.zalranix.npc.core.utils.indeximage.ComponentAction;
import org.zalranix.npc.core.utils.indeximage.PictureAction;
import org.zalranix.npc.core.utils.indeximage.UserAction;
import org.zalranix.util.clickevent.ClickEvent;

public class NPCIndexControl extends NPCIndexControlHelper implements
		NPCUniversalLogicalInterface {

	private static final long serialVersionUID = 3077064768476724452L;

	public NPCIndexControl() {
	}

	/**
	 * A user action matches only if its region colour equals rgb and its click event equals click.
	 * rgb is compared with Color.getRGB(), which packs alpha into the top byte, so it must carry
	 * alpha too: an opaque red region gives 0xFFFF0000 and will not match 0x00FF0000. A null rgb
	 * throws NullPointerException as soon as one action exists.
	 */
	public void validateColor(String universalComponent, Integer rgb,
			ClickEvent click) {

		
		if (indexProperties != null) {

			List<PictureAction> picActions = new ArrayList<PictureAction>();

			List<UserAction> userActions = indexProperties.getUserActions();

			for (UserAction act : userActions) {

				String actionContainerName = act.getCmpName();
				ClickEvent actionClick = act.getClickEvent();
				Color region = act.getRegion();
				Color indexColor = act.getIndexColor();
				NPCUniversalContainer cmpParam = act.getCmpParam();
				PictureAction picAction = act.getPicAction();

				if (region.getRGB() == rgb.intValue()) {
					if (actionClick.equals(click)) {
						// Any exception from the linked component is caught inside
						// validateComponent, so one failing component does not stop the remaining
						// actions from being matched.
						validateComponent(actionContainerName, cmpParam);
						// The queued picture action is recoloured to the action's index colour,
						// not to the region colour that was clicked.
						picAction.setRegion(indexColor);
						picActions.add(picAction);
					}
				}
			}

			// This runs even when nothing matched, so every view receives an updateColors call,
			// possibly with an empty list.
			validateViews(picActions);
		}

	}

	/**
	 * Writes only a debug log entry naming this component and returns null, so callers must cope
	 * with a null container.
	 */
	public NPCUniversalContainer getValue() throws RemoteInvocationException,
			NoSuchComponentException {
		log(null, LogType.DEBUG, MessageFormat.format("Method ''getValue'' not yet implemented for ''{0}''.", getComponentName()), null, null, null);
		return null;
	}

	/**
	 * Selects the component actions whose name equals container and whose stored value equals
	 * value. A match with a null region is skipped. A null container throws as soon as one
	 * component action exists.
	 */
	public void setValue(String container, String name,
			NPCUniversalContainer value) throws RemoteInvocationException,
			NoSuchComponentException {

		if (indexProperties != null) {

			List<PictureAction> picActions = new ArrayList<PictureAction>();

			List<ComponentAction> components = indexProperties
					.getComponentActions();

			for (ComponentAction componentAction : components) {

				String componentName = componentAction.getComponentName();

				if (container.equals(componentName)
						&& value.equals(componentAction.getValue())) {

					Color region = componentAction.getRegion();
					if (region != null) {
						PictureAction picAction = componentAction
								.getPictureAction();
						picAction.setRegion(region);
						picActions.add(picAction);
					}
				}
			}

			validateViews(picActions);
		}
	}

	public void addUniversalObjectListener(String name,
			NPCUniversalLogicalInterface listener) {
		log(null, LogType.DEBUG, MessageFormat.format("Method ''addUniversalObjectListener'' not yet implemented for ''{0}''.", getComponentName()), null, null, null);
	}

	/**
	 * Looks the target up by name in the components map, which linkOutComponent keys by
	 * NPCComponentName.toString(). Unknown names are silently ignored. A found target receives
	 * cmpParam through setValue, with this component's name as the source and a null name.
	 */
	private void validateComponent(String containerName,
			NPCUniversalContainer cmpParam) {

		try {

			NPCUniversalLogicalInterface component = components
					.get(containerName);

			if (component != null) {
				String sourceName = getComponentName().toString();
				// profiling advice around the call
				JoinPoint point = null;
				// Profiling runs only when the target is an NPCAbstractComponent and the
				// ProfileHandler cflow counter is not valid, meaning execution is not already
				// inside the control flow that the aspect tracks.
				if (component instanceof NPCAbstractComponent && !ProfileHandler.ajc$cflowCounter$0.isValid()) {
					point = Factory.makeJP(setValueCallJoinPoint, this, component, new Object[] { sourceName, null, cmpParam });
					ProfileHandler.aspectOf().ajc$before$org_zalranix_npc_core_aspect_ProfileHandler$1$b330f73c(point);
				}
				try {
					component.setValue(sourceName, null,
							cmpParam);
				} catch (Throwable t) {
					if (component instanceof NPCAbstractComponent && !ProfileHandler.ajc$cflowCounter$0.isValid()) {
						// Reuses the join point built for the before advice if it exists, or
						// builds one now, so the after-throwing advice always receives a join
						// point.
						ProfileHandler.aspectOf().ajc$afterThrowing$org_zalranix_npc_core_aspect_ProfileHandler$4$b330f73c(point != null ? point
								: Factory.makeJP(setValueCallJoinPoint, this, component, new Object[] { sourceName, null, cmpParam }));
					}
					// The original throwable is rethrown unchanged, so RemoteInvocationException
					// and NoSuchComponentException still reach the catch clauses below.
					throw t;
				}
				if (component instanceof NPCAbstractComponent && !ProfileHandler.ajc$cflowCounter$0.isValid()) {
					// The join point is built here only if the guard was false before the call but
					// is true now.
					if (point == null) {
						point = Factory.makeJP(setValueCallJoinPoint, this, component, new Object[] { sourceName, null, cmpParam });
					}
					ProfileHandler.aspectOf().ajc$afterReturning$org_zalranix_npc_core_aspect_ProfileHandler$2$b330f73c(null, point);
				}
			}

		} catch (RemoteInvocationException e) {
			// The exception is first passed to the ExceptionHandler advice with a catch-clause
			// join point and then printed. It is swallowed, so validateColor goes on with its next
			// action.
			if (!ExceptionHandler.ajc$cflowCounter$0.isValid()) {
				ExceptionHandler.aspectOf().ajc$before$org_zalranix_npc_core_aspect_ExceptionHandler$1$40bd99e3(e, Factory.makeJP(setValueRemoteCatchJoinPoint, this, null, e));
			}
			e.printStackTrace();
		} catch (NoSuchComponentException e) {
			if (!ExceptionHandler.ajc$cflowCounter$0.isValid()) {
				ExceptionHandler.aspectOf().ajc$before$org_zalranix_npc_core_aspect_ExceptionHandler$1$40bd99e3(e, Factory.makeJP(setValueNoSuchCatchJoinPoint, this, null, e));
			}
			e.printStackTrace();
		}

	}

	/**
	 * The same actions list is sent to every view under every id. The try block wraps one whole
	 * id, so an exception from one view skips the rest of that id's views, but later ids are still
	 * updated.
	 */
	private void validateViews(List<PictureAction> actions) {

		Set<String> keys = indexViewsMap.keySet();

		for (String key : keys) {
			try {
				// This never returns null for a key taken from keySet, because linkOutIndexView
				// stores the list before adding a view to it.
				Collection<IndexView> indexViewColection = indexViewsMap
						.get(key);

				for (IndexView indexView : indexViewColection) {

					// profiling advice around the call
					JoinPoint point = null;
					if (indexView instanceof NPCAbstractComponent && !ProfileHandler.ajc$cflowCounter$0.isValid()) {
						point = Factory.makeJP(updateColorsCallJoinPoint, this, indexView, actions);
						ProfileHandler.aspectOf().ajc$before$org_zalranix_npc_core_aspect_ProfileHandler$1$b330f73c(point);
					}
					try {
						indexView.updateColors(actions);
					} catch (Throwable t) {
						if (indexView instanceof NPCAbstractComponent && !ProfileHandler.ajc$cflowCounter$0.isValid()) {
							ProfileHandler.aspectOf().ajc$afterThrowing$org_zalranix_npc_core_aspect_ProfileHandler$4$b330f73c(point != null ? point
									: Factory.makeJP(updateColorsCallJoinPoint, this, indexView, actions));
						}
						throw t;
					}
					if (indexView instanceof NPCAbstractComponent && !ProfileHandler.ajc$cflowCounter$0.isValid()) {
						if (point == null) {
							point = Factory.makeJP(updateColorsCallJoinPoint, this, indexView, actions);
						}
						ProfileHandler.aspectOf().ajc$afterReturning$org_zalranix_npc_core_aspect_ProfileHandler$2$b330f73c(null, point);
					}
				}
			} catch (RemoteInvocationException e) {
				if (!ExceptionHandler.ajc$cflowCounter$0.isValid()) {
					ExceptionHandler.aspectOf().ajc$before$org_zalranix_npc_core_aspect_ExceptionHandler$1$40bd99e3(e, Factory.makeJP(updateColorsRemoteCatchJoinPoint, this, null, e));
				}
				e.printStackTrace();
			} catch (NoSuchComponentException e) {
				if (!ExceptionHandler.ajc$cflowCounter$0.isValid()) {
					ExceptionHandler.aspectOf().ajc$before$org_zalranix_npc_core_aspect_ExceptionHandler$1$40bd99e3(e, Factory.makeJP(updateColorsNoSuchCatchJoinPoint, this, null, e));
				}
				e.printStackTrace();
			}
		}
	}

	// The TRACER /////////////////////////////
	private static final JoinPoint.StaticPart constructorJoinPoint;
	/**
	 * Static descriptors for the profiled call sites and catch clauses, passed to Factory.makeJP
	 * whenever a runtime join point is needed.
	 */
	private static final JoinPoint.StaticPart setValueCallJoinPoint;
	private static final JoinPoint.StaticPart setValueRemoteCatchJoinPoint;
	private static final JoinPoint.StaticPart setValueNoSuchCatchJoinPoint;
	private static final JoinPoint.StaticPart updateColorsCallJoinPoint;
	private static final JoinPoint.StaticPart updateColorsRemoteCatchJoinPoint;
	private static final JoinPoint.StaticPart updateColorsNoSuchCatchJoinPoint;

	static {
		Factory factory;
		try {
			// Built once when the class loads. Any failure is rethrown unchecked through rethrow,
			// so class initialisation fails with the original throwable.
			factory = new Factory("NPCIndexControl.java", Class.forName("org.zalranix.npc.faces.indexcontrol.NPCIndexControl"));
			constructorJoinPoint = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "org.zalranix.npc.faces.indexcontrol.NPCIndexControl", "", "", ""), 19);
			setValueCallJoinPoint = factory.makeSJP("method-call", factory.makeMethodSig("601", "setValue", "org.zalranix.npc.components.interfaces.NPCUniversalLogicalInterface", "java.lang.String:java.lang.String:org.zalranix.npc.core.components.universalvalue.interfaces.NPCUniversalContainer:", "arg0:arg1:arg2:", "org.zalranix.npc.core.instance.exceptions.RemoteInvocationException:org.zalranix.npc.core.instance.exceptions.NoSuchComponentException:", "void"), 80);
			setValueRemoteCatchJoinPoint = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("org.zalranix.npc.faces.indexcontrol.NPCIndexControl", "org.zalranix.npc.core.instance.exceptions.RemoteInvocationException:", "e:"), 81);
			setValueNoSuchCatchJoinPoint = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("org.zalranix.npc.faces.indexcontrol.NPCIndexControl", "org.zalranix.npc.core.instance.exceptions.NoSuchComponentException:", "e:"), 83);
			updateColorsCallJoinPoint = factory.makeSJP("method-call", factory.makeMethodSig("601", "updateColors", "org.zalranix.npc.components.interfaces.indeximage.IndexView", "java.util.List:", "arg0:", "org.zalranix.npc.core.instance.exceptions.RemoteInvocationException:org.zalranix.npc.core.instance.exceptions.NoSuchComponentException:", "void"), 92);
			updateColorsRemoteCatchJoinPoint = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("org.zalranix.npc.faces.indexcontrol.NPCIndexControl", "org.zalranix.npc.core.instance.exceptions.RemoteInvocationException:", "e:"), 93);
			updateColorsNoSuchCatchJoinPoint = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("org.zalranix.npc.faces.indexcontrol.NPCIndexControl", "org.zalranix.npc.core.instance.exceptions.NoSuchComponentException:", "e:"), 95);
		} catch (Throwable e) {
			throw rethrow(e);
}
	}
	{if ((Object) this instanceof NPCInstance && !ProfileHandler.ajc$cflowCounter$0.isValid()) {
		ProfileHandler.aspectOf().ajc$before$org_zalranix_npc_core_aspect_ProfileHandler$3$48ec3be6(Factory.makeJP(NPCIndexControl.constructorJoinPoint, this, this));
}}

	/**
	 * The cast to T is erased at runtime, so the original throwable, checked or not, is thrown
	 * without wrapping. The RuntimeException return type lets callers write throw rethrow(e), so
	 * the final static fields count as assigned on every path.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
