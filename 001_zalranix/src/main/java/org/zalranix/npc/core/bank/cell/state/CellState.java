/*
 * Actions applied to a cell's current state; implementations move the cell on by calling setState
 * on it.
 */
package org.zalranix.npc.core.bank.cell.state;

import org.zalranix.npc.core.bank.cell.Cell;
import org.zalranix.npc.core.bank.cell.CellStatus;

public interface CellState {

	void guard(Cell cell);
	
	void unguard(Cell cell);
	
	CellStatus getStatus();

	void openDoor(Cell cell);

	void closeDoor(Cell cell);

	void disconnect(Cell cell);

	void connect(Cell cell);
}
