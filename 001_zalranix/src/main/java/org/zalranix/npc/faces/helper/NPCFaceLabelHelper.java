/*
 * Provides an abstract base for a label face component that keeps its text, font and float-format
 * properties and routes named link inputs to subclass hooks. Incoming calls through onSensor,
 * setStringValue and setFloatValue are matched against the link-name constants, and only a
 * matching name reaches the abstract performAction, setText or setTextFromFloat. Outgoing text
 * listeners are registered with linkOutTextChanged and kept in a map for subclasses to read
 * through getTextListeners. The logger is fetched lazily from the owning instance, so it is usable
 * only after the component has one.
 */
package org.zalranix.npc.faces.helper;

import java.awt.Font;
import java.awt.Point;
import java.util.HashMap;
import java.util.Map;

import javax.swing.UIManager;

import org.zalranix.npc.components.interfaces.FloatValue;
import org.zalranix.npc.components.interfaces.FontStyle;
import org.zalranix.npc.components.interfaces.NPCColorable;
import org.zalranix.npc.components.interfaces.NPCUniversalLogicalInterface;
import org.zalranix.npc.components.interfaces.SensorListener;
import org.zalranix.npc.components.interfaces.StringValue;
import org.zalranix.npc.core.components.NPCAbstractFaceComponent;
import org.zalranix.npc.core.components.NPCComponentName;
import org.zalranix.npc.core.instance.NPCInstance;
import org.zalranix.npc.core.loger.NPCLogger;

public abstract class NPCFaceLabelHelper extends NPCAbstractFaceComponent
		implements StringValue, SensorListener, NPCColorable, FloatValue,
		NPCUniversalLogicalInterface {

	private static final long serialVersionUID = -6073697866994299280L;
	public static final String REMOTE_LINK_OUT_TEXT_CHANGED = "OutTextChanged";
	public static final String LINK_IN_SET_TEXT = "InSetText";
	public static final String LINK_IN_PERFORM_ACTION = "InPerformAction";
	public static final String LINK_IN_SET_TEXT_FROM_FLOAT = "InSetTextFromFloat";
	/**
	 * Reads the look-and-feel default label font once, at class load, and seeds the name, size and
	 * style defaults from it.
	 */
	public static final Font DEFAULT_FONT = UIManager.getFont("Label.font");
	public static final Point PROPERTY_LOCATION = new Point(10, 10);
	public static final boolean PROPERTY_PERFORMACTIONENABLED = false;
	/**
	 * A printf-style pattern; for example "%.1f" turns 2.46f into "2.5".
	 */
	public static final String PROPERTY_FLOAT_FORMAT = "%.1f";
	// Properties

	private Boolean performActionEnabled;
	private String text, fontName;
	private Integer fontSize;
	protected FontStyle fontStyle;
	private String floatFormat;
	// Other

	private Map<StringValue, String> textListeners;
	private NPCLogger logger;

	public NPCFaceLabelHelper() {
		super(PROPERTY_LOCATION.x, PROPERTY_LOCATION.y, null, null);
		performActionEnabled = PROPERTY_PERFORMACTIONENABLED;
		text = "";
		fontName = DEFAULT_FONT.getName();
		fontSize = DEFAULT_FONT.getSize();
		// Maps the AWT style bits to FontStyle, where PLAIN is 0, BOLD is 1, ITALIC is 2 and BOLD
		// + ITALIC is 3; these four cases cover every combination of the two bits.
		switch (DEFAULT_FONT.getStyle()) {
		case Font.PLAIN:
			fontStyle = FontStyle.PLAIN;
			break;
		case Font.BOLD:
			fontStyle = FontStyle.BOLD;
			break;
		case Font.BOLD + Font.ITALIC:
			fontStyle = FontStyle.BOLDNITALIC;
			break;
		case Font.ITALIC:
			fontStyle = FontStyle.ITALIC;
			break;
		}
		floatFormat = PROPERTY_FLOAT_FORMAT;
		// Maps each registered listener to the in-link name it is fed through.
		textListeners = new HashMap<StringValue, String>();
	}

	public NPCLogger getLogger() {
		// The logger is cached on first use, and it is built for this component's name.
		if (logger == null) {
			NPCInstance instance = this.getInstance();
			// Calling this before an instance is set throws instead of returning null.
			if (instance == null)
				throw new IllegalArgumentException("Instance is null.");
			NPCComponentName componentName = this.getComponentName();
			logger = instance.getLogger(componentName);
		}
		return logger;
	}

	// /*****************************************************************GETTERS
	// N
	// SETTERS
	// * **********************************************************************

	public String getFloatFormat() {
		return floatFormat;
	}

	public void setFloatFormat(String floatFormat) {
		this.floatFormat = floatFormat;
	}

	// Getters and setters
	public Boolean getPerformActionEnabled() {
		return performActionEnabled;
	}

	public void setPerformActionEnabled(Boolean performActionEnabled) {
		this.performActionEnabled = performActionEnabled;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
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

	public String getFontStyle() {
		return fontStyle.toString();
	}

	public void setFontStyle(String fontStyle) {

		this.fontStyle = FontStyle.parseString(fontStyle);
	}

	public Map<StringValue, String> getTextListeners() {
		return textListeners;
	}

	// /***********************************************************INTERFACE
	// IMPLEMENTATION
	// ********************************************************************/

	// 1. SensorListener
	protected abstract void performAction(String linkName, Boolean status);

	/**
	 * Any link name other than InPerformAction is silently ignored.
	 */
	public void onSensor(String linkName, Boolean status) {
		if (LINK_IN_PERFORM_ACTION.equals(linkName)) {
			performAction(linkName, status);
		}
	}

	// 2. StringValue
	protected abstract void setText(String linkName, String value);

	@Override
	public void setStringValue(String linkName, String value) {
		// Only InSetText is accepted; text sent on any other link is dropped.
		if (LINK_IN_SET_TEXT.equals(linkName)) {
			setText(linkName, value);
		}

	}

	protected abstract String getText(String linkName);

	@Override
	public String getStringValue(String linkName) {
		// Text can be read back only through InSetText, and every other link name yields null.
		if (LINK_IN_SET_TEXT.equals(linkName)) {
			return getText(linkName);
		} else
			return null;
	}

	// 3. FloatValue
	@Override
	public Float getFloatValue(String linkName) {
		return null;
	}

	protected abstract void setTextFromFloat(Float value);

	@Override
	public void setFloatValue(String linkName, Float value) {
		// Only the InSetTextFromFloat link is acted on; floats arriving on other link names are
		// ignored.
		if (LINK_IN_SET_TEXT_FROM_FLOAT.equals(linkName)) {
			setTextFromFloat(value);
		}
	}

	public void linkOutTextChanged(StringValue textListener, String inLinkName) {
		// Registering the same listener again replaces its stored link name, so each listener
		// keeps one in-link.
		textListeners.put(textListener, inLinkName);
	}

}
