/*
 * Wraps a Swing JTextField as a face component and bridges it to the helper's link dispatch and
 * listener maps. init builds the field from the stored text, position and width, and registers
 * this object on the field's document and on its "enabled" property. Document edits and enabled
 * toggles are forwarded to the helper's text and activity listeners only while
 * performActionEnabled is true, whereas performAction pushes both unconditionally. init must run
 * before any other method here, because each of them reads the gui field it creates.
 */
package org.zalranix.npc.faces;

import java.awt.Component;
import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

import org.zalranix.npc.components.interfaces.SensorListener;
import org.zalranix.npc.components.interfaces.StringValue;
import org.zalranix.npc.core.utils.ServiceStatusChangeException;
import org.zalranix.npc.core.utils.WrongCurrentServiceStatus;
import org.zalranix.npc.faces.helper.NPCFaceTextFieldHelper;

public class NPCFaceTextField extends NPCFaceTextFieldHelper implements
		DocumentListener, PropertyChangeListener {

	private static final long serialVersionUID = -1577443792367446244L;

	private JTextField gui;

	public NPCFaceTextField() {
	}

	@Override
	public synchronized void init() throws WrongCurrentServiceStatus,
			ServiceStatusChangeException {
		// Create JTextField
		this.gui = new JTextField(getText());

		// Set location
		this.gui.setLocation(getPositionX(), getPositionY());

		// Change default size
		int width = getSizeWidth();
		// Only the height is taken from the preferred size, so the configured width wins while the
		// height follows what Swing computes for the field's font.
		Dimension dimension = this.gui.getPreferredSize();
		this.gui.setSize(width, dimension.height);

		// Registering for the "enabled" property alone keeps other property changes away from
		// propertyChange.
		this.gui.addPropertyChangeListener("enabled", this);

		// Attaching listener to catch all updates
		Document textDocument = this.gui.getDocument();
		// The document fires on user typing and also on programmatic setText, so text pushed in
		// through InSetText is echoed to the text listeners when forwarding is on.
		textDocument.addDocumentListener(this);

		// Call super
		super.init();
	}

	/**
	 * newValue is ignored; any InPerformAction signal re-broadcasts the current enabled state and
	 * text, whether or not performActionEnabled is set.
	 */
	@Override
	protected void performAction(String inLinkName, Boolean newValue) {

		// Push the current state and text to all listeners
		fireActivityChange();

		fireTextChange();
	}

	@Override
	protected String getText(String inLinkName) {
		return this.gui.getText();
	}

	@Override
	protected void setText(String inLinkName, String text) {
		String oldText = this.gui.getText();
		// Passes for any non-null text, even when it equals the current text, and for null only
		// when the field currently holds text.
		if (((oldText != null && !oldText.equals(text)) || text != null)) {

			this.gui.setText(text);
			// Invalidating and repainting make the new text visible at once.
			this.gui.invalidate();
			this.gui.repaint();
		}
	}

	public Component getComponent(String inLinkName) {
		return this.gui;
	}

	/**
	 * changedUpdate, insertUpdate and removeUpdate behave identically, so every kind of document
	 * event results in one full text broadcast.
	 */
	public void changedUpdate(DocumentEvent e) {
		Boolean performActionEnabled = getPerformActionEnabled();
		if (performActionEnabled)
			fireTextChange();
	}

	public void insertUpdate(DocumentEvent e) {
		Boolean performActionEnabled = getPerformActionEnabled();
		if (performActionEnabled)
			fireTextChange();
	}

	public void removeUpdate(DocumentEvent e) {
		Boolean performActionEnabled = getPerformActionEnabled();
		if (performActionEnabled)
			fireTextChange();
	}

	public void propertyChange(PropertyChangeEvent evt) {
		Boolean performActionEnabled = getPerformActionEnabled();
		if (performActionEnabled) {
			String pn = evt.getPropertyName();
			if ("enabled".equals(pn)) {
				fireActivityChange();
			}
		}
	}

	/**
	 * Reads the field text once and hands that same string to every registered text listener, each
	 * under the link name it was registered with; HashMap iteration gives no particular order.
	 */
	private void fireTextChange() {
		String text = this.gui.getText();

		Map<StringValue, String> textListeners = getTextListeners();
		Set<Entry<StringValue, String>> entries = textListeners.entrySet();
		Iterator<Entry<StringValue, String>> iterator = entries.iterator();
		while (iterator.hasNext()) {
			Entry<StringValue, String> entry = iterator.next();

			StringValue sv = entry.getKey();
			String linkName = entry.getValue();
			sv.setStringValue(linkName, text);
		}
	}

	private void fireActivityChange() {
		// The state sent is the live Swing field's isEnabled, not the helper's enabled property.
		boolean enabled = this.gui.isEnabled();

		Map<SensorListener, String> activityListeners = getActivityListeners();
		Set<Entry<SensorListener, String>> entries = activityListeners
				.entrySet();
		Iterator<Entry<SensorListener, String>> iterator = entries.iterator();
		while (iterator.hasNext()) {
			Entry<SensorListener, String> entry = iterator.next();

			SensorListener sv = entry.getKey();
			String linkName = entry.getValue();
			sv.onSensor(linkName, enabled);
		}
	}
}
