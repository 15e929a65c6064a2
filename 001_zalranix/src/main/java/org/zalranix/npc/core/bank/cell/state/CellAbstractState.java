/*
 * Base of the cell state machine: each state holds one CellStatus and ignores every action by
 * default, so subclasses override only the transitions they allow; disconnect is shared by all.
 */
package org.zalranix.npc.core.bank.cell.state;

import org.zalranix.npc.core.bank.cell.Cell;
import org.zalranix.npc.core.bank.cell.CellStatus;

public class CellAbstractState implements CellState {

	private CellStatus status;

	public CellAbstractState(CellStatus status) {
		this.status = status;
	}

	@Override
	public void connect(Cell cell) {
		
	}

	@Override
	public void disconnect(Cell cell) {
		// The current state is kept so that reconnecting can check the prior status.
		CellState cellState = cell.getState();
		CellState disconnectedState = new CellDisconnectedState(cellState);
		cell.setState(disconnectedState);
	}

	@Override
	public void guard(Cell cell) {
		
	}

	@Override
	public void unguard(Cell cell) {
		
	}

	@Override
	public void openDoor(Cell cell) {
		
	}

	@Override
	public void closeDoor(Cell cell) {
		
	}

	@Override
	public CellStatus getStatus() {
		return status;
	}

	@Override
	public int hashCode() {
		return status.hashCode();
	}

	@Override
	public boolean equals(Object other) {
		// Equality uses only the status, so any two GuardedState objects are equal.
		if (other instanceof CellAbstractState) {
			CellState otherState = (CellState) other;
			return status.equals(otherState.getStatus());
		}
		return false;
	}
}
