/*
 * Edits one node of the EM service tree as a panel with a tristate checkbox, a label holding the
 * node text and, when the node is selected and a project is open, a button whose action creates a
 * module instance. Each call to getTreeCellEditorComponent reuses the same components for the
 * given node. It sets colours first, then node-specific tweaks, text and checkbox state, and only
 * then reattaches the item listener. Toggling the checkbox writes SELECTED or NOT_SELECTED back
 * into the SelectableTreeNode and stops editing, while a press on the label or panel background
 * cancels editing. The current project follows PROJECT_OPENED and PROJECT_CLOSED configurator
 * events and decides whether the button appears.
 */
package org.zalranix.npc.configurator.gui.editor.tree.editor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.Serializable;
import java.text.MessageFormat;
import java.util.EventObject;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

import org.zalranix.npc.configurator.data.project.Project;
import org.zalranix.npc.configurator.data.project.service.ems.Module;
import org.zalranix.npc.configurator.engine.event.ConfiguratorEvent;
import org.zalranix.npc.configurator.engine.event.ConfiguratorEventListener;
import org.zalranix.npc.configurator.engine.event.ConfiguratorEventManager;
import org.zalranix.npc.configurator.engine.event.ConfiguratorEventType;
import org.zalranix.npc.configurator.engine.exchange.data.SelectableTreeNode;
import org.zalranix.npc.configurator.gui.common.TristateCheckBox;
import org.zalranix.npc.configurator.gui.editor.tree.renderer.CheckBoxTreeCellRenderer;
import org.zalranix.npc.configurator.gui.emservicepane.actions.ActionCreateInstanceModule;
import org.zalranix.npc.configurator.gui.emservicepane.groupingpolicies.TreeNodeModuleContainerObject;
import org.zalranix.npc.configurator.resources.ResourceManager;

