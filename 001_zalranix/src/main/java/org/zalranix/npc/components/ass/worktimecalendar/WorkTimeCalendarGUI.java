/*
 * Builds a Swing panel for editing a work calendar: a row of year and month buttons with day,
 * month and year labels, a day chooser grid, a combo box of every DayType, and Save and Calculate
 * buttons. The navigation buttons move the NPCDayChooser and refresh the labels. Choosing a type
 * in the box writes it into the shared WorkTimeCalendarModel for the chooser's current date and
 * redraws the grid. setDay goes the other way: it shows the stored type in the box, and the
 * isChangeType flag stops that selection from being written back.
 */
package org.zalranix.npc.components.ass.worktimecalendar;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.zalranix.npc.core.db.npcdata.DayType;
import org.zalranix.util.taskpane.Task;
import org.zalranix.util.taskpane.TaskPane;

/**
 * Графический интерфейс элемента, формирующий производственный календарь
 * 
 */
public class WorkTimeCalendarGUI extends JPanel {
	private static final long serialVersionUID = -5657843255884636855L;
	protected final JLabel dayLabel;
	/**
	 * The owner's model is shared at construction; setDay falls back to the chooser's model if
	 * this is still null.
	 */
	protected WorkTimeCalendarModel dateModel;
	protected final NPCDayChooser dayChooser;
	protected final JComboBox dayTypeBox;
	
	

	protected final WorkTimeCalendarHelper owner;
	/**
	 * Обрабатывать ли выбор типа дня в боксе
	 * (сбрасывается на время программной установки выбора)
	 */
	private boolean isChangeType = true;
	
