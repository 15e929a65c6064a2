/*
 * Holds a report title and the live list of person reports that construct fills in.
 */
package org.zalranix.npc.components.ass.reportgenerator.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Отчет по выбранным персонам за период.
 */
public class Report {

	private final String desc;
	private final List<PersonReport> persons;

	public Report(String desc) {
		this.desc = desc;
		this.persons = new ArrayList<PersonReport>();
	}

	public String getDesc() {
		return desc;
	}

	/**
	 * Returns the live list, and callers add to it directly.
	 */
	public List<PersonReport> getPersons() {
		return persons;
	}
}
