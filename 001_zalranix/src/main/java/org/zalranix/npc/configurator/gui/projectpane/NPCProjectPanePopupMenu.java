/*
 * A context menu for the project tree whose items depend on which tree nodes are selected. The
 * constructor checks its arguments and creates each menu item once, bound to the project, tree and
 * remote manager that exist at that moment. It also builds a fixed order that contains separators.
 * On every show the menu reads the tree selection, collects the user objects of the nodes, finds
 * the items that this mix of element types needs, and rebuilds itself in the fixed order without
 * empty or repeated separators.
 */
package org.zalranix.npc.configurator.gui.projectpane;

import java.awt.Component;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.zalranix.npc.configurator.data.project.Instance;
import org.zalranix.npc.configurator.data.project.Project;
import org.zalranix.npc.configurator.data.project.ProjectComponent;
import org.zalranix.npc.configurator.data.project.service.ems.InstanceModule;
import org.zalranix.npc.configurator.engine.manager.remote.ConfiguratorRemoteManager;
import org.zalranix.npc.configurator.gui.NPCLinkerTabbedPane;
import org.zalranix.npc.configurator.gui.common.actions.ActionGroupTree;
import org.zalranix.npc.configurator.gui.projectpane.actions.ActionCreateInstance;
import org.zalranix.npc.configurator.gui.projectpane.actions.ActionCreateSisterInstanceComponent;
import org.zalranix.npc.configurator.gui.projectpane.actions.ActionCreateVisualComponent;
import org.zalranix.npc.configurator.gui.projectpane.actions.ActionEditProjectElement;
import org.zalranix.npc.configurator.gui.projectpane.actions.ActionRemoveProjectElement;
import org.zalranix.npc.configurator.gui.projectpane.actions.ActionStartStopInstance;

public class NPCProjectPanePopupMenu extends JPopupMenu
{
	private static final long serialVersionUID = 3498779114524493274L;

	private JMenuItem createInstanceMenuItem;
	private JMenuItem editProjectElementMenuItem;
	private JMenuItem removeProjectElementMenuItem;
	private JMenuItem startInstanceMenuItem;
	private JMenuItem stopInstanceMenuItem;
	private JMenuItem groupingMenuItem;
	private JMenuItem createSisterComponentMenuItem;
	private JMenuItem createVisualComponentMenuItem;

	/**
	 * The fixed order of items and separators; it cannot be changed and serves as the template for
	 * each rebuild.
	 */
	private List<JComponent> menuStructure;

	private final NPCProjectPane projectPane;
	private final Window ownerWindow;
	private final NPCLinkerTabbedPane linkerPane;

	public NPCProjectPanePopupMenu(Window ownerWindow, NPCProjectPane projectPane, NPCLinkerTabbedPane linkerPane)
	{
		if (projectPane == null)
		{
			throw new IllegalArgumentException("ProjectPane can't be null.");
		}

		this.projectPane = projectPane;
		
		if (linkerPane == null)
		{
			throw new IllegalArgumentException("LinkerPane can't be null.");
		}

		this.linkerPane = linkerPane; 

		this.ownerWindow = ownerWindow;

		// initMenuItems must run before initMenuStructure, which copies the item references; in
		// the reverse order the template would hold nulls. linkerPane is assigned first because
		// the visual-component action receives it.
		initMenuItems();

		initMenuStructure();
	}

	private void initMenuStructure()
	{
		List<JComponent> menuStructure = new ArrayList<JComponent>();

		menuStructure.add(editProjectElementMenuItem);

		menuStructure.add(new JPopupMenu.Separator());

		menuStructure.add(createInstanceMenuItem);
		menuStructure.add(startInstanceMenuItem);
		menuStructure.add(stopInstanceMenuItem);
		
		menuStructure.add(new JPopupMenu.Separator());
		
		menuStructure.add(groupingMenuItem);
		
		menuStructure.add(new JPopupMenu.Separator());

		menuStructure.add(createSisterComponentMenuItem);
		menuStructure.add(createVisualComponentMenuItem);

		menuStructure.add(new JPopupMenu.Separator());

		menuStructure.add(removeProjectElementMenuItem);

		this.menuStructure = Collections.unmodifiableList(menuStructure);
	}

	/**
	 * Throws IllegalStateException unless a project, tree and remote manager are available, so the
	 * menu can only be built after a project has been opened.
	 */
	private void initMenuItems()
	{
		Project project = projectPane.getProject();

		if (project == null)
		{
			throw new IllegalStateException("Project is not opened or closed.");
		}

		JTree projectTree = projectPane.getProjectTree();
		
		if (projectTree == null)
		{
			throw new IllegalStateException("ProjectTree is not initialized.");
		}
		
		ConfiguratorRemoteManager remoteManager = projectPane.getRemoteManager();
		
		if (remoteManager == null)
		{
			throw new IllegalStateException("RemoteManager is not initialized.");
		}

		createInstanceMenuItem = new JMenuItem(new ActionCreateInstance("Создать контроллер", null, null, ownerWindow, project));
		editProjectElementMenuItem = new JMenuItem(new ActionEditProjectElement("Редактировать", null, null, ownerWindow, projectTree, project));
		removeProjectElementMenuItem = new JMenuItem(new ActionRemoveProjectElement("Удалить", null, null, ownerWindow, projectTree, project));
		createSisterComponentMenuItem = new JMenuItem(new ActionCreateSisterInstanceComponent("Создать однотипный компонент", null, null, ownerWindow, projectTree, project));
		createVisualComponentMenuItem = new JMenuItem(new ActionCreateVisualComponent("Создать визуальный компонент", null, null, projectTree, linkerPane));
		// A check-box item, so the menu shows the current grouping state.
		groupingMenuItem = new JCheckBoxMenuItem(new ActionGroupTree("Группировать", null, null, projectTree));
		// Start and stop share one action class, and the boolean selects the direction.
		startInstanceMenuItem = new JMenuItem(new ActionStartStopInstance("Запустить", null, null, remoteManager, projectTree, true));
		stopInstanceMenuItem = new JMenuItem(new ActionStartStopInstance("Остановить", null, null, remoteManager, projectTree, false));
	}

