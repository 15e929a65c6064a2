package org.zalranix.npc.configurator.gui.projectpane.listeners;

import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

import javax.swing.SwingUtilities;

import org.zalranix.npc.configurator.data.project.Instance;
import org.zalranix.npc.configurator.data.project.Project;
import org.zalranix.npc.configurator.engine.event.ConfiguratorEventManager;
import org.zalranix.npc.configurator.engine.event.ConfiguratorEventType;
import org.zalranix.npc.configurator.engine.manager.remote.ConfiguratorRemoteManager;
import org.zalranix.npc.core.instance.NPCRemoteInstanceLauncher;

/**
 * Периодический опрос состояния контроллеров проекта через их загрузчики.
 * Контроллер, загрузчик которого недоступен, получает неопределенное состояние.
 * При изменении состояний сообщается об изменении состояния контроллеров.
 */
public class ProjectInstancesStateCheckTask extends TimerTask {

	private final Project project;

	private final ConfiguratorRemoteManager remoteManager;

	public ProjectInstancesStateCheckTask(Project project, ConfiguratorRemoteManager remoteManager) {
		this.project = project;
		this.remoteManager = remoteManager;
	}

	@Override
	public void run() {
		final List<Instance> changed = new ArrayList<Instance>();
		for (Instance instance : new ArrayList<Instance>(project.getInstances())) {
			boolean on = false;
			boolean undetermined;
			try {
				NPCRemoteInstanceLauncher launcher = remoteManager.connectToInstance(instance);
				on = launcher.isInstanceOn(instance.getLocalName());
				undetermined = launcher.isInstanceInUndeterminedState(instance.getLocalName());
			} catch (Exception ex) {
				undetermined = true;
			}
			if (instance.isOn() != on || instance.isUndetermined() != undetermined) {
				instance.setOn(on);
				instance.setUndetermined(undetermined);
				changed.add(instance);
			}
		}
		if (!changed.isEmpty()) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					ConfiguratorEventManager.getInstance().registerEvent(ConfiguratorEventType.INSTANCE_STATUS_CHANGED, ProjectInstancesStateCheckTask.this, changed);
				}
			});
		}
	}
}
