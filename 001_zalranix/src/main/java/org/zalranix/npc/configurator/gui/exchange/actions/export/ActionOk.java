/*
 * Builds a zip export of a project when a Swing OK button is pressed, and keeps that button
 * enabled only while the export has its inputs. The action reads two inputs: a tree of selectable
 * nodes, whose selected entries name the instance components and instances to export, and a text
 * document holding the target zip path. On invocation it fills a temporary directory with a UTF-8
 * XML project file, the library files of the used class components and the matching resource
 * files, then zips that directory to the target path. Tree and document events recompute the
 * enabled state.
 */
package org.zalranix.npc.configurator.gui.exchange.actions.export;

import java.awt.Color;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.Stack;
import java.util.zip.ZipOutputStream;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.tree.TreeModel;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.filefilter.FileFilterUtils;
import org.apache.commons.io.filefilter.TrueFileFilter;
import org.zalranix.npc.configurator.Settings;
import org.zalranix.npc.configurator.data.Attribute;
import org.zalranix.npc.configurator.data.AttributeFactory;
import org.zalranix.npc.configurator.data.ClassComponent;
import org.zalranix.npc.configurator.data.Configurator;
import org.zalranix.npc.configurator.data.ConfiguratorImpl;
import org.zalranix.npc.configurator.data.modelmanager.ConfiguratorSaver;
import org.zalranix.npc.configurator.data.modelmanager.ExportConfiguratorSaver;
import org.zalranix.npc.configurator.data.project.Instance;
import org.zalranix.npc.configurator.data.project.InstanceComponent;
import org.zalranix.npc.configurator.data.project.Project;
import org.zalranix.npc.configurator.data.project.ProjectFactory;
import org.zalranix.npc.configurator.data.project.VisualTab;
import org.zalranix.npc.configurator.engine.NPCLang;
import org.zalranix.npc.configurator.engine.configuration.ProjectResourceManager;
import org.zalranix.npc.configurator.engine.exchange.data.SelectableTreeNode;
import org.zalranix.npc.configurator.exceptions.ExportCancelException;
import org.zalranix.util.MessagePanel;
import org.zalranix.util.ZipUtils;

/**
 * Serves as both the button's action and a listener on the tree model and document it was built
 * with, so it can keep its own enabled flag current.
 */
public class ActionOk extends AbstractAction implements TreeModelListener, DocumentListener {

	private static final long serialVersionUID = 5850108786294289642L;

	private Project project;
	private TreeModel treeModel;
	private Document document;

