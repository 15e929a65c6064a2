/*
 * A Swing toggle button that works as a boolean sensor and effector component. init builds the
 * button from the configured colours, size, position, font, text and icons, then hands off to the
 * parent init. onSensor is the central path: every state change passes through it. Clicks,
 * setEffectorStatus and setValue all call it. It stores the state and redraws the button. When a
 * link name is given, it also pushes the state to sensor listeners, effectors and logical
 * interfaces.
 */
package org.zalranix.npc.faces.textbutton;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.font.TextAttribute;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JToggleButton;

import org.zalranix.npc.components.interfaces.Effector;
import org.zalranix.npc.components.interfaces.ModuleConnectionNotifier;
import org.zalranix.npc.components.interfaces.NPCUniversalLogicalInterface;
import org.zalranix.npc.components.interfaces.SensorListener;
import org.zalranix.npc.core.components.universalvalue.NPCUniversalObject;
import org.zalranix.npc.core.components.universalvalue.interfaces.NPCUniversalContainer;
import org.zalranix.npc.core.gui.UI;
import org.zalranix.npc.core.instance.exceptions.NoSuchComponentException;
import org.zalranix.npc.core.instance.exceptions.RemoteInvocationException;
import org.zalranix.npc.core.loger.LogType;
import org.zalranix.npc.core.utils.ServiceStatusChangeException;
import org.zalranix.npc.core.utils.WrongCurrentServiceStatus;

public class NPCTextButton extends NPCTextButtonHelper {

	private static final long serialVersionUID = -3299777995390897561L;

	private static final String ON_SENSOR = "OnSensor";

	private JToggleButton gui;

	public NPCTextButton() {
		super();
	}

	@Override
	public synchronized void init() throws WrongCurrentServiceStatus,
			ServiceStatusChangeException {

		// Only Boolean.TRUE counts as pushed, so a null or false setting both start the button
		// released.
		this.currStatus = Boolean.TRUE.equals(this.getPushed());

		// The background is filled here with the on or off colour before the normal painting draws
		// text and icon, because setContentAreaFilled(false) below stops the button from filling
		// it.
		this.gui = new JToggleButton() {

			private static final long serialVersionUID = -7931787020991668705L;

			@Override
			protected void paintComponent(Graphics g) {

				int backgroundColor = isSelected() ? getBackgroundColorOn()
						: getBackgroundColorOff();

				g.setColor(new Color(backgroundColor));
				g.fillRect(0, 0, this.getWidth(), this.getHeight());

				super.paintComponent(g);
			}

		};
		// фон рисуем в компоненте сами, рамка и фокус - по настройкам.
		this.gui.setBorderPainted(this.getPaintBorder());
		this.gui.setFocusPainted(this.getPaintFocus());
		this.gui.setContentAreaFilled(false);
		// The selection is set from the stored state so the first paint already shows it.
		this.gui.setSelected(this.currStatus);
		// The same Dimension is used for minimum, preferred and actual size, and setLocation gives
		// a fixed position.
		Dimension dimension = new Dimension(this.getSizeWidth().intValue(),
				this.getSizeHeight().intValue());
		this.gui.setLocation(this.getPositionX().intValue(), this
				.getPositionY().intValue());
		this.gui.setMinimumSize(dimension);
		this.gui.setPreferredSize(dimension);
		this.gui.setSize(dimension);
		
		this.setupText();
		this.setupIcons();

		// actionPerformed only treats events that carry this command as clicks.
		this.gui.setActionCommand(ON_SENSOR);
		this.gui.addActionListener(this);

		super.init();
	}

	private void setupText() {
		// The font is built from attributes; a fontStyle other than the three cases keeps regular
		// weight and posture.
		Map<TextAttribute, Object> fontAttributtes = new HashMap<>();
		fontAttributtes.put(TextAttribute.FAMILY, this.getFontName());
		fontAttributtes.put(TextAttribute.SIZE, this.getFontSize().floatValue());

		switch (this.fontStyle) {
		case BOLD:
			fontAttributtes.put(TextAttribute.WEIGHT, TextAttribute.WEIGHT_BOLD);
			break;
		case ITALIC:
			fontAttributtes.put(TextAttribute.POSTURE,
					TextAttribute.POSTURE_OBLIQUE);
			break;
		case BOLDNITALIC:
			fontAttributtes.put(TextAttribute.WEIGHT, TextAttribute.WEIGHT_BOLD);
			fontAttributtes.put(TextAttribute.POSTURE,
					TextAttribute.POSTURE_OBLIQUE);
			break;
		default:
			break;
		}

		this.gui.setFont(new Font(fontAttributtes));

		// This positions the text relative to the icon; any other alignMessage keeps the Swing
		// default.
		switch (this.alignMessage) {
		case CENTER:
			this.gui.setHorizontalTextPosition(AbstractButton.CENTER);
			break;
		case LEFT:
			this.gui.setHorizontalTextPosition(AbstractButton.LEFT);
			break;
		case RIGHT:
			this.gui.setHorizontalTextPosition(AbstractButton.RIGHT);
			break;
		default:
			break;
		}
	}

	private void setupIcons() {
		// All five icon states are loaded through UI.loadIcon from their configured names.
		Icon icon = UI.loadIcon(this.getIcon());
		this.gui.setIcon(icon);

		icon = UI.loadIcon(this.getPressedIcon());
		this.gui.setPressedIcon(icon);

		icon = UI.loadIcon(this.getSelectedIcon());
		this.gui.setSelectedIcon(icon);

		icon = UI.loadIcon(this.getRolloverIcon());
		this.gui.setRolloverIcon(icon);

		icon = UI.loadIcon(this.getRolloverSelectedIcon());
		this.gui.setRolloverSelectedIcon(icon);

		this.gui.setMargin(new Insets(0, 0, 0, 0));
	}

