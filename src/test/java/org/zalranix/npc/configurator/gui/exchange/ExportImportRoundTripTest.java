/*
 * Exports every component of a project made by ProjectSaveReopenTest.createProject to a .npcexport
 * file through the export dialog's OK action, then imports it into an empty project opened in a
 * ConfiguratorMainFrame by running the import dialog's browse, import-as-is and OK actions in
 * order. It checks that the instance, components, link, visual tab, class and jar reach the
 * target. The second test calls ProjectTreeNodesImporter directly to see how visual tab names are
 * grouped. A Swing timer closes every message box the actions show, and each test works in its own
 * temporary directory.
 */
package org.zalranix.npc.configurator.gui.exchange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.zalranix.npc.configurator.data.ConfiguratorFactory;
import org.zalranix.npc.configurator.data.modelmanager.ProjectSaveReopenTest;
import org.zalranix.npc.configurator.data.project.Instance;
import org.zalranix.npc.configurator.data.project.InstanceComponent;
import org.zalranix.npc.configurator.data.project.InstanceComponentFactory;
import org.zalranix.npc.configurator.data.project.Project;
import org.zalranix.npc.configurator.data.project.ProjectFactory;
import org.zalranix.npc.configurator.data.project.VisualComponentFactory;
import org.zalranix.npc.configurator.data.project.VisualTab;
import org.zalranix.npc.configurator.data.project.VisualTabFactory;
import org.zalranix.npc.configurator.engine.exchange.data.ProjectComponentImportContainer;
import org.zalranix.npc.configurator.engine.exchange.data.ProjectTreeNodesImporter;
import org.zalranix.npc.configurator.engine.exchange.data.SelectableTreeNode;
import org.zalranix.npc.configurator.engine.exchange.dnd.TreePathContainer;
import org.zalranix.npc.configurator.gui.exchange.actions.imports.ActionBrowse;
import org.zalranix.npc.configurator.gui.exchange.actions.imports.ActionImportAsIs;
import org.zalranix.npc.configurator.gui.exchange.actions.imports.ActionReset;
import org.zalranix.npc.configurator.launch.ConfiguratorMainFrameAccess;
import org.zalranix.npc.configurator.launch.ConfiguratorMainFrame;

/**
 * Компоненты, экспортированные из одного проекта в файл *.npcexport, импортируются в другой
 * проект вместе со связями, вкладкой схемы и библиотекой класса.
 */
public class ExportImportRoundTripTest {

	/**
	 * A per-test folder under the temporary directory, removed in tearDown.
	 */
	private File directory;

	/** Закрывает сообщения (JOptionPane), которые показывают действия экспорта и импорта */
	private Timer messageCloser;

	@Before
	public void setUp() throws Exception {
		directory = new File(FileUtils.getTempDirectory(), "npc-exchange-" + System.nanoTime());
		// Presses OK on any showing message box every 200 ms; otherwise a modal message from an
		// action would keep invokeAndWait waiting forever.
		messageCloser = new Timer(200, e -> {
			for (Window window : Window.getWindows()) {
				if (window instanceof JDialog && window.isShowing() && ((JDialog) window).getContentPane().getComponent(0) instanceof JOptionPane) {
					((JOptionPane) ((JDialog) window).getContentPane().getComponent(0)).setValue(JOptionPane.OK_OPTION);
				}
			}
		});
		messageCloser.start();
	}

	@After
	public void tearDown() {
		messageCloser.stop();
		FileUtils.deleteQuietly(directory);
	}

