/*
 * Swing panel for a conference control screen. It shows the current system state, buttons to move
 * to the previous or next state and to lock, participant and registration counts, a countdown
 * timer, vote tallies and a read-only journal. Each button click is forwarded to the CCControl set
 * through setControl. The controller pushes display changes back through the CCView setters.
 * setControl and setProgresPanel must be called before the buttons are clicked and before the
 * timer or progress methods are used.
 */
package org.zalranix.npc.hall.confcontrol.state.def;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;

import org.zalranix.npc.core.hall.engine.ProgresPanel;
import org.zalranix.npc.core.hall.engine.ResultPanel;
import org.zalranix.npc.core.hall.engine.SystemState;
import org.zalranix.npc.hall.confcontrol.state.def.engine.CCControl;
import org.zalranix.npc.hall.confcontrol.state.def.engine.CCView;

public class CCSimpleView extends JPanel implements CCView {

	private static final long serialVersionUID = 7053840715140692530L;

	/**
	 * Each button listener calls a method on this field, so a click before setControl throws
	 * NullPointerException.
	 */
	CCControl control;

	/**
	 * These are captions for the state label and buttons; setSystemState and the result display
	 * methods pick among them.
	 */
	private String startRegistrationString = "Начать регистрацию";

	private String endRegistrationString = "Закончить заседание";

	private String startConferenceString = "Начать голосование";

	private String endConferenceString = "Закончить голосование";

	private String resultConferenceString = "Закончить просмотр";

	private String editString = "Редактирование";

	private String registrationString = "Регистрация";

	private String conferenceString = "Голосование";
	
	private String lockString = "Заблокирован";
	
	private String resultString = "Просмотр результатов";
	
	private String endResultString = "Закончить просмотр";

	private String timerString = "Таймер:";

	ResultPanel resultPanel;

	/**
	 * This panel is not built here but injected by setProgresPanel. setTimer and
	 * setProgressVisible dereference it.
	 */
	ProgresPanel progresPanel;
	
	JLabel curStateLabel;

	JLabel personCount;

	JLabel registredCount;

	JLabel timerLabel;

	JTextField timer;

	JButton lockButton;

	JButton prevButton;

	JButton nextButton;
	
	JButton resultButton;

	JTextArea journal;

	JPanel stateControlPanel;

	JPanel titlePanel;

	/**
	 * Row 0 holds the optional result or progress panel in column 0 and the timer in column 1. Row
	 * 1 holds the journal across both columns.
	 */
	JPanel contentPanel;

	JPanel resultPanelPane;

	JPanel timerPanel;

	public CCSimpleView() {
		super();

		setLayout(new GridBagLayout());

		contentPanel = new JPanel();

		contentPanel.setLayout(new GridBagLayout());

		initTimerPanel();

		initStateControlPanel();

		initResultPanel();

		initJournalPanel();

		initTitlePane();

		// The root grid stacks three rows: state controls, then the content area, then the
		// counters. Only the content row has vertical weight, so it takes all extra height. The
		// init calls above must run first because they create the panels added here.
		add(stateControlPanel, new GridBagConstraints(0, 0, 1, 1, 1, 0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
				new Insets(5, 5, 5, 5), 0, 0));
		contentPanel.add(journalPanel, new GridBagConstraints(0, 1, 2, 1, 1, 1,
				GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
				new Insets(5, 5, 5, 5), 0, 0));

		add(contentPanel, new GridBagConstraints(0, 1, 1, 1, 1, 1,
				GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
				new Insets(5, 5, 5, 5), 0, 0));

		add(titlePanel, new GridBagConstraints(0, 2, 1, 1, 1, 0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.WEST,
				new Insets(5, 5, 5, 5), 0, 0));
	}

	@Override
	public void setProgresPanel(ProgresPanel progresPanel) {
		this.progresPanel = progresPanel;
	}

	private void initTimerPanel() {
		timerPanel = new JPanel(new GridBagLayout());

		timer = new JTextField();
		timer.setColumns(4);
		timer.setEditable(false);
		timer.setBorder(new LineBorder(Color.GRAY));
		timerLabel = new JLabel(timerString);
		timerLabel.setAlignmentX(0);

		// The start text uses the same mm:ss form that setTimer writes.
		timer.setText("00:00");

		timerPanel.add(timerLabel, new GridBagConstraints(0, 0, 1, 1, 1, 0,
				GridBagConstraints.NORTHEAST, GridBagConstraints.EAST,
				new Insets(5, 5, 5, 5), 0, 0));
		timerPanel.add(timer, new GridBagConstraints(1, 0, 1, 1, 0, 0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
				new Insets(5, 5, 5, 5), 0, 0));

	}

	/**
	 * This is filled in by initJournalPanel and added to row 1 of contentPanel by the constructor.
	 */
	JScrollPane journalPanel;

