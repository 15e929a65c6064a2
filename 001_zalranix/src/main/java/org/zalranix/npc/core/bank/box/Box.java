package org.zalranix.npc.core.bank.box;

import java.io.Serializable;
import java.util.Collection;

import org.zalranix.npc.components.interfaces.Effector;
import org.zalranix.npc.core.bank.cell.Cell;
import org.zalranix.npc.core.bank.cell.CellStatusListener;

/**
 * Бокс ячеек: ячейки по номеру в боксе, их замки, общие сирена и зуммер.
 */
public interface Box extends Serializable {

	void addCell(int cellId, Cell cell);

	Cell getCell(int cellId);

	/**
	 * Привязывает замок ячейки к эффектору.
	 */
	void initCell(int cellId, Effector effector, String linkName);

	/**
	 * Сигнал датчика двери: true - дверь закрыта, false - открыта.
	 */
	void doorAction(int cellId, Boolean status);

	void initAlarm(Effector effector, String link);

	void initBeep(Effector effector, String link);

	void addCellStatusListener(CellStatusListener listener);

	/**
	 * Ставит на охрану или снимает с охраны ячейку с данным id в базе.
	 */
	void changeStatus(long dbCellId);

	Cell getCellforID(long dbCellId);

	/**
	 * Ставит на охрану все ячейки в состоянии N/A.
	 */
	void guard();

	Collection<Cell> getCells();
}
