/*
 * Edits nodes of the imported-data tree by passing each edit to a registered container editor and
 * wrapping its component in a panel with a delete button. For each edit,
 * getTreeCellEditorComponent picks the delegate by the class of the node's user object, and
 * determineOffset takes the icon area from the renderer. prepareEditingContainer then rebuilds the
 * panel as strut, delegate component and delete button, and the panel paints the node icon over
 * the strut. This editor listens to every delegate, so a delegate's stop or cancel ends this
 * editor's editing too, and getCellEditorValue passes on the delegate's value. The delete action
 * deselects the source node in its own tree and removes the imported node from the edited tree.
 */
package org.zalranix.npc.configurator.gui.editor.tree.editor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.Collection;
import java.util.EventObject;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeCellEditor;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.zalranix.npc.configurator.engine.exchange.data.ImportedTreeNode;
import org.zalranix.npc.configurator.engine.exchange.data.ProjectComponentImportContainer;
import org.zalranix.npc.configurator.engine.exchange.data.ProjectInstanceImportContainer;
import org.zalranix.npc.configurator.engine.exchange.data.SelectableTreeNode;
import org.zalranix.npc.configurator.resources.ResourceManager;

/**
 * Редактор ячеек дерева импортированных данных.
 * Редактирование каждой ноды передается редактору-делегату,
 * выбранному по классу контейнера импорта; к редактору
 * добавляется кнопка удаления объекта из импорта.
 */
