package org.zalranix.npc.core.gui;

import org.zalranix.npc.components.interfaces.NPCCell;

/**
 * Аварийный сигнал банковской ячейки для {@link BankCellAlarmManager}. События одной ячейки
 * равны, поэтому повторный сигнал ячейки не добавляет второй записи, а одно снятие его снимает.
 */
public class BankCellAlarmEvent {

	/** Ячейка, подающая сигнал. */
	private final NPCCell cell;

	public BankCellAlarmEvent(NPCCell cell) {
		this.cell = cell;
	}

	/**
	 * Events compare by cell only; two events without a cell are equal.
	 */
	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof BankCellAlarmEvent)) {
			return false;
		}
		NPCCell otherCell = ((BankCellAlarmEvent) obj).cell;
		return (cell == null) ? otherCell == null : cell.equals(otherCell);
	}

	@Override
	public int hashCode() {
		return (cell == null) ? 0 : cell.hashCode();
	}
}
