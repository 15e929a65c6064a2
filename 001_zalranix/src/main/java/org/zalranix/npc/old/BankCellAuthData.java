/*
 * Serializable result holder that pairs a person with the cells found for that person. The cells
 * start as an empty list and grow through addCell.
 */
package org.zalranix.npc.old;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

import org.zalranix.npc.core.db.npcdata.Person;

/**
 * Результат авторизации по банковской ячейке: персона и доступные ей ячейки.
 */
public class BankCellAuthData implements Serializable {

	private static final long serialVersionUID = 4829164263457791830L;

	private Person person;
	private Collection<Cell> cells;

	public BankCellAuthData() {
		cells = new ArrayList<Cell>();
	}

	public Person getPerson() {
		return person;
	}

	public void setPerson(Person person) {
		this.person = person;
	}

	public void addCell(Cell cell) {
		cells.add(cell);
	}

	/**
	 * Returns the live list, so changes made by a caller change this object too.
	 */
	public Collection<Cell> getCells() {
		return cells;
	}
}
