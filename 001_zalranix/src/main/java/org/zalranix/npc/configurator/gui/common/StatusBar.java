/*
 * A BorderLayout panel with a 5-pixel horizontal gap and a 2-pixel empty border on every side; it
 * adds no children itself.
 */
package org.zalranix.npc.configurator.gui.common;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * Панель состояния в нижней части главного окна
 */
public class StatusBar extends JPanel {
	private static final long serialVersionUID = -3617355470123456119L;

	public StatusBar() {
		super(new BorderLayout(5, 0));
		setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
	}
}
