/*
 * Lets the user choose component classes to register. The top tree lists each directory from the
 * configurator's default class-component paths, with one checkbox node per class read from an .xml
 * file whose jar exists. The bottom tree shows the classes already registered plus the ones newly
 * checked. Checking or unchecking a class, through the model listener, adds or removes a NEW node
 * in the bottom tree and in regCCNodesMap, and spreads the check state down to children and up to
 * the parent as selected, not selected or mixed. ok() then hands every class in regCCNodesMap to
 * the configurator.
 */
package org.zalranix.npc.configurator.gui.editor.panel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;

import org.apache.commons.io.filefilter.FileFilterUtils;
import org.apache.commons.lang.ArrayUtils;
import org.zalranix.npc.configurator.data.ClassComponent;
import org.zalranix.npc.configurator.data.Configurator;
import org.zalranix.npc.configurator.engine.exchange.data.SelectableTreeNode;
import org.zalranix.npc.configurator.engine.xmlhandler.NPCXmlClassComponentLoader;
import org.zalranix.npc.configurator.gui.editor.panel.data.StateTreeNode;
import org.zalranix.npc.configurator.gui.editor.tree.editor.CheckBoxCellEditor;
import org.zalranix.npc.configurator.gui.editor.tree.renderer.CheckBoxTreeCellRenderer;
import org.xml.sax.SAXException;

public class ProjectEditorClassComponentsPanel extends JPanel {

    private static final String COMP_CLASSES = "Классы компонентов";
    private static final String REG_COMP_CLASSES = "Зарегистрированные";
    private static final long serialVersionUID = 6448332913731647462L;

    JPanel panelClassComponents = new JPanel();
    JPanel panelUsedClassComponents = new JPanel();

    JTree treeClassComponents;
    JTree treeRegisteredClassComponents;

    /**
     * Links each class shown in the registered tree to its node, so that unchecking can find the
     * node and remove it; its keys are what ok() registers.
     */
    private Map<ClassComponent, TreeNode> regCCNodesMap;

    private final Configurator configurator;

    /**
     * Root of the bottom tree; classes checked in the top tree are appended under it.
     */
    private DefaultMutableTreeNode rootRegClassComponents;

    /**
     * @param configurator экземпляр контейнера
     */
    public ProjectEditorClassComponentsPanel(final Configurator configurator) {
        this.configurator = configurator;
        regCCNodesMap = new HashMap<ClassComponent, TreeNode>();
        initGUI();
    }

    /**
     * Инициализация GUI
     */
    private void initGUI() {
        panelClassComponents.setBorder(
                new TitledBorder(COMP_CLASSES));

        panelUsedClassComponents.setBorder(
                new TitledBorder("Зарегистрированные классы"));

        JSplitPane splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
        // Both trees must exist before they are wrapped in scroll panes on the next lines.
        initClassComponentTree();
        initRegisteredClassComponentsTree();
        splitPane.setTopComponent(new JScrollPane(treeClassComponents));
        splitPane.setBottomComponent(new JScrollPane(treeRegisteredClassComponents));

        JSplitPane splitPane2 = new JSplitPane();
        splitPane2.setLeftComponent(splitPane);
        splitPane2.setRightComponent(new JPanel());

        this.setLayout(new BorderLayout());
        add(splitPane2, BorderLayout.CENTER);
        // The left side gets a third of the width, and the top tree two thirds of the left side's
        // height.
        splitPane2.setDividerLocation(1.0 / 3);
        splitPane.setDividerLocation(2.0 / 3);
    }

