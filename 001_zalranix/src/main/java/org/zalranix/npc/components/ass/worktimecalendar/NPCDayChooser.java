package org.zalranix.npc.components.ass.worktimecalendar;

import java.awt.Color;
import java.util.Calendar;

import javax.swing.JButton;

import org.zalranix.npc.core.db.npcdata.DayType;

import com.toedter.calendar.JDayChooser;

/**
 * Выбор дня месяца, в котором числа окрашены по типу дня из производственного календаря.
 * О выбранном дне сообщает графическому интерфейсу календаря.
 */
public class NPCDayChooser extends JDayChooser {
	private static final long serialVersionUID = -2185620427361398375L;

	/** Первые семь кнопок дней - названия дней недели. */
	private static final int FIRST_DAY_BUTTON = 7;

	/**
	 * These fields are final but still null while the JDayChooser constructor runs, because it
	 * calls the overridden setDay() and drawDays() before this constructor's body.
	 */
	private final WorkTimeCalendarGUI gui;
	private final WorkTimeCalendarModel model;

	private Color holidayColor;
	private Color workdayColor;
	private Color weekend1Color;
	private Color weekend2Color;
	private Color preholidayColor;
	private Color shortdayColor;

	public NPCDayChooser(WorkTimeCalendarGUI gui) {
		super();
		this.gui = gui;
		this.model = gui.getModel();
	}

	public WorkTimeCalendarModel getModel() {
		return model;
	}

	public int getDayOfMonth() {
		return getDay();
	}

	public int getMonth() {
		// calendar is the inherited JDayChooser field. MONTH counts from 0, as
		// WorkTimeCalendarModel.getTypeOfDay() expects.
		return calendar.get(Calendar.MONTH);
	}

	public int getYear() {
		return calendar.get(Calendar.YEAR);
	}

	/**
	 * Выбранный день передается в интерфейс календаря (подпись и тип дня).
	 */
	@Override
	public void setDay(int day) {
		super.setDay(day);
		// при создании родителем gui еще не задан
		if (gui != null) {
			gui.setDay(getDay());
		}
	}

	/**
	 * Рисует дни месяца и окрашивает числа по типам дней.
	 */
	@Override
	public void drawDays() {
		super.drawDays();
		// вызывается и из конструктора родителя, до задания модели
		if (model == null) {
			return;
		}
		for (int i = FIRST_DAY_BUTTON; i < days.length; i++) {
			JButton button = days[i];
			// Buttons outside the month are hidden or blank. Skipping them keeps parseInt from
			// failing on empty text.
			if (!button.isVisible() || button.getText().length() == 0) {
				continue;
			}
			// The button text is the day number, so it serves directly as the day for the model
			// lookup.
			Color color = getColor(model.getTypeOfDay(Integer.parseInt(button.getText()), getMonth(), getYear()));
			// A day with no type, or whose type has no colour set, keeps the foreground drawn by
			// super.drawDays().
			if (color != null) {
				button.setForeground(color);
			}
		}
	}

	/**
	 * Перерисовывает дни по текущим данным модели.
	 */
	public void update() {
		// Call this after the model's days change so that the colours follow.
		drawDays();
	}

	private Color getColor(DayType dayType) {
		if (dayType == null) {
			return null;
		}
		switch (dayType) {
		case WORKDAY: return workdayColor;
		case WEEKEND1: return weekend1Color;
		case WEEKEND2: return weekend2Color;
		case SHORTDAY: return shortdayColor;
		case PREHOLIDAY: return preholidayColor;
		case HOLIDAY: return holidayColor;
		default: return null;
		}
	}

	public void setHolidayColor(Color holidayColor) {
		this.holidayColor = holidayColor;
	}

	public void setWorkdayColor(Color workdayColor) {
		this.workdayColor = workdayColor;
	}

	public void setWeekend1Color(Color weekend1Color) {
		this.weekend1Color = weekend1Color;
	}

	public void setWeekend2Color(Color weekend2Color) {
		this.weekend2Color = weekend2Color;
	}

	public void setPreholidayColor(Color preholidayColor) {
		this.preholidayColor = preholidayColor;
	}

	public void setShortdayColor(Color shortdayColor) {
		this.shortdayColor = shortdayColor;
	}
}
