/*
 * Wraps a Swing JLabel as a configurable component: init builds the label with the configured
 * font, position and initial text, then registers the component as a listener for the label's
 * "text" property. Text arrives through setText, setTextFromFloat (formatted with the configured
 * pattern) or setValue (from a universal container). Each text change resizes the label to fit the
 * text. When perform-action is enabled, the new text is also pushed to every registered text
 * listener. init must run first, because every other method uses the label it creates.
 */
package org.zalranix.npc.faces;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.font.TextAttribute;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.zalranix.npc.components.interfaces.FontStyle;
import org.zalranix.npc.components.interfaces.NPCUniversalLogicalInterface;
import org.zalranix.npc.components.interfaces.StringValue;
import org.zalranix.npc.core.components.universalvalue.NPCUniversalObject;
import org.zalranix.npc.core.components.universalvalue.interfaces.NPCUniversalContainer;
import org.zalranix.npc.core.instance.exceptions.NoSuchComponentException;
import org.zalranix.npc.core.instance.exceptions.RemoteInvocationException;
import org.zalranix.npc.core.loger.LogType;
import org.zalranix.npc.core.loger.NPCLogger;
import org.zalranix.npc.core.utils.ServiceStatusChangeException;
import org.zalranix.npc.core.utils.WrongCurrentServiceStatus;
import org.zalranix.npc.faces.helper.NPCFaceLabelHelper;

/**
 * Label component that shows text and notifies its text listeners on changes.
 */
public class NPCFaceLabel extends NPCFaceLabelHelper implements
	PropertyChangeListener {

    private static final long serialVersionUID = 7909968617034299224L;
    /**
     * Created in init and null before it, so any method that touches the label throws
     * NullPointerException if called earlier.
     */
    protected JLabel gui;

    /**
     * Public constructor.
     */
    public NPCFaceLabel() {
	super();
    }

    /**
     * Init GUI elements.
     * 
     * @throws ServiceStatusChangeException
     * @throws WrongCurrentServiceStatus
     */
    @Override
    public synchronized void init() throws WrongCurrentServiceStatus, ServiceStatusChangeException {
	gui = new JLabel();
	Map<TextAttribute, Object> fontSettings = new HashMap<TextAttribute, Object>();
	fontSettings.put(TextAttribute.FAMILY, getFontName());
	fontSettings.put(TextAttribute.SIZE, getFontSize().floatValue());

	// Only the three listed styles add weight or posture attributes; any other style leaves the
	// font at its default weight and posture.
	FontStyle style = fontStyle;
	switch (style) {
	case BOLD:
	    fontSettings.put(TextAttribute.WEIGHT, TextAttribute.WEIGHT_BOLD);
	    break;
	case ITALIC:
	    fontSettings.put(TextAttribute.POSTURE, TextAttribute.POSTURE_OBLIQUE);
	    break;
	case BOLDNITALIC:
	    fontSettings.put(TextAttribute.WEIGHT, TextAttribute.WEIGHT_BOLD);
	    fontSettings.put(TextAttribute.POSTURE, TextAttribute.POSTURE_OBLIQUE);
	    break;
	}
	gui.setFont(new Font(fontSettings));

	// The initial text is set before the property listener is added, so it neither resizes the
	// label nor reaches text listeners.
	setText("", getText());
	gui.setLocation(getPositionX(), getPositionY());
	gui.setSize(gui.getPreferredSize());

	gui.addPropertyChangeListener("text", this);
	super.init();
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
	// Runs on every text change, even when perform-action is disabled; the listener is registered
	// only for "text", so the name check below passes for every event.
	updateSize();
	Boolean isPerformActionEnabled = getPerformActionEnabled();
	if (isPerformActionEnabled) {
	    String propertyName = evt.getPropertyName();
	    if ("text".equals(propertyName)) {
		performAction("InPerformAction", true);
	    }

	}
    }

    private void updateSize() {
	Font font = gui.getFont();
	FontMetrics fontMetrics = gui.getFontMetrics(font);
	String text = gui.getText();
	int stringWidth = SwingUtilities.computeStringWidth(fontMetrics, text);
	Dimension preferredSize = gui.getPreferredSize();
	// The width is the measured text width plus 5 pixels, and the height stays at the preferred
	// height; for example, text 60 pixels wide gives a 65-pixel label.
	gui.setSize(stringWidth + 5, preferredSize.height);
    }

    public Component getComponent(String outLinkName) {
	return gui;
    }

    public void setBackground(String outLinkName, Color background) {
	gui.setBackground(background);
    };

    public void setForeground(String outLinkName, Color foreground) {
	gui.setForeground(foreground);
    };

    @Override
    protected void performAction(String inLinkName, Boolean value) {
	// Both arguments are ignored, so every call pushes the current text to the listeners.
	fireTextChange();
    }

    @Override
    protected void setText(String inLinkName, String data) {

	String oldText = gui.getText();
	// && binds tighter than ||, so any non-null data is applied, even when it equals the old text.
	// Null data is applied only when the old text is non-null.
	if ((oldText != null) && !oldText.equals(data)  || (data != null)) {
	    if (data != null && data.contains("\n")) {
		// Line breaks become HTML breaks so JLabel renders several lines; for example, "a\nb"
		// becomes "<html>a<br>b".
		data = new StringBuilder("<html>").append(data.replaceAll("\n", "<br>")).toString();
	    }
	    
	    gui.setText(data);
	    gui.invalidate();
	    gui.repaint();
	}
    }

    @Override
    protected void setTextFromFloat(Float data) {
	if (data != null) {
	    try {
		String floatFormat = getFloatFormat();
		data = Float.valueOf(data.floatValue());
		// Uses the configured pattern; for example, "%.2f" with 3.14159 gives "3.14".
		String text = String.format(floatFormat, data);
		setText(null, text);
	    } catch (Throwable e) {
		NPCLogger logger = getLogger();
		if (logger != null) {
		    logger.log(getComponentName(), LogType.ERROR, e.getMessage(), e);
		}
		e.printStackTrace();
	    }
	}
    }

    @Override
    protected String getText(String outLinkName) {
	return gui.getText();
    }

    private void fireTextChange() {
	String text = gui.getText();
	Map<StringValue, String> textListeners = getTextListeners();
	Set<Entry<StringValue, String>> entrySet = textListeners.entrySet();
	Iterator<Entry<StringValue, String>> iterator = entrySet.iterator();
	while (iterator.hasNext()) {
	    Entry<StringValue, String> entry = iterator.next();

	    StringValue stringValue = entry.getKey();
	    String inFlowName = entry.getValue();
	    // Each key receives the text under the flow name stored as its value.
	    stringValue.setStringValue(inFlowName, text);
	}
    }

    public NPCUniversalContainer getValue() {
	// Multi-line text is returned with the HTML markup that setText added.
	String text = getText(null);
	NPCUniversalContainer value = new NPCUniversalObject();
	value.setStringValue(text);
	return value;
    }

    public void setValue(String outLinkName, String inLinkName, NPCUniversalContainer data) throws RemoteInvocationException, NoSuchComponentException {
	// A null container is ignored; a null string inside it clears the text.
	if (data != null) {
	    String stringValue = data.getStringValue();
	    setText(null, stringValue);
	}
    }

    public void addUniversalObjectListener(String inLinkName, NPCUniversalLogicalInterface listener) {
	// Only logs a debug message; the listener is not stored.
	log(null, LogType.DEBUG, MessageFormat.format("Method ''addUniversalObjectListener'' not yet implemented for ''{0}''.", getComponentName()), null, null, null);
    }

}
