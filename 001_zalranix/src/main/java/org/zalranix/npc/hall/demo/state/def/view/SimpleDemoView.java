/*
 * A Swing panel that lays out a voting display and fills it from controller calls. The layout, top
 * to bottom, is a bordered theme box, a component panel with participant counts and a countdown,
 * and an image panel. Setters write counts, seconds, votes and the theme into the labels and
 * sub-panels. The show and hide methods add sub-panels to, or remove them from, componentPanel or
 * timerPanelPane, then lay it out again. progresPanel is not built here and stays null until
 * setProgresPanel is called, so it must be set before the colour, font, percent or
 * setProgresVisible(true) calls that dereference it.
 */
package org.zalranix.npc.hall.demo.state.def.view;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Insets;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

import org.zalranix.npc.core.db.hall.HallTheme;
import org.zalranix.npc.core.hall.engine.GIFAnimator;
import org.zalranix.npc.core.hall.engine.ProgresPanel;
import org.zalranix.npc.core.hall.engine.ResultPanel;
import org.zalranix.npc.hall.demo.state.def.control.AbstractDemoControl;

public class SimpleDemoView extends JPanel implements AbstractDemoView {
	private static final long serialVersionUID = 6958064676593418944L;
	/**
	 * This is a daemon timer, so pending tasks do not keep the JVM alive. It is static and
	 * reassigned in initGUI, so every instance schedules on whichever timer the latest
	 * construction created.
	 */
	private static Timer timer;

	private JPanel themePanel;
	private JTextArea themeLabel;
	private String defaultThemeString;

	/**
	 * The grid, filled by several methods, has these cells: row 0 holds the person panel in column
	 * 0 and the timer pane in column 1. Row 1 holds the last-registration panel across both
	 * columns. Row 2 holds the result panel in column 0 and the animation in column 1. Row 3 holds
	 * the progress panel across both columns.
	 */
	JPanel componentPanel;
	
	private JPanel personPanel;
	private JLabel personStringLabel;
	private JLabel personRegStringLabel;
	private JLabel personCountLabel;
	private JLabel personRegCountLabel;
	private String personString;
	private String personRegString;
	
	private JPanel timerPanel;
	private JPanel timerPanelPane;
	private JLabel timerStringLabel;
	private JLabel timerLabel;
	String timerString;
	
	JPanel lastRegistrationPanel;
	JLabel lastRegistrationLabel;
	String lastRegistrationString;
	
	ProgresPanel progresPanel;
	ResultPanel resultPanel;
	
	JPanel animationPanel;
	GIFAnimator animator;
	
	JPanel imagePanel;
	GIFAnimator image;

	private AbstractDemoControl control;

	/**
	 * The label texts are assigned before initGUI because the init methods read these fields when
	 * building their labels.
	 */
	public SimpleDemoView() {
		defaultThemeString = "Выберите тему для голосования";
		personString = "Количество участников голосования: ";
		personRegString = "Зарегистрированно для голосования: ";
		timerString = "Осталось:";
		lastRegistrationString = "";
		initGUI();
	}

	/**
	 * Every sub-panel must exist before initDefaultPanel runs, because that method adds them to
	 * their parents; the init calls before it build them.
	 */
	private void initGUI() {
		timer = new Timer(true);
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
		timerPanelPane = new JPanel(new GridBagLayout());
		timerPanel = new JPanel(new GridLayout(2, 1));
		timerStringLabel = new JLabel(timerString, SwingConstants.RIGHT);
		timerLabel = new JLabel("00:00", SwingConstants.RIGHT);
		timerPanel.add(timerStringLabel);
		timerPanel.add(timerLabel);

		// The pane's preferred size is fixed to the filled timerPanel's size here. Its column
		// therefore keeps its width even after showTimer(false) removes timerPanel and leaves the
		// pane empty.
		timerPanelPane.setPreferredSize(timerPanel.getPreferredSize());
	}