	@Override
	public synchronized void start() throws WrongCurrentServiceStatus,
			ServiceStatusChangeException {
		// A null link name makes onSensor only refresh the button, so start sends nothing to
		// listeners, effectors or interfaces.
		this.onSensor(null, this.currStatus);
		super.start();
	}

	/**
	 * The link name is ignored; every link gets the same button.
	 */
	public Component getComponent(String linkName) {
		return this.gui;
	}

	@Override
	public void onSensor(String linkName, final Boolean status) {

		// The state is stored even before init has built the button, but init then overwrites it
		// from getPushed.
		this.currStatus = status;
		if (this.gui == null) {
			// компонента еще не проинициализировали
			return;
		}

		String currText;
		int fontColor;
		if (Boolean.TRUE.equals(status)) {
			currText = this.getTextOn();
			fontColor = this.getTextColorOn();
		} else {
			currText = this.getTextOff();
			fontColor = this.getTextColorOff();
		}

		// Swing renders text starting with <html> as HTML, so line breaks become tags: "On\nAir"
		// becomes "<html>On<br>Air". Text without a newline is left as plain text.
		if (currText != null && currText.contains("\n")) {
			currText = "<html>" + currText.replaceAll("\n", "<br>");
		}

		this.gui.setSelected(status);
		this.gui.setText(currText);
		this.gui.setForeground(new Color(fontColor));

		// Calls without a link name stop after the visual update.
		if (linkName == null) {
			return;
		}

		// Проходим по слушаетелям сенсоров и уведомляем их об этом.
		for (String uplinkName : this.sensorListeners.keySet()) {
			// Each listener is called with its own registered uplink key, not with the incoming
			// link name.
			for (final SensorListener listener : this.sensorListeners
					.get(uplinkName)) {
				final String innerUpLink = uplinkName;
				listener.onSensor(innerUpLink, status);
			}
		}

		Set<Map.Entry<Effector, String>> effectorEntrySet = this.effectors
				.entrySet();
		// Each effector receives the downlink name it was linked with.
		for (Map.Entry<Effector, String> entry : effectorEntrySet) {
			final Effector effector = entry.getKey();
			final String downlink = entry.getValue();
			// в downlink будет слинкованная ножка эффектора который мы
			// вызываем тут.
			effector.setEffectorStatus(downlink, status);
		}

		if (this.logicalInterfaces.isEmpty()) {
			return;
		}

		// One container holding the state is shared by every interface call below.
		NPCUniversalObject setterValue = new NPCUniversalObject();
		setterValue.setBooleanValue(status);

		// пропихнем все поименно
		for (NPCUniversalLogicalInterface logicalInterface : this.logicalInterfaces
				.keySet()) {
			try {
				String uplink = this.logicalInterfaces.get(logicalInterface);
				// The uplinks "InEnable" and "InVisibility" are passed through as the target name.
				// Any other uplink, such as "Out", makes this component's own name the target.
				String component = "InEnable".equals(uplink) ? "InEnable"
						: "InVisibility".equals(uplink) ? "InVisibility" : this
								.getComponentName().toString();

				logicalInterface.setValue(component, null, setterValue);
			} catch (RemoteInvocationException e) {
				// Failures are logged per interface and the loop moves on to the next one.
				this.log(null, LogType.WARN, "Связь с компонентом потеряна.",
						null, null, e);
			} catch (NoSuchComponentException e) {
				this.log(null, LogType.FATAL,
						"Компонент не зарегистрирован на удаленном контроллере.",
						null, null, e);
			}

		}
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (ON_SENSOR.equals(e.getActionCommand())) {
			// The "In" link name makes a click propagate, unlike the null used by start.
			this.onSensor("In", this.gui.isSelected());
		}
	}

	public AbstractButton getButton(String linkName) {
		return this.gui;
	}

	public void addModuleConnectionNotifier(
			ModuleConnectionNotifier moduleConnectionNotifier) {
		// DO NOTHING
	}

	/**
	 * Sensor and effector status both return the same stored state, whatever the link.
	 */
	public boolean getSensorStatus(String linkName) {
		return this.currStatus;
	}

	public boolean getEffectorStatus(String linkName) {
		return this.currStatus;
	}

	@Override
	public void setEffectorStatus(String linkName, Boolean status) {
		// The caller's link name decides propagation; null only redraws the button.
		this.onSensor(linkName, status);
	}

	public NPCUniversalContainer getValue() {
		// A new container is built on each call, holding the state at that moment.
		NPCUniversalContainer value = new NPCUniversalObject();
		value.setBooleanValue(this.currStatus);
		return value;
	}

	@Override
	public void setValue(String componentName, String linkName,
			NPCUniversalContainer value) {
		// Выставляем новое значение сенсора.
		Boolean newStatus = value.getBooleanValue();
		// A null boolean is ignored. A non-null value is applied with the ON_SENSOR link name, so
		// it also propagates to listeners, effectors and interfaces.
		if (newStatus != null) {
			this.onSensor(ON_SENSOR, newStatus);
		}

	}

	public void addUniversalObjectListener(
			String linkName, NPCUniversalLogicalInterface logicalInterface) {
		// Пока не реализовано.
		this.log(null, LogType.DEBUG,
				MessageFormat.format(
						"Method ''addUniversalObjectListener'' not yet implemented for ''{0}''.",
						this.getComponentName()), null, null, null);
	}

}