	public void constructPopupMenuForProjectElements(Object... projectElements)
	{
		// The menu is rebuilt from scratch every time, so items left from an earlier selection
		// never remain.
		removeAll();

		//Если ничего не выбрано, подставляем пустой объект, чтобы показать общее меню
		if (projectElements == null || projectElements.length == 0)
		{
			projectElements = new Object[] { new Object()};
		}

		//Набор пунктов, нужных для выбранных элементов
		Set<JMenuItem> menuItems = computeMenuItems(projectElements);

		//Оставляем в копии menuStructure только пункты, которые нужно отобразить
		List<JComponent> structure = new ArrayList<JComponent>(menuStructure);
		// After this step the copy holds only the needed items in template order; separators drop
		// out because computeMenuItems never adds them.
		structure.retainAll(menuItems);

		//Вывод меню с разделителями
		for (JComponent structureItem : menuStructure)
		{
			// Each item that is added is removed from the copy, so a non-empty copy means more
			// items will follow. A separator is therefore added only when an item comes before it,
			// an item comes after it, and the previous entry is not a separator. For an
			// InstanceModule this gives edit, separator, grouping, separator, remove.
			if (structure.remove(structureItem))
			{
				add(structureItem);
			}
			else if (structureItem instanceof JSeparator)
			{
				//Чтобы не выводить два и больше разделителей подряд
				int itemsCount = getComponentCount();

				Component lastItem = (itemsCount > 0) ? getComponent(itemsCount - 1) : null;

				if (lastItem != null && !structure.isEmpty() && !(lastItem instanceof JSeparator))
				{
					addSeparator();
				}
			}
		}
	}

	/**
	 * Returns the union of the items that each element needs, so a mixed selection shows them all:
	 * an Instance together with a ProjectComponent yields all eight items. Any element that
	 * matches none of the three types, including the placeholder Object, gets the create, start
	 * and stop items. Grouping is added for every element.
	 */
	private Set<JMenuItem> computeMenuItems(Object... projectElements)
	{
		Set<JMenuItem> menuItems = new HashSet<JMenuItem>();
		
		for (Object projectElement : projectElements)
		{
			if (projectElement instanceof Instance)
			{
				menuItems.add(editProjectElementMenuItem);

				menuItems.add(createInstanceMenuItem);
				menuItems.add(startInstanceMenuItem);
				menuItems.add(stopInstanceMenuItem);

				menuItems.add(removeProjectElementMenuItem);
			}
			else if (projectElement instanceof ProjectComponent)
			{
				menuItems.add(editProjectElementMenuItem);

				menuItems.add(createSisterComponentMenuItem);
				menuItems.add(createVisualComponentMenuItem);

				menuItems.add(removeProjectElementMenuItem);
			}
			else if (projectElement instanceof InstanceModule)
			{
				menuItems.add(editProjectElementMenuItem);

				menuItems.add(removeProjectElementMenuItem);
			}
			else
			{
				//Ничего не выбрано или элемент другого типа
				menuItems.add(createInstanceMenuItem);
				menuItems.add(startInstanceMenuItem);
				menuItems.add(stopInstanceMenuItem);
			}
			
			menuItems.add(groupingMenuItem);
		}
		
		return menuItems;
	}

	@Override
	public void show(Component invoker, int x, int y)
	{
		// Throws if the tree is missing, as in initMenuItems.
		JTree projectTree = projectPane.getProjectTree();
		
		if (projectTree == null)
		{
			throw new IllegalStateException("ProjectTree is not initialized.");
		}
		
		TreePath[] selectionPaths = projectTree.getSelectionPaths();
		
		if (selectionPaths != null)
		{
			//Собираем user object'ы последних узлов выбранных путей
			Set<Object> selectedProjectElements = new HashSet<Object>();
			
			for (TreePath treePath : selectionPaths)
			{
				Object lastPathComponent = treePath.getLastPathComponent();
				
				// Nodes that are not DefaultMutableTreeNode, and nodes with null user objects, are
				// skipped; if none remain, the default menu is built.
				if (lastPathComponent instanceof DefaultMutableTreeNode)
				{
					DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode)lastPathComponent;
					
					Object userObject = treeNode.getUserObject();
					
					if (userObject != null)
					{
						selectedProjectElements.add(userObject);
					}
				}
			}

			//Если удалось получить, то строим меню для выбранных элементов
			if (!selectedProjectElements.isEmpty())
			{
				constructPopupMenuForProjectElements(selectedProjectElements.toArray(new Object[0]));
			}
			else
			{
				//Иначе готовим для дефолтного
				constructPopupMenuForProjectElements((Object[])null);
			}
		}
		else
		{
			constructPopupMenuForProjectElements((Object[])null);
		}
		
		// The menu is shown only after it has been rebuilt, so it always reflects the current
		// selection.
		super.show(invoker, x, y);
	}
}
