/*
 * Public calendar component that adds nothing to WorkTimeCalendarHelper beyond its no-argument
 * constructor.
 */
package org.zalranix.npc.components.ass.worktimecalendar;

/**
 * Элемент, формирующий производственный календарь
 * 
 */
public class WorkTimeCalendar extends WorkTimeCalendarHelper {
	private static final long serialVersionUID = -6786283108300060033L;
	
	public WorkTimeCalendar() {
		super();
	}

}