	private void initPersonPanel() {
		personPanel = new JPanel(new GridBagLayout());

		personStringLabel = new JLabel(personString, SwingConstants.RIGHT);
		personRegStringLabel = new JLabel(personRegString, SwingConstants.RIGHT);
		personCountLabel = new JLabel("0");
		personRegCountLabel = new JLabel("0");

		// Captions sit in grid column 1 and counts in column 2. The 50-pixel left inset on each
		// count separates it from its caption, and only the counts stretch horizontally.
		personPanel.add(personStringLabel,new GridBagConstraints(1, 0, 1, 1,0, 0,GridBagConstraints.NORTHWEST,GridBagConstraints.NONE,new Insets(5, 0, 5, 5),0, 0));
		personPanel.add(personCountLabel,new GridBagConstraints(2, 0, 1, 1,0, 0,GridBagConstraints.NORTHWEST,GridBagConstraints.HORIZONTAL,new Insets(5, 50, 5, 5),0, 0));
		personPanel.add(personRegStringLabel,new GridBagConstraints(1, 1, 1,1, 0, 0,GridBagConstraints.NORTHWEST,GridBagConstraints.NONE,new Insets(5, 0, 5, 0), 0, 0));
		personPanel.add(personRegCountLabel,new GridBagConstraints(2, 1, 1, 1,0, 0,GridBagConstraints.NORTHWEST,GridBagConstraints.HORIZONTAL,new Insets(5, 50, 5, 5),0, 0));
	}

