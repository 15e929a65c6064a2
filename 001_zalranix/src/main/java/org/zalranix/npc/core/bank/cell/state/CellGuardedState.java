/*
 * Guarded cell state: unguarding unlocks and moves to unguarded, while opening the door raises the
 * alarm without touching the lock.
 */
package org.zalranix.npc.core.bank.cell.state;

import org.zalranix.npc.core.bank.cell.Cell;
import org.zalranix.npc.core.bank.cell.CellStatus;

public class CellGuardedState extends CellAbstractState {

	public CellGuardedState() {
		super(CellStatus.GUARDED);
	}

	@Override
	public void unguard(Cell cell) {
		cell.unlock();
		CellUnguardedState nextState = new CellUnguardedState();
		cell.setState(nextState);
	}
	
	@Override
	public void openDoor(Cell cell) {
		cell.setState(new CellAlarmedState());
	}

}
