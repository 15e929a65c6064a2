/*
 * Abstract Swing panel with two toggle buttons, fire and evacuation, stacked in a two-row grid,
 * and the panel itself as the only listener on both. A click reaches actionPerformed, which tells
 * the buttons apart by action command and reads the button's new selected state to call the
 * matching start or stop hook, which subclasses supply. The panel's size is held at no less than
 * 100 by 90 pixels.
 */
package org.zalranix.npc.faces.gui;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JToggleButton;
import javax.swing.border.CompoundBorder;

public abstract class NPCFaceAdministrationGUI
		extends
		javax.swing.JPanel
		implements
		ActionListener {
	// -----------------------------------------------------------------------
	// Поля
	// -----------------------------------------------------------------------
	private static final long serialVersionUID = -6901124450297584547L;

	/** минимальная ширина */
	public static final int SIZE_MINIMUM_WIDTH = 100;

	/** минимальная высота */
	public static final int SIZE_MINIMUM_HEIGHT = 90;

	/**
	 * actionPerformed matches these action commands to tell the two buttons apart, so a button
	 * whose command matches neither string produces no call.
	 */
	private final String ACTION_FIRE = "actionFire";
	private final String ACTION_EVACUATE = "actionEvacuate";

	JToggleButton buttonFire;
	JToggleButton buttonEvacuate;

	// -----------------------------------------------------------------------
	// Конструкторы
	// -----------------------------------------------------------------------
	public NPCFaceAdministrationGUI() {
		// If building the panel throws, the trace is printed and the constructor still returns,
		// leaving whatever parts were already added.
		try {
			initGUI();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Обычная инициализация JPanel
	 */
	private void initGUI()
			throws Exception {
		CompoundBorder borderRaised =
				BorderFactory
						.createCompoundBorder(
								BorderFactory.createRaisedBevelBorder(),
								BorderFactory.createEmptyBorder(2, 2, 2, 2));

		buttonFire =
				new JToggleButton(
						"Пожар");
		buttonFire.setActionCommand(
				ACTION_FIRE);
		buttonFire.addActionListener(
				this);

		buttonEvacuate =
				new JToggleButton(
						"Эвакуация");
		buttonEvacuate.setActionCommand(
				ACTION_EVACUATE);
		buttonEvacuate.addActionListener(
				this);

		setBorder(
				borderRaised);
		setLayout(
				new GridLayout(
						2,
						1,
						2,
						2));
		Dimension size = new Dimension(
				SIZE_MINIMUM_WIDTH,
				SIZE_MINIMUM_HEIGHT);
		setPreferredSize(
				size);
		setMinimumSize(
				size);
		// This goes through the setSize(int, int) override below, so the minimum clamp applies
		// here too.
		setSize(
				size);
		add(
				buttonFire);
		add(
				buttonEvacuate);
	}

	// -----------------------------------------------------------------------
	// Методы
	// -----------------------------------------------------------------------
	abstract public void actionFireStart(ActionEvent evt);

	abstract public void actionFireStop(ActionEvent evt);

	abstract public void actionEvacuateStart(ActionEvent evt);

	abstract public void actionEvacuateStop(ActionEvent evt);

	/** всего одно событие */
	@Override
	public void actionPerformed(ActionEvent e) {
		String command = e.getActionCommand();
		if (ACTION_EVACUATE.equals(command)) {
			// By the time the action fires, the toggle has already flipped, so selected means the
			// button was just pressed in: the first click starts and the second click stops.
			if (buttonEvacuate.isSelected()) {
				actionEvacuateStart(
						e);
			} else {
				actionEvacuateStop(
						e);
			}
		} else if (ACTION_FIRE.equals(command)) {
			if (buttonFire.isSelected()) {
				actionFireStart(
						e);
			} else {
				actionFireStop(
						e);
			}
		}
	}

	/**
	 * Задает размер не менее минимального
	 */
	@Override
	public void setSize(int w, int h) {
		// Example: setSize(50, 200) becomes 100 by 200, and larger values pass unchanged.
		w = Math.max(
				w,
				SIZE_MINIMUM_WIDTH);
		h = Math.max(
				h,
				SIZE_MINIMUM_HEIGHT);
		super.setSize(
				w,
				h);
	}
}
