/*
 * Disconnected cell state that remembers the state held before disconnecting; door events are
 * ignored, and connecting locks the cell, then picks the next state.
 */
package org.zalranix.npc.core.bank.cell.state;

import org.zalranix.npc.core.bank.cell.Cell;
import org.zalranix.npc.core.bank.cell.CellStatus;

public class CellDisconnectedState extends CellAbstractState {

	private CellState oldState; 
	
	public CellDisconnectedState(CellState oldState) {
		super(CellStatus.DISCONNECTED);
		this.oldState = oldState;
	}
	
	@Override
	public void connect(Cell cell) {
		cell.lock();
		if (cell.isDoorOpen()) {

			cell.setState(new CellAlarmedState());
		} else {
			// Door shut: a prior alarm carries over as illegally closed, and anything else, even a
			// wrapped disconnected state, becomes guarded.
			if (CellStatus.ALARMED.equals(oldState.getStatus())
					|| CellStatus.ILLEGALLY_CLOSED.equals(oldState.getStatus())) {
				cell.setState(new CellIllegalyClosedState());
			} else {
				cell.setState(new CellGuardedState());
			}
		}
	}

	@Override
	public void closeDoor(Cell cell) {
	}

	@Override
	public void openDoor(Cell cell) {
	}
}