	@Test
	public void exportedComponentsImportIntoAnotherProject() throws Exception {
		// The checks on the target expect this source to hold instance Ctrl1 with C1 linked to C2,
		// a tab "Схема" with C2 and one class.
		Project source = ProjectSaveReopenTest.createProject(new File(directory, "source/Demo.npc"));
		// A placeholder jar in the source's class directory; the last check looks for it in the
		// target's.
		FileUtils.writeStringToFile(new File(source.getClassComponentDirectory(), "counter.jar"), "jar");
		final File exportFile = new File(directory, "demo.npcexport");
		// Every node starts SELECTED, so the export covers all components of the source.
		TreeModel exportModel = ConfiguratorExportDialog.createInstanceComponentsTreeModel(source, SelectableTreeNode.SELECTED, false);
		// The field only provides the Document holding the export path.
		final JTextField exportField = new JTextField(exportFile.getPath());
		final org.zalranix.npc.configurator.gui.exchange.actions.export.ActionOk exportAction =
				new org.zalranix.npc.configurator.gui.exchange.actions.export.ActionOk(source, exportModel, exportField.getDocument());
		// Run on the event thread; invokeAndWait returns once the file is written.
		SwingUtilities.invokeAndWait(() -> exportAction.actionPerformed(new ActionEvent(exportField, 0, null)));
		assertTrue(exportFile.isFile());

		final Project target = ProjectFactory.create("Target", new File(directory, "target/Target.npc").getPath(), ConfiguratorFactory.create());
		// A one-element array lets the lambda store the frame, since a lambda can capture only
		// effectively final locals.
		final ConfiguratorMainFrame[] frame = new ConfiguratorMainFrame[1];
		SwingUtilities.invokeAndWait(() -> {
			frame[0] = new ConfiguratorMainFrame();
			// The import OK action takes its configurator pane and linker tabs from this frame, so
			// the target must be open in it.
			ConfiguratorMainFrameAccess.openProject(frame[0], target);
		});
		final JTree importTree = new JTree();
		// The target's own components, all NOT_SELECTED.
		final JTree currentTree = new JTree(ConfiguratorExportDialog.createInstanceComponentsTreeModel(target, SelectableTreeNode.NOT_SELECTED, true));
		final JTextField importField = new JTextField(exportFile.getPath());
		SwingUtilities.invokeAndWait(() -> {
			// One reset action is shared by import-as-is and OK.
			ActionReset reset = new ActionReset(currentTree, importTree);
			// Browse gets the field with the export path and fills the import tree; import-as-is
			// and OK must follow in this order.
			new ActionBrowse(importTree, currentTree, importField, target).actionPerformed(new ActionEvent(importField, 0, null));
			new ActionImportAsIs(currentTree, importTree, reset).actionPerformed(new ActionEvent(importTree, 0, null));
			new org.zalranix.npc.configurator.gui.exchange.actions.imports.ActionOk(currentTree, importTree, reset,
					frame[0].getConfiguratorPane(), frame[0].getLinkerTabbedPane()).actionPerformed(new ActionEvent(importTree, 0, null));
			// Disposed in the same event-thread task, so no window outlives the test.
			frame[0].dispose();
		});

		Instance instance = target.getInstances().iterator().next();
		assertEquals("Ctrl1", instance.getLocalName());
		// Exactly two components, C1 and C2, so nothing was duplicated.
		assertEquals(2, instance.getInstanceComponents().size());
		for (InstanceComponent component : instance.getInstanceComponents().values()) {
			if ("C1".equals(component.getLocalName())) {
				// The link keeps its direction: C1's first out link ends at C2.
				assertEquals("C2", component.getOutLinks().iterator().next().getInProjectComponent().getLocalName());
			}
		}
		VisualTab tab = target.getVisualTabs().iterator().next();
		assertEquals("Схема", tab.getLocalName());
		// The tab keeps its name and holds C2.
		assertEquals("C2", tab.getProjectComponents().iterator().next().getLocalName());
		assertEquals(1, target.getConfigurator().getClassComponents().size());
		// The class's jar is copied beside the target project.
		assertTrue(new File(target.getClassComponentDirectory(), "counter.jar").isFile());
	}

	/**
	 * Компоненты одной вкладки схемы попадают при импорте на одну вкладку, а компоненты разных
	 * вкладок с одинаковым именем - на разные.
	 */
	@Test
	public void componentsKeepTheirTabsApart() throws Exception {
		Project source = ProjectSaveReopenTest.createProject(new File(directory, "source/Demo.npc"));
		Instance instance = source.getInstances().iterator().next();
		VisualTab tab = source.getVisualTabs().iterator().next();
		for (InstanceComponent component : instance.getInstanceComponents().values()) {
			if ("C1".equals(component.getLocalName())) {
				// C1 joins the first tab, which already holds C2, so both belong to one tab.
				tab.addVisualComponent(VisualComponentFactory.create(tab, component));
			}
		}
		// A second tab with the same local name at index 1, holding only the new component C3.
		VisualTab sameNameTab = VisualTabFactory.create(source, tab.getLocalName(), 1);
		sameNameTab.addVisualComponent(VisualComponentFactory.create(sameNameTab, InstanceComponentFactory.create(instance, "C3", "Третий",
				source.getConfigurator().getClassComponents().iterator().next())));
		source.addVisualTab(sameNameTab);
		TreeModel sourceModel = ConfiguratorExportDialog.createInstanceComponentsTreeModel(source, SelectableTreeNode.NOT_SELECTED, true);
		DefaultMutableTreeNode sourceRoot = (DefaultMutableTreeNode) sourceModel.getRoot();
		Project target = ProjectFactory.create("Target", new File(directory, "target/Target.npc").getPath(), ConfiguratorFactory.create());
		TreeModel targetModel = ConfiguratorExportDialog.createInstanceComponentsTreeModel(target, SelectableTreeNode.NOT_SELECTED, true);

		// The whole first child of the source root, the instance with its components, is dropped
		// onto the target root.
		ProjectTreeNodesImporter.getInstance().importTreeNodes(targetModel, new TreePath(targetModel.getRoot()), -1,
				new TreePathContainer(new JTree(sourceModel), new TreePath[] { new TreePath(new Object[] { sourceRoot, sourceRoot.getChildAt(0) }) }));

		Map<String, Map<String, VisualTab>> tabs = new HashMap<String, Map<String, VisualTab>>();
		// Each imported component's destination name maps to its destination tab names; a repeated
		// name would overwrite an earlier entry.
		for (Enumeration<?> nodes = ((DefaultMutableTreeNode) targetModel.getRoot()).preorderEnumeration(); nodes.hasMoreElements();) {
			Object userObject = ((DefaultMutableTreeNode) nodes.nextElement()).getUserObject();
			if (userObject instanceof ProjectComponentImportContainer) {
				ProjectComponentImportContainer container = (ProjectComponentImportContainer) userObject;
				tabs.put(container.getDestinationName(), container.getDestinationVisualTabsNames());
			}
		}
		assertEquals(tabs.get("C1").keySet(), tabs.get("C2").keySet());
		// C3's tab has the same local name yet gets a different key, so tabs are told apart by
		// more than their name.
		assertNotEquals(tabs.get("C2").keySet(), tabs.get("C3").keySet());
	}
}