	/**
	 * Rejects null arguments because every later step reads all three. The enabled state is
	 * computed before the listeners are registered, so the button starts out correct even if no
	 * event ever fires.
	 */
	public ActionOk(Project project, TreeModel treeModel, Document document) {
		super("OK");
		if (project == null) {
			throw new IllegalArgumentException("Project can't be null");
		}
		if (treeModel == null) {
			throw new IllegalArgumentException("TreeModel can't be null.");
		}
		if (document == null) {
			throw new IllegalArgumentException("Document can't be null.");
		}
		this.project = project;
		this.treeModel = treeModel;
		this.document = document;
		setEnabled(computeState());
		treeModel.addTreeModelListener(this);
		document.addDocumentListener(this);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The dialog owner stays null when the event source is not a component. The dialogs then
		// have no parent window, and the window-closing step at the end is skipped.
		Window window = null;
		Object source = e.getSource();
		if (source instanceof Component) {
			window = SwingUtilities.getWindowAncestor((Component) source);
		}

		// These two values carry the outcome to the finally block, which chooses the message to
		// show. Any ExportCancelException or checked failure clears exportComplete.
		String exportCancelCauseMessage = null;
		boolean exportComplete = true;
		File tempExportDirectory = computeTempExportDirectory();
		try {
			FileUtils.forceMkdir(tempExportDirectory);

			// The project file is named after the project's local name, for example "demo.npc"
			// inside the temporary directory.
			File exportProjectFile = new File(tempExportDirectory.getPath() + File.separator
					+ project.getLocalName() + '.' + "npc");
			// createNewFile returns false if the file already exists. That case is turned into an
			// ExportCancelException in the else branch, so the export never overwrites an existing
			// file.
			boolean exportProjectFileCreated = exportProjectFile.createNewFile();
			if (exportProjectFileCreated) {
				Configurator exportConfigurator = new ConfiguratorImpl();
				Project exportProject = ProjectFactory.create(project.getLocalName(), project
						.getLocalName()
						+ '.' + "npc", exportConfigurator);
				// The export project receives every interface, visual tab and instance of the
				// source project. The selection below only controls what the saver is given to
				// write.
				notSafeCopyProjectData(project, exportProject);

				Set<InstanceComponent> exportInstanceComponents = new HashSet<InstanceComponent>();
				Set<Instance> exportInstances = new HashSet<Instance>();
				Set<VisualTab> exportVisualTabs = new HashSet<VisualTab>();

				// Collect the selected components and instances from the tree
				Object rootNode = this.treeModel.getRoot();
				// Walks the tree depth-first with an explicit stack. The children of an unselected
				// node are still visited, so a selected node under an unselected parent is still
				// exported.
				if (rootNode instanceof SelectableTreeNode) {
					Stack<SelectableTreeNode> nodes = new Stack<SelectableTreeNode>();
					nodes.push((SelectableTreeNode) rootNode);
					while (!nodes.isEmpty()) {
						SelectableTreeNode node = nodes.pop();
						if (node.isInSelectedState()) {
							Object userObject = node.getUserObject();
							if (userObject instanceof InstanceComponent) {
								InstanceComponent instanceComponent = (InstanceComponent) userObject;
								exportInstanceComponents.add(instanceComponent);
								ClassComponent classComponent = instanceComponent
										.getClassComponent();
								// Registers each class component only once, even when several
								// selected instance components share it. A component with no class
								// component contributes no library file.
								if (classComponent != null
										&& !exportConfigurator.getClassComponents().contains(
												classComponent)) {
									exportConfigurator.addClassComponent(classComponent);
								}
							} else if (userObject instanceof Instance) {
								exportInstances.add((Instance) userObject);
							}
						}
						Enumeration<?> children = node.children();
						while (children.hasMoreElements()) {
							Object child = children.nextElement();
							if (child instanceof SelectableTreeNode) {
								nodes.push((SelectableTreeNode) child);
							}
						}
					}
				}

				// Export only the tabs that contain at least one exported component
				Collection<VisualTab> visualTabs = project.getVisualTabs();
				// A tab is exported when the intersection of its components with the exported
				// instance components is non-empty. For example, a tab holding A and B is kept if
				// only B is selected.
				for (VisualTab visualTab : visualTabs) {
					Set<Object> tabProjectComponents = new HashSet<Object>(
							visualTab.getProjectComponents());
					tabProjectComponents.retainAll(exportInstanceComponents);
					if (!tabProjectComponents.isEmpty()) {
						exportVisualTabs.add(visualTab);
					}
				}

				ConfiguratorSaver configuratorSaver = new ExportConfiguratorSaver(
						exportInstanceComponents, exportInstances, exportVisualTabs);
				String exportXML = configuratorSaver.toXML(exportConfigurator, exportProject);
				OutputStream out = new FileOutputStream(exportProjectFile);
				try {
					// The XML is written as UTF-8 bytes. The stream is closed in finally, so a
					// failed write does not leave the file open before the temporary directory is
					// deleted.
					out.write(exportXML.getBytes("UTF-8"));
				} finally {
					if (out != null) {
						out.close();
					}
				}

				// Class component libraries go into the Settings.PATH_CLASS_COMPONENT subdirectory
				// of the temporary directory. A library missing from the project's class component
				// directory is skipped without error.
				String tempDirName = FilenameUtils.normalizeNoEndSeparator(tempExportDirectory
						.getPath());
				String classComponentDirName = tempDirName + File.separatorChar
						+ Settings.PATH_CLASS_COMPONENT;
				File exportClassComponentDirectory = new File(classComponentDirName);
				FileUtils.forceMkdir(exportClassComponentDirectory);
				Collection<ClassComponent> exportClassComponents = exportConfigurator
						.getClassComponents();
				for (ClassComponent classComponent : exportClassComponents) {
					File library = new File(project.getClassComponentDirectory(), classComponent
							.getFileName());
					if (library.isFile()) {
						FileUtils.copyFileToDirectory(library, exportClassComponentDirectory);
					}
				}
				String projectDirectory = FilenameUtils.normalizeNoEndSeparator(project
						.getProjectDirectory());
				File resourceDirectory = new File(projectDirectory + File.separatorChar
						+ "resource");
				// Resources are exported only when the project has a "resource" directory;
				// otherwise this whole step is skipped.
				if (resourceDirectory.isDirectory()) {
					String baseResourcesDir = FilenameUtils
							.getFullPath(resourceDirectory.getPath());
					// An attribute with an empty name is built only so
					// ProjectResourceManager.getFileName can return the file name prefix for a
					// component. Every file under the resource tree whose name starts with that
					// prefix is taken.
					Attribute dummyAttribute = AttributeFactory.create("",
							"dummy attribute for export", "java.lang.Object", true, false);
					for (InstanceComponent exportedComponent : exportInstanceComponents) {
						String resourcePrefixFileName = ProjectResourceManager.getFileName(
								exportedComponent, dummyAttribute);
						Collection<File> resources = FileUtils.listFiles(resourceDirectory,
								FileFilterUtils.prefixFileFilter(resourcePrefixFileName),
								TrueFileFilter.INSTANCE);
						for (File resource : resources) {
							String resourcePath = resource.getPath();
							// Keeps the path below the project directory so the layout is kept.
							// For example, "/p/resource/x/a.png" with base "/p/" becomes
							// "resource/x/a.png" under the temporary directory.
							String resourceSubPath = resourcePath.substring(baseResourcesDir
									.length());
							FileUtils.copyFile(resource, new File(tempExportDirectory,
									resourceSubPath));
						}
					}
				}
				// The target path is read only now, after the temporary content has been built.
				String exportZipFileName = document.getText(0, document.getLength());
				File exportZipFile = new File(exportZipFileName);
				if (exportZipFile.exists()) {
					int result = JOptionPane.showOptionDialog(window, "Файл \""
							+ exportZipFile.getPath() + "\" уже существует. Заменить?", "Информация",
							JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null,
							NPCLang.COMMON_OPTIONS_YES_NO.toArray(),
							NPCLang.COMMON_OPTIONS_YES_NO.get(1));
					// Only the first option (index 0) replaces an existing file; the default is
					// the second option. Closing the dialog or choosing the second option cancels
					// the export through an ExportCancelException.
					if (result == 0) {
						if (!exportZipFile.delete()) {
							throw new ExportCancelException("Файл \""
									+ (exportZipFile.getPath() + "\" не может быть удален."));
						}
					} else {
						throw new ExportCancelException("Файл \""
								+ (exportZipFile.getPath() + "\" уже существует."));
					}
				}

				// The zip is written only after the whole temporary directory is assembled. The
				// stream is closed in finally even if zipping fails.
				ZipOutputStream exportZipOut = new ZipOutputStream(new FileOutputStream(
						exportZipFile));

				try {
					ZipUtils.zipDirectory(tempExportDirectory, exportZipOut);
				} finally {
					if (exportZipOut != null) {
						exportZipOut.close();
					}
				}
			} else {
				throw new ExportCancelException("Не могу создать временный файл \""
						+ exportProjectFile.getPath() + "\".");
			}
		} catch (ExportCancelException ex) {
			// A cancel keeps its message so the final warning can append it to the general failure
			// text.
			exportComplete = false;
			ex.printStackTrace();
			exportCancelCauseMessage = ex.getMessage();
		} catch (IOException ex) {
			// IO and document failures get a dedicated error dialog here, before the general
			// failure warning shown in finally.
			exportComplete = false;
			ex.printStackTrace();
			JOptionPane.showMessageDialog(window, new MessagePanel(ex), "Ошибка",
					JOptionPane.ERROR_MESSAGE);
		} catch (BadLocationException ex) {
			exportComplete = false;
			ex.printStackTrace();
			JOptionPane.showMessageDialog(window, new MessagePanel(ex), "Ошибка",
					JOptionPane.ERROR_MESSAGE);
		} finally {
			// The temporary directory is deleted on success and on every caught failure. Only
			// after that is the outcome shown.
			FileUtils.deleteQuietly(tempExportDirectory);
			// On success, the dialog window hosting the button is hidden and disposed.
			if (exportComplete) {
				JOptionPane.showMessageDialog(window, "Проект успешно экспортирован.",
						"Экспорт проекта", JOptionPane.INFORMATION_MESSAGE);
				if (window != null) {
					window.setVisible(false);
					window.dispose();
				}
			} else {
				// The cancel cause, when there is one, is added on a new line.
				String message = "Проект не удалось экспортировать.";
				if (exportCancelCauseMessage != null) {
					message += '\n' + exportCancelCauseMessage;
				}
				JOptionPane.showMessageDialog(window, message, "Экспорт проекта",
						JOptionPane.WARNING_MESSAGE);
			}
		}
	}

