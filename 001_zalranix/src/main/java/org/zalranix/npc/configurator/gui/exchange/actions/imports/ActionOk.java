/*
 * Swing action that carries out a project-to-project import: it walks the current project's tree,
 * turns each imported node into real project data and then merges that data into the current
 * project. Its enabled state is recomputed whenever the current tree's model fires a change or the
 * import tree gets a new model. It stays on only while the import tree holds a project and some
 * node of the current tree is selected. actionPerformed first gathers new controllers, renamed
 * components, class components, tabs, visual components and resource prefixes into local
 * collections, then prunes links, copies library and resource files and attaches everything to the
 * project. Success refreshes both panes, closes the dialog window and registers a completion
 * event; failure shows a warning and runs the reset action.
 */
package org.zalranix.npc.configurator.gui.exchange.actions.imports;

import java.awt.Color;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.Stack;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.filefilter.FileFilterUtils;
import org.apache.commons.io.filefilter.TrueFileFilter;
import org.zalranix.npc.configurator.data.Attribute;
import org.zalranix.npc.configurator.data.AttributeFactory;
import org.zalranix.npc.configurator.data.ClassComponent;
import org.zalranix.npc.configurator.data.Configurator;
import org.zalranix.npc.configurator.data.project.Instance;
import org.zalranix.npc.configurator.data.project.InstanceComponent;
import org.zalranix.npc.configurator.data.project.InstanceFactory;
import org.zalranix.npc.configurator.data.project.Link;
import org.zalranix.npc.configurator.data.project.Project;
import org.zalranix.npc.configurator.data.project.ProjectComponent;
import org.zalranix.npc.configurator.data.project.VisualComponent;
import org.zalranix.npc.configurator.data.project.VisualComponentFactory;
import org.zalranix.npc.configurator.data.project.VisualTab;
import org.zalranix.npc.configurator.data.project.VisualTabFactory;
import org.zalranix.npc.configurator.engine.NPCLang;
import org.zalranix.npc.configurator.engine.configuration.ProjectResourceManager;
import org.zalranix.npc.configurator.engine.event.ConfiguratorEventManager;
import org.zalranix.npc.configurator.engine.event.ConfiguratorEventType;
import org.zalranix.npc.configurator.engine.exchange.data.ImportedTreeNode;
import org.zalranix.npc.configurator.engine.exchange.data.ProjectComponentImportContainer;
import org.zalranix.npc.configurator.engine.exchange.data.ProjectInstanceImportContainer;
import org.zalranix.npc.configurator.engine.exchange.data.ProjectTreeNodesImporter;
import org.zalranix.npc.configurator.engine.exchange.data.SelectableTreeNode;
import org.zalranix.npc.configurator.engine.manager.version.NPCClassComponentVersionManager;
import org.zalranix.npc.configurator.exceptions.ClassComponentUpdateException;
import org.zalranix.npc.configurator.exceptions.ImportCancelException;
import org.zalranix.npc.configurator.gui.NPCLinkerTabbedPane;
import org.zalranix.npc.configurator.gui.common.OneChoicePanel;
import org.zalranix.npc.configurator.gui.configuratorpane.NPCConfiguratorPane;

/**
 * Действие выполняется при подтверждении операции импорта. Осуществляет
 * непосредственно импорт выбранных компонентов. По сути является непосредственным
 * воплощением алгоритма импорта данных из проекта в проект.
 */