public class ImportedTreeCellEditor extends AbstractCellEditor
    implements TreeCellEditor, CellEditorListener {

    private static final long serialVersionUID = -8037628131624722334L;

    /**
     * Shared with DeleteButtonChangeListener, which restores this border whenever the button is
     * not armed.
     */
    public static final Border defaultButtonBorder = BorderFactory.createEmptyBorder(0, 5, 0, 0);

    // Редакторы разных контейнеров исходных данных.
    private Map<Class<?>, TreeCellEditor> importContainerEditors;

    // Дерево, где редактируется наш нод.
    private JTree tree;

    // Нод редактирования.
    private ImportedTreeNode importedTreeNode;

    // Контейнер, содержащий непосредственно текущий редактор, кнопку удаления
    // этого объекта импорта, ну и оформление.
    private JComponent editingContainer;

    // Рендерер дерева, по которому определяются иконка и смещение.
    private DefaultTreeCellRenderer renderer;

    // Редактор текущей ноды. Выбирается по классу
    // контейнера импорта.
    private TreeCellEditor delegate;

    // Для визуализации ноды в дереве
    private Icon editingIcon;
    // Смещение редактора под иконку ноды.
    private int offset;

    // Кнопка удаления объекта импорта из проекта.
    private JButton deleteButton;

    /**
     * The renderer is required because determineOffset reads the icons and icon-text gap from it.
     */
    public ImportedTreeCellEditor(DefaultTreeCellRenderer renderer) {
        super();

        if (renderer == null) {
            throw new IllegalArgumentException("Renderer can't be null.");
        }

        this.renderer = renderer;

        delegate = null;
        editingIcon = null;
        offset = 0;
        importedTreeNode = null;

        // The editors must exist before initGUI, which subscribes this editor to each of them.
        initEditors();
        initGUI();
    }

    private void initEditors() {
        importContainerEditors = new HashMap<Class<?>, TreeCellEditor>();

        // Редакторы импортируемых инстансов.
        importContainerEditors.put(ProjectInstanceImportContainer.class,
                new ProjectInstanceImportContainerCellEditor());

        // Редакторы импортируемых компонентов проектов.
        importContainerEditors.put(ProjectComponentImportContainer.class,
                new ProjectComponentImportContainerCellEditor());
    }

    private void initGUI() {
        // Контейнер для вида при редактировании.
        editingContainer = new EditingContainer();
        editingContainer.setOpaque(false);

        // Кнопка удаления контейнера данных.
        deleteButton = new JButton(new ActionDelete());
        deleteButton.setToolTipText("Удалить компонент из импорта");
        deleteButton.setContentAreaFilled(false);
        deleteButton.setFocusPainted(false);
        deleteButton.setBorderPainted(false);
        deleteButton.setBorder(defaultButtonBorder);
        deleteButton.setPreferredSize(new Dimension(20, 16));
        deleteButton.addChangeListener(new DeleteButtonChangeListener());

        // Добавим себя в подписчики событий по завершению редактирования
        // вложенными редакторами.
        Collection<TreeCellEditor> cellEditors = importContainerEditors.values();
        // Each delegate then reports its stop and cancel to editingStopped and editingCanceled
        // here.
        for (TreeCellEditor treeCellEditor : cellEditors) {
            treeCellEditor.addCellEditorListener(this);
        }
    }

    @Override
    public Component getTreeCellEditorComponent(JTree tree, Object value, boolean isSelected,
            boolean expanded, boolean leaf, int row) {
        // Сохраняем параметры вызова
        this.tree = tree;

        if (value instanceof ImportedTreeNode) {
            importedTreeNode = (ImportedTreeNode) value;
            Object userObject = importedTreeNode.getUserObject();
            // The lookup uses the exact runtime class of the user object.
            delegate = importContainerEditors.get(userObject.getClass());

            if (delegate != null) {
                prepareEditingContainer(tree, value, isSelected, expanded, leaf, row);
            } else {
                // Редакторы для известных контейнеров добавлены
                // в конструкторе.
                throw new IllegalArgumentException("Editor not found for import container: "
                        + userObject);
            }
        } else {
            throw new IllegalArgumentException("Invalid import data format.");
        }

        return editingContainer;
    }

    /**
     * The offset is computed first so the strut gets the right width. removeAll clears the
     * previous node's layout, since the same container and delete button are reused for every
     * node.
     */
    private void prepareEditingContainer(JTree tree, Object value, boolean isSelected,
            boolean expanded, boolean leaf, int row) {
        // Определим смещение иконки в соответствии с рендерером дерева.
        determineOffset(tree, value, isSelected, expanded, leaf, row);

        // Получим компонент редактора от делегата.
        Component editorComponent = delegate.getTreeCellEditorComponent(tree, value, isSelected,
                expanded, leaf, row);

        // Очистим контейнер в котором будем всё перекладывать по-новому.
        editingContainer.removeAll();

        // Отступ под иконку ноды, которую рисует сам контейнер.
        Component horizontalStrut = Box.createHorizontalStrut(offset);
        horizontalStrut.setFocusable(false);
        editingContainer.add(horizontalStrut, BorderLayout.WEST);

        // Добавим сам полученный редактор.
        editingContainer.add(editorComponent, BorderLayout.CENTER);

        // Кнопку удаления контейнера импортированных данных
        editingContainer.add(deleteButton, BorderLayout.EAST);
    }

    /**
     * Редактируемы только ноды импорта, на которые указывает мышь
     * в дереве и контейнер которых имеет известный редактор.
     */
    @Override
    public boolean isCellEditable(EventObject e) {
        // Only mouse events from a JTree can start editing; keyboard and programmatic starts are
        // refused.
        if (e instanceof MouseEvent && e.getSource() instanceof JTree) {
            MouseEvent mouseEvent = (MouseEvent) e;
            JTree tree = (JTree) e.getSource();

            TreePath pathForLocation = tree.getPathForLocation(mouseEvent.getX(),
                    mouseEvent.getY());

            // A click on empty space beside or below the rows finds no path.
            if (pathForLocation == null) {
                return false;
            }

            Object node = pathForLocation.getLastPathComponent();

            if (node instanceof ImportedTreeNode) {
                Object userObject = ((ImportedTreeNode) node).getUserObject();

                // Редактируемы только известные контейнеры
                Set<Class<?>> editableContainers = importContainerEditors.keySet();

                for (Class<?> editableClass : editableContainers) {
                    if (editableClass.isInstance(userObject)) {
                        return true;
                    }
                }
            }

            return false;
        }

        return false;
    }

    @Override
    public Object getCellEditorValue() {
        // Throws if no node has been edited yet, since the delegate is chosen only in
        // getTreeCellEditorComponent.
        if (delegate != null) {
            // Пока - просто отдаем значение вложенного компонента
            return delegate.getCellEditorValue();
        } else {
            throw new IllegalArgumentException("Delegate import cell editor can't be null.");
        }
    }

    @Override
    public boolean stopCellEditing() {
        // AbstractCellEditor notifies this editor's own listeners and returns true.
        boolean stopCellEditing = super.stopCellEditing();

        return stopCellEditing;
    }

    @Override
    public void cancelCellEditing() {
        super.cancelCellEditing();
    }

    @Override
    public void editingCanceled(ChangeEvent e) {
        // Отмена редактирования делегатом отменяет и наше.
        cancelCellEditing();
    }

    @Override
    public void editingStopped(ChangeEvent e) {
        // Завершение редактирования делегатом завершает и наше.
        stopCellEditing();
    }

    @Override
    public boolean shouldSelectCell(EventObject anEvent) {
        // Ячейка выбирается всегда.
        return true;
    }

    /**
     * Determines the offset to place the editingComponent at, based on the
     * current renderer.
     */
    protected void determineOffset(JTree tree, Object value, boolean isSelected, boolean expanded,
            boolean leaf, int row) {

        // Leaf takes precedence over expanded when choosing the icon. The offset is the icon width
        // plus the renderer's icon-text gap: a 16-pixel icon with a gap of 4 gives 20, and without
        // an icon the offset is just the gap.
        if (renderer != null) {
            if (leaf) {
                editingIcon = renderer.getLeafIcon();
            } else if (expanded) {
                editingIcon = renderer.getOpenIcon();
            } else {
                editingIcon = renderer.getClosedIcon();
            }

            if (editingIcon != null) {
                offset = renderer.getIconTextGap() + editingIcon.getIconWidth();
            } else {
                offset = renderer.getIconTextGap();
            }
        } else {
            editingIcon = null;
            offset = 0;
        }
    }

    /**
     * Специальный обработчик изменения состояния кнопки,
     * обеспечивающий изменение рамки в зависимости от
     * состояния кнопки.
     */
    public static class DeleteButtonChangeListener implements ChangeListener {

        /**
         * When armed, the insets (2, 7, 0, 0) move the icon 2 pixels down and 2 right compared
         * with defaultButtonBorder (0, 5, 0, 0).
         */
        private Border armedBorder = BorderFactory.createEmptyBorder(2, 7, 0, 0);

        @Override
        public void stateChanged(ChangeEvent e) {
            Object source = e.getSource();

            if (source instanceof AbstractButton) {
                AbstractButton abstractButton = (AbstractButton) source;
                ButtonModel model = abstractButton.getModel();
                boolean armed = model.isArmed();

                if (armed) {
                    abstractButton.setBorder(armedBorder);
                } else {
                    abstractButton.setBorder(defaultButtonBorder);
                }
            }
        }

    }

    /**
     * Контейнер редактора: рисует иконку ноды и показывает
     * подсказку для редактируемой ноды.
     */
    private class EditingContainer extends JPanel {

        private static final long serialVersionUID = -1367500210644760718L;

        private static final String TIP_TEXT = "<html>Импортированный элемент проекта."
            + "<br>Щелкните для редактирования свойств элемента.</html>";

        private EditingContainer() {
            super(new BorderLayout());
        }

        // Рисует иконку ноды в области отступа.
        @Override
        protected void paintComponent(Graphics g) {
            // The icon is drawn at x 0 over the strut and centred vertically. A 20-pixel-high
            // panel with a 16-pixel icon gives y 2, and an icon taller than the panel is clamped
            // to y 0.
            super.paintComponent(g);

            Dimension size = getSize();

            if (editingIcon != null) {
                int yLoc = Math.max(0, (size.height - editingIcon.getIconHeight()) / 2);
                editingIcon.paintIcon(editingContainer, g, 0, yLoc);
            }
        }

        // Любая точка считается принадлежащей контейнеру.
        @Override
        public boolean contains(int x, int y) {
            // Claiming every point makes any hit test on the container succeed, even outside its
            // bounds.
            return true;
        }

        @Override
        public String getToolTipText(MouseEvent event) {
            // The deepest child under the pointer supplies its own tooltip, with the event
            // converted to that child's coordinates. If the child has none, or the pointer is over
            // the panel itself, TIP_TEXT is used.
            String tipText = null;

            Component deepestComponentAtPoint = SwingUtilities.getDeepestComponentAt(this,
                    event.getX(), event.getY());

            if (deepestComponentAtPoint != this
                    && deepestComponentAtPoint instanceof JComponent) {
                JComponent tipComponent = (JComponent) deepestComponentAtPoint;
                MouseEvent convertedMouseEvent = SwingUtilities.convertMouseEvent(this, event,
                        tipComponent);
                tipText = tipComponent.getToolTipText(convertedMouseEvent);
            }

            tipText = (tipText == null || tipText.isEmpty()) ? TIP_TEXT : tipText;

            return tipText;
        }
    }

    /**
     * Действие удаления импортированных данных.
     *
     */
    private class ActionDelete extends AbstractAction {

        private static final long serialVersionUID = 6464855394740393306L;

        public ActionDelete() {
            super(null, ResourceManager.getImageIconResource(
                    "/org/zalranix/npc/configurator/resources/gui/Delete16.gif"));
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            // Acts on the node from the last getTreeCellEditorComponent call.
            if (importedTreeNode != null) {
                // Исходная нода импортированных данных
                SelectableTreeNode sourceNode = importedTreeNode.getSourceNode();

                // Её дерево
                JTree sourceTree = importedTreeNode.getSourceTree();

                // Снимем выбор с исходной ноды.
                TreeModel sourceModel = sourceTree.getModel();
                // The source node is reset only when its model is a DefaultTreeModel, and
                // nodeChanged then repaints that node in the source tree.
                if (sourceModel instanceof DefaultTreeModel) {
                    DefaultTreeModel treeModel = (DefaultTreeModel) sourceModel;
                    sourceNode.setState(SelectableTreeNode.NOT_SELECTED);
                    treeModel.nodeChanged(sourceNode);
                }

                // Вносим изменения в текущее дерево
                TreeModel model = tree.getModel();

                if (model instanceof DefaultTreeModel) {
                    DefaultTreeModel treeModel = (DefaultTreeModel) model;
                    TreeNode parentNode = importedTreeNode.getParent();

                    // Without a parent nothing is removed from this tree, though the source node
                    // has already been deselected above.
                    if (parentNode != null) {
                        // The index is taken before removal because nodesWereRemoved needs the
                        // child's former position, for example 2 for a node that was the third
                        // child.
                        int removedIndex = parentNode.getIndex(importedTreeNode);

                        // Закрываем редактирование
                        cancelCellEditing();

                        // Убираем из дерева
                        importedTreeNode.removeFromParent();
                        // Editing is cancelled before the node is detached. The model event then
                        // reports the old index and node so the tree drops the row.
                        treeModel.nodesWereRemoved(parentNode, new int[] {removedIndex},
                                new Object[] {importedTreeNode });
                    }
                }
            } else {
                throw new IllegalArgumentException("ImportedTreeNode can't be null until editinig.");
            }
        }
    }

    /**
     * Returns the internal map itself, so changes made by callers affect delegate lookup.
     */
    public Map<Class<?>, TreeCellEditor> getImportContainerEditors() {
        return importContainerEditors;
    }
}
