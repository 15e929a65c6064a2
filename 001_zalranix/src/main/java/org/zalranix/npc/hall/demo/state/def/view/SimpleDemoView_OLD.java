/*
 * A Swing panel that shows a voting theme, member and registration counts, a countdown timer, vote
 * results, an animation and a progress panel, all driven through the AbstractDemoView setters. The
 * constructor builds every sub-panel and then places the fixed ones into a GridBagLayout. Later
 * show/hide calls add or remove parts of componentPanel in its grid cells and then re-lay it out.
 * The progress panel is supplied from outside through setProgresPanel. Every call that reaches it,
 * including setBackgroundColor, setDefFont and setForegroundColor, needs that call to come first.
 */
package org.zalranix.npc.hall.demo.state.def.view;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

import org.zalranix.npc.core.db.hall.HallTheme;
import org.zalranix.npc.core.hall.engine.GIFAnimator;
import org.zalranix.npc.core.hall.engine.ProgresPanel;
import org.zalranix.npc.core.hall.engine.ResultPanel;
import org.zalranix.npc.hall.demo.state.def.control.AbstractDemoControl;

public class SimpleDemoView_OLD extends JPanel implements AbstractDemoView {

	private static final long serialVersionUID = 6958064676593418944L;

	private JPanel themePanel;

	private JLabel themeLabel;

	/**
	 * Placeholder shown in the theme label until setTheme supplies a name.
	 */
	private String defaultThemeString = "Выберите тему для голосования";

	JPanel componentPanel;

	private JPanel personPanel;

	private JLabel personStringLabel;

	private JLabel personRegStringLabel;

	private JLabel personCountLabel;

	private JLabel personRegCountLabel;

	private String personString = "Количество членов ученого совета: ";

	private String personRegString = "Зарегистрировано для голосования: ";

	private JPanel timerPanel;

	private JPanel timerPanelPane;

	private JLabel timerStringLabel;

	private JLabel timerLabel;

	String timerString = "Осталось:";

	JPanel lastRegistrationPanel;

	JLabel lastRegistrationLabel;

	/**
	 * Updated by showRegistredPerson so it holds the most recently shown person text.
	 */
	String lastRegistrationString = "";

	/**
	 * Null until setProgresPanel is called; this class never creates one itself.
	 */
	ProgresPanel progresPanel;

	ResultPanel resultPanel;

	JPanel animationPanel;

	GIFAnimator animator;

	JPanel imagePanel;

	GIFAnimator image;

	private AbstractDemoControl control;

	public SimpleDemoView_OLD() {
		super();
		initGUI();
	}

	/**
	 * initDefaultPanel runs last because it adds themePanel, personPanel, timerPanelPane,
	 * componentPanel and imagePanel, which the earlier init methods create. Run in another order,
	 * the add calls would receive null components.
	 */
	private void initGUI() {
		initComponentPanel();
		initThemePanel();
		initPersonPanel();
		initTimerPanel();
		initLastRegistrationPanel();
		initResultPanel();
		initImagePanel();
		initAnimationPanel();
		initDefaultPanel();
	}

	private void initImagePanel() {
		imagePanel = new JPanel();
		image = new GIFAnimator();
		imagePanel.add(image);
	}

	private void initAnimationPanel() {
		animationPanel = new JPanel();
		animator = new GIFAnimator(null);
		animationPanel.add(animator);
	}

	private void initComponentPanel() {
		componentPanel = new JPanel(new GridBagLayout());
	}

	/**
	 * resultPanel is created here but only placed on screen by showResultDemo(true).
	 */
	private void initResultPanel() {
		resultPanel = new ResultPanel();
		resultPanel.setHorisontal(false);
	}

	private void initLastRegistrationPanel() {
		lastRegistrationPanel = new JPanel();
		lastRegistrationLabel = new JLabel(lastRegistrationString);
		lastRegistrationPanel.add(lastRegistrationLabel);
	}