public class ActionOk extends AbstractAction implements PropertyChangeListener,
		TreeModelListener {
	
	private static final long serialVersionUID = 8930578675945281386L;
	
	/**
	 * Дерево, отображающее текущий проект
	 */
	private JTree currentProjectTree;
	/**
	 * Дерево, отображающее импортируемый проект
	 */
	private JTree importProjectTree;
	/**
	 * Действие, выполняемое при сбросе импорта. Применяется при нажатии на кнопку
	 * "OK", если операция импорта не удалась.
	 */
	private ActionReset actionReset;
	/**
	 * Панель конфигурации, обновляемая после импорта
	 */
	private NPCConfiguratorPane configuratorPane;
	/**
	 * Панель компоновки, обновляемая после импорта
	 */
	private NPCLinkerTabbedPane linkerTabbedPane;
	
	/**
	 * 
	 * @param currentProjectTree дерево текущего проекта, в которое помещаются
	 * импортируемые данные. Не может быть null
	 * @param importProjectTree дерево доступных для импорта данных (импортируемый проект).
	 * Не может быть null
	 * @param actionReset действие, выполняемое при сбросе изменений. Активизируется
	 * при нажатии на кнопку "OK", если операция импорта не удалась.
	 * @param configuratorPane панель конфигурации проекта
	 * @param linkerTabbedPane панель компоновки, на которой отображаются имеющиеся
	 * в проекте компоненты
	 */
	public ActionOk(JTree currentProjectTree, JTree importProjectTree,
			ActionReset actionReset, NPCConfiguratorPane configuratorPane,
			NPCLinkerTabbedPane linkerTabbedPane) {
		// The name passed to the superclass becomes the action's text, so a button built from this
		// action reads OK.
		super("OK");
		// All five arguments are required; a null is rejected before any field is assigned or any
		// listener is registered.
		if (currentProjectTree == null)
			throw new IllegalArgumentException("CurrentProjectTree can't be null.");
		if (importProjectTree == null)
			throw new IllegalArgumentException("ImportProjectTree can't be null.");
		if (actionReset == null)
			throw new IllegalArgumentException("ActionReset can't be null.");
		if (configuratorPane == null)
			throw new IllegalArgumentException("ConfiguratorPane can't be null.");
		
		if (linkerTabbedPane == null)
			throw new IllegalArgumentException("linkerTabbedPane can't be null.");
		
		this.currentProjectTree = currentProjectTree;
		this.importProjectTree = importProjectTree;
		this.actionReset = actionReset;
		this.configuratorPane = configuratorPane;
		this.linkerTabbedPane = linkerTabbedPane;
		
		// The initial enabled state is computed from the trees as they are now, before the
		// listeners below start keeping it current.
		setEnabled(computeState());
		
		// Only the model held by the current tree at this moment is listened to; the import tree
		// is instead watched for the replacement of its whole model through the model bound
		// property.
		TreeModel currentProjectModel = this.currentProjectTree.getModel();
		currentProjectModel.addTreeModelListener(this);
		
		this.importProjectTree.addPropertyChangeListener("model", this);
	}
	
	/**
	 * Определяет доступность импорта в зависимости от того, выбран ли хотя бы
	 * 1 компонент для импорта.
	 * @return true, если импорт возможен
	 */
	private boolean computeState()
	{
		// Import is possible only if the import tree's root is a DefaultMutableTreeNode carrying a
		// Project; any other root, including a null one, disables the action.
		TreeModel treeModel = this.importProjectTree.getModel();
		Object rootNode = treeModel.getRoot();
		if (!(rootNode instanceof DefaultMutableTreeNode))
			return false;
		
		DefaultMutableTreeNode rootTreeNode = (DefaultMutableTreeNode)rootNode;
		Object object = rootTreeNode.getUserObject();
		if (!(object instanceof Project))
			return false;
		
		TreeModel projectModel = this.currentProjectTree.getModel();
		// Depth-first search with an explicit stack that stops at the first selected node; a node
		// that is not a SelectableTreeNode is skipped together with its whole subtree, because its
		// children are never pushed.
		Stack<Object> nodesStack = new Stack<Object>();
		nodesStack.push(projectModel.getRoot());
		while (!nodesStack.isEmpty())
		{
			Object currentNode = nodesStack.pop();
			if (!(currentNode instanceof SelectableTreeNode))
				continue;
			SelectableTreeNode currentSelectableTreeNode = (SelectableTreeNode)currentNode;
			
			boolean nodeSelected = currentSelectableTreeNode.isInSelectedState();
			if (nodeSelected)
				return true;
			
			if (!currentSelectableTreeNode.isLeaf())
			{
				Enumeration children = currentSelectableTreeNode.children();
				while (children.hasMoreElements())
				{
					Object child = children.nextElement();
					nodesStack.push(child);
				}
			}
		}
		
		// Reached when no visited node is selected, for example an empty tree or a tree where
		// every selection box is cleared.
		return false;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Stays false until the very last step of the try block, so the finally block reports
		// failure for an ImportCancelException and also for any other exception, which still
		// propagates after the warning and the reset.
		boolean importComplete = false;
		Window parentWindow = null;
		// Dialogs are parented to the window holding the event source; if the source is not a
		// component, parentWindow stays null, JOptionPane falls back to its default frame and no
		// window is closed on success.
		Object source = e.getSource();
		if (source instanceof Component)
		{
			Component component = (Component)source;
			parentWindow = SwingUtilities.getWindowAncestor(component);
		}
		String importCancelCauseMessage = null;
		File tempImportDirectory = null;
		try
		{
			TreeModel importProjectModel = importProjectTree.getModel();
			ProjectTreeNodesImporter importer = ProjectTreeNodesImporter.getInstance();
			// Both projects are read back from the tree models; a model the importer cannot turn
			// into a Project cancels the import with a message that is later shown to the user.
			Project importProject = importer.getTreeProject(importProjectModel);
			if (importProject == null)
				throw new ImportCancelException("Неправильный формат данных импортируемого проекта.");
			// The imported project's directory is kept so it can be deleted after a successful
			// import; its resource subdirectory is the source of the resource files copied later.
			String importProjectDirectory = importProject.getProjectDirectory();
			tempImportDirectory = new File(importProjectDirectory);
			File importResourceDirectory = new File(importProjectDirectory + File.separatorChar + "resource");
			
			TreeModel currentProjectModel = currentProjectTree.getModel();
			Project currentProject = importer.getTreeProject(currentProjectModel);
			if (currentProject == null)
				throw new ImportCancelException("Неправильный формат данных текущего проекта.");
			
			Configurator currentConfigurator = currentProject.getConfigurator();
			File currentProjectDirectory = new File(currentProject.getProjectDirectory());
			// A working copy of the current tabs, so that tabs created during the traversal can be
			// found by name for later components before they are added to the project at the end.
			Set<VisualTab> allVisualTabs = new HashSet<VisualTab>(currentProject.getVisualTabs());
			// A placeholder attribute passed to ProjectResourceManager.getFileName only to obtain
			// a per-component file name prefix; the part of each resource file name after that
			// prefix is carried over unchanged.
			Attribute dummyAttribute = AttributeFactory.create("", "dummy attribute for import", "java.lang.Object", true, false);
			Set<String> currentClassComponentsNames = this.computeClassComponentsNames(currentConfigurator.getClassComponents());
			// Each class component maps to itself, so a lookup with an equal object from the
			// imported project returns the instance already held by the current configurator.
			Map<ClassComponent, ClassComponent> currentClassComponents = this.convertToMap(currentConfigurator.getClassComponents());
			
			// Additions to the current project are gathered here and applied only after the
			// traversal and the link pruning, so a cancel raised during the traversal happens
			// before any of the project add calls below.
			Set<Instance> importedInstances = new HashSet<Instance>();
			Map<ProjectComponent, Instance> importedProjectComponents = new HashMap<ProjectComponent, Instance>();
			Set<ClassComponent> importedClassComponents = new HashSet<ClassComponent>();
			Set<VisualTab> importedVisualTabs = new HashSet<VisualTab>();
			Map<VisualComponent, VisualTab> importedVisualComponents = new HashMap<VisualComponent, VisualTab>();
			Map<ProjectComponent, String> importedResources = new HashMap<ProjectComponent, String>();
			
			// The user's choice for class version conflicts; it is threaded through every
			// importNewClassComponent call so that, once a non-null option is chosen, later
			// conflicts in the same run reuse it without asking again.
			Object choosedClassComponentUpdateOption = null;
			
			Object rootNode = currentProjectModel.getRoot();
			if (!(rootNode instanceof SelectableTreeNode))
				throw new ImportCancelException("Неправильный формат данных текущего проекта.");
			// A node is processed before its children are pushed, so an instance node always
			// receives its destination Instance before any component beneath it looks that
			// Instance up.
			Stack<SelectableTreeNode> nodesStack = new Stack<SelectableTreeNode>();
			nodesStack.push((SelectableTreeNode)rootNode);
			while (!nodesStack.isEmpty())
			{
				SelectableTreeNode currentNode = nodesStack.pop();
				if (currentNode instanceof ImportedTreeNode)
				{
					ImportedTreeNode importedTreeNode = (ImportedTreeNode)currentNode;
					Object userObject = importedTreeNode.getUserObject();
					
					if (userObject instanceof ProjectInstanceImportContainer)
					{
						ProjectInstanceImportContainer instanceContainer = (ProjectInstanceImportContainer)userObject;
						Instance sourceInstance = instanceContainer.getSourceUserObject();
						String localName = instanceContainer.getDestinationName();
						
						// The new controller takes the destination name chosen in the tree and
						// copies the description, IP and font of the source controller; the
						// container keeps it so child components can find it.
						Instance instance = InstanceFactory.create(currentProject, localName, sourceInstance.getDescription(), sourceInstance.getIP(), sourceInstance.getFont());
						instanceContainer.setDestinationUserObject(instance);
						importedInstances.add(instance);
					}
					else if (userObject instanceof ProjectComponentImportContainer)
					{
						ProjectComponentImportContainer projectComponentImport = (ProjectComponentImportContainer)userObject;
						ProjectComponent projectComponent = projectComponentImport.getSourceUserObject();
						// The resource prefix is taken before the component is renamed and
						// renumbered, so it matches how its files are named in the imported
						// project; the same call made after renaming gives the prefix used in the
						// current project when files are copied.
						String resourcePrefixFileName = ProjectResourceManager.getFileName(projectComponent, dummyAttribute);
						
						// The imported component object itself is reused: it receives the
						// destination name, the id returned by getMaxComponentId and the
						// controller found by climbing the tree.
						int newId = projectComponent.getMaxComponentId();
						String localName = projectComponentImport.getDestinationName();
						projectComponent.setLocalName(localName);
						projectComponent.setComponentId(newId);
						Instance instance = this.getInstanceForComponentNode(importedTreeNode);
						// A component with no controller among its ancestors aborts the whole
						// import.
						if (instance == null)
							throw new ImportCancelException("Неправильный формат данных в текущем проекте. Не найден контроллер.");
						projectComponent.setInstance(instance);
						if (projectComponent instanceof InstanceComponent)
						{
							InstanceComponent instanceComponent = (InstanceComponent)projectComponent;
							ClassComponent classComponent = instanceComponent.getClassComponent();
							// An equal class already in the map, including one added earlier in
							// this run, is reused; otherwise importNewClassComponent compares by
							// local name, class name and version and may ask the user.
							ClassComponent inProjectClassComponent = currentClassComponents.get(classComponent);
							if (inProjectClassComponent != null)
								instanceComponent.setClassComponent(inProjectClassComponent);
							else
							{
								choosedClassComponentUpdateOption = this.importNewClassComponent(parentWindow, currentProject, importProject, currentClassComponentsNames, currentClassComponents, importedClassComponents, instanceComponent, classComponent, choosedClassComponentUpdateOption);
							}
						}
						
						// Maps each destination tab name to the tab the component sat on in the
						// imported project; a null map means the component is placed on no tab.
						Map<String, VisualTab> visualTabsRename = projectComponentImport.getDestinationVisualTabsNames();
						if (visualTabsRename != null)
						{
							Iterator<Entry<String, VisualTab>> visualTabsRenameIterator = visualTabsRename.entrySet().iterator();
							while (visualTabsRenameIterator.hasNext())
							{
								Entry<String, VisualTab> visualTabsRenameEntry = visualTabsRenameIterator.next();
								String destinationVisualTabName = visualTabsRenameEntry.getKey();
								VisualTab sourceVisualTab = visualTabsRenameEntry.getValue();
								VisualTab destinationVisualTab = null;
								// Tab names are compared ignoring case and the loop does not stop
								// early, so with two matching tabs the last one iterated is used.
								for (VisualTab tab : allVisualTabs)
								{
									String desTabName = tab.getLocalName();
									if (destinationVisualTabName.equalsIgnoreCase(desTabName))
										destinationVisualTab = tab;
								}
								if (destinationVisualTab == null && destinationVisualTabName != null)
								{
									// A missing tab is created with the current tab count as its
									// index, e.g. with three tabs known it gets 3, and it joins
									// allVisualTabs so the next component naming it reuses it
									// instead of creating another.
									destinationVisualTab = VisualTabFactory.create(currentProject, destinationVisualTabName, allVisualTabs.size());
									importedVisualTabs.add(destinationVisualTab);
									allVisualTabs.add(destinationVisualTab);
								}
								// A visual component is built only when both tabs are known; it
								// copies the source position and is attached to its tab only after
								// the traversal.
								if (destinationVisualTab != null && sourceVisualTab != null)
								{
									VisualComponent sourceVisualComponent = importProject.getProjectComponentVisualComponentOnTab(projectComponent, sourceVisualTab);
									if (sourceVisualComponent == null)
										throw new ImportCancelException("Неправльный формат данных импортирумеого проекта. Остутствует визуальный компонент.");
									VisualComponent destinationVisualComponent = VisualComponentFactory.create(destinationVisualTab, projectComponent);
									destinationVisualComponent.setXPosition(sourceVisualComponent.getXPosition());
									destinationVisualComponent.setYPosition(sourceVisualComponent.getYPosition());
									importedVisualComponents.put(destinationVisualComponent, destinationVisualTab);
								}
							}
						}
						// The container now points at the renamed component; its old resource
						// prefix and its controller are recorded for the copy and attach steps
						// that follow.
						projectComponentImport.setDestinationUserObject(projectComponent);
						importedResources.put(projectComponent, resourcePrefixFileName);
						importedProjectComponents.put(projectComponent, instance);
					}
				}
				// Only SelectableTreeNode children are pushed, so other nodes and their subtrees
				// take no part in the import.
				if (!currentNode.isLeaf())
				{
					Enumeration children = currentNode.children();
					while (children.hasMoreElements())
					{
						Object child = children.nextElement();
						if (child instanceof SelectableTreeNode)
							nodesStack.push((SelectableTreeNode)child);
					}
				}
			}
			
			// Links leading to components outside this import are dropped; membership is decided
			// by the key set of components gathered during the traversal.
			Set<ProjectComponent> importedComponents = importedProjectComponents.keySet();
			for (ProjectComponent projectComponent : importedComponents)
			{
				// The loop walks a copy of the out-links, so removeLink calls made inside it never
				// run against the collection being iterated.
				Collection<Link> outLinks = new Vector<Link>(projectComponent.getOutLinks());
				for (Link link : outLinks)
				{
					ProjectComponent inProjectComponent = link.getInProjectComponent();
					if (!importedComponents.contains(inProjectComponent))
						projectComponent.removeLink(link);
				}
			}
			
			// Each newly taken class component has its library file copied from the imported
			// project's class component directory when that file exists; a failed copy is only
			// printed and the class is still added to the configurator.
			for (ClassComponent classComponent : importedClassComponents)
			{
				File classComponentLibraryFile = new File(importProject.getClassComponentDirectory(), classComponent.getFileName());
				if (classComponentLibraryFile.isFile())
				{
					File newClassComponentLibraryFile = new File(currentProject.getClassComponentDirectory(), classComponent.getFileName());
					try
					{
						FileUtils.copyFile(classComponentLibraryFile, newClassComponentLibraryFile);
					}
					catch(IOException ex)
					{
						ex.printStackTrace();
					}
				}
				currentConfigurator.addClassComponent(classComponent);
			}
			
			// Components are attached to their controllers only now, after link pruning; only
			// InstanceComponent objects are added to a controller, but resources are copied for
			// every imported component.
			Iterator<Entry<ProjectComponent, Instance>> importComponentsIterator = importedProjectComponents.entrySet().iterator();
			while (importComponentsIterator.hasNext())
			{
				Entry<ProjectComponent, Instance> entry = importComponentsIterator.next();
				ProjectComponent projectComponent = entry.getKey();
				Instance instance = entry.getValue();
				if (projectComponent instanceof InstanceComponent)
				{
					InstanceComponent instanceComponent = (InstanceComponent)projectComponent;
					instance.addInstanceComponent(instanceComponent);
				}
				File importResourceDir = importResourceDirectory;
				if (importResourceDir.isDirectory())
				{
					// Resource paths are rebuilt relative to the imported project directory. E.g.
					// with resource dir /p/resource the base is /p/; file
					// /p/resource/img/PFXicon.png with prefix PFX gives attribute part icon.png
					// and relative path resource/img, so it is copied to resource/img under the
					// current project directory with the component's new prefix before icon.png.
					String baseImportResourcesDir = FilenameUtils.getFullPath(importResourceDir.getPath());
					String resourcePrefixFileName = importedResources.get(projectComponent);
					// Matches files whose names start with the old prefix, searching every
					// subdirectory of the resource directory.
					Collection<File> resources = (Collection<File>)FileUtils.listFiles(importResourceDir, FileFilterUtils.prefixFileFilter(resourcePrefixFileName), TrueFileFilter.INSTANCE);
					for (File resourceFile : resources)
					{
						String resourceFilePath = resourceFile.getPath();
						String resourceFileName = FilenameUtils.getName(resourceFilePath);
						String attributeName = resourceFileName.substring(resourcePrefixFileName.length());
						String baseProjectResourceDir = FilenameUtils.getFullPathNoEndSeparator(resourceFilePath);
						String projectRelativePath = baseProjectResourceDir.substring(baseImportResourcesDir.length());
						String newResourcePrefixFileName = ProjectResourceManager.getFileName(projectComponent, dummyAttribute);
						File newResourceFile = new File(currentProjectDirectory, projectRelativePath + File.separatorChar + newResourcePrefixFileName + attributeName);
						try
						{
							// A failed resource copy is printed and skipped; the remaining files
							// and components are still processed.
							FileUtils.copyFile(resourceFile, newResourceFile);
						}
						catch(IOException ex)
						{
							ex.printStackTrace();
						}
					}
				}
			}
			
			// Visual components are put on their tabs, which may be tabs created during this
			// import and not yet added to the project.
			Iterator<Entry<VisualComponent, VisualTab>> importedVisualComponentsIterator = importedVisualComponents.entrySet().iterator();
			while (importedVisualComponentsIterator.hasNext())
			{
				Entry<VisualComponent, VisualTab> entry = importedVisualComponentsIterator.next();
				VisualComponent component = entry.getKey();
				VisualTab tab = entry.getValue();
				tab.addVisualComponent(component);
			}
			
			// New controllers are added first, then new tabs.
			Iterator<Instance> importedInstancesIterator = importedInstances.iterator();
			while (importedInstancesIterator.hasNext())
			{
				Instance instance = importedInstancesIterator.next();
				currentProject.addInstance(instance);
			}
			
			Iterator<VisualTab> importedVisualTabsIterator = importedVisualTabs.iterator();
			while (importedVisualTabsIterator.hasNext())
			{
				VisualTab visualTab = importedVisualTabsIterator.next();
				currentProject.addVisualTab(visualTab);
			}

			// Every interface name and color of the imported project is added, whether or not any
			// of its components were selected.
			Map<String, Color> importInterfaces = importProject.getInterfaces();
			Iterator<Entry<String, Color>> importInterfacesIterator = importInterfaces.entrySet().iterator();
			while (importInterfacesIterator.hasNext())
			{
				Entry<String, Color> entry = importInterfacesIterator.next();
				String interfaceName = entry.getKey();
				Color interfaceColor = entry.getValue();
				currentProject.addInterface(interfaceName, interfaceColor);
			}

			importComplete = true;
		}
		catch (ImportCancelException ex)
		{
			importComplete = false;
			ex.printStackTrace();
			importCancelCauseMessage = ex.getMessage();
		}
		finally
		{
			// Runs whether the try block finished, was cancelled or threw anything else.
			if (importComplete)
			{
				// The imported project's directory is deleted only after a successful import; both
				// panes are refreshed before the message is shown and the window is closed.
				FileUtils.deleteQuietly(tempImportDirectory);
				linkerTabbedPane.updateModel();
				configuratorPane.updateModel();
				JOptionPane.showMessageDialog(parentWindow, "Проект успешно импортирован.", "Импорт проекта", JOptionPane.INFORMATION_MESSAGE);
				if (parentWindow != null)
				{
					parentWindow.setVisible(false);
					parentWindow.dispose();
				}
				// Other parts of the program learn about the completed import through the event
				// manager.
				ConfiguratorEventManager manager = ConfiguratorEventManager.getInstance();
				manager.registerEvent(ConfiguratorEventType.IMPORT_COMPLETE_SUCCESSFULLY);
			}
			else
			{
				// The cancel cause, when there is one, is appended on a new line.
				String message = "Проект не удалось импортировать.";
				if (importCancelCauseMessage != null)
					message = message + '\n' + importCancelCauseMessage;
				JOptionPane.showMessageDialog(parentWindow, message, "Импорт проекта", JOptionPane.WARNING_MESSAGE);
				// Failure runs the reset action with a fresh event from the same source, id 0 and
				// no command.
				this.actionReset.actionPerformed(new ActionEvent(source, 0, null));
			}
		}
	}
	
	/**
	 * Производит импорт класса компонента. Если в текущем проекте имеется класс с теми же
	 * именем и версией, назначает его компоненту. Если имеется класс с тем же именем, но другой версии,
	 * спрашивает пользователя (если опция ещё не выбрана), как поступить: обновить версию
	 * импортируемого или текущего класса. Иначе класс добавляется как новый.
	 * @param windowAncestor родительское окно для диалогов
	 * @param currentProject текущий проект, куда производится импорт компонента.
	 * @param importProject импортируемый проект
	 * @param currentClassComponentsNames коллекция названий классов текущего проекта
	 * @param currentClassComponents карта всех имеющихся в проекте классов
	 * @param importedClassComponents множество всех импортированных ранее компонентов.
	 * @param instanceComponent компонент контроллера, который ссылается на данный класс
	 * @param sourceClassComponent импортируемый класс компонента
	 * @param choosedClassComponentUpdateOption предпочтительная опция. Если задана, 
	 * соответсвующая опция импорта компонентов выбирается автоматически.
	 * @return выбранная опция обновления класса компонента
	 * @throws ImportCancelException если пользователь отменил импорт или обновление класса не удалось
	 */
	private Object importNewClassComponent(Window windowAncestor, Project currentProject, Project importProject, Set<String> currentClassComponentsNames
			, Map<ClassComponent, ClassComponent> currentClassComponents, Set<ClassComponent> importedClassComponents, InstanceComponent instanceComponent
			, ClassComponent sourceClassComponent, Object choosedClassComponentUpdateOption) throws ImportCancelException
	{
		// The search stops at the first class of the current project with the same local name and
		// class name; its version decides between reuse and a version conflict.
		boolean sameClassFound = false;
		boolean sameClassNameWithAnotherVersionFound = false;
		ClassComponent versionDifferentClassComponent = null;
		Iterator<ClassComponent> currentClassComponentsIterator = currentClassComponents.values().iterator();
		while (!sameClassFound && !sameClassNameWithAnotherVersionFound && currentClassComponentsIterator.hasNext())
		{
			ClassComponent currentClassComponent = currentClassComponentsIterator.next();
			String currentClassComponentLocalName = currentClassComponent.getLocalName();
			String currentClassComponentClassName = currentClassComponent.getClassName();
			int currentClassComponentVersion = currentClassComponent.getVersion();
			if (sourceClassComponent.getLocalName().equals(currentClassComponentLocalName)
				&& sourceClassComponent.getClassName().equals(currentClassComponentClassName))
			{
				int sourceClassComponentVersion = sourceClassComponent.getVersion();
				if (sourceClassComponentVersion == currentClassComponentVersion)
				{
					// Same local name, class name and version: the existing class is attached to
					// the component and nothing else changes.
					sameClassFound = true;
					instanceComponent.setClassComponent(currentClassComponent);
				}
				else
				{
					sameClassNameWithAnotherVersionFound = true;
					versionDifferentClassComponent = currentClassComponent;
				}
			}
		}
		
		if (!sameClassFound)
		{
			// No class with that name: the imported class is put into the lookup map, so later
			// components with an equal class reuse it, and is marked for library copy and addition
			// to the configurator.
			if (!sameClassNameWithAnotherVersionFound)
			{
				currentClassComponents.put(sourceClassComponent, sourceClassComponent);
				importedClassComponents.add(sourceClassComponent);
			}
			else
			{
				// The user is asked only when no option has been chosen yet in this import.
				if (choosedClassComponentUpdateOption == null)
				{
					OneChoicePanel oneChoicePanel = new OneChoicePanel("<html>В отрытом и импортиуемом проектах присутствуют классы компонентов разных версий. Выберите<br>" +
							"необходимое действие:</html>"
							, NPCLang.COMMON_OPTIONS_IMPORT_UPDATE_CHOICE.toArray(), NPCLang.COMMON_OPTIONS_IMPORT_UPDATE_CHOICE.get(0));
					int result = JOptionPane.showOptionDialog(windowAncestor, oneChoicePanel
							, "Импорт класса компонента", JOptionPane.YES_NO_OPTION
							, JOptionPane.QUESTION_MESSAGE, null
							, NPCLang.COMMON_OPTIONS_OK_CANCEL.toArray()
							, NPCLang.COMMON_OPTIONS_OK_CANCEL.get(0));
					// Any answer other than the first button, including closing the dialog,
					// cancels the whole import.
					if (result != 0)
						throw new ImportCancelException("Операция импорта отменена пользователем.");
					
					Object choosenOption = oneChoicePanel.getSelectedOption();
					choosedClassComponentUpdateOption = choosenOption;
				}
				
				try
				{
					// The first option runs the version manager over the imported project with the
					// imported class first and the existing class second; the imported class is
					// not added to the set, so no library is copied for it and it is not added to
					// the configurator.
					if (NPCLang.COMMON_OPTIONS_IMPORT_UPDATE_CHOICE.get(0).equals(choosedClassComponentUpdateOption))
					{
						NPCClassComponentVersionManager classComponentVersionManager = new NPCClassComponentVersionManager(importProject, false);
						classComponentVersionManager.updateClassComponent(sourceClassComponent, versionDifferentClassComponent);
					}
					else if (NPCLang.COMMON_OPTIONS_IMPORT_UPDATE_CHOICE.get(1).equals(choosedClassComponentUpdateOption))
					{
						// The second option runs the version manager over the current project with
						// the arguments swapped and then marks the imported class for library copy
						// and addition to the configurator; an option matching neither value
						// changes nothing.
						NPCClassComponentVersionManager classComponentVersionManager = new NPCClassComponentVersionManager(currentProject, false);
						classComponentVersionManager.updateClassComponent(versionDifferentClassComponent, sourceClassComponent);
						importedClassComponents.add(sourceClassComponent);
					}
				}
				catch(ClassComponentUpdateException ex)
				{
					// An update failure becomes a cancel, so the caller reports it and the reset
					// runs.
					throw new ImportCancelException(ex);
				}
			}
		}
		
		// Either the value passed in, a new user choice, or null when no conflict arose.
		return choosedClassComponentUpdateOption;
	}
	
	/**
	 * Собирает имена классов компонентов, находящихся в проекте
	 * @param classComponents коллекция классов компонентов текущего проекта
	 * @return множество имён классов компонентов
	 */
	private Set<String> computeClassComponentsNames(Collection<ClassComponent> classComponents)
	{
		// Local names are collected into a set, so duplicate names collapse into one entry; an
		// empty collection gives an empty set.
		Set<String> classComponentsNames = new HashSet<String>();
		
		Iterator<ClassComponent> iterator = classComponents.iterator();
		while (iterator.hasNext())
		{
			ClassComponent classComponent = iterator.next();
			classComponentsNames.add(classComponent.getLocalName());
		}
		
		return classComponentsNames;
	}
	
	/**
	 * Производит маппинг заданной коллекции в Map. Фактически используется для 
	 * преобразования коллекции компонентов классов в Map.
	 * @param objectList коллекция объектов, которые необходимо проиндексировать
	 * @return Map, ключ которой - заданный объект из коллекции, значение которого - также заданный
	 * объект из коллекции данный Map'у.
	 */
	private <T> Map<T, T> convertToMap(Collection<T> objectList)
	{
		// Each element maps to itself; of elements equal under equals, only the last one iterated
		// is kept.
		Map<T, T> map = new HashMap<T, T>();
		
		Iterator<T> iterator = objectList.iterator();
		while (iterator.hasNext())
		{
			T object = iterator.next();
			map.put(object, object);
		}
		
		return map;
	}
	
	/**
	 * Производит поиск контроллера, к которому приписан заданный компонент 
	 * (путем пробежки вверх по дереву).
	 * @param importedNode узел дерева
	 * @return контроллер, к которому приписан заданный компонент, или null
	 */
	private Instance getInstanceForComponentNode(SelectableTreeNode importedNode)
	{
		// Walks from the given node towards the root, checking the node itself first; the stack
		// never holds more than one node at a time.
		Instance instance = null;
		
		Stack<SelectableTreeNode> nodesStack = new Stack<SelectableTreeNode>();
		nodesStack.push(importedNode);
		while (!nodesStack.isEmpty() && instance == null)
		{
			SelectableTreeNode currentNode = nodesStack.pop();
			Object userObject = currentNode.getUserObject();
			// An existing controller node yields its Instance; an instance import node yields the
			// Instance created for it, and if none has been set yet the search goes on upward.
			if (userObject instanceof Instance)
				instance = (Instance)userObject;
			else if (userObject instanceof ProjectInstanceImportContainer)
				instance = ((ProjectInstanceImportContainer)userObject).getDestinationUserObject();
			
			TreeNode parent = currentNode.getParent();
			if (parent instanceof SelectableTreeNode)
				nodesStack.push((SelectableTreeNode)parent);
		}
		
		// Null when the root has been checked without finding a controller.
		return instance;
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		String propertyName = evt.getPropertyName();
		if ("model".equals(propertyName))
		{
			// A new model for the import tree may bring or remove a project, so the state is
			// recomputed.
			setEnabled(computeState());
		}
	}

	@Override
	public void treeNodesChanged(TreeModelEvent e) {
		// Any change reported by the current tree's model re-evaluates whether something is
		// selected.
		setEnabled(computeState());
	}

	@Override
	public void treeNodesInserted(TreeModelEvent e) {
		// Inserted nodes may arrive already selected.
		setEnabled(computeState());
	}

	@Override
	public void treeNodesRemoved(TreeModelEvent e) {
		// Removed nodes may have been the only selected ones.
		setEnabled(computeState());
	}

	@Override
	public void treeStructureChanged(TreeModelEvent e) {
		// A rebuilt structure is checked from the root again.
		setEnabled(computeState());
	}
}
