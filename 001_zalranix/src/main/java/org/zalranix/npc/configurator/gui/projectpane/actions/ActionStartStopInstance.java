/*
 * Collects controllers from the selected tree nodes, or from the node being edited. On a daemon
 * thread it connects to each controller's remote launcher, starts or stops it, and reads back its
 * on and undetermined flags. A failure for one controller marks it undetermined, queues a warning
 * dialog for the Swing thread and moves on to the next. After the loop, one
 * INSTANCE_STATUS_CHANGED event with all collected controllers is queued to the Swing thread.
 */
package org.zalranix.npc.configurator.gui.projectpane.actions;

import java.awt.event.ActionEvent;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.zalranix.npc.configurator.data.project.Instance;
import org.zalranix.npc.configurator.engine.event.ConfiguratorEventManager;
import org.zalranix.npc.configurator.engine.event.ConfiguratorEventType;
import org.zalranix.npc.configurator.engine.manager.remote.ConfiguratorRemoteManager;
import org.zalranix.npc.core.instance.NPCRemoteInstanceLauncher;
import org.zalranix.npc.configurator.gui.groupingpolicies.TreeNodeStringObject;

/**
 * Удаленный запуск или остановка контроллеров, выбранных в дереве проекта (или контроллеров
 * группы), через их загрузчики контроллеров
 */
public class ActionStartStopInstance extends AbstractAction {
	private static final long serialVersionUID = 4807342436683716005L;

	private final ConfiguratorRemoteManager remoteManager;

	private final JTree projectTree;

	/** true - запуск, false - остановка */
	private final boolean start;

	public ActionStartStopInstance(String name, String shortDescription, Icon icon, ConfiguratorRemoteManager remoteManager, JTree projectTree, boolean start) {
		super(name, icon);
		putValue(SHORT_DESCRIPTION, shortDescription);
		this.remoteManager = remoteManager;
		this.projectTree = projectTree;
		this.start = start;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// While a cell is being edited, the editing path replaces the selection, so the action
		// applies to the node under the editor.
		TreePath[] paths = projectTree.isEditing() ? new TreePath[] { projectTree.getEditingPath() } : projectTree.getSelectionPaths();
		if (paths == null) {
			return;
		}
		// A LinkedHashSet drops a controller reached twice, for example selected directly and
		// again through its group, while keeping the order of the paths.
		final Set<Instance> instances = new LinkedHashSet<Instance>();
		for (TreePath path : paths) {
			Object userObject = ((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject();
			if (userObject instanceof Instance) {
				instances.add((Instance) userObject);
			} else if (userObject instanceof TreeNodeStringObject && ((TreeNodeStringObject) userObject).getDeterminant() instanceof Collection<?>) {
				for (Object maybeInstance : (Collection<?>) ((TreeNodeStringObject) userObject).getDeterminant()) {
					if (maybeInstance instanceof Instance) {
						instances.add((Instance) maybeInstance);
					}
				}
			}
		}
		// обращение к загрузчикам контроллеров - вне потока интерфейса
		Thread thread = new Thread(new Runnable() {
			public void run() {
				for (final Instance instance : instances) {
					try {
						NPCRemoteInstanceLauncher launcher = remoteManager.connectToInstance(instance);
						if (start) {
							launcher.startInstance(instance.getLocalName());
						} else {
							launcher.stopInstance(instance.getLocalName());
						}
						// The state is read back from the launcher instead of being derived from
						// the command sent.
						instance.setOn(launcher.isInstanceOn(instance.getLocalName()));
						instance.setUndetermined(launcher.isInstanceInUndeterminedState(instance.getLocalName()));
					} catch (final Exception ex) {
						instance.setUndetermined(true);
						// The dialog is shown from the event thread, hence invokeLater.
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(projectTree), "Контроллер \"" + instance.getLocalName()
										+ "\" недоступен: " + ex.getMessage(), start ? "Запуск контроллера" : "Остановка контроллера", JOptionPane.WARNING_MESSAGE);
							}
						});
					}
				}
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						ConfiguratorEventManager.getInstance().registerEvent(ConfiguratorEventType.INSTANCE_STATUS_CHANGED, ActionStartStopInstance.this, instances);
					}
				});
			}
		}, "InstanceStartStopThread");
		// As a daemon, the thread does not keep the JVM alive if the application exits while it is
		// still running.
		thread.setDaemon(true);
		thread.start();
	}
}
