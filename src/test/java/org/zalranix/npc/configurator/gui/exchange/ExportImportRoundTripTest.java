package org.zalranix.npc.configurator.gui.exchange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.tree.TreeModel;

import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.zalranix.npc.configurator.data.ConfiguratorFactory;
import org.zalranix.npc.configurator.data.modelmanager.ProjectSaveReopenTest;
import org.zalranix.npc.configurator.data.project.Instance;
import org.zalranix.npc.configurator.data.project.InstanceComponent;
import org.zalranix.npc.configurator.data.project.Project;
import org.zalranix.npc.configurator.data.project.ProjectFactory;
import org.zalranix.npc.configurator.data.project.VisualTab;
import org.zalranix.npc.configurator.engine.exchange.data.SelectableTreeNode;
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

	private File directory;

	/** Закрывает сообщения (JOptionPane), которые показывают действия экспорта и импорта */
	private Timer messageCloser;

	@Before
	public void setUp() throws Exception {
		directory = new File(FileUtils.getTempDirectory(), "npc-exchange-" + System.nanoTime());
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
		Project source = ProjectSaveReopenTest.createProject(new File(directory, "source/Demo.npc"));
		FileUtils.writeStringToFile(new File(source.getClassComponentDirectory(), "counter.jar"), "jar");
		final File exportFile = new File(directory, "demo.npcexport");
		TreeModel exportModel = ConfiguratorExportDialog.createInstanceComponentsTreeModel(source, SelectableTreeNode.SELECTED, false);
		final JTextField exportField = new JTextField(exportFile.getPath());
		final org.zalranix.npc.configurator.gui.exchange.actions.export.ActionOk exportAction =
				new org.zalranix.npc.configurator.gui.exchange.actions.export.ActionOk(source, exportModel, exportField.getDocument());
		SwingUtilities.invokeAndWait(() -> exportAction.actionPerformed(new ActionEvent(exportField, 0, null)));
		assertTrue(exportFile.isFile());

		final Project target = ProjectFactory.create("Target", new File(directory, "target/Target.npc").getPath(), ConfiguratorFactory.create());
		final ConfiguratorMainFrame[] frame = new ConfiguratorMainFrame[1];
		SwingUtilities.invokeAndWait(() -> {
			frame[0] = new ConfiguratorMainFrame();
			ConfiguratorMainFrameAccess.openProject(frame[0], target);
		});
		final JTree importTree = new JTree();
		final JTree currentTree = new JTree(ConfiguratorExportDialog.createInstanceComponentsTreeModel(target, SelectableTreeNode.NOT_SELECTED, true));
		final JTextField importField = new JTextField(exportFile.getPath());
		SwingUtilities.invokeAndWait(() -> {
			ActionReset reset = new ActionReset(currentTree, importTree);
			new ActionBrowse(importTree, currentTree, importField, target).actionPerformed(new ActionEvent(importField, 0, null));
			new ActionImportAsIs(currentTree, importTree, reset).actionPerformed(new ActionEvent(importTree, 0, null));
			new org.zalranix.npc.configurator.gui.exchange.actions.imports.ActionOk(currentTree, importTree, reset,
					frame[0].getConfiguratorPane(), frame[0].getLinkerTabbedPane()).actionPerformed(new ActionEvent(importTree, 0, null));
			frame[0].dispose();
		});

		Instance instance = target.getInstances().iterator().next();
		assertEquals("Ctrl1", instance.getLocalName());
		assertEquals(2, instance.getInstanceComponents().size());
		for (InstanceComponent component : instance.getInstanceComponents().values()) {
			if ("C1".equals(component.getLocalName())) {
				assertEquals("C2", component.getOutLinks().iterator().next().getInProjectComponent().getLocalName());
			}
		}
		VisualTab tab = target.getVisualTabs().iterator().next();
		assertEquals("Схема", tab.getLocalName());
		assertEquals("C2", tab.getProjectComponents().iterator().next().getLocalName());
		assertEquals(1, target.getConfigurator().getClassComponents().size());
		assertTrue(new File(target.getClassComponentDirectory(), "counter.jar").isFile());
	}
}
