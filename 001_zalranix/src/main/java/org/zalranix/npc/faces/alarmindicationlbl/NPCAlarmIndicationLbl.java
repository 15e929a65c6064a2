/*
 * Shows a boolean sensor state as a Swing label whose text, colours and alarm sound switch between
 * the on and off settings kept in the helper superclass. init builds the label from the stored
 * position, size, font and alignment properties, and start then paints it once from the stored
 * state. Values arriving through onSensor or setValue replace the state and restyle the label.
 * getValue wraps the current state.
 */
package org.zalranix.npc.faces.alarmindicationlbl;

import java.awt.Color;
import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.font.TextAttribute;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JLabel;

import org.zalranix.npc.components.interfaces.NPCUniversalLogicalInterface;
import org.zalranix.npc.core.components.universalvalue.NPCUniversalObject;
import org.zalranix.npc.core.components.universalvalue.interfaces.NPCUniversalContainer;
import org.zalranix.npc.core.instance.exceptions.NoSuchComponentException;
import org.zalranix.npc.core.instance.exceptions.RemoteInvocationException;
import org.zalranix.npc.core.loger.LogType;
import org.zalranix.npc.core.utils.ServiceStatusChangeException;
import org.zalranix.npc.core.utils.WrongCurrentServiceStatus;

/**
 * The sensor listener label
 * 
 */
public class NPCAlarmIndicationLbl extends NPCAlarmIndicationLblHelper {
	private static final long serialVersionUID = -721578305080038680L;

	protected JLabel gui;

	public NPCAlarmIndicationLbl() {
		// Stays null until init, so onSensor drops any value that arrives before then.
		gui = null;
	}

	public synchronized void init() throws WrongCurrentServiceStatus,
			ServiceStatusChangeException {
		gui = new JLabel();
		gui.setOpaque(true);
		gui.setLocation(getPositionX(), getPositionY());
		Dimension s = new Dimension(getSizeWidth(), getSizeHeight());
		gui.setMinimumSize(s);
		gui.setPreferredSize(s);
		gui.setSize(s);
		gui.setHorizontalAlignment(JLabel.CENTER);
		gui.setVerticalAlignment(JLabel.CENTER);
		// The font is built from attributes: the name, the size as a float, and weight or posture
		// chosen by the style number.
		Map<TextAttribute, Object> engraftSettings = new HashMap<TextAttribute, Object>();
		engraftSettings.put(TextAttribute.FAMILY, getFontName());
		engraftSettings.put(TextAttribute.SIZE, getFontSize().floatValue());
		// Style 2 gives bold, 3 oblique and 4 both; any other value, such as 0, leaves the font
		// plain.
		switch (getFontStyle()) {
		case 2:
			engraftSettings.put(TextAttribute.WEIGHT, TextAttribute.WEIGHT_BOLD);
			break;
		case 3:
			engraftSettings.put(TextAttribute.POSTURE,
					TextAttribute.POSTURE_OBLIQUE);
			break;
		case 4:
			engraftSettings.put(TextAttribute.WEIGHT, TextAttribute.WEIGHT_BOLD);
			engraftSettings.put(TextAttribute.POSTURE,
					TextAttribute.POSTURE_OBLIQUE);
			break;
		default:
			break;
		}
		gui.setFont(new Font(engraftSettings));
		// Value 2 sets left-to-right and 3 right-to-left; the default 0 leaves the orientation
		// unchanged.
		switch (getAlignMessage()) {
		case 2:
			gui.setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
			break;
		case 3:
			gui.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
			break;
		default:
			break;
		}

		super.init();
	}

	// ===================================================================
	// implementation of start() methods
	//
	public synchronized void start() throws WrongCurrentServiceStatus,
			ServiceStatusChangeException {
		// Paints the label once from the stored state, so it shows the configured text and colours
		// before any sensor value arrives; this relies on init having created the label.
		onSensor(null, getState());
		super.start();
	}

	// ===================================================================
	// implementation of getComponent() methods
	//
	public Component getComponent(String compname) {
		// The name is ignored: every caller gets the single label, which is null before init.
		return gui;
	}

	// ===================================================================
	// implementation of SensorListener interface
	//
	/** @see SensorListener#onSensor(String, Boolean) */
	public void onSensor(String linkName, Boolean data) {
		if (gui == null)
			return;
		// The state is stored before styling, so getValue reports it even if restyling fails.
		state = data;
		if (Boolean.TRUE.equals(data) && gui != null) {
			if (getSoundTrue()) {
				if (!soundPlaying)
					soundPlayback.start();
			} else
				soundPlayback.stop();
			gui.setText(getTextOn());
			gui.setForeground(new Color(getTextColorOn()));
			gui.setBackground(new Color(getBackgroundColorOn()));
		} else {
			if (getSoundFalse()) {
				if (!soundPlaying)
					soundPlayback.start();
			} else
				soundPlayback.stop();
			gui.setText(getTextOff());
			gui.setForeground(new Color(getTextColorOff()));
			gui.setBackground(new Color(getBackgroundColorOff()));
		}
	}

	/**
	 * Returns the current state.
	 */
	public NPCUniversalContainer getValue() {
		NPCUniversalContainer value = new NPCUniversalObject();
		value.setBooleanValue(state);
		return value;
	}

	public void setValue(String compName, String linkName,
			NPCUniversalContainer value) throws RemoteInvocationException,
			NoSuchComponentException {
		final Boolean data = value.getBooleanValue();
		// A container without a boolean leaves both state and label unchanged.
		if (data != null) {
			onSensor("In", data);
		}
	}

	public void addUniversalObjectListener(String linkName,
			NPCUniversalLogicalInterface listener) {
		// TODO implementacja tej metody raczej bezsensowna..
		log(null, LogType.DEBUG,
				MessageFormat.format(
						"Method ''addUniversalObjectListener'' not yet implemented for ''{0}''.",
						getComponentName()), null, null, null);
	};

}
