/*
 * Builds the project panel: a toolbar plus a tree of project elements, kept in step with
 * configurator events and with four client properties on the tree. Every rebuild is queued on the
 * Swing event thread as a ProjectTreeUpdateModelTask. It saves the expanded and selected nodes,
 * builds a new model from the active grouping policy, restores that state and then runs follow-up
 * tasks. These tasks select newly created elements or mark which components sit on the selected
 * visual tab. While the panel is shown in a window hierarchy, a daemon timer polls the state of
 * project instances every five seconds through the remote manager.
 */
package org.zalranix.npc.configurator.gui.projectpane;

import java.awt.BorderLayout;
import java.awt.Window;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.Timer;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import org.apache.commons.lang.ArrayUtils;
import org.zalranix.npc.configurator.data.project.Instance;
import org.zalranix.npc.configurator.data.project.Project;
import org.zalranix.npc.configurator.data.project.ProjectComponent;
import org.zalranix.npc.configurator.data.project.VisualTab;
import org.zalranix.npc.configurator.engine.event.ConfiguratorEvent;
import org.zalranix.npc.configurator.engine.event.ConfiguratorEventListener;
import org.zalranix.npc.configurator.engine.event.ConfiguratorEventManager;
import org.zalranix.npc.configurator.engine.event.ConfiguratorEventType;
import org.zalranix.npc.configurator.engine.exchange.data.SelectableTreeNode;
import org.zalranix.npc.configurator.engine.manager.remote.ConfiguratorRemoteManager;
import org.zalranix.npc.configurator.engine.manager.remote.ConfiguratorRemoteManagerImpl;
import org.zalranix.npc.configurator.gui.NPCLinkerTabbedPane;
import org.zalranix.npc.configurator.gui.NPCVisualTabGUI;
import org.zalranix.npc.configurator.gui.common.actions.ActionGroupTree;
import org.zalranix.npc.configurator.gui.common.actions.ActionGroupingPolicy;
import org.zalranix.npc.configurator.gui.common.listeners.TreeMouseListener;
import org.zalranix.npc.configurator.gui.editor.tree.editor.ProjectTreeCellEditor;
import org.zalranix.npc.configurator.gui.editor.tree.renderer.ProjectTreeCellRenderer;
import org.zalranix.npc.configurator.gui.projectpane.actions.ActionCreateInstance;
import org.zalranix.npc.configurator.gui.projectpane.actions.ActionEditProjectElement;
import org.zalranix.npc.configurator.gui.projectpane.actions.ActionFlatView;
import org.zalranix.npc.configurator.gui.projectpane.actions.ActionRemoveProjectElement;
import org.zalranix.npc.configurator.gui.projectpane.actions.ActionVisualView;
import org.zalranix.npc.configurator.gui.projectpane.groupingpolicies.GroupByClassProjectTreeGroupingPolicy;
import org.zalranix.npc.configurator.gui.projectpane.groupingpolicies.GroupByGroupProjectTreeGroupingPolicy;
import org.zalranix.npc.configurator.gui.projectpane.groupingpolicies.ProjectTreeGroupingPolicy;
import org.zalranix.npc.configurator.gui.projectpane.groupingpolicies.SimpleProjectTreeGroupingPolicy;
import org.zalranix.npc.configurator.gui.projectpane.listeners.ProjectInstancesStateCheckTask;
import org.zalranix.npc.configurator.gui.projectpane.listeners.ProjectTreeSelectionListener;
import org.zalranix.npc.configurator.gui.projectpane.listeners.ProjectTreeVisualComponentModelListener;
import org.zalranix.npc.configurator.resources.ResourceManager;
import org.zalranix.util.DropDownArrowButton;
import org.zalranix.util.TreeHelper;

/**
 * Панель проекта
 */
