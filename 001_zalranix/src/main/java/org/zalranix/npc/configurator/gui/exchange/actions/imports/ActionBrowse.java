package org.zalranix.npc.configurator.gui.exchange.actions.imports;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Stack;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.filefilter.FileFilterUtils;
import org.apache.commons.lang.ArrayUtils;
import org.zalranix.npc.configurator.data.Configurator;
import org.zalranix.npc.configurator.data.modelmanager.ConfiguratorLoader;
import org.zalranix.npc.configurator.data.modelmanager.ConfiguratorLoaderImpl;
import org.zalranix.npc.configurator.data.project.Project;
import org.zalranix.npc.configurator.engine.exchange.data.SelectableTreeNode;
import org.zalranix.npc.configurator.engine.exchange.filefilter.ProjectExportFileFilter;
import org.zalranix.npc.configurator.exceptions.ConfiguratorLoaderException;
import org.zalranix.npc.configurator.exceptions.ImportCancelException;
import org.zalranix.npc.configurator.gui.exchange.ConfiguratorExportDialog;
import org.zalranix.util.MessagePanel;
import org.zalranix.util.TreeHelper;
import org.zalranix.util.ZipUtils;
import org.zalranix.util.file.FileUtil;
import org.xml.sax.InputSource;

/**
 * Действие для вызова файлового диалога файла экспорта проекта и его загрузки в соответствующие 
 * компоненты Swing.
 */
public class ActionBrowse extends AbstractAction {

	/*-------------------------------------
	 - Атрибуты для работы с деревом GUI -
	 -------------------------------------*/
	/**
	 * Дерево для отображения компонентов проекта при импорте.
	 */
	private JTree importProjectTree;
	
	/**
	 * Дерево для отображения компонентов текущего открытого проекта. 
	 */
	private JTree currentProjectTree;
	
	/**
	 * Текстовое поле для ввода имени файла экспорта.
	 */
	private JTextField browseTextField;
	
	/**
	 * Текущий проект, в который необходимо внедрить загруженные данные.
	 */
	private Project currentProject;
	
	/*---------------------------------
	 -      Взаимодействие с FS      -
	 ---------------------------------*/
	/**
	 * Временный каталог для разархивирования файла импорта.
	 */
	private File lastTempImportDirectory;
	
	/*-----------------------
	 -      Константы       -
	 -----------------------*/
	/**
	 * Уникальное значение версии для сериализации.
	 */
	private static final long serialVersionUID = -8552216086126086687L;
	
	/*----------------------------
	 -      Конструкторы        -
	 ----------------------------*/
	/**
	 * Создает экземпляр действия вызова файлового диалога файла экспорта проекта и его загрузки в 
	 * соответствующие компоненты Swing.
	 * @param importProjectTree дерево для отображения компонентов проекта при импорте
	 * @param currentProjectTree дерево для отображения компонентов текущего открытого проекта
	 * @param browseTextField текстовое поле для ввода имени файла экспорта
	 * @param currentProject текущий проект, в который необходимо внедрить загруженные данные
	 * @throws IllegalArgumentException если значение дерева для отображения компонентов проекта при
	 * импорте <code>null</code>, или значение дерева для отображения компонентов текущего открытого
	 * проекта <code>null</code>, или значение текстового поля для ввода имени файла экспорта 
	 * <code>null</code>, или значение текущего проекта <code>null</code>
	 */
	public ActionBrowse(JTree importProjectTree, JTree currentProjectTree, JTextField browseTextField, 
			Project currentProject) {
		super("Обзор...");
		if (importProjectTree == null) {
			throw new IllegalArgumentException("ImportProjectTree can't be null.");
		}
		if (currentProjectTree == null) {
			throw new IllegalArgumentException("CurrentProjectTree can't be null.");
		}
		if (browseTextField == null) {
			throw new IllegalArgumentException("BrowseTextField can't be null.");
		}
		if (currentProject == null) {
			throw new IllegalArgumentException("CurrentProject can't be null.");
		}
		this.importProjectTree = importProjectTree;
		this.currentProjectTree = currentProjectTree;
		this.browseTextField = browseTextField;
		this.currentProject = currentProject;
		this.lastTempImportDirectory = null;
		// The trees stay disabled until an export file has been read successfully.
		setTreeActivated(false);
		// Pressing Enter in the text field runs this same action, and it then skips the file
		// dialog and loads the typed path directly.
		browseTextField.addActionListener(this);
	}
	
