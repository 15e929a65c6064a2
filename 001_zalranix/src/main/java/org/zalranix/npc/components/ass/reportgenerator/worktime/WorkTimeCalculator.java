/*
 * A kind of daily time report: createDayReport builds the report for one day, and getDesc gives
 * its display name.
 */
package org.zalranix.npc.components.ass.reportgenerator.worktime;

import java.util.Date;

import org.zalranix.npc.components.ass.reportgenerator.model.DayReport;

public interface 
WorkTimeCalculator {
	public DayReport createDayReport(long day, Date workBegin, Date workEnd, Date lunchBegin, Date lunchEnd);
		
	public String getDesc();
}