	private void initTimerPanel() {
		timerPanelPane = new JPanel();
		timerPanel = new JPanel(new GridLayout(1, 2));
		timerStringLabel = new JLabel(timerString, SwingConstants.RIGHT);
		timerLabel = new JLabel("00:00");
		timerLabel.setBorder(new LineBorder(Color.BLACK));
		timerPanel.add(timerStringLabel);
		timerPanel.add(timerLabel);
		// The outer pane's preferred size is fixed to the timer grid's size. The cell in
		// componentPanel keeps that space when showTimer(false) removes the inner grid. The size
		// is taken once, before any later font change.
		timerPanelPane.setPreferredSize(timerPanel.getPreferredSize());
	}

	/**
	 * Two label rows in columns 1 and 2. Only the first text label has a horizontal weight of 1.0,
	 * so that column takes any extra width.
	 */
	private void initPersonPanel() {
		personPanel = new JPanel(new GridBagLayout());
		personStringLabel = new JLabel(personString, SwingConstants.RIGHT);
		personRegStringLabel = new JLabel(personRegString, SwingConstants.RIGHT);
		personCountLabel = new JLabel("0");
		personRegCountLabel = new JLabel("0");
		personPanel.add(
			personStringLabel,
			new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(
				5, 5, 5, 5), 0, 0));
		personPanel.add(personCountLabel, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
			GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
		personPanel.add(personRegStringLabel, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
			GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
		personPanel.add(personRegCountLabel, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
			GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));

	}

