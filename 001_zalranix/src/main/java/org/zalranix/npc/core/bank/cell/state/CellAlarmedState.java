/*
 * Alarmed cell state: closing the door moves to illegally closed, and guarding locks and returns
 * to guarded only when the door is shut.
 */
package org.zalranix.npc.core.bank.cell.state;

import org.zalranix.npc.core.bank.cell.Cell;
import org.zalranix.npc.core.bank.cell.CellStatus;

public class CellAlarmedState extends CellAbstractState {

	public CellAlarmedState() {
		super(CellStatus.ALARMED);
	}

	@Override
	public void guard(Cell cell) {
		// With the door open, guarding leaves the cell alarmed.
		if (cell.isDoorOpen()) {
			
		} else {
			cell.lock();
			cell.setState(new CellGuardedState());
		}
	}

	@Override
	public void closeDoor(Cell cell) {
		CellState illegalyClosedState = new CellIllegalyClosedState();
		cell.setState(illegalyClosedState);
	}

}
