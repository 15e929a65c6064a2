/*
 * Abstract base for a water-tank face component that holds display text, an optional content color
 * and a map from tank level to an outgoing link name. Subclasses supply the AWT component and
 * apply colors, while the public link-in methods forward to those hooks. The logger is fetched
 * from the owning instance on first use and cached.
 */
package org.zalranix.npc.faces.helper;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.util.HashMap;
import java.util.Map;

import org.zalranix.npc.components.interfaces.NPCColorable;
import org.zalranix.npc.components.interfaces.WaterTankLevel;
import org.zalranix.npc.core.components.NPCAbstractFaceComponent;
import org.zalranix.npc.core.components.NPCComponentName;
import org.zalranix.npc.core.instance.NPCInstance;
import org.zalranix.npc.core.loger.NPCLogger;

public abstract class NPCFaceWaterTankHelper extends NPCAbstractFaceComponent implements NPCColorable {

public Map<WaterTankLevel,String> getWaterTankLevels(){
	return waterTankLevels;
}

/**
 * A level maps to one link, so registering the same level again replaces its earlier link.
 */
public void linkOutGetWaterTankLevel(WaterTankLevel level, String linkOut){
	waterTankLevels.put(level, linkOut);
}


	private static final long serialVersionUID = 7342653244339713930L;
public static final String LINK_IN_GET_COMPONENT = "InGetComponent";
public static final String LINK_IN_SET_COLOR = "InSetColor";
public static final String LINK_IN_SET_TEXT = "InSetText";
	private static final Point PROPERTY_POSITION = new Point(10,10);
	private static final Dimension PROPERTY_SIZE = new Dimension(10,10);

	private static final String PROPERTY_TEXT = null;
	private static final Color PROPERTY_CONTENT_COLOR = null;

	private String text;
	private Color contentColor; 
	private Map<WaterTankLevel,String> waterTankLevels;
	
	private NPCLogger logger;
	
	/**
	 * Starts at (10,10) with size 10x10, null text, no content color and an empty level map.
	 */
	public NPCFaceWaterTankHelper() {
		super(PROPERTY_POSITION.x, PROPERTY_POSITION.y,PROPERTY_SIZE.width,PROPERTY_SIZE.height);
		text = PROPERTY_TEXT;
		contentColor = PROPERTY_CONTENT_COLOR;
		waterTankLevels = new HashMap<WaterTankLevel,String>();
	}

	/*
	 * Lazily obtains the logger for this component from its instance.
	 */
	public NPCLogger getLogger() {
		// Cached after the first lookup; until an instance is attached, each call throws instead
		// of returning null.
		if (logger == null) {
			NPCInstance instance = getInstance();
			if (instance == null) {
				throw new IllegalArgumentException("Instance is null.");
			}

			NPCComponentName source = getComponentName();
			logger = instance.getLogger(source);
		}

		return logger;
	}

	
	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	/**
	 * Returns packed RGB or null when no color is set; for example, setContentColor(0xFF0000)
	 * builds an opaque red, so this returns 0xFFFF0000, which is -65536.
	 */
	public Integer getContentColor() {
		if (contentColor != null) {
			return contentColor.getRGB();
		}
		return null;
	}

	public void setContentColor(Integer integer) {
		if (integer != null) {
			this.contentColor = new Color(integer.intValue());
		} else {
			this.contentColor = null;
		}
	}


	public Color getContentAreaColor() {
		return contentColor;
	}
	
	protected abstract Component getComponent();
	
	/**
	 * The link name is not checked, so every call returns whatever the subclass hook gives.
	 */
	public Component getComponent(String linkIn) {
		Component component = null;
		component = getComponent();

		return component;
	}

	protected abstract void setBackgroundColor(String linkOut, Color color);	
	public void setBackground(String linkIn, Color color) {	
		// Any link name other than the set-color one is ignored, and the foreground method below
		// applies the same check.
		if(LINK_IN_SET_COLOR.equals(linkIn)){
			setBackgroundColor(linkIn, color);
		}
	}
	
	protected abstract void setForegroundColor(String linkOut, Color color);	
	public void setForeground(String linkIn, Color color) {	
		if(LINK_IN_SET_COLOR.equals(linkIn)){
			setForegroundColor(linkIn, color);
		}
	}

}
