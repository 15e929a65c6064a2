/*
 * Cell state with status NA: door events are ignored, and guarding locks the cell, then goes to
 * alarmed or guarded by door position.
 */
package org.zalranix.npc.core.bank.cell.state;

import org.zalranix.npc.core.bank.cell.Cell;
import org.zalranix.npc.core.bank.cell.CellStatus;

public class CellNAState extends CellAbstractState implements CellState {

	public CellNAState() {
		super(CellStatus.NA);
	}

	@Override
	public void guard(Cell cell) {
		cell.lock();
		if (cell.isDoorOpen()) {
			cell.setState(new CellAlarmedState());
		} else {
			cell.setState(new CellGuardedState());
		}
	}

	@Override
	public void closeDoor(Cell cell) {
	}

	@Override
	public void openDoor(Cell cell) {
	}
}
