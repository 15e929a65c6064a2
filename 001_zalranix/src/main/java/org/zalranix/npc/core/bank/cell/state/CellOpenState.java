/*
 * Opened cell state: closing the door returns to guarded with no lock call, and every other action
 * except disconnect does nothing.
 */
package org.zalranix.npc.core.bank.cell.state;

import org.zalranix.npc.core.bank.cell.Cell;
import org.zalranix.npc.core.bank.cell.CellStatus;

public class CellOpenState extends CellAbstractState {
	
	public CellOpenState() {
		super(CellStatus.OPENED);
	}

	@Override
	public void closeDoor(Cell cell) {
		CellState guardedState = new CellGuardedState();
		cell.setState(guardedState);
	}
}