	private void initJournalPanel() {

		journal = new JTextArea();
		journal.setFont(new Font("Courier New", Font.PLAIN, 12));
		journal.setEditable(false);
		journal.setWrapStyleWord(false);
		// With wrapping off, long journal lines scroll horizontally inside journalPanel instead of
		// breaking.
		journal.setLineWrap(false);
		journalPanel = new JScrollPane(journal);
	}

	private void initResultPanel() {

		resultPanelPane = new JPanel();
		resultPanel = new ResultPanel();
		resultPanel.setHorisontal(false);

		resultButton = new JButton(resultString);
		
		resultPanelPane.add(resultPanel, new GridBagConstraints(0, 0, 1, 1, 0,
				0, GridBagConstraints.NORTHWEST, GridBagConstraints.WEST,
				new Insets(5, 5, 5, 5), 0, 0));
		
		resultPanelPane.add(resultButton, new GridBagConstraints(1, 0, 1, 1, 0,
				0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
				new Insets(5, 5, 5, 5), 0, 0));
		
		// The click only notifies the controller. The caption changes only when the controller
		// calls back setResultDemo or setShowResult.
		resultButton.addActionListener(new ActionListener(){

			@Override
			public void actionPerformed(ActionEvent e) {
				control.setResultDemo();
				
			}});
	}

