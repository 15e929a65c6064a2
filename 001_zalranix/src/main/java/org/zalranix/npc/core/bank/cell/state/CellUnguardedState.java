/*
 * Unguarded cell state: opening the door and guarding both lock the cell, moving to opened or
 * guarded respectively.
 */
package org.zalranix.npc.core.bank.cell.state;

import org.zalranix.npc.core.bank.cell.Cell;
import org.zalranix.npc.core.bank.cell.CellStatus;

public class CellUnguardedState extends CellAbstractState {
	
	public CellUnguardedState() {
		super(CellStatus.UNGUARDED);
	}
	
	@Override
	public void openDoor(Cell cell) {
		cell.lock();
		cell.setState(new CellOpenState());
	}

	@Override
	public void guard(Cell cell) {
		cell.lock();
		CellState nextState = new CellGuardedState();
		cell.setState(nextState);
	}
}