	/**
	 * themePanel spans two columns in row 0, componentPanel sits in row 1 and imagePanel in row 2.
	 * Only componentPanel has vertical weight, so extra height goes to it. animationPanel,
	 * progresPanel, resultPanel and lastRegistrationPanel are not added here; the show methods add
	 * them to componentPanel later.
	 */
	private void initDefaultPanel() {
		this.setLayout(new GridBagLayout());
		this.add(themePanel, new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
			GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
		componentPanel.add(personPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHEAST,
			GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
		componentPanel.add(timerPanelPane, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
			GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
		this.add(componentPanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
			GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
		this.add(imagePanel, new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
			GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
	}

	private void initThemePanel() {
		themePanel = new JPanel();
		themePanel.setBorder(new LineBorder(Color.BLACK));
		themeLabel = new JLabel(defaultThemeString, SwingConstants.CENTER);
		themePanel.add(themeLabel);
	}

	/**
	 * @return the control
	 */
	@Override
	public AbstractDemoControl getControl() {
		return control;
	}

	/**
	 * Calls only doLayout on componentPanel, not revalidate/repaint, so the outer panel does not
	 * recompute its size here.
	 */
	@Override
	public void hideRegistredPerson() {
		componentPanel.remove(lastRegistrationPanel);
		componentPanel.doLayout();
	}

	@Override
	public void setBackgroundColor(Color color) {
		// A null color is ignored. progresPanel must already be set, or the call fails partway
		// through with some panels recolored.
		if (color != null) {
			setBackground(color);
			themePanel.setBackground(color);
			componentPanel.setBackground(color);
			personPanel.setBackground(color);
			timerPanel.setBackground(color);
			timerPanelPane.setBackground(color);
			lastRegistrationPanel.setBackground(color);
			progresPanel.setBackground(color);
			resultPanel.setBackground(color);
			animator.setBackground(color);
			animationPanel.setBackground(color);
			imagePanel.setBackground(color);
			image.setBackground(color);

		}
	}

	/**
	 * @param control
	 *            the control to set
	 */
	@Override
	public void setControl(AbstractDemoControl control) {
		this.control = control;
	}

	@Override
	public void setDefFont(Font font) {
		// A null font is ignored. resultPanel receives the font through its own setDefFont rather
		// than setFont.
		if (font != null) {
			themeLabel.setFont(font);
			personStringLabel.setFont(font);
			personRegStringLabel.setFont(font);
			personRegCountLabel.setFont(font);
			personCountLabel.setFont(font);
			timerLabel.setFont(font);
			timerStringLabel.setFont(font);
			lastRegistrationLabel.setFont(font);
			progresPanel.setFont(font);
			resultPanel.setDefFont(font);
		}
	}

	@Override
	public void setForegroundColor(Color color) {
		if (color != null) {
			themeLabel.setForeground(color);
			personStringLabel.setForeground(color);
			personRegStringLabel.setForeground(color);
			personCountLabel.setForeground(color);
			personRegCountLabel.setForeground(color);
			timerLabel.setForeground(color);
			timerStringLabel.setForeground(color);
			lastRegistrationLabel.setForeground(color);
			progresPanel.setForeground(color);
			resultPanel.setForegroundColor(color);
		}

	}

	@Override
	public void setIsProcentTime(boolean isInProcent) {
		progresPanel.setProcentTime(isInProcent);
	}

	@Override
	public void setIsProcentVoice(boolean isInProcent) {
		progresPanel.setProcentVoice(isInProcent);
	}

	@Override
	public void setPersonCount(int peronCount) {
		personCountLabel.setText(new StringBuilder().append(peronCount).toString());
	}

	@Override
	public void setPersonRegCount(int personRegCount) {
		personRegCountLabel.setText(new StringBuilder().append(personRegCount).toString());
	}

	@Override
	public void setProgresPanel(ProgresPanel panel) {
		this.progresPanel = panel;
	}

	@Override
	public void setProgresVisible(boolean active) {
		if (active) {
			componentPanel.add(animationPanel, new GridBagConstraints(1, 2, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
			componentPanel.add(progresPanel, new GridBagConstraints(0, 3, 2, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
		} else {
			componentPanel.remove(animationPanel);
			componentPanel.remove(progresPanel);
		}
		revalidate();
		repaint();
	}

	@Override
	public void setTheme(HallTheme theme) {
		if (theme != null) {
			themeLabel.setText(theme.getName());
			if (theme.getFont() != null) {
				themeLabel.setFont(theme.getFont());
			}
		}

	}

	@Override
	public void setTimer(int timer) {
		int min = 0;
		int sec = 0;
		min = timer / 60;
		sec = timer - min * 60;
		String minString;
		if (min < 10) {
			minString = new StringBuilder("0").append(min).toString();
		} else {
			minString = new StringBuilder().append(min).toString();
		}
		String secString;
		if (sec < 10) {
			secString = new StringBuilder("0").append(sec).toString();
		} else {
			secString = new StringBuilder().append(sec).toString();
		}
		timerLabel.setText(new StringBuilder(minString).append(":").append(secString).toString());
	}

	@Override
	public void setVoiceNo(int voices) {
		resultPanel.setVoiceNo(voices);
	}

	@Override
	public void setVoiceSilently(int voices) {
		resultPanel.setVoiceSielently(voices);
	}

	@Override
	public void setVoiceXZ(int voices) {
		resultPanel.setVoiceXz(voices);
	}

	@Override
	public void setVoiceYes(int voices) {
		resultPanel.setVoiceYes(voices);
	}

	@Override
	public void showRegistredPerson(String personInfo) {
		lastRegistrationString = personInfo;
		lastRegistrationLabel.setText(personInfo);
		componentPanel.add(lastRegistrationPanel, new GridBagConstraints(0, 1, 2, 1, 1.0, 0.0, GridBagConstraints.NORTH,
			GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
		componentPanel.doLayout();
		doLayout();

	}

	@Override
	public void showResultDemo(boolean active) {
		// resultPanel goes in cell (0,2) with fill NONE, so it keeps its preferred size and is
		// anchored to the cell's northeast corner.
		if (active) {
			componentPanel.add(resultPanel, new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHEAST,
				GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
		} else {
			componentPanel.remove(resultPanel);
		}
		revalidate();
		repaint();

	}

	@Override
	public void showTimer(boolean active) {
		// Only the inner grid is added or removed. timerPanelPane stays in place with its fixed
		// preferred size.
		if (active) {
			timerPanelPane.add(timerPanel);
		} else {
			timerPanelPane.remove(timerPanel);
		}
		revalidate();
		repaint();
	}

	@Override
	public void setAnimationImage(Image image) {
		animator.setAnimatedImage(image);
	}

	@Override
	public void setImage(Image image) {
		this.image.setAnimatedImage(image);
	}

}
