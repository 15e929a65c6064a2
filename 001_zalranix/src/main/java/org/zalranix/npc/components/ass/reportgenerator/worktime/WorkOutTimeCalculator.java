/*
 * Sums the time actually spent inside during a day. Each report starts from its inherited value
 * and adds the length of every pass, ignoring the schedule arguments.
 */
package org.zalranix.npc.components.ass.reportgenerator.worktime;

import java.util.Date;

import org.zalranix.npc.components.ass.reportgenerator.model.AbstractDayReport;
import org.zalranix.npc.components.ass.reportgenerator.model.DayReport;

public class WorkOutTimeCalculator implements WorkTimeCalculator {

	@Override
	public DayReport createDayReport(long day, Date workBegin, Date workEnd, Date lunchBegin, Date lunchEnd) {
		return new WorkOutDayReport(day, workBegin, workEnd, lunchBegin, lunchEnd); 
	}

	private class
	WorkOutDayReport extends AbstractDayReport {
		
		public
		WorkOutDayReport(long day, Date workBegin, Date workEnd, Date lunchBegin, Date lunchEnd) {	
			// The work and lunch times are taken only to match the shared interface.
			super(day);
		}
		
		@Override
		public void
		handlePass(Date passIn, Date passOut) {
			// The raw millisecond difference is used; a pass whose out time is not after its in
			// time adds nothing. E.g. 08:00 to 12:30 adds 16,200,000.
			final long workedTime = passOut.getTime() - passIn.getTime();
			if (workedTime > 0) {
				value += workedTime;
			}
		}
	};
	
	@Override
	public String
	getDesc() {
		return "Отработанное время";
	}
	
	@Override
	public String
	toString() {
		return getDesc();
	}
}
