/*
 * Holds the settings of a two-state text button: texts, text and background colors for the off and
 * on states, font, alignment, icon paths and border and focus flags. The defaults come from the
 * Swing look-and-feel. The constructor fills every property from the DEFAULT constants, turning
 * colors into packed RGB integers and the default font's style bits into a FontStyle. Outgoing
 * links are kept in three maps. Sensor listeners are grouped in lists by link name, while
 * effectors and universal logical interfaces each map to a single link name.
 */
package org.zalranix.npc.faces.textbutton;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.UIManager;

import org.zalranix.npc.components.interfaces.Effector;
import org.zalranix.npc.components.interfaces.FontStyle;
import org.zalranix.npc.components.interfaces.NPCFaceButton;
import org.zalranix.npc.components.interfaces.NPCUniversalLogicalInterface;
import org.zalranix.npc.components.interfaces.Sensor;
import org.zalranix.npc.components.interfaces.SensorListener;
import org.zalranix.npc.components.interfaces.TextAlignment;
import org.zalranix.npc.core.components.NPCAbstractFaceComponent;

public abstract class NPCTextButtonHelper extends NPCAbstractFaceComponent implements
        SensorListener, Sensor, Effector, ActionListener, NPCFaceButton,
        NPCUniversalLogicalInterface {
	private static final long serialVersionUID = -626905461555840497L;
	
	// Default values
	public static final Boolean DEFAULT_IS_PUSHED = false;
	public static final Integer DEFAULT_POSITION_X = 10;
	public static final Integer DEFAULT_POSITION_Y = 10;
	public static final Integer DEFAULT_SIZE_WIDTH = 200;
	public static final Integer DEFAULT_SIZE_HEIGHT = 200;
	public static final String DEFAULT_TEXT_OFF = "";
	public static final String DEFAULT_TEXT_ON = "";
	/**
	 * These colors and the font are read from UIManager once, when the class is initialized, so
	 * switching look-and-feel later does not change them.
	 */
	public static final Color DEFAULT_TEXT_COLOR_OFF = UIManager.getColor(
			"ToggleButton.foreground");
	public static final Color DEFAULT_TEXT_COLOR_ON = UIManager.getColor(
			"ToggleButton.foreground");
	public static final Color DEFAULT_BACKGROUND_COLOR_OFF = UIManager.getColor(
			"ToggleButton.background");
	/**
	 * The on-state background uses the toggle button's selection color, while the text colors of
	 * both states share the same foreground color.
	 */
	public static final Color DEFAULT_BACKGROUND_COLOR_ON = UIManager.getColor(
			"ToggleButton.select");
	public static final Font DEFAULT_FONT = UIManager.getFont("Button.font");
	public static final TextAlignment DEFAULT_ALIGN_MESSAGE = TextAlignment.RIGHT;
	public static final String DEFAULT_REGULAR_ICON_PATH = null;
	public static final String DEFAULT_PRESSED_ICON_PATH = null;
	public static final String DEFAULT_ROLLOVER_ICON_PATH = null;
	public static final Boolean DEFAULT_PAINT_BORDER = true;
	public static final Boolean DEFAULT_PAINT_FOCUS = false;

	// linkOuts
	public static final String LINK_OUT = "Out";

	// linkIns
	public static final String LINK_IN = "In";

	// properties
	protected Boolean pushed;  
	protected String textOff;
	protected String textOn;
	/**
	 * Colors are held as packed ARGB integers as produced by Color.getRGB; for example, opaque
	 * white is -1 (0xFFFFFFFF).
	 */
	protected Integer textColorOff;
	protected Integer textColorOn;
	protected Integer backgroundColorOff;
	protected Integer backgroundColorOn;
	protected TextAlignment alignMessage;
	
	protected String fontName;
	protected Integer fontSize;
	protected FontStyle fontStyle;
	
	protected boolean currStatus;
	
	// images
	private String iconPath;
	private String selectedIconPath;
	
	private String rolloverIconPath;
	/**
	 * The constructor leaves this field and pressedIconPath null, because only three of the icon
	 * paths are given defaults there.
	 */
	private String rolloverSelectedIconPath;
	
	private String pressedIconPath; 

	// boolean
	protected Boolean paintBorder;
	protected Boolean paintFocus;

	// maps
	protected Map<Effector, String> effectors;
	/**
	 * Keyed by link name with a list, so several listeners can share one name. The effector and
	 * logical-interface maps are keyed by the target instead, so each target keeps a single link
	 * name.
	 */
	protected Map<String, List<SensorListener>> sensorListeners;
	protected Map<NPCUniversalLogicalInterface, String> logicalInterfaces;

	public NPCTextButtonHelper() {
		super(DEFAULT_POSITION_X, DEFAULT_POSITION_Y, DEFAULT_SIZE_WIDTH,
				DEFAULT_SIZE_HEIGHT);
		pushed = NPCTextButtonHelper.DEFAULT_IS_PUSHED;
		textOff = NPCTextButtonHelper.DEFAULT_TEXT_OFF;
		textOn = NPCTextButtonHelper.DEFAULT_TEXT_ON;
		textColorOff = NPCTextButtonHelper.DEFAULT_TEXT_COLOR_OFF.getRGB();
		textColorOn = NPCTextButtonHelper.DEFAULT_TEXT_COLOR_ON.getRGB();
		backgroundColorOff = NPCTextButtonHelper.DEFAULT_BACKGROUND_COLOR_OFF.getRGB();
		backgroundColorOn = NPCTextButtonHelper.DEFAULT_BACKGROUND_COLOR_ON.getRGB();
		
		alignMessage = NPCTextButtonHelper.DEFAULT_ALIGN_MESSAGE;
		fontName = NPCTextButtonHelper.DEFAULT_FONT.getName();
		fontSize = NPCTextButtonHelper.DEFAULT_FONT.getSize();
		// Font.getStyle returns a bit mask (PLAIN 0, BOLD 1, ITALIC 2), so BOLD + ITALIC is 3 and
		// means both bits are set. Any other value falls back to PLAIN.
		switch (NPCTextButtonHelper.DEFAULT_FONT.getStyle()) {
		case Font.PLAIN:
			fontStyle = FontStyle.PLAIN;
			break;
		case Font.BOLD:
			fontStyle = FontStyle.BOLD;
			break;
		case Font.ITALIC:
			fontStyle = FontStyle.ITALIC;
			break;
		case Font.BOLD + Font.ITALIC:
			fontStyle = FontStyle.BOLDNITALIC;
			break;
		default:
			fontStyle = FontStyle.PLAIN;
			break;
		}

		iconPath = NPCTextButtonHelper.DEFAULT_REGULAR_ICON_PATH;
		// The default for pressed icons goes into selectedIconPath here, not into pressedIconPath.
		selectedIconPath = NPCTextButtonHelper.DEFAULT_PRESSED_ICON_PATH;
		rolloverIconPath = NPCTextButtonHelper.DEFAULT_ROLLOVER_ICON_PATH;
		paintBorder = NPCTextButtonHelper.DEFAULT_PAINT_BORDER;
		paintFocus = NPCTextButtonHelper.DEFAULT_PAINT_FOCUS;

		// All three link maps start empty and are filled only through the linkOut methods or the
		// map setters.
		sensorListeners = new HashMap<String, List<SensorListener>>();
		effectors = new HashMap<Effector, String>();
		logicalInterfaces = new HashMap<NPCUniversalLogicalInterface, String>();
	}

	/**
	 * Appends the listener to the list stored under the link name, creating the list on first use.
	 * For example, linking A and then B under "Out" gives "Out" -> [A, B]. The same listener
	 * linked twice appears twice.
	 */
	public void linkOut(SensorListener sensorListener,
			String sensorListenerLinkName) {
		List<SensorListener> sensorListeners = this.sensorListeners
				.get(sensorListenerLinkName);
		if (sensorListeners == null) {
			sensorListeners = new ArrayList<SensorListener>();
		}
		sensorListeners.add(sensorListener);
		// Putting the list back is needed only when it was newly created; for an existing list it
		// rewrites the same reference.
		this.sensorListeners.put(sensorListenerLinkName, sensorListeners);
	}

	public void linkOutE(Effector effector, String effectorLinkName) {
		// Linking an effector that is already present replaces its earlier link name rather than
		// adding a second entry.
		effectors.put(effector, effectorLinkName);
	}

	public void linkOutUniversal(NPCUniversalLogicalInterface logicalInterface,
			String linkName) {
		logicalInterfaces.put(logicalInterface, linkName);
	}

	public void setAlignMessage(String alignMessage) {
		// The string is parsed into the enum when set, and the getter returns the enum's toString
		// form, so the value read back may not match the string passed in.
		this.alignMessage = TextAlignment.parseString(alignMessage);
	}
	
	public String getAlignMessage() {
		return alignMessage.toString();
	}

	public Integer getBackgroundColorOff() {
		return backgroundColorOff;
	}

	public void setBackgroundColorOff(Integer backgroundColorOff) {
		this.backgroundColorOff = backgroundColorOff;
	}
	
	public Integer getBackgroundColorOn() {
		return backgroundColorOn;
	}
	
	public void setBackgroundColorOn(Integer backgroundColorOn) {
		this.backgroundColorOn = backgroundColorOn;
	}
	
	public String getFontName() {
		return fontName;
	}
	
	public void setFontName(String fontName) {
		this.fontName = fontName;
	}
	
	public Integer getFontSize() {
		return fontSize;
	}
	
	public void setFontSize(Integer fontSize) {
		this.fontSize = fontSize;
	}
	
	public void setFontStyle(String fontStyle) {
		this.fontStyle = FontStyle.parseString(fontStyle);
	}
	
	public String getFontStyle() {
		return fontStyle.toString();
	}

	/**
	 * The setters store the raw path, while the icon getters return it passed through
	 * getResourcePath, so a get after a set need not return the same string.
	 */
	public String getIcon() {
		return getResourcePath(iconPath);
	}

	public void setIcon(String iconPath) {
		this.iconPath = iconPath;
	}

	public String getSelectedIcon() {
		return getResourcePath(selectedIconPath);
	}

	public void setSelectedIcon(String selectedIconPath) {
		this.selectedIconPath = selectedIconPath;
	}

	public String getPressedIcon() {
		return getResourcePath(pressedIconPath);
	}

	public void setPressedIcon(String pressedIconPath) {
		this.pressedIconPath = pressedIconPath;
	}
	
	public String getRolloverIcon() {
		return getResourcePath(rolloverIconPath);
	}
	
	public void setRolloverIcon(String rolloverIconPath) {
		this.rolloverIconPath = rolloverIconPath;
	}
	
	public String getRolloverSelectedIcon() {
		return getResourcePath(rolloverSelectedIconPath);
	}
	
	public void setRolloverSelectedIcon(String rolloverSelectedIconPath) {
		this.rolloverSelectedIconPath = rolloverSelectedIconPath;
	}
	
	/**
	 * Returns the live map itself, so changes made by the caller change this component's links.
	 */
	public Map<String, List<SensorListener>> getSensorListeners() {
		return sensorListeners;
	}

	public void setSensorListeners(
			Map<String, List<SensorListener>> sensorListeners) {
		// Replaces the whole map; later linkOut calls add to the new map.
		this.sensorListeners = sensorListeners;
	}

	public Map<Effector, String> getEffectors() {
		return effectors;
	}

	public void setEffectors(Map<Effector, String> effectors) {
		this.effectors = effectors;
	}

	public Integer getTextColorOff() {
		return textColorOff;
	}

	public void setTextColorOff(Integer textColorOff) {
		this.textColorOff = textColorOff;
	}
	
	public Integer getTextColorOn() {
		return textColorOn;
	}
	
	public void setTextColorOn(Integer textColorOn) {
		this.textColorOn = textColorOn;
	}

	public String getTextOff() {
		return textOff;
	}

	public void setTextOff(String textOff) {
		// A null text becomes the empty string, matching the constructor's default, so getTextOff
		// never returns null. Unlike the other setters, only the two text setters treat null this
		// way.
		this.textOff = (textOff != null) ? textOff : "";
	}
	
	public String getTextOn() {
		return textOn;
	}

	public void setTextOn(String textOn) {
		this.textOn = (textOn != null) ? textOn : "";
	}

	public Boolean getPushed() {
		return pushed;
	}

	public void setPushed(Boolean isPushed) {
		this.pushed = isPushed;
	}

	public Boolean getPaintBorder() {
		return this.paintBorder;
	}

	public void setPaintBorder(Boolean paintBorder) {
		this.paintBorder = paintBorder;
	}

	public Boolean getPaintFocus() {
		return this.paintFocus;
	}

	public void setPaintFocus(Boolean paintFocus) {
		this.paintFocus = paintFocus;
	}
}
