/*
 * Shows four vote totals (for, against, abstained, not voted) as pairs of title and value labels
 * in a GridLayout. The labels are created once and kept. Switching orientation only clears the
 * panel and re-adds the same labels in a new grid, so texts, fonts and colors survive the switch.
 */
package org.zalranix.npc.core.hall.engine;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Итоги голосования: за, против, воздержались, не голосовали. Строки располагаются в ряд или
 * столбцом.
 */
public class ResultPanel extends JPanel {

	private static final long serialVersionUID = 3052287117429612463L;

	private static final String[] TITLES = { "За:", "Против:", "Воздержались:", "Не голосовали:" };

	private JLabel[] titleLabels;

	private JLabel[] valueLabels;

	private boolean horisontal;

	public ResultPanel() {
		titleLabels = new JLabel[TITLES.length];
		valueLabels = new JLabel[TITLES.length];
		for (int i = 0; i < TITLES.length; i++) {
			titleLabels[i] = new JLabel(TITLES[i], JLabel.RIGHT);
			valueLabels[i] = new JLabel("0");
		}
		setHorisontal(true);
	}

	/** true - все итоги в одну строку, false - по одному в строке */
	public void setHorisontal(boolean horisontal) {
		this.horisontal = horisontal;
		removeAll();
		// Horizontal layout is one row of 8 cells (title, value, title, value ...). Vertical
		// layout is 4 rows of 2 cells.
		setLayout(horisontal ? new GridLayout(1, TITLES.length * 2, 5, 5) : new GridLayout(TITLES.length, 2, 5, 5));
		for (int i = 0; i < TITLES.length; i++) {
			add(titleLabels[i]);
			add(valueLabels[i]);
		}
		revalidate();
	}

	public boolean isHorisontal() {
		return horisontal;
	}

	public void setVoiceYes(int voices) {
		// Indexes 0 to 3 follow the TITLES order: for, against, abstained, not voted.
		valueLabels[0].setText(String.valueOf(voices));
	}

	public void setVoiceNo(int voices) {
		valueLabels[1].setText(String.valueOf(voices));
	}

	public void setVoiceXz(int voices) {
		valueLabels[2].setText(String.valueOf(voices));
	}

	public void setVoiceSielently(int voices) {
		valueLabels[3].setText(String.valueOf(voices));
	}

	public void setDefFont(Font font) {
		for (int i = 0; i < TITLES.length; i++) {
			titleLabels[i].setFont(font);
			valueLabels[i].setFont(font);
		}
		// A new font changes label sizes, so layout is redone; the color setter below needs no
		// revalidate.
		revalidate();
	}

	public void setForegroundColor(Color color) {
		for (int i = 0; i < TITLES.length; i++) {
			titleLabels[i].setForeground(color);
			valueLabels[i].setForeground(color);
		}
	}
}