	/**
	 * Adds the source project's interfaces, visual tabs and instances to the destination project
	 * through its add methods.
	 */
	private void notSafeCopyProjectData(Project srcProject, Project dstProject) {
		Map<String, Color> interfaces = srcProject.getInterfaces();
		for (Map.Entry<String, Color> entry : interfaces.entrySet()) {
			dstProject.addInterface(entry.getKey(), entry.getValue());
		}

		Collection<VisualTab> visualTabs = srcProject.getVisualTabs();
		for (VisualTab visualTab : visualTabs) {
			dstProject.addVisualTab(visualTab);
		}

		Collection<Instance> instances = srcProject.getInstances();
		for (Instance instance : instances) {
			dstProject.addInstance(instance);
		}
	}

	/**
	 * Builds a unique name under java.io.tmpdir from the project name and the current time. For
	 * example, project "demo" at millisecond 1000 gives "npcexport-demo.tmp_dir1000". The
	 * directory itself is not created here.
	 */
	private File computeTempExportDirectory() {
		String userTempDirectory = FilenameUtils.normalizeNoEndSeparator(System
				.getProperty("java.io.tmpdir"));
		long currentTimeMillis = System.currentTimeMillis();
		String exportTempDirectoryName = "npcexport-" + project.getLocalName() + '.'
				+ "tmp_dir" + currentTimeMillis;
		File tempExportDirectory = new File(userTempDirectory + File.separatorChar
				+ exportTempDirectoryName);
		return tempExportDirectory;
	}

