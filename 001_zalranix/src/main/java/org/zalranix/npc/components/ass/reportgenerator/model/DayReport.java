package org.zalranix.npc.components.ass.reportgenerator.model;

import java.util.Date;

/**
 * Отчет по рабочему времени персоны за один день.
 */
public interface DayReport {

	/**
	 * @return начало дня отчета, мс.
	 */
	public long getDay();

	/**
	 * Учесть пребывание персоны внутри с момента входа по момент выхода.
	 */
	public void handlePass(Date passIn, Date passOut);

	/**
	 * @return рассчитанное время за день, минуты.
	 */
	public int getValue();
}
