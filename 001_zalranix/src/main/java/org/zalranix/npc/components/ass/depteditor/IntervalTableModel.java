/*
 * A table model with one row per Interval, sorted by day type. Column 0 stores the Interval object
 * itself and columns 1–4 hold copies of its four times. getValueAt shows the day type in column 0,
 * while getIntervalAt returns the stored object. An edit to column 1–4 updates both the cell and
 * the matching Interval setter, so the Interval objects from the map passed to setIntervals are
 * changed in place.
 */
package org.zalranix.npc.components.ass.depteditor;

import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.Map;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

import org.zalranix.npc.core.db.npcdata.DayType;
import org.zalranix.npc.core.db.npcdata.Interval;

public class IntervalTableModel extends DefaultTableModel implements Comparator<Interval> {
	
	private static final long serialVersionUID = 7927724349421253772L;

	public IntervalTableModel() {
		this(null);
	}
	
	public IntervalTableModel(Map<DayType, Interval> intervals) {
		setIntervals(intervals);
	}
	
	public void setIntervals(Map<DayType, Interval> intervals) {
		Vector<String> colNames = new Vector<String>(5);
		colNames.add("Тип дня");
		colNames.add("Начало работы");
		colNames.add("Конец работы");
		colNames.add("Начало обеда");
		colNames.add("Конец обеда");
		// A null map gives zero rows, but the five column headers are still set.
		Vector rowData = null;
		if (intervals != null) {
			Collection<Interval> values = intervals.values();
			Interval [] intervalArray = new Interval [values.size()];
			values.toArray(intervalArray);
			// Rows are ordered by each interval's own getDayType through compare, not by the map's
			// keys.
			Arrays.sort(intervalArray, this);
			rowData = new Vector(intervalArray.length);
			for (int i = 0; i < intervalArray.length; i++) {
				Interval interval = intervalArray[i];
				Vector data = new Vector(5);
				data.add(interval);
				data.add(interval.getWorkBegin());
				data.add(interval.getWorkEnd());
				data.add(interval.getLunchBegin());
				data.add(interval.getLunchEnd());
				rowData.add(data);
			}
		}
		setDataVector(rowData, colNames);
	}
	
	public Interval getIntervalAt(int row) {
		return (Interval)super.getValueAt(row, 0);
	}
	
	/**
	 * This writes through super, so the overridden setValueAt does not run and the Interval
	 * setters are not called again with its own values.
	 */
	public void setIntervalAt(int row, Interval interval) {
		super.setValueAt(interval, row, 0);
		super.setValueAt(interval.getWorkBegin(), row, 1);
		super.setValueAt(interval.getWorkEnd(), row, 2);
		super.setValueAt(interval.getLunchBegin(), row, 3);
		super.setValueAt(interval.getLunchEnd(), row, 4);
	}
	
	@Override
	public Object getValueAt(int row, int column) {
		if (column == 0) {
			// Column 0 hides the stored Interval behind its day type, so getIntervalAt reads it
			// through super. An empty cell here would throw a NullPointerException.
			Interval interval = (Interval)super.getValueAt(row, 0);
			return interval.getDayType();
		} else {
			return super.getValueAt(row, column);
		}
	}
	
	@Override
	public void setValueAt(Object value, int row, int column) {
		// The cell is updated before the Interval. A value in column 1–4 that is not a Date throws
		// a ClassCastException after the cell has already changed.
		super.setValueAt(value, row, column);
		if (column > 0) {
			Interval interval = getIntervalAt(row);
			if (column == 1) {
				interval.setWorkBegin((Date)value); 
			} else if (column == 2) {
				interval.setWorkEnd((Date)value);
			} else if (column == 3) {
				interval.setLunchBegin((Date)value);
			} else if (column == 4) {
				interval.setLunchEnd((Date)value);
			}
		}
	}
	
	@Override
	public boolean isCellEditable(int row, int column) {
		// Only the day-type column is read-only, and the other four are editable.
		if (column > 0) return true;
		else return false;
	}

	public int compare(Interval i1, Interval i2) {
		// A null day type on either interval throws a NullPointerException during the sort in
		// setIntervals.
		return i1.getDayType().compareTo(i2.getDayType());
	}

}
