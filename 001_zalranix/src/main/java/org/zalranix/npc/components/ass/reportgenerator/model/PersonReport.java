/*
 * Holds one person, the display name built for that person and the person's day reports in day
 * order.
 */
package org.zalranix.npc.components.ass.reportgenerator.model;

import java.util.ArrayList;
import java.util.List;

import org.zalranix.npc.core.db.npcdata.Person;

/**
 * Отчет по одной персоне: дневные отчеты за каждый день периода по порядку.
 */
public class PersonReport {

	private final Person person;
	private final String desc;
	private final List<DayReport> dayReports;

	public PersonReport(Person person, String desc) {
		this.person = person;
		this.desc = desc;
		this.dayReports = new ArrayList<DayReport>();
	}

	public Person getPerson() {
		return person;
	}

	public String getDesc() {
		return desc;
	}

	/**
	 * Returns the live list itself, and construct appends one DayReport to it for each day of the
	 * period.
	 */
	public List<DayReport> getDayReports() {
		return dayReports;
	}
}