    /**
     * Инициализирует дерево зарегистрированных классов компонентов
     */
    private void initRegisteredClassComponentsTree() {
        rootRegClassComponents = new DefaultMutableTreeNode(
                REG_COMP_CLASSES);
        // Passing false means a node counts as a leaf when it has no children.
        TreeModel ccTreeModel = new DefaultTreeModel(rootRegClassComponents, false);
        // Each class already in the configurator gets a node that is not NEW, so it renders italic
        // and unchecking never removes it.
        for (ClassComponent component : configurator.getClassComponents()) {
            StateTreeNode pathChild = new StateTreeNode(component);
            rootRegClassComponents.add(pathChild);
            regCCNodesMap.put(component, pathChild);
        }

        treeRegisteredClassComponents = new JTree(ccTreeModel);
        treeRegisteredClassComponents.setCellRenderer(new DefaultTreeCellRenderer() {
            private static final long serialVersionUID = 3639385367634145951L;

            @Override
            public Component getTreeCellRendererComponent(JTree tree, Object value,
                    boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {
                super.getTreeCellRendererComponent(
                        tree, value, sel, expanded, leaf, row, hasFocus);
                // NEW nodes are drawn bold; every other node, the root included, is drawn italic.
                if (value instanceof StateTreeNode && ((StateTreeNode) value).isNew()) {
                    Font font = getFont();
                    setFont(new Font(font.getName(), Font.BOLD, font.getSize()));
                } else {
                    Font font = getFont();
                    setFont(new Font(font.getName(), Font.ITALIC, font.getSize()));
                }
                return this;
            }
            
        });
    }

    /**
     * Слушатель дерева классов компонентов
     * @see SelectableTreeModelListener
     */
    private class SelectableTreeModelListener implements TreeModelListener {

        /* (non-Javadoc)
         * @see javax.swing.event.TreeModelListener#treeStructureChanged(javax.swing.event.TreeModelEvent)
         */
        @Override
        public void treeStructureChanged(final TreeModelEvent source) { }

        /* (non-Javadoc)
         * @see javax.swing.event.TreeModelListener#treeNodesRemoved(javax.swing.event.TreeModelEvent)
         */
        @Override
        public void treeNodesRemoved(final TreeModelEvent source) { }

        /* (non-Javadoc)
         * @see javax.swing.event.TreeModelListener#treeNodesInserted(javax.swing.event.TreeModelEvent)
         */
        @Override
        public void treeNodesInserted(final TreeModelEvent source) { }

        /* (non-Javadoc)
         * @see javax.swing.event.TreeModelListener#treeNodesChanged(javax.swing.event.TreeModelEvent)
         */
        @Override
        public void treeNodesChanged(final TreeModelEvent e) {
            // Collects the nodes whose state this pass changes, mapped to the indices of their
            // changed children, or to null when the node itself changed; the model is notified of
            // them later.
            final Map<TreeNode, int[]> afterChangedNodes = new HashMap<TreeNode, int[]>();
            Object[] changedNodes;
            // An event about the root node carries no children, so the changed node is taken from
            // the end of the event path.
            if (e.getChildren() == null) {
                changedNodes = new Object[]{e.getTreePath().getLastPathComponent()};
            } else {
                changedNodes = e.getChildren();
            }
            for (Object changedNode : changedNodes) {
                if (changedNode instanceof SelectableTreeNode) {
                    Object userObject = ((SelectableTreeNode) changedNode).getUserObject();
                    if (userObject instanceof ClassComponent) {
                        // A checked class gets a NEW node in the bottom tree and in the map.
                        if (((SelectableTreeNode) changedNode).isInSelectedState()) {
                            StateTreeNode node = new StateTreeNode(userObject, StateTreeNode.NEW);
                            rootRegClassComponents.add(node);
                            regCCNodesMap.put((ClassComponent) userObject, node);
                            treeRegisteredClassComponents.updateUI();
                        } else if (regCCNodesMap.get(userObject) != null
                                && ((StateTreeNode) regCCNodesMap.get(userObject)).isNew()) {
                            ((DefaultTreeModel) treeRegisteredClassComponents.getModel()).removeNodeFromParent(
                                    (MutableTreeNode) regCCNodesMap.get(userObject));
                            // Removing the map entry keeps ok() from registering a class that was
                            // unchecked; only nodes added here as NEW are removed, so classes
                            // registered before stay.
                            regCCNodesMap.remove(userObject);
                            treeRegisteredClassComponents.updateUI();
                        }
                    }
                    SelectableTreeNode selectableNode = (SelectableTreeNode) changedNode;
                    // A node in a selectable state copies its state to each child that differs
                    // from it.
                    if (selectableNode.isInSelectableState()) {
                        int childCount = selectableNode.getChildCount();
                        for (int childIndex = 0; childIndex < childCount; childIndex++) {
                            Object child = selectableNode.getChildAt(childIndex);
                            // Children that are part of the same event are skipped, because they
                            // are handled as changed nodes in their own right.
                            if ((child instanceof SelectableTreeNode)
                                    && !ArrayUtils.contains(changedNodes, child)) {
                                SelectableTreeNode selectableChild = (SelectableTreeNode) child;
                                if (selectableChild.getState() != selectableNode.getState()) {
                                    selectableChild.setState(selectableNode.getState());
                                    // Changed indices pile up per parent; e.g. checking a
                                    // directory whose children 0 and 2 were unchecked records {0,
                                    // 2}.
                                    int[] changedChildIndicies = afterChangedNodes.get(selectableNode);
                                    if (changedChildIndicies == null) {
                                        changedChildIndicies = new int[] {childIndex};
                                    } else {
                                        changedChildIndicies = ArrayUtils.add(changedChildIndicies, childIndex);
                                    }
                                    afterChangedNodes.put(selectableNode, changedChildIndicies);
                                }
                            }
                        }
                    }
                    TreeNode parentNode = selectableNode.getParent();
                    // The parent's state is rebuilt from its children: all SELECTED gives
                    // SELECTED, all NOT_SELECTED gives NOT_SELECTED, any mix gives DONT_CARE; e.g.
                    // 2 of 3 checked gives DONT_CARE.
                    if ((parentNode instanceof SelectableTreeNode)
                            && !ArrayUtils.contains(changedNodes, parentNode)) {
                        SelectableTreeNode selectableParentNode = (SelectableTreeNode) parentNode;
                        boolean allChildrenSelected = true;
                        boolean allChildrenDeselected = true;
                        Enumeration<?> children = selectableParentNode.children();
                        // The scan stops as soon as both flags are false, since the result is then
                        // DONT_CARE; with no selectable children both stay true and SELECTED wins
                        // because it is checked first.
                        while ((allChildrenSelected || allChildrenDeselected) && children.hasMoreElements()) {
                            Object child = children.nextElement();
                            if (child instanceof SelectableTreeNode) {
                                SelectableTreeNode.State state = ((SelectableTreeNode) child).getState();
                                allChildrenSelected &= (state == SelectableTreeNode.SELECTED);
                                allChildrenDeselected &= (state == SelectableTreeNode.NOT_SELECTED);
                            }
                        }
                        SelectableTreeNode.State state = null;
                        if (allChildrenSelected) {
                            state = SelectableTreeNode.SELECTED;
                        } else if (allChildrenDeselected) {
                            state = SelectableTreeNode.NOT_SELECTED;
                        } else {
                            state = SelectableTreeNode.DONT_CARE;
                        }
                        if (selectableParentNode.getState() != state) {
                            selectableParentNode.setState(state);
                            // Null marks that the parent node itself changed, not some of its
                            // children.
                            afterChangedNodes.put(selectableParentNode, null);
                        }
                    }
                }
            }
            // The model is notified after this callback returns rather than inside it, so the
            // listener is not re-entered while it is still iterating. Those later events run this
            // method again for the updated nodes, which carries the propagation further up or down
            // the tree.
            SwingUtilities.invokeLater(new Runnable() {
                
                @Override
                public void run() {
                    Object source = e.getSource();
                    if (source instanceof DefaultTreeModel) {
                        DefaultTreeModel model = (DefaultTreeModel) source;
                        Set<TreeNode> nodes = afterChangedNodes.keySet();
                        for (TreeNode node: nodes) {
                            int[] changedIndicies = afterChangedNodes.get(node);
                            // Nodes with recorded child indices are reported through nodesChanged;
                            // a null entry is reported as a change to the node itself.
                            if (changedIndicies != null) {
                                model.nodesChanged(node, changedIndicies);
                            } else {
                                model.nodeChanged(node);
                            }
                        }
                    }
                }
            });
        }
    }
    /**
     * Инициализирует дерево классов компонентов
     */
    private void initClassComponentTree() {
        // The root is itself a checkbox node, so checking it cascades to every directory and
        // class.
        SelectableTreeNode ccNode = new SelectableTreeNode(COMP_CLASSES);
        TreeModel ccTreeModel = new DefaultTreeModel(ccNode, false);
        for (String name : configurator.getDefaultClassComponentPaths()) {
            File path = new File(name);
            // Paths that are not directories are skipped; a directory with no readable class still
            // gets its own node.
            if (path.isDirectory()) {
                SelectableTreeNode pathChild = new SelectableTreeNode(name);
                ccNode.add(pathChild);
                // Only files ending in .xml are read; files for which readXML returns null are
                // left out of the tree.
                for (File file : path.listFiles((FileFilter) FileFilterUtils.suffixFileFilter(".xml"))) {
                    ClassComponent comp = readXML(file.getAbsolutePath());
                    if (comp != null) {
                        pathChild.add(new SelectableTreeNode(comp));
                    }
                }
            }
        }
        // The listener uses the registered tree, which initGUI builds right after this method; it
        // only fires on user edits, by which time both trees exist.
        ccTreeModel.addTreeModelListener(new SelectableTreeModelListener());
        treeClassComponents = new JTree(ccTreeModel);
        treeClassComponents.setEditable(true);
        treeClassComponents.setCellRenderer(
                new CheckBoxTreeCellRenderer());
        CheckBoxCellEditor checkBoxCellEditor = new CheckBoxCellEditor(
                new JCheckBox());
        // A single click starts the checkbox editor, so one click toggles a node.
        checkBoxCellEditor.setClickCountToStart(1);
        treeClassComponents.setCellEditor(checkBoxCellEditor);
    }

    /**
     * Читает класс компонента из xml-файла.
     * @param xmlFileName путь к xml-файлу
     * @return класс компонента или null, если файл не прочитан, описывает не один класс
     *         или рядом нет его jar-файла
     */
    protected ClassComponent readXML(final String xmlFileName) {
        // A null path yields null.
        if (xmlFileName != null) {
            Collection<ClassComponent> classComponents = null;
            try {
                classComponents = new
                        NPCXmlClassComponentLoader().loadClassComponents(xmlFileName);
            } catch (IOException e) {
                return null;
            } catch (SAXException e) {
                return null;
            }
            // A file describing more than one class is rejected.
            if (classComponents.size() > 1) {
                return null;
            }
            // With zero classes the loop never runs and null is returned; otherwise only the
            // single class is checked.
            for (ClassComponent component: classComponents) {
                String jarFileName;
                // A named jar is looked up next to the xml file, e.g. /comps/pump.xml naming
                // lib.jar gives /comps/lib.jar.
                if (component.getJarFileName() != null) {
                    jarFileName = new File(xmlFileName).getParent() + "/"
                            + component.getJarFileName();
                } else {
                    // Without a jar name, every ".xml" in the path is replaced by ".jar", e.g.
                    // /comps/pump.xml becomes /comps/pump.jar.
                    jarFileName = xmlFileName.replace(".xml", ".jar");
                }
                // A class whose jar file is missing is not offered.
                if (!(new File(jarFileName).isFile())) {
                    return null;
                }
                return component;
            }
        }
        return null;
    }

    /**
     * Регистрирует в конфигураторе все классы компонентов из дерева зарегистрированных
     */
    public void ok() {
        // Registers every class in the map, the ones registered before as well as the newly
        // checked ones, in the map's iteration order.
        for (ClassComponent component : regCCNodesMap.keySet()) {
            configurator.addClassComponent(component);
        }
    }
}