	private void initStateControlPanel() {

		stateControlPanel = new JPanel();
		stateControlPanel.setLayout(new GridBagLayout());

		curStateLabel = new JLabel();

		// The previous button has no caption until setSystemState receives REGISTRATION.
		prevButton = new JButton();

		nextButton = new JButton();
		// The next button stays disabled until the controller calls setNextStateEnable(true).
		nextButton.setEnabled(false);
		lockButton = new JButton("x");

		stateControlPanel.add(curStateLabel, new GridBagConstraints(0, 0, 4, 1,
				1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
				new Insets(5, 5, 5, 5), 0, 0));

		stateControlPanel.add(prevButton, new GridBagConstraints(1, 1, 1, 1, 0,
				0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
				new Insets(5, 5, 5, 5), 0, 0));

		stateControlPanel.add(nextButton, new GridBagConstraints(2, 1, 1, 1, 0,
				0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
				new Insets(5, 5, 5, 5), 0, 0));

		stateControlPanel.add(lockButton, new GridBagConstraints(3, 1, 1, 1, 0,
				0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
				new Insets(5, 5, 5, 5), 0, 0));

		// These listeners carry no transition logic; the controller decides what each press does
		// and then updates this view.
		prevButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {

				control.actionPrevSystemState();
			}
		});

		nextButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				control.actionNextSystemState();

			}
		});

		lockButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				control.setSystemLock();

			}
		});

	}

	private void initTitlePane() {

		titlePanel = new JPanel();

		titlePanel.setLayout(new GridBagLayout());

		personCount = new JLabel("0");
		registredCount = new JLabel("0");

		titlePanel.add(new Label("Всего участников:"),
				new GridBagConstraints(0, 0, 1, 1, 0, 0,
						GridBagConstraints.NORTHWEST, GridBagConstraints.EAST,
						new Insets(5, 5, 5, 5), 0, 0));
		titlePanel.add(personCount, new GridBagConstraints(1, 0, 1, 1, 0, 0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(
						5, 5, 5, 5), 0, 0));

		titlePanel.add(new Label("Зарегистрированно:"),
				new GridBagConstraints(2, 0, 1, 1, 0, 0,
						GridBagConstraints.NORTHWEST, GridBagConstraints.EAST,
						new Insets(5, 5, 5, 5), 0, 0));
		titlePanel.add(registredCount, new GridBagConstraints(3, 0, 1, 1, 0, 0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
				new Insets(5, 5, 5, 5), 0, 0));

	}

	@Override
	public CCControl getControl() {
		return control;
	}

	@Override
	public void setControl(CCControl control) {
		this.control = control;
	}

	@Override
	public void setPersonCount(int count) {
		// Concatenating with an empty string turns the int into its decimal text.
		personCount.setText("" + count);
	}

	@Override
	public void setRegPersonCount(int count) {
		registredCount.setText("" + count);
	}

	@Override
	public void setSystemState(SystemState state) {
		// A null state throws NullPointerException here. A state not listed below leaves every
		// caption unchanged. The previous button caption is set only for REGISTRATION and keeps
		// that text in later states.
		if (state.equals(SystemState.EDIT)) {
			curStateLabel.setText(editString);
			nextButton.setText(startRegistrationString);
		} else if (state.equals(SystemState.REGISTRATION)) {
			curStateLabel.setText(registrationString);
			prevButton.setText(endRegistrationString);
			nextButton.setText(startConferenceString);
		} else if (state.equals(SystemState.CONFERENCE)) {
			curStateLabel.setText(conferenceString);
			nextButton.setText(endConferenceString);
		} else if (state.equals(SystemState.LOCK)) {
			curStateLabel.setText(lockString);
			nextButton.setText(resultConferenceString);
		}

	}

	@Override
	public void setTimer(int timer) {
		// The raw second count goes to the progress panel before formatting, so progresPanel must
		// already be set.
		progresPanel.setCurTimeProgress(timer);
		// shows the seconds as mm:ss
		int min = 0;
		int sec = 0;
		// Integer division gives whole minutes and the remainder gives seconds. For example, 125
		// gives min 2 and sec 5, shown as "02:05".
		min = timer / 60;
		sec = timer - min * 60;

		String minString;
		// Values below 10 get a leading zero for two digits. Minutes of 100 or more print all
		// their digits, so 6000 seconds shows "100:00".
		if (min < 10) {
			minString = "0" + min;
		} else {
			minString = "" + min;
		}

		String secString;
		if (sec < 10) {
			secString = "0" + sec;
		} else {
			secString = "" + sec;
		}

		this.timer.setText(minString + ":" + secString);

	}

	@Override
	public void setVoicesNo(int voices) {
		resultPanel.setVoiceNo(voices);

	}

	@Override
	public void setVoicesSilently(int voices) {
		resultPanel.setVoiceSielently(voices);
	}

	@Override
	public void setVoicesXZ(int voices) {
		resultPanel.setVoiceXz(voices);
	}

	@Override
	public void setVoicesYes(int voices) {
		resultPanel.setVoiceYes(voices);
	}

	@Override
	public void update() {
		setVisible(true);

	}

	@Override
	public void setNextStateEnable(boolean enable) {
		nextButton.setEnabled(enable);

	}

	@Override
	public void setPrevStateEnable(boolean enable) {
		prevButton.setEnabled(enable);

	}

	@Override
	public void setNextStateVisible(boolean enable) {
		nextButton.setVisible(enable);

	}

	@Override
	public void setPrevStateVisible(boolean enable) {
		prevButton.setVisible(enable);

	}

	@Override
	public void setResultVisible(boolean active) {
		if (active) {
			// This shares cell (0,0) with the progress panel. Revalidate and repaint make the
			// change visible on an already displayed panel.
			contentPanel.add(resultPanelPane, new GridBagConstraints(0, 0, 1, 1, 0,
					0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
					new Insets(5, 5, 5, 5), 0, 0));
		} else {
			contentPanel.remove(resultPanelPane);
		}
		contentPanel.revalidate();
		contentPanel.repaint();

	}

	@Override
	public void setProgressVisible(boolean active) {
		if (active) {
			contentPanel.add(progresPanel, new GridBagConstraints(0, 0, 1, 1, 1,
					0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
					new Insets(5, 5, 5, 5), 0, 0));
		} else {
			// Removing a component that is not a child of contentPanel has no effect, so repeated
			// calls with false are harmless.
			contentPanel.remove(progresPanel);
		}

	}

	@Override
	public void setLockAvaiable(boolean active) {
		lockButton.setEnabled(active);

	}

	@Override
	public void setTimerVisible(boolean active) {
		if (active) {
			// The timer and the result button trade places. While the timer shows, the result
			// button is taken out of the result pane. Hiding the timer puts the button back.
			resultPanelPane.remove(resultButton);
			contentPanel.add(timerPanel, new GridBagConstraints(1, 0, 1, 1, 1,
					0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
					new Insets(5, 5, 5, 5), 0, 0));
		} else {
			contentPanel.remove(timerPanel);
			contentPanel.repaint();
			contentPanel.revalidate();
			resultPanelPane.add(resultButton, new GridBagConstraints(1, 0, 1, 1, 0,
					0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
					new Insets(5, 5, 5, 5), 0, 0));
		}

	}

	@Override
	public void setJournalMessage(String message) {
		// This replaces the whole journal text and does not append to it, so callers pass the full
		// log each time.
		journal.setText(message);

	}

	/**
	 * This uses the same caption rule as setResultDemo: true shows the end-viewing caption, false
	 * shows the start-viewing one.
	 */
	public void setShowResult(boolean value) {
		if (value) {
			resultButton.setText(endResultString);
		} else {
			resultButton.setText(resultString);
		}

	}

	@Override
	public void setResultDemo(boolean active) {
		if(!active){
			resultButton.setText(resultString);
		}else{
			resultButton.setText(endResultString);
		}
		
	}

	@Override
	public void setResultDemoEnable(boolean active) {
		// Disabling the button blocks clicks from reaching control.setResultDemo.
		resultButton.setEnabled(active);
		
	}


}