public class EMServiceTreeComponentCellEditor extends AbstractConfiguratorTreeCellEditor
    implements ConfiguratorEventListener {

    private static final long serialVersionUID = -4744001940672471958L;

    // Редактируемая нода дерева.
    private Object value;

    // Компонент, используемый в качестве редактора ячейки дерева.
    private JComponent editorComponent;

    // Флаг выбора компонента модуля.
    private TristateCheckBox checkBox;

    // Кнопка редактора, по нажатию на которую
    // создается экземпляр модуля.
    private JButton button;

    // Отображает имя модуля.
    private JLabel label;

    // ЕМ-структура дерева.
    private final JTree emserviceTree;

    // Проект, где выполняется редактирование дерева.
    private Project project;

    // Обеспечивает завершение редактирования после
    // изменения состояния флага и нажатия на кнопку
    private StopEditingListener stopEditingListener;

    /**
     * The tree is required because the module-creation action is built around it and its window.
     * The project may be null, in which case no creation button is shown until a PROJECT_OPENED
     * event supplies one.
     */
    public EMServiceTreeComponentCellEditor(JTree emserviceTree, Project project) {
        super();

        if (emserviceTree == null) {
            throw new IllegalArgumentException("EMServiceTree can't be null.");
        }

        this.emserviceTree = emserviceTree;
        this.project = project;

        initEditorComponent();
    }

    private void initEditorComponent() {
        // Добавим слушателей событий
        ConfiguratorEventManager eventManager = ConfiguratorEventManager.getInstance();
        // Registration with the singleton event manager lets eventPerformed keep the project in
        // step with projects being opened and closed.
        eventManager.addConfiguratorEventListener(ConfiguratorEventType.PROJECT_OPENED, this);
        eventManager.addConfiguratorEventListener(ConfiguratorEventType.PROJECT_CLOSED, this);

        // Создадим вспомогательные объекты
        CancelEditingListener cancelEditingListener = new CancelEditingListener();
        // Kept in a field so getTreeCellEditorComponent can detach and reattach this same listener
        // on the checkbox.
        stopEditingListener = new StopEditingListener();

        // Этот чекбокс может быть 3-state, разные состояния можно выставлять в зависимости
        // от ситуации, в которой он появился в дереве.
        checkBox = new TristateCheckBox();
        checkBox.setFocusable(false);
        checkBox.setFont(treeFont);
        checkBox.setOpaque(false);
        checkBox.setFocusPainted(focusPainted);
        checkBox.setRequestFocusEnabled(false);
        checkBox.setBorder(CheckBoxTreeCellRenderer.defaultBorder);

        label = new JLabel();
        label.setFocusable(false);
        label.setFont(treeFont);
        label.setOpaque(false);
        // A press on the label cancels rather than stops editing, so clicking the module name
        // leaves the node state unchanged.
        label.addMouseListener(cancelEditingListener);

        // The action is created again each time the button is shown, so it gets the current
        // project.
        button = new JButton(createInstanceModuleAction());

        button.setFont(treeFont);
        button.setBorder(BorderFactory.createEmptyBorder(0, 3, 0, 0));
        button.setBorderPainted(false);
        button.setContentAreaFilled(false);
        button.setOpaque(false);
        button.setFocusPainted(focusPainted);
        button.setFocusable(false);
        button.setRequestFocusEnabled(false);
        button.setPreferredSize(new Dimension(16, 16));
        // A button click only stops editing. It goes through its own StopEditingListener instance,
        // whose actionPerformed does not touch the node state.
        button.addActionListener(new StopEditingListener());
        // The parent's ButtonChangeListener gets the normal border and a second one shifted one
        // pixel down, with the same 3-pixel left inset.
        button.addChangeListener(new AbstractConfiguratorTreeCellEditor.ButtonChangeListener(
                button.getBorder(), BorderFactory.createEmptyBorder(1, 3, 0, 0)
        ));

        // Упакуем элементы в JPanel
        editorComponent = new JPanel(new BorderLayout());
        editorComponent.setFocusable(false);
        editorComponent.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 3));
        editorComponent.setOpaque(true);
        editorComponent.add(checkBox, BorderLayout.WEST);
        editorComponent.add(label, BorderLayout.CENTER);
        editorComponent.add(button, BorderLayout.EAST);
        // Presses on the panel background outside the three children also cancel editing.
        editorComponent.addMouseListener(cancelEditingListener);
    }

    @Override
    public Component getTreeCellEditorComponent(JTree tree, Object value, boolean isSelected,
            boolean expanded, boolean leaf, int row) {
        // Запомним редактируемую ноду
        this.value = value;

        // Настроим редактор в зависимости от состояния
        editorComponent.remove(button);
        // The listener is detached while the checkbox is reset. Any item event raised by setState
        // below is then not taken as a user toggle that would rewrite the node and stop editing.
        checkBox.removeItemListener(stopEditingListener);
        label.setComponentOrientation(tree.getComponentOrientation());
        // Enabled state follows the tree here; prepareEditorContainer may then disable the
        // checkbox for leaf module containers.
        checkBox.setEnabled(tree.isEnabled());

        // Colours are set before prepareEditorContainer runs, because that method may override the
        // label foreground for DONT_CARE modules.
        if (isSelected) {
            checkBox.setForeground(selectionForeground);
            label.setForeground(selectionForeground);
            button.setForeground(selectionForeground);
            editorComponent.setBackground(selectionBackground);
        } else {
            checkBox.setForeground(textForeground);
            label.setForeground(textForeground);
            button.setForeground(textForeground);
            editorComponent.setBackground(textBackground);
        }

        // Выполним спецнастройки контейнера редактора, если таковые требуются.
        prepareEditorContainer(value);

        // Установим текст, который может несколько отличаться от того,
        // что было в рендеринге.
        String text = computeText(tree, value, isSelected, expanded, leaf, row);
        // The text is the tree's own conversion plus a version suffix for modules; a module shown
        // as Pump with version 3 becomes "Pump (v.3)".
        label.setText(text);

        // Установим состояние чекбокса
        checkBox.setState(computeState(value));

        // Добавим слушатель изменений.
        checkBox.addItemListener(stopEditingListener);

        return editorComponent;
    }

    /**
     * Runs after the common colours and enabled state so that its choices take precedence. Values
     * that are not SelectableTreeNode keep the common settings and get no button.
     */
    private void prepareEditorContainer(Object value) {
        if (value instanceof SelectableTreeNode) {
            SelectableTreeNode selectableTreeNode = (SelectableTreeNode) value;
            Object userObject = selectableTreeNode.getUserObject();
            SelectableTreeNode.State state = selectableTreeNode.getState();

            // Модуль в состоянии DONT_CARE отображается приглушенным цветом.
            if (userObject instanceof Module && SelectableTreeNode.DONT_CARE.equals(state)) {
                label.setForeground(Color.WHITE.darker());
            }

            // Листовой узел-контейнер модулей
            // редактируется с заблокированным чекбоксом.
            if (userObject instanceof TreeNodeModuleContainerObject
                    && selectableTreeNode.isLeaf()) {
                checkBox.setEnabled(false);
            }

            // Покажем кнопку создания устройства, если
            // узел выбран и есть открытый проект.
            if (selectableTreeNode.isInSelectedState() && getProject() != null) {
                // The fresh action also picks up the tree's window ancestor as it is at this
                // moment.
                button.setAction(createInstanceModuleAction());
                editorComponent.add(button, BorderLayout.EAST);
            }
        }
    }

    // The window owner is null if the tree is not yet inside a window.
    private ActionCreateInstanceModule createInstanceModuleAction() {
        Window windowOwner = SwingUtilities.getWindowAncestor(emserviceTree);
        return new ActionCreateInstanceModule(null, "Создать устройство",
                ResourceManager.getImageIconResource(
                        "/org/zalranix/npc/configurator/resources/gui/Plus16.png"),
                windowOwner, getProject(), emserviceTree, true);
    }

    /**
     * Starts from tree.convertValueToText with hasFocus false and appends the version when the
     * user object is a Module. The int becomes a string before MessageFormat so no locale grouping
     * applies: version 1200 gives " (v.1200)" rather than " (v.1,200)".
     */
    private String computeText(JTree tree, Object value, boolean isSelected, boolean expanded,
            boolean leaf, int row) {
        String stringValue = tree.convertValueToText(value, isSelected, expanded, leaf, row, false);

        if (value instanceof DefaultMutableTreeNode) {
            DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) value;
            Object maybeModule = treeNode.getUserObject();

            if (maybeModule instanceof Module) {
                Module module = (Module) maybeModule;
                int version = module.getVersion();
                stringValue += MessageFormat.format(" (v.{0})", Integer.toString(version));
            }
        }

        return stringValue;
    }

    /**
     * Synchronized on the editor, like getProject, so a project written from eventPerformed is
     * seen by the reads in prepareEditorContainer and createInstanceModuleAction.
     */
    public synchronized void setProject(Project project) {
        this.project = project;
    }

    public synchronized Project getProject() {
        return project;
    }

    /**
     * SELECTED and NOT_SELECTED pass through unchanged. Any other node state gives SELECTED for a
     * Module and DONT_CARE otherwise, and every branch assigns, so the initial null is never
     * returned.
     */
    private TristateCheckBox.State computeState(Object value) {
        TristateCheckBox.State state = null;

        if (value instanceof SelectableTreeNode) {
            SelectableTreeNode selectableTreeNode = (SelectableTreeNode) value;
            Object userObject = selectableTreeNode.getUserObject();
            SelectableTreeNode.State nodeState = selectableTreeNode.getState();

            if (SelectableTreeNode.SELECTED.equals(nodeState)) {
                state = TristateCheckBox.SELECTED;
            } else if (SelectableTreeNode.NOT_SELECTED.equals(nodeState)) {
                state = TristateCheckBox.NOT_SELECTED;
            } else if (userObject instanceof Module) {
                // Модуль в неопределенном состоянии отображается включенным.
                state = TristateCheckBox.SELECTED;
            } else {
                state = TristateCheckBox.DONT_CARE;
            }
        } else {
            // Невыбираемые узлы отображаются невыбранными.
            state = TristateCheckBox.NOT_SELECTED;
        }

        return state;
    }

    /**
     * Editing needs the parent's approval and, for mouse events, a modifier mask exactly equal to
     * BUTTON1_DOWN_MASK. A Ctrl+left click carries BUTTON1_DOWN_MASK | CTRL_DOWN_MASK and is
     * refused; non-mouse events pass whenever the parent allows.
     */
    @Override
    public boolean isCellEditable(EventObject anEvent) {
        boolean editable = super.isCellEditable(anEvent);

        if (editable) {
            if (anEvent instanceof MouseEvent) {
                // Для мыши редактирование начинается, только если
                // из модификаторов нажата лишь левая кнопка.
                if (((MouseEvent) anEvent).getModifiersEx() == MouseEvent.BUTTON1_DOWN_MASK) {
                    return true;
                } else {
                    return false;
                }
            } else {
                return true;
            }
        }

        return false;
    }

    /**
     * Works on the node last passed to getTreeCellEditorComponent, returning its user object or,
     * for other node types, its string form.
     */
    @Override
    public Object getCellEditorValue() {
        // Аккуратно передать назад пользовательский объект.
        if (value instanceof DefaultMutableTreeNode) {
            return ((DefaultMutableTreeNode) value).getUserObject();
        }

        return value.toString();
    }

    /**
     * Слушатель мыши, отменяющий редактирование при нажатии.
     */
    private final class CancelEditingListener extends MouseAdapter {

        @Override
        public void mousePressed(MouseEvent e) {
            cancelCellEditing();
        }
    }

    /**
     * Слушатель действий по завершению редактирования ячейки
     * разными возможными способами.
     */
    private final class StopEditingListener implements ActionListener, ItemListener, Serializable {

        private static final long serialVersionUID = -1394044858458161583L;

        /**
         * Button path: editing stops with the node state as the checkbox left it.
         */
        public void actionPerformed(ActionEvent e) {
            stopCellEditing();
        }

        /**
         * The node is updated before stopCellEditing, so anything reacting to the stop already
         * sees the new state.
         */
        public void itemStateChanged(ItemEvent e) {
            updateNodeUserObject();
            stopCellEditing();
        }

        /**
         * A checked box gives SELECTED, written only if the node isn't already SELECTED; an
         * unchecked box always writes NOT_SELECTED. A DONT_CARE node therefore leaves that state
         * on its first toggle.
         */
        private void updateNodeUserObject() {
            if (value instanceof SelectableTreeNode) {
                SelectableTreeNode selectableNode = (SelectableTreeNode) value;

                if (checkBox.isSelected()) {
                    if (!SelectableTreeNode.SELECTED.equals(selectableNode.getState())) {
                        selectableNode.setState(SelectableTreeNode.SELECTED);
                    }
                } else {
                    selectableNode.setState(SelectableTreeNode.NOT_SELECTED);
                }
            }
        }
    }

    /**
     * Keeps the project current; the project in turn decides whether prepareEditorContainer shows
     * the creation button.
     */
    @Override
    public void eventPerformed(ConfiguratorEvent event) {
        Object source = event.getSource();

        // События, источником которых является сам редактор, игнорируются.
        if (!equals(source)) {
            ConfiguratorEventType type = event.getType();

            if (ConfiguratorEventType.PROJECT_OPENED.equals(type)) {
                // PROJECT_OPENED data that is not a Project clears the project, just as a close
                // does.
                Project project = null;
                Object maybeProject = event.getData();

                if (maybeProject instanceof Project) {
                    project = (Project) maybeProject;
                }

                setProject(project);
            } else if (ConfiguratorEventType.PROJECT_CLOSED.equals(type)) {
                setProject(null);
            }
        }
    }
}
