package org.zalranix.npc.components.ass.reportgenerator.model;

/**
 * Основа дневного отчета: время копится в {@link #value} в миллисекундах,
 * а отдается в минутах.
 */
public abstract class AbstractDayReport implements DayReport {

	private final long day;

	/** Рассчитанное время, мс. */
	protected long value;

	public AbstractDayReport(long day) {
		this.day = day;
	}

	@Override
	public long getDay() {
		return day;
	}

	@Override
	public int getValue() {
		// Converts milliseconds to whole minutes, rounding toward zero: 90 500 ms gives 1.
		return (int) (value / 60 / 1000);
	}

	/**
	 * Длина промежутка; если конец раньше начала, она отрицательна.
	 */
	protected static long getLength(long end, long begin) {
		return end - begin;
	}

	/**
	 * Длина пересечения промежутков [begin1, end1] и [begin2, end2]; 0, если они не пересекаются.
	 */
	protected static long getIntersectionLength(long begin1, long end1, long begin2, long end2) {
		// Example: [9:00, 18:00] and [13:00, 14:00] overlap by one hour. [9:00, 12:00] and [13:00,
		// 14:00] give a negative length, which is returned as 0.
		final long length = getLength(Math.min(end1, end2), Math.max(begin1, begin2));
		return length > 0 ? length : 0;
	}
}
