/*
 * A panel for picking an optional date range, made of two date choosers, each switched on by its
 * own check box, and a select button. Both check boxes and the button report to actionPerformed,
 * which dispatches by action command. Toggling a box enables or disables the editor of its
 * chooser. The button builds a two-element array and passes it to the subclass's
 * actionSelect(Date[]). Index 0 is the start and index 1 the end, each null while its box is
 * unchecked. Both choosers start at local midnight of the day the panel was built.
 */
package org.zalranix.npc.faces.gui.logger;

import com.toedter.calendar.JDateChooser;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public abstract class TimeHorizonChooserPanel extends JPanel implements ActionListener{

	private static final long serialVersionUID = 3458185646661870875L;
	
	/**
	 * Day, month and four-digit year separated by dots, as shown in the choosers' text fields.
	 */
	private static final String DATE_FORMAT_STRING = "dd.MM.yyyy";
	/**
	 * These commands tie each control to a branch of actionPerformed, so the values given in
	 * createCheckBox and createButton must match them.
	 */
	private static final String ACTION_CHOOSE_FROM_DATE = "actionChooseFromDate";
	private static final String ACTION_CHOOSE_TO_DATE = "actionChooseToDate";
	private static final String ACTION_SELECT = "actionSelect";

	// Дата, с которой пользователь хочет посмотреть журнал событий
	private JDateChooser dateChooserFrom;
	// Дата, до которой пользователь хочет посмотреть журнал событий
	private JDateChooser dateChooserTo;
	
	/**
	 * The checked state decides whether the matching chooser's date is reported or replaced by
	 * null.
	 */
	private JCheckBox checkBoxFromDate; 
	private JCheckBox checkBoxToDate;
		
	public static final double SIZE_PERCENT_WIDTH = 0.3;
	public static final double SIZE_PERCENT_HEIGHT = 0.3;

	/**
	 * Receives an array of length 2, start then end, where an entry is null if its check box is
	 * unchecked.
	 */
	protected abstract void actionSelect(Date[] horizon);
			

	public TimeHorizonChooserPanel() {
		initGUI();
	}
	
	private void initGUI() {
		setLayout(new BorderLayout(5,0));
		JLabel labelTip = new JLabel("<html>Выберите с помощью раскрывающихся "
				+ "списков промежуток времени, в котором хотите просмотреть "
				+ "журнал событий</html>");
		JPanel panelControl = initControlPanelGUI();
		JPanel panelTimeHorizon = initTimeHorizonPanelGUI();
		add(labelTip,BorderLayout.NORTH);
		add(panelTimeHorizon,BorderLayout.CENTER);
		add(panelControl,BorderLayout.EAST);
	}
	
	private JPanel initTimeHorizonPanelGUI() {
		// Round the current time down to local midnight of the current day
		Calendar calendar = Calendar.getInstance();
		// For example, 14:37:12.500 becomes 00:00:00.000 on the same day.
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		Date initDate = calendar.getTime();
		
		JPanel panelTimeHorizon = new JPanel(new GridLayout(1,2,5,5));
		
		{
			checkBoxFromDate = createCheckBox("", ACTION_CHOOSE_FROM_DATE, this);
			// Boxes start unchecked, so an immediate select yields [null, null].
			checkBoxFromDate.setSelected(false);
			
			JLabel labelFromDate = new JLabel("от");

			dateChooserFrom = new JDateChooser();
			dateChooserFrom.setDateFormatString(DATE_FORMAT_STRING);
			dateChooserFrom.setDate(initDate);
		
			JPanel panelDateFrom = initDatePanel(labelFromDate, 
					checkBoxFromDate,
					dateChooserFrom);
			
			panelTimeHorizon.add(panelDateFrom);
		}
		{
			checkBoxToDate = createCheckBox("", ACTION_CHOOSE_TO_DATE, this);
			checkBoxToDate.setSelected(false);
			
			JLabel labelToDate = new JLabel("до");

			dateChooserTo = new JDateChooser();
			dateChooserTo.setDateFormatString(DATE_FORMAT_STRING);
			dateChooserTo.setDate(initDate);
		
			JPanel panelDateTo = initDatePanel(labelToDate, checkBoxToDate, dateChooserTo); 
							
			panelTimeHorizon.add(panelDateTo);
		}
		// Brings the editors in line with the initially unchecked boxes, so both start disabled
		// instead of editable.
		dateChooserFrom.getDateEditor().setEnabled(checkBoxFromDate.isSelected());
		dateChooserTo.getDateEditor().setEnabled(checkBoxToDate.isSelected());

		return panelTimeHorizon;
	}

	/**
	 * Lays out one row of label, check box and chooser; only the chooser has weightx 1.0, so it
	 * takes all extra width.
	 */
	private JPanel initDatePanel(JLabel label, JCheckBox checkBox, JDateChooser dateChooser) {
		JPanel panelDateFrom = new JPanel(new GridBagLayout());
		
		panelDateFrom.add(label,
				new GridBagConstraints(
				0,0,
				1,1,
				0,0,
				GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL,
				new Insets(0,0,0,5),
				0,0));
		panelDateFrom.add(checkBox,
				new GridBagConstraints(
				1,0,
				1,1,
				0,0,
				GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL,
				new Insets(0,0,0,5),
				0,0));
		panelDateFrom.add(dateChooser,
				new GridBagConstraints(
				2,0,
				1,1,
				1.0,0,
				GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL,
				new Insets(0,0,0,0),
				0,0));
		
		return panelDateFrom;
	}
	
	private JPanel initControlPanelGUI() {
		JPanel panelControl = new JPanel(new FlowLayout(FlowLayout.RIGHT,0,0));
		JButton buttonOk = createButton("Выбрать", ACTION_SELECT, this);
		panelControl.add(buttonOk);
		return panelControl;
	}
	
	private JButton createButton(String title, String actionCommand,
			ActionListener actionListener) {
		JButton button = new JButton(title);
		button.setActionCommand(actionCommand);
		button.addActionListener(actionListener);
		return button;
	}
	
	private JCheckBox createCheckBox(String title, String actionCommand,
			ActionListener actionListener) {
		JCheckBox checkBox = new JCheckBox(title);
		checkBox.setActionCommand(actionCommand);
		checkBox.addActionListener(actionListener);
		return checkBox;
	}
	
		/**
		 * Reads the controls at click time, so the result reflects the current box and chooser
		 * state.
		 */
		private void actionSelect(ActionEvent e) {
		Date[] timeHorizon = chooseTimeHorizon();
		actionSelect(timeHorizon);
	}
	
	/**
	 * The chooser keeps its date while its editor is disabled; chooseTimeHorizon just ignores that
	 * date.
	 */
	private void actionChooseFromDate(ActionEvent e) {
		dateChooserFrom.getDateEditor().setEnabled(checkBoxFromDate.isSelected());
	}
	
	private void actionChooseToDate(ActionEvent e) {
		dateChooserTo.getDateEditor().setEnabled(checkBoxToDate.isSelected());
	}
	
	/**
	 * For example, with only the end box checked and its date untouched, the result is [null,
	 * midnight of the build day].
	 */
	private Date[] chooseTimeHorizon() {
		Date[] timeHorizon = new Date[2];
		timeHorizon[0] = checkBoxFromDate.isSelected() ? dateChooserFrom.getDate() : null;
		timeHorizon[1] = checkBoxToDate.isSelected() ? dateChooserTo.getDate() : null;
		return timeHorizon;
	}

	/**
	 * Commands not matching the three constants are ignored.
	 */
	public void actionPerformed(ActionEvent e) {
		String actionCommand = e.getActionCommand();
		if(ACTION_CHOOSE_FROM_DATE.equals(actionCommand)) {
			actionChooseFromDate(e);
		} else if(ACTION_CHOOSE_TO_DATE.equals(actionCommand)) {
			actionChooseToDate(e);
		} else if(ACTION_SELECT.equals(actionCommand)) {
			actionSelect(e);
		} 
	}

}
