package org.zalranix.npc.core.bank;

import org.zalranix.npc.components.interfaces.ConnectionStatus;
import org.zalranix.npc.components.interfaces.Effector;
import org.zalranix.npc.components.interfaces.ModuleConnectionNotifier;

/**
 * Вспомогательный класс для проверок состояния связи. 
 * 
 * Если Effector находится в состоянии связи, то выставляет его в требуемое состояние,
 * если он находится в состоянии не связи, то делает отложенное действие.
 * 
 *
 */
public class EffectorSuspendedTask {

	private Effector effector;
	/**
	 * Null means no value is pending; only the latest value set while disconnected is kept,
	 * earlier ones are overwritten.
	 */
	private Boolean suspendedStatus;
	private String effectorLinkName;
	/**
	 * Starts as CONNECTION_NA, so every setStatus call is deferred until the effector reports
	 * HAS_CONNECTION.
	 */
	private ConnectionStatus connectionStatus = ConnectionStatus.CONNECTION_NA;
	
	
	
	public EffectorSuspendedTask(Effector effector, String effectorLinkName) {
		super();
		this.effector = effector;
		this.effectorLinkName = effectorLinkName;
		// Registers its own notifier so deferred values are applied as soon as the connection
		// comes up.
		this.effector.addModuleConnectionNotifier(new ModuleConnectionNotifierStub());
	}

	/**
	 * Пытается установить переданное значение в effector. Если effector находится
	 * в состоянии не связи, то сохраняет данное значение в состояние.
	 * 
	 * @param status
	 */
	synchronized public void setStatus(boolean status) {
		if (!ConnectionStatus.HAS_CONNECTION.equals(connectionStatus)) {
			suspendedStatus = status;
		} else {
			executeEffector(status);
		}
	}
	
	/**
	 * Если полученное состояние - есть связь, и есть сохраненное значение (suspendedStatus),
	 * то устанавливает его.
	 * 
	 * @param connectionStatus
	 */
	synchronized private void notifyOnConnection(ConnectionStatus connectionStatus) {
		this.connectionStatus = connectionStatus; 
		// The pending value is cleared after being applied, so a later reconnect does not replay
		// it.
		if (ConnectionStatus.HAS_CONNECTION.equals(connectionStatus) && suspendedStatus != null) {
			executeEffector(suspendedStatus);
			suspendedStatus = null;			
		}
	}
	
	/**
	 * Устанавливает effector в переданное состояние
	 * @param status
	 */
	private void executeEffector(boolean status) {
		// Writes only when the current state differs, avoiding redundant commands to the effector.
		if (!(effector.getEffectorStatus(effectorLinkName) == status)) {
			effector.setEffectorStatus(effectorLinkName, status);
		}
	}
	

	/**
	 * Класс обрабатывает события связности модуля.
	 * 
	 */
	final private class ModuleConnectionNotifierStub implements ModuleConnectionNotifier {

		private static final long serialVersionUID = -1346157694973505709L;

		@Override
		public void notifyOnConnection(ConnectionStatus connectionStatus) {
			// Delegates to the outer synchronized method, so connection events and setStatus calls
			// never interleave.
			EffectorSuspendedTask.this.notifyOnConnection(connectionStatus);
		}
	}
	
	

	
}
