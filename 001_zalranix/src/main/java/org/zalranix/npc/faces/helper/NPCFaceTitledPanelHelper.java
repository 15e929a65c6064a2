package org.zalranix.npc.faces.helper;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.util.HashMap;
import java.util.Map;

import org.zalranix.npc.components.interfaces.NPCFaceComponent;
import org.zalranix.npc.core.components.NPCAbstractFaceComponent;
import org.zalranix.npc.core.components.NPCComponentName;
import org.zalranix.npc.core.instance.NPCInstance;
import org.zalranix.npc.core.loger.NPCLogger;

/**
 * Helper for {@code NPCFaceTitledPanel}
 *
 */
public abstract class NPCFaceTitledPanelHelper extends NPCAbstractFaceComponent  {
	private static final long serialVersionUID = -8109520768886695065L;

	/**
	 * Output link of panel. In this link is sent panel as {@code Component}.
	 */
	public static final String LINK_OUT_GET_COMPONENT = "OutGetComponent";
	
	/**
	 * Default bounds: position (10,10), size 20x20, passed to the parent constructor.
	 */
	public static final Point PROPERTY_LOCATION = new Point(10,10);
	public static final Dimension PROPERTY_DIMENSION = new Dimension(20,20);
	
	public static final String PROPERTY_TEXT = "";
	
	public static final Boolean PROPERTY_PAINT_BORDER = false;
	/**
	 * Stored as a packed RGB int so it can be set as a plain property; Color.BLACK gives
	 * -16777216.
	 */
	public static final Integer PROPERTY_BORDER_COLOR = Color.BLACK.getRGB();
	/**
	 * A null default means no background fill and a transparent panel.
	 */
	public static final Integer PROPERTY_BACKGROUND_COLOR = null;
	
	/**
	 * Background color.
	 */
	private Integer backgroundColor;
	/**
	 * Should I paint border
	 */
	private Boolean paintBorder;
	/**
	 * Color of border.
	 */
	private Integer borderColor;

	/**
	 * Panel text.
	 */
	private String text;
	
	/**
	 * Components which must be organized on panel.
	 */
	private Map<NPCFaceComponent, String> panelComponents;
	
	/**
	 * Logger do helper.
	 */
	private NPCLogger logger;

	public NPCFaceTitledPanelHelper() {
		super(PROPERTY_LOCATION.x, PROPERTY_LOCATION.y,PROPERTY_DIMENSION.width,PROPERTY_DIMENSION.height);
		backgroundColor = PROPERTY_BACKGROUND_COLOR;
		borderColor = PROPERTY_BORDER_COLOR;
		paintBorder = PROPERTY_PAINT_BORDER;
		text = PROPERTY_TEXT;
		panelComponents = new HashMap<NPCFaceComponent, String>();
	}

	/**
	 * LinkOut used to get component as output.
	 * @param panelComponent component added to link.
	 * @param inLinkName link name in component.
	 */
	public void linkOutGetComponent(
			NPCFaceComponent panelComponent,
			String inLinkName) {
		// Keyed by component, so linking the same component again replaces its earlier link name.
		panelComponents.put(panelComponent, inLinkName);
	}


	public String getText() {
		return text;
	}

	public void setText(String text) {
		// Null is ignored, so the text stays non-null and the title never gets a null string.
		if(text!=null) {
			this.text = text;
		}
	}

	/**
	 * Returns the live map, not a copy; changes made through it affect what start adds.
	 */
	public Map<NPCFaceComponent, String> getPanelComponents() {
		return panelComponents;
	}
	

	/**
	 * Returns {@link NPCLogger} given to component to use.
	 * 
	 * @return logger for this component.
	 */
	public NPCLogger getLogger() {
		// The logger is fetched once on first use; this needs the instance to be set by then, or
		// the call fails.
		if (logger == null) {
			NPCInstance npcInstance = getInstance();
			NPCComponentName componentName = getComponentName();

			logger = npcInstance.getLogger(componentName);
		}

		return logger;
	}


	public Integer getBorderColor() {
		return borderColor;
	}


	/**
	 * Accepts null; if borders are painted, init then fails unboxing it into a Color.
	 */
	public void setBorderColor(Integer borderColor) {
		this.borderColor = borderColor;
	}


	public Boolean getPaintBorder() {
		return paintBorder;
	}


	public void setPaintBorder(Boolean paintBorder) {
		this.paintBorder = paintBorder;
	}


	public Integer getBackgroundColor() {
		return backgroundColor;
	}


	public void setBackgroundColor(Integer backgroundColor) {
		this.backgroundColor = backgroundColor;
	}

}
