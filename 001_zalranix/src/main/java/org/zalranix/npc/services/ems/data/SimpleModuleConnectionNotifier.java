/*
 * Fans a connection status out to a set of other ModuleConnectionNotifier objects: callers
 * register targets with addModuleConnectionNotifier, and each notifyOnConnection call forwards the
 * same status to every registered target. Both methods lock this object, so a registration cannot
 * interleave with a broadcast.
 */
package org.zalranix.npc.services.ems.data;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;

import org.zalranix.npc.components.interfaces.ConnectionStatus;
import org.zalranix.npc.components.interfaces.ModuleConnectionNotifier;

/**
 * Простейшая реализация ModuleConnectionNotifier.
 * Сохраняет внутри себя набор объектов ModuleConnectionNotifier и рассылает 
 * через них свое состояние.
 */
public class SimpleModuleConnectionNotifier implements ModuleConnectionNotifier {

	private static final long serialVersionUID = -1883719108829117879L;

	private Collection<ModuleConnectionNotifier> moduleConnectionNotifiers;

	public SimpleModuleConnectionNotifier(){
		// Because this is a set, a notifier equal to one already added is kept once and so is
		// notified once per broadcast.
		this.moduleConnectionNotifiers = Collections.synchronizedSet(new HashSet<ModuleConnectionNotifier>());
	}

	public synchronized void addModuleConnectionNotifier(ModuleConnectionNotifier m){
		moduleConnectionNotifiers.add(m);
	}

	public synchronized void notifyOnConnection(ConnectionStatus connectionStatus) {
		for(ModuleConnectionNotifier moduleConnectionNotifier: moduleConnectionNotifiers){
			moduleConnectionNotifier.notifyOnConnection(connectionStatus);
		}
	}
}