	/*------------------------------
	 -   Взаимодействие с GUI     -
	 ------------------------------*/
	/**
	 * Устанавливает доступность деревьев проектов; при отключении сбрасывает дерево импорта
	 * и сворачивает оба дерева.
	 * @param enabled признак доступности
	 */
	private void setTreeActivated(boolean enabled) {
		importProjectTree.setEnabled(enabled);
		currentProjectTree.setEnabled(enabled);
		currentProjectTree.setEditable(enabled);
		if (!enabled) {
			TreeModel importProjectTreeModel = new DefaultTreeModel(
					new DefaultMutableTreeNode("Укажите проекта для импорта"));
			importProjectTree.setModel(importProjectTreeModel);
			TreeHelper.expandAll(importProjectTree, false, 2);
			TreeHelper.expandAll(currentProjectTree, false, 2);
		}
	}

	
	/*-----------------------------------
	 -  Обработка событий действия      -
	 -----------------------------------*/		
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void actionPerformed(ActionEvent e) {		
		Object source= e.getSource();
		Window windowAncestor = null;
		if (source instanceof Component) {
			windowAncestor = SwingUtilities.getWindowAncestor((Component) source);
		}
		
		String importCancelCauseMessage = null;
		
		boolean isApprove = false;
		// An event from the text field means the path was typed, so it is taken as approved
		// without a dialog.
		if (source == browseTextField) {
			isApprove = true;
		} else {		
			String currentExportFileName = browseTextField.getText();
			String directoryName = FilenameUtils.getFullPath(currentExportFileName);
			JFileChooser exportFileChooser = new JFileChooser(directoryName);		
			exportFileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
			exportFileChooser.setAcceptAllFileFilterUsed(true);
			exportFileChooser.addChoosableFileFilter(new ProjectExportFileFilter());			
			
			int result = exportFileChooser.showOpenDialog(windowAncestor);
			if (result == JFileChooser.APPROVE_OPTION) {
				File selectedFile = exportFileChooser.getSelectedFile();
				String selectedFileName = selectedFile.getPath();
				// The typed or chosen name always ends in ".npcexport" before loading; "a.zip"
				// becomes "a.zip.npcexport".
				if (!FilenameUtils.isExtension(selectedFileName, "npcexport")) {
					selectedFileName += ".npcexport";
				}
				browseTextField.setText(selectedFileName);
				isApprove = true;
			}
		}
		
		if (isApprove) {
			String fileName = browseTextField.getText();
			File exportFile = new File(fileName);
			boolean exportReadComplete = false;					
			// Вычисляем временный каталог для разархивирования загрузочного файла проекта
			File tempImportDirectory = computeTempImportDirectory();
			try { 
				// Создаем временный каталог и разархивируем туда проект
				FileUtils.forceMkdir(tempImportDirectory);
				ZipUtils.unzipToDirectory(tempImportDirectory, exportFile);
				
				// Находим файл описания проекта
				Collection projectFilesList = FileUtils.listFiles(tempImportDirectory, 
						FileFilterUtils.suffixFileFilter("npc"), null); 
				// The archive must hold exactly one ".npc" file; none or several are reported as a
				// damaged export file.
				if (projectFilesList.size() != 1) {
					throw new ImportCancelException("Файл экспорта проекта \"" + exportFile + 
							"\" поврежден.");
				}
				File importProjectFile = (File) projectFilesList.iterator().next();
				Configurator importConfigurator = loadProject(importProjectFile.getPath());
				Project importProject = importConfigurator.getProject();
				
				// Строим дерево компонентов проекта для отображения
				TreeModel importProjectTreeModel = 
					ConfiguratorExportDialog.createInstanceComponentsTreeModel(
								importProject, SelectableTreeNode.NOT_SELECTED, true);
				importProjectTree.setModel(importProjectTreeModel);
				TreeHelper.expandAll(importProjectTree, false, 2);
				
				// Удаляем из просмотра выделенные элементы текущего проекта
				resetCurrentProjectModel();
				// The previous unpacked directory is deleted only after the new one has loaded, so
				// a failed load keeps the last working import.
				if (this.lastTempImportDirectory != null) {
					FileUtils.deleteQuietly(this.lastTempImportDirectory);
				}
				this.lastTempImportDirectory = tempImportDirectory;
				
				exportReadComplete = true;
			} catch (ImportCancelException ex) {
				exportReadComplete = false;
				ex.printStackTrace();
				importCancelCauseMessage = ex.getMessage();
			} catch (IOException ex) {
				exportReadComplete = false;
				ex.printStackTrace();
				JOptionPane.showMessageDialog(windowAncestor, new MessagePanel(ex), "Ошибка", 
						JOptionPane.ERROR_MESSAGE);
				// This return still runs the finally block, which disables the trees, deletes the
				// new directory and shows the warning after this error dialog.
				return;
			} catch (ConfiguratorLoaderException ex) {
				exportReadComplete = false;
				ex.printStackTrace();
				JOptionPane.showMessageDialog(windowAncestor, new MessagePanel(ex), "Ошибка", 
					JOptionPane.ERROR_MESSAGE);
				return;
			} finally {
				// Success enables the trees; any failure disables them and resets the import tree.
				setTreeActivated(exportReadComplete);
				if (!exportReadComplete) {
					FileUtils.deleteQuietly(tempImportDirectory);
					String message = "Не удалось прочитать файл экспорта проекта.";
					if (importCancelCauseMessage != null) {
						message += "\n" + importCancelCauseMessage;
					}
					JOptionPane.showMessageDialog(windowAncestor, message, "Импорт проекта", 
							JOptionPane.WARNING_MESSAGE);					
				}
			}							
		}		
	}