public class NPCProjectPane extends JPanel
        implements ConfiguratorEventListener, PropertyChangeListener, AncestorListener {

    private static final long serialVersionUID = 1195166437607083341L;

    /** Дерево проекта */
    private JTree projectTree;

    /** Менеджер удаленного доступа */
    private transient ConfiguratorRemoteManager remoteManager;

    /** Стратегия построения дерева проекта */
    private ProjectTreeGroupingPolicy projectTreeGroupingPolicy;

    /** Simple ProjectTreeGroupingPolicy */
    private transient ProjectTreeGroupingPolicy simpleGroupingPolicy;

    /** Слушатель выделения в дереве */
    private ProjectTreeSelectionListener projectTreeSelectionListener;

    /**
     * Re-attached to every new tree model after a rebuild, because setModel replaces the model it
     * was listening to.
     */
    private ProjectTreeVisualComponentModelListener projectTreeVisualComponentModelListener;

    /** Окно-владелец */
    private final Window ownerWindow;

    /** Текущий проект */
    private final Project project;

    /** Панель с вкладками визуальных представлений */
    final NPCLinkerTabbedPane linkerPane;

    /**
     * Created as a daemon timer, so its thread does not keep the JVM alive; it runs
     * projectInstancesStateCheckTask.
     */
    private Timer instancesLifeCheckerTimer;

    /**
     * Current polling task. It is replaced on each ancestorAdded and cancelled on ancestorRemoved,
     * because a cancelled TimerTask cannot be scheduled again.
     */
    private ProjectInstancesStateCheckTask projectInstancesStateCheckTask;

    /**
     * Создает панель
     */
    public NPCProjectPane(Window ownerWindow, Project project, NPCLinkerTabbedPane linkerPane) {
        // The project and linkerPane are required, but ownerWindow is not checked and may be null.
        if (project == null) {
            throw new IllegalArgumentException("Project can't be null.");
        }
        this.project = project;
        if (linkerPane == null) {
            throw new IllegalArgumentException("LinkerPane can't be null.");
        }
        this.linkerPane = linkerPane;
        this.ownerWindow = ownerWindow;
        // The order matters. initParameters creates the grouping policy and listeners that initGUI
        // reads, and initActions registers listeners on the projectTree that initGUI creates.
        initParameters();
        initGUI();
        initActions();
    }

    /**
     * Устанавливает стратегию построения дерева проекта
     * @param projectTreeGroupingPolicy стратегия построения дерева проекта
     */
    public synchronized void setProjectTreeGroupingPolicy(ProjectTreeGroupingPolicy projectTreeGroupingPolicy) {
        // Only stores the policy and does not rebuild the tree. The next updateModel uses it only
        // when the "treeGrouping" client property is TRUE.
        this.projectTreeGroupingPolicy = projectTreeGroupingPolicy;
    }

    /**
     * @return стратегия построения дерева проекта
     */
    public synchronized ProjectTreeGroupingPolicy getProjectTreeGroupingPolicy() {
        return projectTreeGroupingPolicy;
    }

    /**
     * @return текущий проект
     */
    public Project getProject() {
        return project;
    }

    /**
     * @return текущая связка визуальных представлений
     */
    public NPCLinkerTabbedPane getLinkerPane() {
        return linkerPane;
    }

    /**
     * @return текущее дерево проекта
     */
    public JTree getProjectTree() {
        return projectTree;
    }

    /**
     * @return используемый менеджер удаленного доступа
     */
    public ConfiguratorRemoteManager getRemoteManager() {
        return remoteManager;
    }

    /**
     * Sets up the non-GUI state: the polling timer, both grouping policies, the remote manager and
     * the two tree listeners.
     */
    private void initParameters() {
        this.instancesLifeCheckerTimer = new Timer(true);
        this.simpleGroupingPolicy = new SimpleProjectTreeGroupingPolicy(project);
        // This same default group-by-group instance is later handed to the "По библиотеке" menu
        // item, so that item stands for the starting policy.
        setProjectTreeGroupingPolicy(new GroupByGroupProjectTreeGroupingPolicy(project));
        this.remoteManager = new ConfiguratorRemoteManagerImpl();
        this.projectTreeSelectionListener = new ProjectTreeSelectionListener(this);
        this.projectTreeVisualComponentModelListener = new ProjectTreeVisualComponentModelListener(linkerPane);
    }

    private void initActions() {
        // The ancestor callbacks trigger the first real model build and start or stop instance
        // polling.
        addAncestorListener(this);
        ConfiguratorEventManager configuratorEventManager = ConfiguratorEventManager.getInstance();
        // Registers the pane with the singleton event manager; eventPerformed ignores events whose
        // source is this pane.
        configuratorEventManager.addConfiguratorEventListener(this);
        projectTree.addTreeSelectionListener(projectTreeSelectionListener);
        // Mouse events on the tree go to an edit action bound to this tree, owner window and
        // project.
        projectTree.addMouseListener(
                new TreeMouseListener(this.projectTree,
                        new ActionEditProjectElement(null, null, null, this.ownerWindow, this.projectTree, this.project)));
        // JComponent.putClientProperty fires a property change when a value changes, so toolbar
        // actions that set these keys on the tree reach propertyChange below.
        projectTree.addPropertyChangeListener("treeGrouping", this);
        projectTree.addPropertyChangeListener("treeGroupingPolicy", this);
        projectTree.addPropertyChangeListener("treeViewFlat", this);
        projectTree.addPropertyChangeListener("treeViewVisual", this);
    }

    private void initGUI() {
        // The tree starts with a one-node placeholder model; the project content appears only
        // after the first updateModel.
        projectTree = new NPCProjectTree(this.project);

        DefaultMutableTreeNode dummyRootNode = new DefaultMutableTreeNode("Проект не загружен");
        projectTree.setModel(new DefaultTreeModel(dummyRootNode));
        TreeSelectionModel selectionModel = projectTree.getSelectionModel();
        // Discontiguous selection allows several elements at once, matching the collection-based
        // selection used in eventPerformed and ProjectTreeElementSelectionTask.
        selectionModel.setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);

        // The renderer receives its own editor instance, separate from the one installed as the
        // tree's cell editor below.
        ProjectTreeCellEditor anotherProjectTreeCellEditor = 
            new ProjectTreeCellEditor(this.project, projectTree, new DefaultTreeCellRenderer());
        projectTree.setEditable(true);
        projectTree.setCellEditor(new ProjectTreeCellEditor(this.project, projectTree, new DefaultTreeCellRenderer()));
        projectTree.setCellRenderer(new ProjectTreeCellRenderer(anotherProjectTreeCellEditor));
        projectTree.setExpandsSelectedPaths(true);
        // These client properties are set before initActions adds the property listeners, so these
        // initial values do not trigger propertyChange or a rebuild.
        projectTree.putClientProperty("treeGroupingPolicy", getProjectTreeGroupingPolicy());
        projectTree.putClientProperty("treeGrouping", Boolean.FALSE);
        projectTree.putClientProperty("treeViewFlat", Boolean.FALSE);
        projectTree.putClientProperty("treeViewVisual", Boolean.FALSE);

        JScrollPane projectComponentTreeScrollPane = new JScrollPane(projectTree);

        JToolBar projectTreeToolBar = createProjectTreeToolBar();

        JPopupMenu projectPopupMenu = new NPCProjectPanePopupMenu(this.ownerWindow, this, this.linkerPane);
        projectTree.setComponentPopupMenu(projectPopupMenu);

        // A JTree shows cell tooltips only after it is registered with the shared ToolTipManager.
        ToolTipManager.sharedInstance().registerComponent(projectTree);

        setLayout(new BorderLayout(5, 5));
        add(projectTreeToolBar, BorderLayout.NORTH);
        add(projectComponentTreeScrollPane, BorderLayout.CENTER);
    }

    /**
     * Builds the create, remove, edit and group buttons, plus a drop-down arrow that opens the
     * grouping and view options.
     */
    private JToolBar createProjectTreeToolBar() {
        ImageIcon addIcon = ResourceManager.getImageIconResource("/org/zalranix/npc/configurator/resources/gui/New32.png");
        JButton addButton = new JButton(new ActionCreateInstance(null, "Создать контроллер", addIcon, ownerWindow, project));

        ImageIcon removeIcon = ResourceManager.getImageIconResource("/org/zalranix/npc/configurator/resources/gui/TrashFull32.png");
        JButton removeButton = new JButton(new ActionRemoveProjectElement(null, "Удалить", removeIcon, this.ownerWindow, this.projectTree, project));

        ImageIcon editIcon = ResourceManager.getImageIconResource("/org/zalranix/npc/configurator/resources/gui/Properties32.png");
        JButton editButton = new JButton(new ActionEditProjectElement(null, "Редактировать", editIcon, this.ownerWindow, this.projectTree, project));

        ImageIcon groupIcon = ResourceManager.getImageIconResource("/org/zalranix/npc/configurator/resources/gui/Group32.png");
        JToggleButton groupButton = new JToggleButton(new ActionGroupTree(null, "Группировать", groupIcon, this.projectTree));

        // The two grouping-policy items share a ButtonGroup, so at most one is selected. The class
        // item starts unselected and the library item starts selected, using the current default
        // policy. The flat and visual items are independent check boxes.
        JMenuItem classGroupingPolicyMenuItem = new JRadioButtonMenuItem(new ActionGroupingPolicy("По типу", null, this.projectTree, new GroupByClassProjectTreeGroupingPolicy(project), false));
        JMenuItem groupGroupingPolicyMenuItem = new JRadioButtonMenuItem(new ActionGroupingPolicy("По библиотеке", null, this.projectTree, getProjectTreeGroupingPolicy(), true));
        JMenuItem flatViewMenuItem = new JCheckBoxMenuItem(new ActionFlatView("Плоский вид", null, this.projectTree));
        JMenuItem visualViewMenuItem = new JCheckBoxMenuItem(new ActionVisualView("Только визуальные", null, this.projectTree));
        ButtonGroup groupingPolicyButtonGroup = new ButtonGroup();
        groupingPolicyButtonGroup.add(classGroupingPolicyMenuItem);
        groupingPolicyButtonGroup.add(groupGroupingPolicyMenuItem);

        JPopupMenu groupingpoliciesPopupMenu = new JPopupMenu();
        groupingpoliciesPopupMenu.add(classGroupingPolicyMenuItem);
        groupingpoliciesPopupMenu.add(groupGroupingPolicyMenuItem);
        groupingpoliciesPopupMenu.addSeparator();
        groupingpoliciesPopupMenu.add(flatViewMenuItem);
        groupingpoliciesPopupMenu.add(visualViewMenuItem);

        // The arrow button is paired with groupButton and opens the grouping popup menu.
        JButton arrowButton = DropDownArrowButton.createDropDownButton(groupButton, groupingpoliciesPopupMenu);

        JToolBar toolBar = new JToolBar();
        toolBar.setOpaque(false);
        toolBar.setRollover(true);
        toolBar.setFloatable(false);
        toolBar.add(addButton);
        toolBar.add(removeButton);
        toolBar.add(editButton);
        toolBar.add(groupButton);
        toolBar.add(arrowButton);

        return toolBar;
    }

    /**
     * Обновляет модель дерева проекта
     */
    public synchronized void updateModel() {
        // A visual-tab marking task is passed as the follow-up, so after the rebuild the check
        // states reflect the selected visual tab.
        Runnable visualComponentCheckTask = new ProjectTreeVisualComponentSelectTask();
        updateModel(visualComponentCheckTask);
    }

    /**
     * synchronized covers only the queuing. The rebuild itself runs later on the event thread,
     * with afterUpdateTask run before a fresh visual-tab marking task.
     */
    private synchronized void updateModel(Runnable afterUpdateTask) {
        Runnable visualComponentCheckTask = new ProjectTreeVisualComponentSelectTask();
        SwingUtilities.invokeLater(
            new ProjectTreeUpdateModelTask(afterUpdateTask, visualComponentCheckTask));
    }

    @Override
    public void eventPerformed(ConfiguratorEvent event) {
        ConfiguratorEventType eventType = event.getType();
        // Events raised by this pane itself are skipped, which stops the pane from reacting to its
        // own notifications.
        if (!equals(event.getSource())) {
            if (ConfiguratorEventType.PROJECT_ELEMENT_SELECTION_CHANGED.equals(eventType)) {
                Object data = event.getData();
                // If the data is not a collection, the selection event does nothing.
                if (data instanceof Collection<?>) {
                    Collection<?> selectedProjectElements = (Collection<?>) data;
                    List<TreePath> pathsToSelect = new ArrayList<TreePath>();
                    TreeModel model = projectTree.getModel();
                    Object rootNode = model.getRoot();
                    // Depth-first walk using an explicit stack. Children are pushed in order and
                    // so visited in reverse, which does not matter because every matching node is
                    // collected. Nodes that are not DefaultMutableTreeNode are skipped together
                    // with their subtrees.
                    Stack<Object> nodesStack = new Stack<Object>();
                    nodesStack.push(rootNode);
                    while (!nodesStack.isEmpty()) {
                        Object maybeNode = nodesStack.pop();
                        if (maybeNode instanceof DefaultMutableTreeNode) {
                            DefaultMutableTreeNode node = (DefaultMutableTreeNode) maybeNode;
                            Object maybeInSelected = node.getUserObject();
                            // Matching uses the collection's contains, so one element shown under
                            // several nodes adds a path for each of those nodes.
                            if (maybeInSelected != null && selectedProjectElements.contains(maybeInSelected)) {
                                pathsToSelect.add(new TreePath(node.getPath()));
                            }
                            Enumeration<?> children = node.children();
                            while (children.hasMoreElements()) {
                                Object childNode = children.nextElement();
                                nodesStack.push(childNode);
                            }
                        }
                    }
                    // Replaces the whole selection; an empty list clears it.
                    projectTree.setSelectionPaths(pathsToSelect.toArray(new TreePath[0]));
                    return;
                }
            } else if (ConfiguratorEventType.INSTANCE_CREATED.equals(eventType)) {
                // Two rebuilds are queued. The second one selects the new instance afterwards. If
                // the data is not an Instance, the task is null and ProjectTreeUpdateModelTask
                // skips it.
                updateModel();
                Runnable createdInstanceSelectTask = null;
                Object maybeInstance = event.getData();
                if (maybeInstance instanceof Instance) {
                    Instance instance = (Instance) maybeInstance;
                    createdInstanceSelectTask = new ProjectTreeElementSelectionTask(
                            Collections.singleton(instance));
                }
                updateModel(createdInstanceSelectTask);
            } else if (ConfiguratorEventType.IMPORT_COMPLETE_SUCCESSFULLY.equals(eventType)) {
                updateModel();
            } else if (ConfiguratorEventType.INSTANCE_PROPERTIES_MODIFIED.equals(eventType)) {
                updateModel();
            } else if (ConfiguratorEventType.PROJECT_COMPONENT_PROPERTIES_MODIFIED.equals(eventType)) {
                updateModel();
            } else if (ConfiguratorEventType.PROJECT_COMPONENT_REMOVED.equals(eventType)) {
                updateModel();
            } else if (ConfiguratorEventType.CLASS_COMPONENT_PROPERTIES_MODIFIED.equals(eventType)) {
                updateModel();
            } else if (ConfiguratorEventType.CLASS_COMPONENT_REMOVED.equals(eventType)) {
                updateModel();
            } else if (ConfiguratorEventType.MODULE_PROPERTIES_MODIFIED.equals(eventType)) {
                updateModel();
            } else if (ConfiguratorEventType.MODULE_REMOVED.equals(eventType)) {
                updateModel();
            } else if (ConfiguratorEventType.INSTANCE_REMOVED.equals(eventType)) {
                updateModel();
            } else if (ConfiguratorEventType.INSTANCE_STATUS_CHANGED.equals(eventType)) {
                updateModel();
            } else if (ConfiguratorEventType.VISUAL_COMPONENT_CREATED.equals(eventType)) {
                updateModel();
            } else if (ConfiguratorEventType.VISUAL_COMPONENT_REMOVED.equals(eventType)) {
                updateModel();
            } else if (ConfiguratorEventType.VISUAL_TAB_CREATED.equals(eventType)) {
                updateModel();
            } else if (ConfiguratorEventType.VISUAL_TAB_REMOVED.equals(eventType)) {
                updateModel();
            } else if (ConfiguratorEventType.VISUAL_TAB_SELECTED.equals(eventType)) {
                // A tab switch does not rebuild the model. It only refreshes the check states,
                // synchronously on the thread that delivered the event.
                ProjectTreeVisualComponentSelectTask visualComponentCheckTask =
                    new ProjectTreeVisualComponentSelectTask();
                visualComponentCheckTask.run();
            } else if (ConfiguratorEventType.PROJECT_COMPONENT_CREATED.equals(eventType)) {
                // The created components arrive as a collection and are selected once the rebuilt
                // model is in place; other data only rebuilds the tree.
                Runnable createdComponentSelectTask = null;
                Object maybeCollection = event.getData();
                if (maybeCollection instanceof Collection<?>) {
                    Collection<?> collection = (Collection<?>) maybeCollection;
                    createdComponentSelectTask = new ProjectTreeElementSelectionTask(
                            collection);
                }
                updateModel(createdComponentSelectTask);
            }
        }
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // The three view flags trigger a rebuild. A policy change only stores the new policy, and
        // it takes effect on the next rebuild.
        String propertyName = evt.getPropertyName();
        if ("treeGrouping".equals(propertyName)) {
            updateModel();
        } else if ("treeViewFlat".equals(propertyName)) {
            updateModel();
        } else if ("treeViewVisual".equals(propertyName)) {
            updateModel();
        } else if ("treeGroupingPolicy".equals(propertyName)) {
            Object groupingPolicyValue = evt.getNewValue();
            // Values that are not a ProjectTreeGroupingPolicy, including null, are ignored, so the
            // current policy stays in place.
            if (groupingPolicyValue instanceof ProjectTreeGroupingPolicy) {
                ProjectTreeGroupingPolicy groupingPolicy = (ProjectTreeGroupingPolicy) groupingPolicyValue;
                setProjectTreeGroupingPolicy(groupingPolicy);
            }
        }
    }

    /**
     * Перестраивает модель дерева с сохранением раскрытых и выделенных узлов
     */
    private final class ProjectTreeUpdateModelTask implements Runnable {

        /**
         * Entries may be null, as eventPerformed passes null follow-ups; run skips them.
         */
        private final Runnable[] afterUpdateTasks;

        private ProjectTreeUpdateModelTask(Runnable... afterUpdateTasks) {
            this.afterUpdateTasks = afterUpdateTasks;
        }

        @Override
        public void run() {
            // Detaching the selection listener keeps setModel and the state restore from reporting
            // selection changes. The finally block attaches it again even if the rebuild throws.
            projectTree.removeTreeSelectionListener(projectTreeSelectionListener);
            try {
                // The expanded and selected elements are captured from the old model before
                // setModel discards it.
                List<Object> expandedTreeElements = TreeHelper.computeExpandedTreeElements(projectTree);
                List<Object> selectedTreeElements = TreeHelper.computeSelectedTreeElements(projectTree);
                Object groupingValue = projectTree.getClientProperty("treeGrouping");
                // Boolean.TRUE.equals turns null or any non-Boolean value into false.
                boolean grouping = Boolean.TRUE.equals(groupingValue);
                Object flatViewValue = projectTree.getClientProperty("treeViewFlat");
                boolean flatView = Boolean.TRUE.equals(flatViewValue);
                Object visualViewValue = projectTree.getClientProperty("treeViewVisual");
                boolean visualView = Boolean.TRUE.equals(visualViewValue);
                // Example: with "treeGrouping" FALSE, the simple policy is used whatever policy
                // the menu chose, but the flat and visual flags are still applied to it.
                ProjectTreeGroupingPolicy groupingPolicy = grouping ? getProjectTreeGroupingPolicy() : simpleGroupingPolicy;
                groupingPolicy.setFlatView(flatView);
                groupingPolicy.setVisualView(visualView);
                // The policy object keeps the flags set just above, so the flags must be set
                // before getTreeModel is called.
                TreeModel newProjectTreeModel = groupingPolicy.getTreeModel();
                projectTree.setModel(newProjectTreeModel);
                TreeHelper.restoreTreeState(projectTree, expandedTreeElements, selectedTreeElements, false);
            } finally {
                // Removing before adding prevents a second registration if the policy returns the
                // same model instance again.
                TreeModel model = projectTree.getModel();
                model.removeTreeModelListener(projectTreeVisualComponentModelListener);
                model.addTreeModelListener(projectTreeVisualComponentModelListener);
                projectTree.addTreeSelectionListener(projectTreeSelectionListener);
            }
            // The follow-ups run after the selection listener is back, so their selection changes
            // reach it. If the rebuild throws, the exception leaves run before this point and the
            // follow-ups are skipped.
            if (afterUpdateTasks != null) {
                for (Runnable afterUpdateTask : afterUpdateTasks) {
                    if (afterUpdateTask != null)
                        afterUpdateTask.run();
                }
            }
        }
    }

    /**
     * Отмечает в дереве компоненты, размещенные на выбранной визуальной вкладке
     */
    private final class ProjectTreeVisualComponentSelectTask implements Runnable {

        @Override
        public void run() {
            // The model and the selected tab are read when the task runs, so it works on whatever
            // model the latest rebuild installed.
            TreeModel model = projectTree.getModel();
            Object maybeRootNode = model.getRoot();
            // If no tab is selected (index -1), or the root is not a TreeNode, the task does
            // nothing.
            int selectedVisualTabIndex = linkerPane.getSelectedIndex();
            Stack<TreeNode> nodesStack = new Stack<TreeNode>();
            if (maybeRootNode instanceof TreeNode
                    && selectedVisualTabIndex >= 0) {
                // Maps each parent to the indices of its changed children, so the model sends one
                // notification per parent.
                Map<TreeNode, int[]> changedNodes = new HashMap<TreeNode, int[]>();
                NPCVisualTabGUI visualTabGUI = linkerPane.getVisualTabGUI(selectedVisualTabIndex);
                VisualTab visualTab = visualTabGUI.getVisualTab();
                Collection<ProjectComponent> tabVisualizedComponents = visualTab.getProjectComponents();
                nodesStack.push((TreeNode) maybeRootNode);
                // The walk continues into the children of every TreeNode, including non-selectable
                // group nodes, so component nodes at any depth are reached.
                while (!nodesStack.isEmpty()) {
                    TreeNode treeNode = nodesStack.pop();
                    if (treeNode instanceof SelectableTreeNode) {
                        SelectableTreeNode selectableNode = (SelectableTreeNode) treeNode;
                        Object userObject = selectableNode.getUserObject();
                        if (userObject instanceof ProjectComponent) {
                            SelectableTreeNode.State newState = null;
                            ProjectComponent projectComponent = (ProjectComponent) userObject;
                            // Example: the selected tab holds components A and B. The node for A
                            // becomes SELECTED, and the node for C becomes NOT_SELECTED.
                            if (tabVisualizedComponents.contains(projectComponent)) {
                                newState = SelectableTreeNode.SELECTED;
                            } else {
                                newState = SelectableTreeNode.NOT_SELECTED;
                            }
                            // Only nodes whose state actually changes are recorded, so an
                            // unchanged tree produces no model events.
                            if (!selectableNode.getState().equals(newState)) {
                                selectableNode.setState(newState);
                                TreeNode parentNode = selectableNode.getParent();
                                if (parentNode != null) {
                                    int childIndex = parentNode.getIndex(selectableNode);
                                    int[] changedChildIndicies = changedNodes.get(parentNode);
                                    if (changedChildIndicies == null) {
                                        changedChildIndicies = new int[] {childIndex};
                                    } else {
                                        // ArrayUtils.add returns a new, longer array, which is why
                                        // the result is stored back with put. Example: children 0
                                        // and 3 of parent P change, giving {0, 3} and one
                                        // nodesChanged(P, {0, 3}).
                                        changedChildIndicies = ArrayUtils.add(changedChildIndicies, childIndex);
                                    }
                                    changedNodes.put(parentNode, changedChildIndicies);
                                } else {
                                    // A changed node with no parent is stored with null and later
                                    // reported through nodeChanged on itself.
                                    changedNodes.put(selectableNode, null);
                                }
                            }
                        }
                    }
                    Enumeration<?> children = treeNode.children();
                    while (children.hasMoreElements()) {
                        Object maybeTreeNode = children.nextElement();
                        if (maybeTreeNode instanceof TreeNode) {
                            nodesStack.push((TreeNode) maybeTreeNode);
                        }
                    }
                }
                // Change events are sent only for a DefaultTreeModel. With any other model the
                // states still change but no repaint is requested.
                if (model instanceof DefaultTreeModel) {
                    DefaultTreeModel defaultModel = (DefaultTreeModel) model;
                    for (Iterator<Map.Entry<TreeNode, int[]>> iterator =
                        changedNodes.entrySet().iterator(); iterator.hasNext();) {
                        Map.Entry<TreeNode, int[]> entry = iterator.next();
                        TreeNode node = entry.getKey();
                        int[] changedIndicies = entry.getValue();
                        if (changedIndicies != null) {
                            defaultModel.nodesChanged(node, changedIndicies);
                        } else {
                            defaultModel.nodeChanged(node);
                        }
                    }
                }
            }
        }
    }

    /**
     * Selects the given project elements in the freshly built tree, replacing the previous
     * selection.
     */
    private final class ProjectTreeElementSelectionTask implements Runnable {

        private final Collection<?> collection;

        private ProjectTreeElementSelectionTask(Collection<?> collection) {
            this.collection = collection;
        }

        @Override
        public void run() {
            // A null or empty collection leaves the selection restored by the rebuild untouched.
            if (collection != null && !collection.isEmpty()) {
                // Clearing first ensures only the given elements stay selected, rather than being
                // added to the restored selection.
                projectTree.clearSelection();
                TreeHelper.selectProjectTreeElements(projectTree, collection, false);
            }
        }
    }

    @Override
    public void ancestorAdded(AncestorEvent event) {
        // Each time the pane becomes part of a displayed hierarchy, the tree is rebuilt and
        // polling restarts.
        updateModel();
        // The old task is cancelled before a new one is made, so at most one polling task stays
        // scheduled on the timer.
        if (projectInstancesStateCheckTask != null) {
            projectInstancesStateCheckTask.cancel();
        }
        projectInstancesStateCheckTask = new ProjectInstancesStateCheckTask(project, remoteManager);
        // The first check runs right away, then every 5000 ms on the daemon timer thread.
        instancesLifeCheckerTimer.schedule(projectInstancesStateCheckTask, 0, 5000);
    }

    @Override
    public void ancestorMoved(AncestorEvent event) {
    }

    @Override
    public void ancestorRemoved(AncestorEvent event) {
        // Cancels only the task; the timer thread stays alive and is reused by the next
        // ancestorAdded.
        if (projectInstancesStateCheckTask != null) {
            projectInstancesStateCheckTask.cancel();
        }
    }
}