	/**
	 * Enabled only when both inputs are ready. If the root is a SelectableTreeNode it must be
	 * selected, and the document text must be non-empty. A root of another type imposes no
	 * condition, and a BadLocationException leaves the tree result as the answer.
	 */
	private boolean computeState() {
		boolean enabled = true;

		Object rootNode = treeModel.getRoot();
		if (rootNode instanceof SelectableTreeNode) {
			enabled &= ((SelectableTreeNode) rootNode).isInSelectedState();
		}
		try {
			String text = document.getText(0, document.getLength());
			enabled &= (text != null) && (text.length() > 0);
		} catch (BadLocationException ex) {
			ex.printStackTrace();
		}

		return enabled;
	}

	/**
	 * The single point where listener events update the button, so every tree and document event
	 * recomputes the state the same way.
	 */
	private void parametersChanged() {
		setEnabled(computeState());
	}

	/**
	 * Each tree model callback only triggers a recompute, because selection or structure changes
	 * can change the root's selected state.
	 */
	public void treeNodesChanged(TreeModelEvent e) {
		parametersChanged();
	}

	public void treeNodesInserted(TreeModelEvent e) {
		parametersChanged();
	}

	public void treeNodesRemoved(TreeModelEvent e) {
		parametersChanged();
	}

	public void treeStructureChanged(TreeModelEvent e) {
		parametersChanged();
	}

	/**
	 * Each document callback recomputes the state, so clearing or typing the target path disables
	 * or enables the button at once.
	 */
	public void changedUpdate(DocumentEvent e) {
		parametersChanged();
	}

	public void insertUpdate(DocumentEvent e) {
		parametersChanged();
	}

	public void removeUpdate(DocumentEvent e) {
		parametersChanged();
	}
}