	/*-----------------------------------
	 -    Внутренняя реализация         -
	 -----------------------------------*/
	/**
	 * Удаляет выделенные элементы из дерева текущего проекта.
	 */
	private void resetCurrentProjectModel() {
		// Both maps are keyed by parent node, so one removal event can be fired per parent.
		final Map removedNodesIndicies = new HashMap();
		final Map removedNodes = new HashMap();
		
		TreeModel model = currentProjectTree.getModel();
		Stack nodesStack = new Stack();
		nodesStack.push(model.getRoot());
		
		while (!nodesStack.isEmpty()) {
			Object node = nodesStack.pop();;
			if (node instanceof SelectableTreeNode) {
				SelectableTreeNode selectableNode = (SelectableTreeNode) node;
				if (selectableNode.isInSelectedState()) {
					// A selected node is removed with its whole subtree, so its children are not
					// visited.
					removeNode(selectableNode, removedNodesIndicies, removedNodes);
				} else {
					if (!selectableNode.isLeaf()) {
						Enumeration children = selectableNode.children();
						while (children.hasMoreElements()) {
							Object child = children.nextElement();
							nodesStack.push(child);
						}
					}
				}
			}			
		}
		
		// Removal events are fired later on the event thread, after the traversal has finished
		// changing the tree.
		SwingUtilities.invokeLater(new Runnable() {			
			@Override
			public void run() {
				fireNodeRemoved(currentProjectTree.getModel(), removedNodesIndicies, removedNodes);
			}
		});		
	}
	
