/*
 * Base class for the text field face: it holds the configurable properties, the two outgoing
 * listener maps, and the by-name routing of incoming links to abstract hooks. getStringValue,
 * setStringValue and onSensor act only when the link name equals InGetText, InSetText or
 * InPerformAction respectively. Any other name is ignored, and getStringValue returns null for it.
 * Subclasses implement the hooks against the live widget, while the plain text property holds the
 * value used when the widget is built.
 */
package org.zalranix.npc.faces.helper;

import java.awt.Point;
import java.util.HashMap;
import java.util.Map;

import org.zalranix.npc.components.interfaces.SensorListener;
import org.zalranix.npc.components.interfaces.StringValue;
import org.zalranix.npc.core.components.NPCAbstractFaceComponent;
import org.zalranix.npc.core.components.NPCComponentName;
import org.zalranix.npc.core.instance.NPCInstance;
import org.zalranix.npc.core.loger.NPCLogger;

public abstract class NPCFaceTextFieldHelper extends
		NPCAbstractFaceComponent implements StringValue, SensorListener {

	private static final long serialVersionUID = 6767448669825284960L;

	public static final String REMOTE_LINK_OUT_TEXT_CHANGED = "OutTextChanged";

	public static final String LINK_IN_SET_TEXT = "InSetText";

	public static final String LINK_IN_GET_TEXT = "InGetText";

	public static final String LINK_IN_PERFORM_ACTION = "InPerformAction";

	/**
	 * The default position (10, 10) and width 100 are passed to the superclass constructor.
	 */
	public static final Point PROPERTY_LOCATION = new Point(10, 10);

	public static final Boolean PROPERTY_PERFORMACTIONENABLED = false;

	public static final String PROPERTY_TEXT = new String();

	public static final Integer PROPERTY_SIZE_WIDTH = 100;

	public static final Boolean PROPERTY_ENABLED = true;

	/** Current text on text field. */
	private String text;

	private Boolean enabled;

	/** Whether edits and enabled-state changes are forwarded to listeners. */
	private Boolean performActionEnabled;

	/** Text listeners mapped to their input link names. */
	private Map<StringValue, String> textListeners;

	/** Activity listeners mapped to their input link names. */
	private Map<SensorListener, String> activityListeners;

	private NPCLogger logger;

	/**
	 * The listener maps are created here, so links can be registered before the subclass's init
	 * builds the widget.
	 */
	public NPCFaceTextFieldHelper() {
		super(PROPERTY_LOCATION.x, PROPERTY_LOCATION.y, PROPERTY_SIZE_WIDTH,
				null);

		this.text = PROPERTY_TEXT;
		this.enabled = PROPERTY_ENABLED;
		this.performActionEnabled = PROPERTY_PERFORMACTIONENABLED;

		this.textListeners = new HashMap<StringValue, String>();
		this.activityListeners = new HashMap<SensorListener, String>();
	}

	/**
	 * The logger is created lazily on the first call from the attached instance for this
	 * component's name, and then cached. Calling it before an instance is attached throws
	 * IllegalArgumentException.
	 */
	public NPCLogger getLogger() {
		if (this.logger == null) {
			NPCInstance instance = getInstance();
			if (instance == null)
				throw new IllegalArgumentException("Instance is null.");

			NPCComponentName componentName = getComponentName();
			this.logger = instance.getLogger(componentName);
		}
		return this.logger;
	}

	public String getText() {
		return this.text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public Boolean getEnabled() {
		return this.enabled;
	}

	public void setEnabled(Boolean enabled) {
		this.enabled = enabled;
	}

	public Boolean getPerformActionEnabled() {
		return this.performActionEnabled;
	}

	public void setPerformActionEnabled(Boolean performActionEnabled) {
		this.performActionEnabled = performActionEnabled;
	}

	/**
	 * Returns the live map rather than a copy; the subclass iterates it directly when
	 * broadcasting.
	 */
	public Map<StringValue, String> getTextListeners() {
		return this.textListeners;
	}

	public Map<SensorListener, String> getActivityListeners() {
		return this.activityListeners;
	}

	/**
	 * Keyed by listener, so registering the same listener twice keeps only the latest link name:
	 * linking A as "x" and then as "y" sends A only "y".
	 */
	public void linkOutTextChanged(StringValue textListener, String linkName) {
		this.textListeners.put(textListener, linkName);
	}

	public void linkOutActivityChanged(SensorListener activityListener,
			String linkName) {
		this.activityListeners.put(activityListener, linkName);
	}

	protected abstract String getText(String inLinkName);

	/**
	 * Returns the widget's current text through the hook only for InGetText; any other link name
	 * yields null.
	 */
	public String getStringValue(String inLinkName) {
		if (LINK_IN_GET_TEXT.equals(inLinkName)) {
			return getText(inLinkName);
		}
		return null;
	}

	protected abstract void setText(String inLinkName, String text);

	public void setStringValue(String inLinkName, String text) {
		if (LINK_IN_SET_TEXT.equals(inLinkName)) {
			setText(inLinkName, text);
		}
	}

	protected abstract void performAction(String inLinkName, Boolean newValue);

	/**
	 * Only InPerformAction triggers the hook, and the Boolean is passed through unchanged.
	 */
	public void onSensor(String inLinkName, Boolean newValue) {
		if (LINK_IN_PERFORM_ACTION.equals(inLinkName)) {
			performAction(inLinkName, newValue);
		}
	}
}
