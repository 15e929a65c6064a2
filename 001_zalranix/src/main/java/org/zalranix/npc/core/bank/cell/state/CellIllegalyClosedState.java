/*
 * Illegally closed cell state: reopening the door raises the alarm, and guarding locks and returns
 * to guarded only with the door shut.
 */
package org.zalranix.npc.core.bank.cell.state;

import org.zalranix.npc.core.bank.cell.Cell;
import org.zalranix.npc.core.bank.cell.CellStatus;

public class CellIllegalyClosedState extends CellAbstractState {

	public CellIllegalyClosedState() {
		super(CellStatus.ILLEGALLY_CLOSED);
	}
	
	@Override
	public void guard(Cell cell) {
		if (cell.isDoorOpen()) {
			// The base guard is a no-op, so the state stays.
			super.guard(cell);
		} else {
			cell.lock();
			CellState nextState = new CellGuardedState();
			cell.setState(nextState);
		}
	}

	@Override
	public void openDoor(Cell cell) {
		cell.setState(new CellAlarmedState());
	}
	
}