	/**
	 * Удаляет узел на дереве.
	 * @param selectableNode узел для удаления
	 * @param removedNodesIndicies индексы удаленных узлов по родительским узлам
	 * @param removedNodes удаленные узлы по родительским узлам
	 */
	private void removeNode(SelectableTreeNode selectableNode, Map<TreeNode, int[]> removedNodesIndicies, 
			Map<TreeNode, Object[]> removedNodes) {
		TreeNode parent = selectableNode.getParent();
		if ((parent != null) && (parent instanceof MutableTreeNode)) {
			MutableTreeNode parentNode = (MutableTreeNode) parent;
			// The index is taken before removal; later siblings shift down, so indices from one
			// parent are relative to its state at each removal.
			int childIndex = parentNode.getIndex(selectableNode);
			int[] removedChildIndicies = (int[]) removedNodesIndicies.get(parentNode);
			if (removedChildIndicies == null) {
				removedChildIndicies = new int[]{childIndex};
			} else {
				removedChildIndicies = ArrayUtils.add(removedChildIndicies, childIndex);
			}
			removedNodesIndicies.put(parentNode, removedChildIndicies);
			Object[] removedChildren = (Object[]) removedNodes.get(parentNode);
			if (removedChildren == null) {
				removedChildren = new Object[]{selectableNode};
			} else {
				removedChildren = ArrayUtils.add(removedChildren, selectableNode);
			}
			removedNodes.put(parentNode, removedChildren);
			parentNode.remove(selectableNode);
		}	
	}
	
	/**
	 * Загружает проект по указанному имени файла.
	 * @param fileName имя файла проекта
	 * @return объект текущего открытого проекта
	 * @throws ConfiguratorLoaderException если проект по указанному файлу не может быть открыт
	 */
	private Configurator loadProject(String fileName) throws ConfiguratorLoaderException {
		Configurator configurator = null;
		File configuratorFile = new File(fileName);
		if (configuratorFile.isFile()) {
			try {				
				File file = FileUtil.getFileByName(fileName);
				FileInputStream fin = null;
				try {	
					fin = new FileInputStream(file);
					InputSource configuratorSource = new InputSource(fin);
					// The loader is created with the flag true; the stream is closed even when
					// loading fails.
					ConfiguratorLoader configuratorLoader = new ConfiguratorLoaderImpl(true);
					configurator = configuratorLoader.getConfigurator(configuratorSource);
				} finally {
					if (fin != null) {
						fin.close();
					}
				}	
				if (configurator != null) {
					Project project = configurator.getProject();
					if (project != null) {
						project.setProjectFileName(fileName);
					}
				}		
			} catch (Exception ex) {
				throw new ConfiguratorLoaderException("Невозможно открыть проект.", ex);
			}
		} else {
			throw new ConfiguratorLoaderException(
					"Невозможно открыть проект: файл не найден \"" + fileName + "\".");
		}	
		return configurator;
	}
	
	/**
	 * Вычисляет временный каталог, куда будет разархивировано содержимое файла экспорта проекта.
	 * @return временный каталог, куда будет разархивировано содержимое файла экспорта проекта.
	 */
	private File computeTempImportDirectory() {
		String userTempDirectory = 
			FilenameUtils.normalizeNoEndSeparator(System.getProperty("java.io.tmpdir"));
		long currentTimeMillis = System.currentTimeMillis();
		String exportTempDirectoryName = "npcexport-" + currentProject.getLocalName() + '.' + 
			"tmp_dir" + currentTimeMillis;
		File tempExportDirectory = new File(userTempDirectory + File.separatorChar + 
				exportTempDirectoryName);
		return tempExportDirectory;
	}
	
	/**
	 * Генерирует событие удаления узлов на дереве.
	 * @param model модель дерева
	 * @param removedNodesIndicies индексы удаленных узлов по родительским узлам
	 * @param removedNodes удаленные узлы по родительским узлам
	 */
	private void fireNodeRemoved(TreeModel model, Map<TreeNode, int[]> removedNodesIndicies, 
			Map<TreeNode, Object[]> removedNodes) {
		if (model instanceof DefaultTreeModel) {
			DefaultTreeModel treeModel = (DefaultTreeModel) model;
			Iterator iterator = removedNodesIndicies.entrySet().iterator();
			while (iterator.hasNext()) {
				Map.Entry entry = (Map.Entry) iterator.next();				
				TreeNode node = (TreeNode) entry.getKey();
				int[] removedChildInidicies = (int[]) entry.getValue();
				// Removal events expect child indices in ascending order, while the traversal
				// collects them in stack order.
				Arrays.sort(removedChildInidicies);
				Object[] removedChildren = (Object[]) removedNodes.get(node);
				treeModel.nodesWereRemoved(node, removedChildInidicies, removedChildren);
			}
		}
	}	

}
