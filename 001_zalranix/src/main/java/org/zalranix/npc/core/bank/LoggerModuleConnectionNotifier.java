/*
 * Writes a WARN entry to the NPC logger when a module's connection status changes. A status that
 * matches the last one seen is ignored. The stored status starts as CONNECTION_NA, so an initial
 * CONNECTION_NA notification produces no log entry.
 */
package org.zalranix.npc.core.bank;

import org.zalranix.npc.components.interfaces.ConnectionStatus;
import org.zalranix.npc.components.interfaces.ModuleConnectionNotifier;
import org.zalranix.npc.core.components.NPCComponent;
import org.zalranix.npc.core.instance.exceptions.NoSuchComponentException;
import org.zalranix.npc.core.instance.exceptions.RemoteInvocationException;
import org.zalranix.npc.core.loger.LogType;
import org.zalranix.npc.core.loger.NPCLogger;

/**
 * Notifier sends to logger current status on connection status update.
 * 
 *
 */
public final class LoggerModuleConnectionNotifier implements ModuleConnectionNotifier {
	
	private static final long serialVersionUID = 3314261941671636554L;

	private NPCLogger logger;
	
	private NPCComponent component;
	private String title;
	
	private ConnectionStatus status;
	
	/**
	 * Конструктор нотифаера
	 * @param logger логгер, в которы пишем
	 * @param conponent что отслеживаем
	 * @param title заголовок вставляем в лог
	 */
	public LoggerModuleConnectionNotifier(NPCLogger logger, NPCComponent conponent, String title) {
		this.logger = logger;
		this.component = conponent;
		this.title = title;
		
		status = ConnectionStatus.CONNECTION_NA;
	}

	@Override
	public void notifyOnConnection(ConnectionStatus status) {
		if (this.status != status) {
			try {
				// The message is the title, a space, and then the status's string form. The source
				// of the entry is the watched component's name.
				logger.log(component.getComponentName(), LogType.WARN, title + ' ' + status);
			} catch (RemoteInvocationException e) {
				e.printStackTrace();
			} catch (NoSuchComponentException e) {
				e.printStackTrace();
			}
			// The stored status is updated even if logging threw, so a failed entry is not retried
			// when the same status arrives again.
			this.status = status;			
		}
	}

}
