/*
 * Abstract base for a tabbed-pane face component that keeps its display settings, gathers linked
 * tab components and turns sensor signals into tab navigation. Tabs reach it through
 * linkOutGetTab, which stores each tab with its resolved component name in a shared map that
 * subclasses read. Signals on the two inbound view links are routed by onSensor to the abstract
 * next and previous tab methods, and subclasses also supply the Swing component. The logger is
 * fetched lazily from the owning instance.
 */
package org.zalranix.npc.faces.helper;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.util.HashMap;
import java.util.Map;

import org.zalranix.npc.components.interfaces.NPCFaceTabComponent;
import org.zalranix.npc.components.interfaces.SensorListener;
import org.zalranix.npc.components.interfaces.TabbedPane;
import org.zalranix.npc.core.components.NPCAbstractFaceComponent;
import org.zalranix.npc.core.components.NPCComponentName;
import org.zalranix.npc.core.instance.NPCInstance;
import org.zalranix.npc.core.instance.exceptions.NoSuchComponentException;
import org.zalranix.npc.core.instance.exceptions.RemoteInvocationException;
import org.zalranix.npc.core.loger.NPCLogger;

public abstract class NPCFaceTabbedPaneHelper extends NPCAbstractFaceComponent implements SensorListener, TabbedPane {

	private static final long serialVersionUID = -4857931934098995858L;

	public static final String LINK_IN_VIEW_NEXT_TAB = "InViewNextTab";
	public static final String LINK_IN_VIEW_PREVIOUS_TAB = "InViewPreviousTab";
	public static final String LINK_IN_GET_COMPONENT = "InGetComponent";

	/**
	 * Default bounds handed to the super constructor as x, y, width and height, so a new pane
	 * starts at (10,10) with size 100x100.
	 */
	public static final java.awt.Point PROPERTY_POSITION = new java.awt.Point(10,10);
	public static final Dimension PROPERTY_SIZE = new Dimension(100,100);
	
	public static final Boolean PROPERTY_CYCLIC_SCROLLING = false;
	
	/**
	 * A null default means no custom shadow or highlight color is set.
	 */
	public static final java.awt.Color PROPERTY_DARK_SHADOW = null;
	public static final java.awt.Color PROPERTY_LIGHT_HIGHLIGHT = null;
	
	protected Boolean cyclicScrolling;
	protected java.awt.Color darkShadow;
	protected java.awt.Color lightHighlight;
	
	protected Boolean headless;
	
	protected Map<NPCFaceTabComponent, String> tabComponents;
	
	private NPCLogger logger;

	public NPCFaceTabbedPaneHelper(){
		super(NPCFaceTabbedPaneHelper.PROPERTY_POSITION.x, NPCFaceTabbedPaneHelper.PROPERTY_POSITION.y, NPCFaceTabbedPaneHelper.PROPERTY_SIZE.width, NPCFaceTabbedPaneHelper.PROPERTY_SIZE.height);
		cyclicScrolling = PROPERTY_CYCLIC_SCROLLING;
		darkShadow = PROPERTY_DARK_SHADOW;
		lightHighlight = PROPERTY_LIGHT_HIGHLIGHT;
		headless = Boolean.FALSE;
		tabComponents = new HashMap<NPCFaceTabComponent, String>();
	}
	
	public NPCLogger getLogger(){
		// Looked up once and cached; the instance must already be attached, otherwise an
		// IllegalArgumentException is thrown.
		if(logger == null){
			final NPCInstance instance = getInstance();
			if(instance == null)
				throw new IllegalArgumentException("Instance is null.");
			final NPCComponentName componentName = getComponentName();
			logger = instance.getLogger(componentName);
		}
		return logger;
	}

	public Boolean getHeadless(){
		return headless;
	}
	
	public void setHeadless(Boolean headless){
		this.headless = headless;
	}
	
	public Boolean getCyclicScrolling(){
		return cyclicScrolling;
	}
	
	public void setCyclicScrolling(Boolean b){
		this.cyclicScrolling = b;
	}
	
	/**
	 * Colors are exposed as packed RGB integers; Color(int) sets alpha to 255, so after
	 * setDarkShadow(0x336699) this returns 0xFF336699.
	 */
	public Integer getDarkShadow(){
		if(darkShadow != null)
			return darkShadow.getRGB();
		return null;
	}
	
	/**
	 * A null value clears the color rather than keeping the old one.
	 */
	public void setDarkShadow(Integer rgb){
		if(rgb != null)
			darkShadow = new java.awt.Color(rgb);
		else
			darkShadow = null;
	}
	
	public Integer getLightHighlight(){
		if(lightHighlight != null)
			return lightHighlight.getRGB();
		return null;
	}
	
	public void setLightHighlight(Integer rgb){
		if(rgb != null)
			lightHighlight = new java.awt.Color(rgb);
		else
			lightHighlight = null;
	}
	
	public void linkOutGetTab(NPCFaceTabComponent tab, String inLinkName){
		try{
			// The map is keyed by the tab itself, so linking the same tab again only replaces its
			// stored name.
			final String tabCompName = tab.getComponentName().getComponentName();
			tabComponents.put(tab, tabCompName);
		}catch(RemoteInvocationException riE){
			// handled by the exception aspect
		}catch(NoSuchComponentException noSCE){
			// On this failure the tab is not added to the map.
			noSCE.printStackTrace();
		}
	}

	@Override
	public Component getComponent(String inLinkName) {
		// Every link name gets the same component.
		return getComponent();
	}

	@Override
	public void onSensor(String inLinkName, Boolean sensorState) {
		// Any other link name is ignored; the sensor state is forwarded unchanged.
		if(LINK_IN_VIEW_NEXT_TAB.equals(inLinkName)){
			viewNextTab(sensorState);
		}else if(LINK_IN_VIEW_PREVIOUS_TAB.equals(inLinkName)){
			viewPreviousTab(sensorState);
		}
	}

	
	/**
	 * Supplied by subclasses and returned for every component request.
	 */
	protected abstract Component getComponent();
	protected abstract void viewNextTab(Boolean sensorState);
	protected abstract void viewPreviousTab(Boolean sensorState);
	
}