	private void initDefaultPanel() {
		setLayout(new GridBagLayout());
		// The theme box spans two columns and stretches horizontally. Only componentPanel gets
		// vertical weight (1), so it takes any extra height.
		add(themePanel,new GridBagConstraints(0, 0, 2, 1, 1, 0,GridBagConstraints.NORTHWEST,GridBagConstraints.HORIZONTAL,new Insets(5, 15, 5, 15), 0, 0));
		componentPanel.add(personPanel,new GridBagConstraints(0, 0, 1, 1, 0, 0,GridBagConstraints.NORTHEAST,GridBagConstraints.BOTH,new Insets(5, 15, 5, 5), 0, 0));
		componentPanel.add(timerPanelPane,new GridBagConstraints(1, 0, 1, 1, 1, 0,GridBagConstraints.NORTHEAST, GridBagConstraints.BOTH,new Insets(5, 5, 5, 0), 0, 0));
		add(componentPanel,new GridBagConstraints(0, 1, 1, 1, 1, 1,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 5, 0),0, 0));
		add(imagePanel, new GridBagConstraints(0, 2, 1, 1, 1, 0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
				new Insets(5, 15, 5, 15), 0, 0));
	}

	private void initThemePanel() {
		themePanel = new JPanel();
		themePanel.setBorder(new LineBorder(Color.BLACK));

		themeLabel = new JTextArea(defaultThemeString);
		themeLabel.setAlignmentX(JTextArea.CENTER_ALIGNMENT);
		themeLabel.setAlignmentY(JTextArea.CENTER_ALIGNMENT);
		themeLabel.setEditable(false);

		themePanel.add(themeLabel);
	}

	@Override
	public AbstractDemoControl getControl() {
		return control;
	}

	@Override
	public void hideRegistredPerson() {
		// This uses doLayout instead of revalidate, so only the direct children of componentPanel
		// are repositioned at once.
		componentPanel.remove(lastRegistrationPanel);
		componentPanel.doLayout();
	}

	@Override
	public void setBackgroundColor(Color color) {
		// A null colour is ignored. Otherwise every panel and animator receives the same
		// background, including progresPanel, which must already be set.
		if (color != null) {
			setBackground(color);
			themePanel.setBackground(color);
			themeLabel.setBackground(color);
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

	@Override
	public void setControl(AbstractDemoControl control) {
		this.control = control;

	}

	@Override
	public void setDefFont(Font font) {
		// A null font leaves every label unchanged. The result panel takes the font through its
		// own setDefFont instead of setFont.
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
		// Concatenating with an empty string turns the int into its decimal text, for example 12
		// becomes "12".
		personCountLabel.setText(peronCount + "");
	}

	@Override
	public void setPersonRegCount(int personRegCount) {
		personRegCountLabel.setText(personRegCount + "");
	}

	@Override
	public void setProgresPanel(ProgresPanel panel) {
		progresPanel = panel;
	}

	@Override
	public void setProgresVisible(boolean active) {
		if (active) {
			// The animation goes beside the result panel in row 2, and the progress panel spans
			// row 3. AWT's add first detaches a component from its current parent, so calling this
			// with true twice does not duplicate it.
			componentPanel.add(animationPanel,new GridBagConstraints(1, 2, 1, 1, 0, 0,GridBagConstraints.NORTHEAST,GridBagConstraints.NONE,new Insets(1, 5, 5, 0), 0, 0));
			componentPanel.add(progresPanel,new GridBagConstraints(0, 3, 2, 1, 1, 0,GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(5, 0, 5, 0),0, 0));
			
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
			// The theme's font replaces the label font only when it is non-null. A null theme
			// shows a shorter prompt than the constructor's default text.
			themeLabel.setText(theme.getName());
			if (theme.getFont() != null) {
				themeLabel.setFont(theme.getFont());
			}
		} else {
			themeLabel.setText("Выберите тему");
		}
	}

	@Override
	public void setTimer(int timer) {
		// The value is split into whole minutes and leftover seconds, each zero-padded to two
		// digits. For example, 125 gives min 2 and sec 5, shown as "02:05". Hours are not split
		// out, so 3725 gives "62:05".
		int min = 0;
		int sec = 0;
		min = timer / 60;
		sec = timer - min * 60;
		String minString;
		if (min < 10) {
			minString = "0" + min;
		} else {
			minString = min + "";
		}
		String secString;
		if (sec < 10) {
			secString = "0" + sec;
		} else {
			secString = sec + "";
		}
		timerLabel.setText(minString + ":" + secString);
	}

	@Override
	public void setVoiceNo(int voices) {
		resultPanel.setVoiceNo(voices);
	}

	@Override
	public void setVoiceSilently(int voices) {
		// The vote setters only forward their counts to resultPanel, which owns the display of all
		// four tallies.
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
		// The text shows at once, and a ClearTask blanks it 10000 ms later. The panel stays in row
		// 1 until hideRegistredPerson removes it. Each call schedules its own task, so a task from
		// an earlier call still fires at its own time.
		lastRegistrationString = personInfo;
		lastRegistrationLabel.setText(personInfo);

		ClearTask timertask = new ClearTask();
		timer.schedule(timertask, 10000);
		componentPanel.add(lastRegistrationPanel,new GridBagConstraints(0, 1, 2, 1, 1, 0,GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,new Insets(5, 5, 5, 5), 0, 0));
		componentPanel.doLayout();
		doLayout();
	}

	/**
	 * Clears the shown last registration once the delay has passed.
	 */
	private class ClearTask extends TimerTask {
		@Override
		public void run() {
			// This empties the label text only and leaves lastRegistrationPanel in the layout.
			lastRegistrationLabel.setText("");
		}
	}

	@Override
	public void showResultDemo(boolean active) {
		if (active) {
			// The result panel takes row 2, column 0, next to the animation cell that
			// setProgresVisible fills.
			componentPanel.add(resultPanel,new GridBagConstraints(0, 2, 1, 1, 0, 0,GridBagConstraints.NORTHEAST,GridBagConstraints.NONE, new Insets(5, 5, 5, 5),0, 0));
		} else {
			componentPanel.remove(resultPanel);
		}

		revalidate();
		repaint();

	}

	@Override
	public void showTimer(boolean active) {
		if (active) {
			// timerPanel is re-added into its pane, whose preferred size was fixed at init, so
			// showing or hiding it does not change the column width.
			timerPanelPane.add(timerPanel,new GridBagConstraints(0, 0, 1, 1, 1, 0,GridBagConstraints.NORTHEAST, GridBagConstraints.NONE,new Insets(5, 5, 5, 15), 0, 0));
		} else {
			timerPanelPane.remove(timerPanel);
		}
		revalidate();
		repaint();
	}

	@Override
	public void setAnimationImage(Image image) {
		// animator lives in animationPanel, which is visible only while setProgresVisible(true)
		// holds it in the grid.
		animator.setAnimatedImage(image);

	}

	@Override
	public void setImage(Image image) {
		// this.image is named explicitly because the parameter shadows the field. The image panel
		// always sits in row 2 of the outer layout.
		this.image.setAnimatedImage(image);
	}
}
