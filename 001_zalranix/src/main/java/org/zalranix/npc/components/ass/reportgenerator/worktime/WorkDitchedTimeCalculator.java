/*
 * Builds one report per day for the unworked time. The report starts from the scheduled span,
 * getLength(workEnd, workBegin), minus the lunch span. handlePass then subtracts the length of
 * each in/out pass and floors the result at zero.
 */
package org.zalranix.npc.components.ass.reportgenerator.worktime;

import java.util.Date;

import org.zalranix.npc.components.ass.reportgenerator.model.AbstractDayReport;
import org.zalranix.npc.components.ass.reportgenerator.model.DayReport;

public class WorkDitchedTimeCalculator implements WorkTimeCalculator {

	@Override
	public DayReport createDayReport(long day, Date workBegin, Date workEnd, Date lunchBegin, Date lunchEnd) {
		return new WorkDitchedDayReport(day, workBegin, workEnd, lunchBegin, lunchEnd);
	}
	
	private class
	WorkDitchedDayReport extends AbstractDayReport {
		
		public
		WorkDitchedDayReport(long day, Date workBegin, Date workEnd, Date lunchBegin, Date lunchEnd) {
			super(day);
						
			final long workTime  = getLength(workEnd.getTime(), workBegin.getTime());
			final long lunchTime = getLength(lunchEnd.getTime(), lunchBegin.getTime());
			
			// value is set only when lunch is positive and shorter than the work span; otherwise
			// it keeps its inherited value. E.g. 9 h of work and 1 h of lunch start the day at 8 h
			// in milliseconds.
			if ((lunchTime > 0) && (workTime > lunchTime)) {
				value = workTime - lunchTime;
			}
		}

		@Override
		public void
		handlePass(Date passIn, Date passOut) {
			// Once value reaches zero, later passes change nothing, and passes of non-positive
			// length subtract nothing.
			if (value > 0) {
				final long workTime = getLength(passOut.getTime(), passIn.getTime());
				
				if (workTime > 0) {
					value -= workTime;
				}
				
				// Clamping stops the result from going negative when the passes exceed the
				// expected time.
				if (value < 0) { // TODO: нужно ли defect записывать?
					value = 0;
				}
			}
		}
	};
	
	@Override
	public String
	getDesc() {
		return "Недоработанное время";
	}
	
	@Override
	public String
	toString() {
		return getDesc();
	}
}
