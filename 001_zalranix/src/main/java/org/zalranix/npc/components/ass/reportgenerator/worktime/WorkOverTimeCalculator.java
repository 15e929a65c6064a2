/*
 * Computes overtime for a day. The report starts at the lunch length minus the work length, a
 * negative amount equal to the expected working time, and each pass is then added to it. Time
 * inside the lunch window is kept apart in overworkedInLunch and added back in getValue, which
 * returns whole minutes and never less than zero.
 */
package org.zalranix.npc.components.ass.reportgenerator.worktime;

import java.util.Date;

import org.zalranix.npc.components.ass.reportgenerator.model.AbstractDayReport;
import org.zalranix.npc.components.ass.reportgenerator.model.DayReport;

public class WorkOverTimeCalculator implements WorkTimeCalculator {

	@Override
	public DayReport createDayReport(long day, Date workBegin, Date workEnd, Date lunchBegin, Date lunchEnd) {
		return new WorkOverDayReport(day, workBegin, workEnd, lunchBegin, lunchEnd);
	}

	private class
	WorkOverDayReport extends AbstractDayReport {
		
		/**
		 * The lunch bounds are kept in milliseconds so handlePass can intersect each pass with
		 * them.
		 */
		private long lunchBegin;
		private long lunchEnd;
		private long overworkedInLunch;
		
		public
		WorkOverDayReport(long day, Date workBegin, Date workEnd, Date lunchBegin, Date lunchEnd) {
			super(day);
			
			this.lunchBegin = lunchBegin.getTime();
			this.lunchEnd = lunchEnd.getTime();
						
			final long workTime  = getLength(workEnd.getTime(), workBegin.getTime());
			final long lunchTime = getLength(lunchEnd.getTime(), lunchBegin.getTime());
			
			if ((lunchTime > 0) && (workTime > lunchTime)) {
				// E.g. 9 h of work and 1 h of lunch start value at -8 h, so 8 h of passes bring it
				// back to zero.
				value = lunchTime - workTime;
			}
		}
		
		@Override
		public void
		handlePass(Date passIn, Date passOut) {
			//если сотрудник вышел во время обеда
			final long workAtLunchTime = getIntersectionLength(lunchBegin, lunchEnd, passIn.getTime(), passOut.getTime());
			if (workAtLunchTime > 0) {
				overworkedInLunch += workAtLunchTime;
			}
			
			// The lunch overlap is taken off the pass length so that it is counted once, in
			// overworkedInLunch rather than in value.
			long workedTime = getLength(passOut.getTime(), passIn.getTime());
			
			if (workAtLunchTime > 0) {
				workedTime -= workAtLunchTime;
			}
			
			if (workedTime > 0) {
				value += workedTime;
			}
		}
		
		@Override
		public int
		getValue() {
			final long overworkedTime = value + overworkedInLunch;
			
			if (overworkedTime <= 0) {
				return 0;
			}
			
			// Converts milliseconds to whole minutes, truncating; e.g. 5,430,000 ms gives 90.
			return (int) (overworkedTime / 60 / 1000);
		}
	};
	
	@Override
	public String
	getDesc() {
		return "Переработанное время";
	}
	
	@Override
	public String
	toString() {
		return getDesc();
	}
}
