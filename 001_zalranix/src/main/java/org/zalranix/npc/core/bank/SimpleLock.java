/*
 * Carries out Lock by passing unlock and lock through an EffectorSuspendedTask. A command given
 * while there is no connection is held there and applied when the link returns. The class also
 * registers its own notifier on the same effector, so that the cell is told to connect or
 * disconnect when the connection status changes.
 */
package org.zalranix.npc.core.bank;

import org.zalranix.npc.components.interfaces.ConnectionStatus;
import org.zalranix.npc.components.interfaces.Effector;
import org.zalranix.npc.components.interfaces.ModuleConnectionNotifier;
import org.zalranix.npc.core.bank.cell.Cell;

/**
 * Класс для взаимодействия с ячейками банка.
 * 
 *
 */
public class SimpleLock implements Lock {

	/**
	 * true drives the effector to the unlocked state and false to the locked state.
	 */
	private static final Boolean UNLOCK = true;
	private static final Boolean LOCK = false;
	
	private final Cell cell;
	private EffectorSuspendedTask effector;
	private ConnectionStatus status;
	
	public SimpleLock(Cell cell, Effector effector, String effectorLinkName) {
		super();
		this.cell = cell;
		this.status = ConnectionStatus.CONNECTION_NA;
		this.effector = new EffectorSuspendedTask(effector, effectorLinkName); 
		// This is a second notifier on the same effector, next to the one EffectorSuspendedTask
		// registered for its deferred command.
		effector.addModuleConnectionNotifier(new ModuleConnectionNotifierStub());
	}

	/**
	 * Открывает ячейку.
	 */
	public void unlock() {
		effector.setStatus(UNLOCK);
	}
	
	/**
	 * Закрывает ячейку.
	 */
	public void lock() {
		effector.setStatus(LOCK);
	}
	
	/**
	 * При смене состояния связи сообщает ячейке о подключении
	 * или отключении.
	 * 
	 * @param connectionStatus
	 */
	private void notifyOnConnection(ConnectionStatus connectionStatus) {
		
		// A repeated status is ignored, so the cell is not connected twice. Because status starts
		// at CONNECTION_NA, a first CONNECTION_NA does not call disconnect. Any other status value
		// updates the field but calls neither method.
		if (status != connectionStatus) {
			status = connectionStatus;			
			if (status == ConnectionStatus.HAS_CONNECTION) {
				cell.connect();
			} else if (status == ConnectionStatus.CONNECTION_NA) {
				cell.disconnect();
			}
		}
	}

	final private class ModuleConnectionNotifierStub implements ModuleConnectionNotifier {

		private static final long serialVersionUID = -1346157694973505709L;

		@Override
		public void notifyOnConnection(ConnectionStatus connectionStatus) {
			SimpleLock.this.notifyOnConnection(connectionStatus);
		}
	}
}
