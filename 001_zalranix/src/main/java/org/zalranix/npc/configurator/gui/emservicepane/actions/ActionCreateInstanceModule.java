package org.zalranix.npc.configurator.gui.emservicepane.actions;

import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.zalranix.npc.configurator.data.project.Instance;
import org.zalranix.npc.configurator.data.project.Project;
import org.zalranix.npc.configurator.data.project.service.ems.Device;
import org.zalranix.npc.configurator.data.project.service.ems.InstanceDeviceFactory;
import org.zalranix.npc.configurator.data.project.service.ems.InstanceModule;
import org.zalranix.npc.configurator.data.project.service.ems.InstanceModuleFactory;
import org.zalranix.npc.configurator.data.project.service.ems.Module;
import org.zalranix.npc.configurator.engine.event.ConfiguratorEventManager;
import org.zalranix.npc.configurator.engine.event.ConfiguratorEventType;
import org.zalranix.npc.configurator.engine.exchange.data.SelectableTreeNode;

/**
 * Установка модулей расширения, выбранных в дереве модулей, на контроллер проекта:
 * контроллер и адрес модуля на плате расширения задает пользователь.
 */
public class ActionCreateInstanceModule extends AbstractAction {
	private static final long serialVersionUID = 5849210349371536706L;

	private final Window owner;

	private final Project project;

	private final JTree emserviceTree;

	/** true - действие кнопки редактируемого узла, false - выделенных узлов */
	private final boolean editingNode;

	public ActionCreateInstanceModule(String name, String shortDescription, Icon icon, Window owner, Project project, JTree emserviceTree, boolean editingNode) {
		super(name, icon);
		putValue(SHORT_DESCRIPTION, shortDescription);
		this.owner = owner;
		this.project = project;
		this.emserviceTree = emserviceTree;
		this.editingNode = editingNode;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (project == null || project.getInstances().isEmpty()) {
			return;
		}
		TreePath[] paths = emserviceTree.getSelectionPaths();
		if (editingNode && emserviceTree.getEditingPath() != null) {
			paths = new TreePath[] { emserviceTree.getEditingPath() };
		}
		if (paths == null) {
			return;
		}
		Set<Module> modules = new LinkedHashSet<Module>();
		for (TreePath path : paths) {
			collectModules((DefaultMutableTreeNode) path.getLastPathComponent(), modules);
		}
		List<Object> created = new ArrayList<Object>();
		for (Module module : modules) {
			JComboBox instances = new JComboBox(project.getInstances().toArray());
			JTextField address = new JTextField("0");
			JPanel panel = new JPanel(new GridLayout(0, 1, 5, 5));
			panel.add(new JLabel("Контроллер:"));
			panel.add(instances);
			panel.add(new JLabel("Адрес модуля:"));
			panel.add(address);
			int answer = JOptionPane.showConfirmDialog(owner, panel, "Установка модуля \"" + module.getLocalName() + "\"", JOptionPane.OK_CANCEL_OPTION);
			if (answer != JOptionPane.OK_OPTION) {
				break;
			}
			Instance instance = (Instance) instances.getSelectedItem();
			Set<String> usedNames = new HashSet<String>();
			for (Instance projectInstance : project.getInstances()) {
				for (InstanceModule instanceModule : projectInstance.getInstanceModules()) {
					usedNames.add(instanceModule.getLocalName());
				}
			}
			String localName = module.getLocalName();
			for (int index = 1; usedNames.contains(localName); index++) {
				localName = module.getLocalName() + "_" + index;
			}
			InstanceModule instanceModule = InstanceModuleFactory.create(module, localName, module.getDescription(), address.getText().trim(), false);
			instanceModule.setInstall(true);
			for (Device device : module.getDevices()) {
				InstanceDeviceFactory.createInstanceDevice(instance, instanceModule, localName + " " + device.getDescription(), device.getDescription(), device)
						.setInstall(true);
			}
			instance.addInstanceModule(instanceModule);
			created.add(instanceModule);
		}
		if (!created.isEmpty()) {
			ConfiguratorEventManager.getInstance().registerEvent(ConfiguratorEventType.PROJECT_COMPONENT_CREATED, this, created);
		}
	}

	/**
	 * Модуль узла или отмеченные модули под узлом-группой
	 */
	private void collectModules(DefaultMutableTreeNode node, Collection<Module> modules) {
		if (node.getUserObject() instanceof Module) {
			modules.add((Module) node.getUserObject());
			return;
		}
		for (Enumeration<?> children = node.children(); children.hasMoreElements();) {
			Object child = children.nextElement();
			if (!(child instanceof SelectableTreeNode) || ((SelectableTreeNode) child).isInSelectedState()) {
				collectModules((DefaultMutableTreeNode) child, modules);
			}
		}
	}
}