	/**
	 * Order matters here: dayLabel and dayTypeBox are created before the chooser, which receives
	 * this panel while dayChooser itself is still unassigned.
	 */
	public WorkTimeCalendarGUI(WorkTimeCalendarHelper owner) {
		super();
		this.owner = owner;
		this.dateModel = owner.dateModel;
		
	

		dayLabel = new JLabel();
		
		
		//Панель выбора дней
		JPanel choosePanel = new JPanel();
		choosePanel.setLayout(new GridBagLayout());
		JButton prevMonthButton = new JButton("<");
		JButton nextMonthButton = new JButton(">");
		JButton prevYearButton = new JButton("<<");
		JButton nextYearButton = new JButton(">>");
		//Создаем вариации выбора дня
		dayTypeBox = new JComboBox();
		for(DayType dayType:DayType.values()) {
			dayTypeBox.addItem(dayType);
		}
		
		//	dayChooser
		dayChooser = new NPCDayChooser(this);

		// getMonth is zero-based, so one is added and a leading zero pads the label to two digits:
		// month 2 shows as 03. and month 11 as 12.
		final JLabel monthLabel = new JLabel();
		if (dayChooser.getMonth() + 1 >= 10)
			monthLabel.setText((dayChooser.getMonth() + 1) + ".");
		else
			monthLabel.setText("0" + (dayChooser.getMonth() + 1) + ".");
		final JLabel yearLabel = new JLabel(String.valueOf(dayChooser.getYear()));

		JButton commitButton = new JButton("Сохранить");
		final JButton countButton = new JButton("Рассчитать");
		
		countButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// With custom options the dialog returns the index of the pressed button. Index 0
				// is Да, which equals YES_OPTION, so only that choice calculates the displayed
				// year; Нет or closing the dialog does nothing.
				if(JOptionPane.showOptionDialog(dateModel, "За выбраный год не расчитаны выходные дни. Хотите их расчитать?", "Расчет праздничных дней", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, COMMON_OPTIONS_YES_NO, null) == JOptionPane.YES_OPTION) {
					dateModel.countYear(dayChooser.getYear());
					dayChooser.drawDays();
				}
				
			}
		});
		
		commitButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// Saving is handed to a TaskPane with this panel as parent, and the task's work
				// calls commitDataModel.
				SavingTask task = new SavingTask();
				TaskPane pane = new TaskPane(WorkTimeCalendarGUI.this);
				pane.launch(task);
			}
		});
		
		
		dayTypeBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				// Skips the events caused by setDay selecting the box programmatically; without
				// this, showing a day's type would store it again and redraw.
				if(!isChangeType) {
					return;
				}
				//Проходимся по списку DayType
				for(DayType curDayType:DayType.values()) {
					//Если выбраный тип дня совпадает с текущим
					if(dayTypeBox.getSelectedItem().equals(curDayType)) {
						//Устанавливаем этот тип
						dateModel.setTypeOfDay(dayChooser.getDayOfMonth(), dayChooser.getMonth(), dayChooser.getYear(), curDayType);
						// Redraw so the grid shows the new type of the current day.
						dayChooser.drawDays();
					}
				}
			}
		});

		prevMonthButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				/**** Предыдущий месяц *******/
				//Устанавливаем предыдущий месяц
				dayChooser.setMonth(dayChooser.getMonth() - 1);

				if (dayChooser.getMonth() + 1 >= 10)
					monthLabel.setText((dayChooser.getMonth() + 1) + ".");
				else
					monthLabel.setText("0" + (dayChooser.getMonth() + 1) + ".");
				// The year label changes only when the chooser reports month 11 after the step
				// back, which is the step from January into December.
				if (dayChooser.getMonth() == 11)
					yearLabel.setText(String.valueOf(dayChooser.getYear()));
			}
		});

		nextMonthButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				/**** Следующий месяц *******/
				//Устанавливаем следующий месяц
				dayChooser.setMonth(dayChooser.getMonth() + 1);

				if (dayChooser.getMonth() + 1 >= 10)
					monthLabel.setText((dayChooser.getMonth() + 1) + ".");
				else
					monthLabel.setText("0" + (dayChooser.getMonth() + 1) + ".");
				// Likewise, the year label is refreshed only when the month becomes 0, after
				// stepping forward from December.
				if (dayChooser.getMonth() == 0)
					yearLabel.setText(String.valueOf(dayChooser.getYear()));
			}
		});

		prevYearButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				/****** Предыдущий год  *********/
				//Устанавливаем предыдущий год
				dayChooser.setYear(dayChooser.getYear() - 1);

				// Only the year changes here, so the month label is left as it is.
				yearLabel.setText(String.valueOf(dayChooser.getYear()));
			}
		});

		nextYearButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				/****** Следующий год ********/
				//Устанавливаем следующий год
				dayChooser.setYear(dayChooser.getYear() + 1);

				yearLabel.setText(String.valueOf(dayChooser.getYear()));
			}
		});

		// The seven cells of row 0 read left to right as <<, <, day, month, year, >, >>. Labels
		// 07., 03. and 2020 therefore form 07.03.2020 between the buttons.
		choosePanel.add(prevYearButton, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0));
		choosePanel.add(prevMonthButton, new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0));
		choosePanel.add(dayLabel, new GridBagConstraints(2, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0));
		choosePanel.add(monthLabel, new GridBagConstraints(3, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0));
		choosePanel.add(yearLabel, new GridBagConstraints(4, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0));
		choosePanel.add(nextMonthButton, new GridBagConstraints(5, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0));
		choosePanel.add(nextYearButton, new GridBagConstraints(6, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0));
		
		//Настраиваем все
		setLayout(new GridBagLayout());
		// The outer panel stacks the navigation row, chooser, type box, Save and Calculate in
		// column 0, rows 0 to 4.
		add(choosePanel, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0));
		add(dayChooser, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0));
		add(dayTypeBox, new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0));
		add(commitButton, new GridBagConstraints(0, 3, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0));
		add(countButton, new GridBagConstraints(0, 4, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0));
		
	}

	public void setDay(int day) {
		// Returns without effect if it is called before the fields are assigned, as can happen
		// while the chooser is being constructed with this panel.
		if (dayLabel == null)
			return;
		if (dayChooser == null)
			return;
		if (dateModel == null)
			dateModel = dayChooser.getModel();
		//Устанавливаем выбраный день
		this.isChangeType = false;
		for(DayType curDayType:DayType.values()) {
			// The box is set from the stored type of the chooser's current date, not from the day
			// argument, which only feeds the label.
			if(curDayType.equals(dateModel.getTypeOfDay(dayChooser.getDayOfMonth(), dayChooser.getMonth(), dayChooser.getYear()))) {
				dayTypeBox.setSelectedItem(curDayType);
				
					
			}
		}
		this.isChangeType = true;
		// Two-digit day with a trailing dot: day 7 gives 07. and day 15 gives 15.
		if (day < 10)
			dayLabel.setText("0" + day + ".");
		else
			dayLabel.setText(day+".");
	}

	/**
	 * Returns the model this panel currently uses, which setDay may have replaced with the
	 * chooser's.
	 */
	public WorkTimeCalendarModel getModel() {
		return dateModel;
	}

	/**
	 * The color setters only forward to dayChooser; this panel keeps no colors itself.
	 */
	public void setHolidayColor(Color color) {
		dayChooser.setHolidayColor(color);
	}

	public void setWorkdayColor(Color color) {
		dayChooser.setWorkdayColor(color);
	}

	public void setWeekend1Color(Color color) {
		dayChooser.setWeekend1Color(color);
	}

	public void setWeekend2Color(Color color) {
		dayChooser.setWeekend2Color(color);
	}

	public void setPreholidayColor(Color color) {
		dayChooser.setPreholidayColor(color);
	}

	public void setShortdayColor(Color color) {
		dayChooser.setShortdayColor(color);
	}

	public void drawDays() {
		dayChooser.drawDays();
	}

	/**
	 * Refreshes the box and the day label from the chooser's current day, repaints this panel,
	 * then lets the chooser update itself.
	 */
	public void update() {
		setDay(dayChooser.getDayOfMonth());
		repaint();
		dayChooser.update();
	}
	
	
	/**
	 * Task wrapper for saving: the title and HTML info go to Task, and work returns null because
	 * saving yields no value.
	 */
	private class SavingTask extends Task<Object> {
		public SavingTask() {
			super("Сохранение");
			setTaskInfo("<html><b>Происходит сохранение.<br>Подождите пожалуйста...");
		}
		@Override
		public Object work() throws Throwable {
			dateModel.commitDataModel();
			return null;
		}
	}
	
	/**
	 * Button labels for the Calculate dialog. Their order matters because the reply is compared
	 * with YES_OPTION, which is index 0.
	 */
	protected static final Object[] COMMON_OPTIONS_YES_NO = {
        "Да",
        "Нет"
        };
}
