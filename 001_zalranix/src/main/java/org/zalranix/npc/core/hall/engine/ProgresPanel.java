/*
 * Shows two labelled progress bars in a two-row GridBagLayout, one for elapsed time and one for
 * cast votes. Every setter for a maximum, a value or a caption mode recalculates both captions
 * through updateStrings, so the text always matches the bars. A caption is either a whole
 * percentage or "value из maximum".
 */
package org.zalranix.npc.core.hall.engine;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

/**
 * Ход голосования: полоса прошедшего времени и полоса поданных голосов. Подпись полосы - в
 * процентах или в значениях (например "3 из 12").
 */
public class ProgresPanel extends JPanel {

	private static final long serialVersionUID = -2263618929442962539L;

	private JLabel timeLabel;

	private JLabel voiceLabel;

	private JProgressBar timeBar;

	private JProgressBar voiceBar;

	private boolean procentTime;

	private boolean procentVoice;

	public ProgresPanel() {
		super(new GridBagLayout());
		timeLabel = new JLabel("Время:");
		voiceLabel = new JLabel("Проголосовало:");
		// Both bars start with the range 0..0, so the first caption reads "0%" until a maximum is
		// set.
		timeBar = new JProgressBar(0, 0);
		voiceBar = new JProgressBar(0, 0);
		timeBar.setStringPainted(true);
		voiceBar.setStringPainted(true);
		procentTime = true;
		procentVoice = true;
		// Labels in column 0 keep their natural width. Bars in column 1 get weightx 1 and fill
		// horizontally, so they take all extra width.
		add(timeLabel, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(2, 2, 2, 5), 0, 0));
		add(timeBar, new GridBagConstraints(1, 0, 1, 1, 1, 0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 2), 0, 0));
		add(voiceLabel, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(2, 2, 2, 5), 0, 0));
		add(voiceBar, new GridBagConstraints(1, 1, 1, 1, 1, 0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 2), 0, 0));
		updateStrings();
	}

	public void setMaxTimeProgress(int max) {
		timeBar.setMaximum(max);
		updateStrings();
	}

	public int getMaxTimeProgress() {
		return timeBar.getMaximum();
	}

	public void setCurTimeProgress(int value) {
		timeBar.setValue(value);
		updateStrings();
	}

	public int getCurTimeProgress() {
		return timeBar.getValue();
	}

	public void setMaxVoiceProgress(int max) {
		voiceBar.setMaximum(max);
		updateStrings();
	}

	public int getMaxVoiceProgress() {
		return voiceBar.getMaximum();
	}

	public void setCurVoiceProgress(int value) {
		voiceBar.setValue(value);
		updateStrings();
	}

	public int getCurVoiceProgress() {
		return voiceBar.getValue();
	}

	/** Подпись времени в процентах (true) или в секундах (false) */
	public void setProcentTime(boolean procentTime) {
		this.procentTime = procentTime;
		updateStrings();
	}

	/** Подпись голосов в процентах (true) или в количестве (false) */
	public void setProcentVoice(boolean procentVoice) {
		this.procentVoice = procentVoice;
		updateStrings();
	}

	/** Высота полос в пикселях */
	public void setBarHeight(int height) {
		// Only the height is forced. The width stays at the bar's current preferred width, and the
		// HORIZONTAL fill stretches it anyway.
		timeBar.setPreferredSize(new Dimension(timeBar.getPreferredSize().width, height));
		voiceBar.setPreferredSize(new Dimension(voiceBar.getPreferredSize().width, height));
		revalidate();
	}

	@Override
	public void setFont(Font font) {
		super.setFont(font);
		// If this runs during superclass construction, timeBar is still null and only the panel
		// itself gets the font.
		if (timeBar != null) {
			timeLabel.setFont(font);
			voiceLabel.setFont(font);
			timeBar.setFont(font);
			voiceBar.setFont(font);
		}
	}

	@Override
	public void setForeground(Color color) {
		super.setForeground(color);
		// The bars keep their own foreground; only the two labels follow the panel color.
		if (timeBar != null) {
			timeLabel.setForeground(color);
			voiceLabel.setForeground(color);
		}
	}

	private void updateStrings() {
		timeBar.setString(progressString(timeBar, procentTime));
		voiceBar.setString(progressString(voiceBar, procentVoice));
	}

	private String progressString(JProgressBar bar, boolean procent) {
		if (procent) {
			// The percentage is truncated to an integer: value 7 of maximum 12 gives 700 / 12 =
			// 58%. A zero maximum yields 0% instead of dividing by zero.
			return (bar.getMaximum() > 0 ? bar.getValue() * 100 / bar.getMaximum() : 0) + "%";
		}
		// Value mode shows raw numbers regardless of the range, so before any maximum is set it
		// reads "0 из 0".
		return bar.getValue() + " из " + bar.getMaximum();
	}
}
