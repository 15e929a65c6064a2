/*
 * Walks a Swing JTree from its model root to expand or collapse every path, to select or expand
 * nodes whose DefaultMutableTreeNode user objects match given elements, and to read back the user
 * objects of the selected and expanded nodes. computeSelectedTreeElements and
 * computeExpandedTreeElements return lists of the same type that restoreTreeState takes, so a
 * tree's state can be captured and later reapplied by user-object equality. The matching methods
 * use an explicit stack, so a node is handled before its descendants, and each one stops early
 * once nothing is left to match.
 */
package org.zalranix.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Stack;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Вспомогательные методы работы с деревом проекта.
 */
public class TreeHelper {

    /**
     * Starts the recursive walk at the model root. With expand false, collapseLimit keeps shallow
     * paths open: a limit of 1 leaves only the root expanded, and a limit of 2 also leaves the
     * root's children expanded.
     */
    public static void expandAll(JTree tree, boolean expand, int collapseLimit) {
        TreeNode root = (TreeNode) tree.getModel().getRoot();

        // Traverse tree from root
        expandAll(tree, new TreePath(root), expand, collapseLimit);
    }

    private static void expandAll(JTree tree, TreePath parent, boolean expand, int collapsLimit) {
        // Traverse children
        TreeNode node = (TreeNode) parent.getLastPathComponent();
        if (node.getChildCount() >= 0) {
            Enumeration<?> e = node.children();
            while (e.hasMoreElements()) {
                TreeNode n = (TreeNode) e.nextElement();
                TreePath path = parent.pathByAddingChild(n);
                // Recurses into every child first, so that descendants are handled before their
                // parent.
                expandAll(tree, path, expand, collapsLimit);
            }
        }

        // Expansion or collapse must be done bottom-up
        if (expand) {
            tree.expandPath(parent);
        } else if (parent.getPathCount() > collapsLimit) {
            tree.collapsePath(parent);
        }

    }

    /**
     * Выделяет все вхождения элементов заданных в списке в дереве.
     *
     * @param elements             Список элементов, которые должны быть выбраны.
     * @param selectOnlyFirstEntry Выделять только первое вхождение элемента в дереве.
     */
    public static void selectProjectTreeElements(JTree tree, Collection<?> elements, boolean selectOnlyFirstEntry) {
        // Null or empty input leaves the current selection untouched.
        if ((elements == null) || elements.isEmpty()) {
        } else {
            // The copy keeps the caller's collection unchanged when entries are removed below, and
            // gives hashed equals/hashCode lookups.
            elements = new HashSet<Object>(elements);
            TreeModel projectTreeModel = tree.getModel();
            Object maybeRootNode = projectTreeModel.getRoot();
            if (maybeRootNode instanceof TreeNode) {
                TreeNode rootNode = (TreeNode) maybeRootNode;
                Stack<TreeNode> nodesStack = new Stack<TreeNode>();
                nodesStack.push(rootNode);
                while (!nodesStack.isEmpty()) {
                    // Once every element has been matched, which can only happen when
                    // selectOnlyFirstEntry is true, the rest of the tree is skipped.
                    if (elements.isEmpty()) {
                        break;
                    }
                    TreeNode treeNode = nodesStack.pop();
                    if (treeNode instanceof DefaultMutableTreeNode) {
                        DefaultMutableTreeNode node = (DefaultMutableTreeNode) treeNode;

                        Object userObject = node.getUserObject();
                        boolean contains;
                        if (selectOnlyFirstEntry) {
                            // Removing the element on its first match means later nodes with an
                            // equal user object are not selected. Because children are pushed in
                            // order, the last sibling is popped first, so "first" follows
                            // right-to-left pre-order.
                            contains = elements.remove(userObject);
                        } else {
                            contains = elements.contains(userObject);
                        }
                        if (contains) {
                            TreePath path = new TreePath(node.getPath());
                            // Adds to the existing selection without clearing it.
                            tree.addSelectionPath(path);
                        }
                    }

                    // Children of nodes that are not DefaultMutableTreeNode are still walked, even
                    // though those nodes themselves are never matched.
                    for (Enumeration<?> children = treeNode.children(); children.hasMoreElements(); ) {
                        Object maybeNode = children.nextElement();
                        if (maybeNode instanceof TreeNode) {
                            TreeNode childNode = (TreeNode) maybeNode;
                            nodesStack.push(childNode);
                        }
                    }

                }
            }
        }
    }

    /**
     * Восстанавливает состояние дерева путём раскрытия и выделения элементов в соответствии с переданными списками.
     *
     * @param selectOnlyVisibleNodes Выделять только показанные на экране узлы.
     */
    public static void restoreTreeState(JTree tree, List<Object> expandedTreeElements, List<Object> selectedTreeElements, boolean selectOnlyVisibleNodes) {
        // Does nothing when both lists are null or empty.
        if (((selectedTreeElements == null) || selectedTreeElements.isEmpty()) && ((expandedTreeElements == null) || expandedTreeElements.isEmpty())) {
        } else {
            if (selectedTreeElements == null) {
                selectedTreeElements = new ArrayList<Object>();
            }
            if (expandedTreeElements == null) {
                expandedTreeElements = new ArrayList<Object>();
            }
            TreeModel projectTreeModel = tree.getModel();
            Object maybeRootNode = projectTreeModel.getRoot();
            if (maybeRootNode instanceof TreeNode) {
                TreeNode rootNode = (TreeNode) maybeRootNode;
                Stack<TreeNode> nodesStack = new Stack<TreeNode>();
                nodesStack.push(rootNode);
                while (!nodesStack.isEmpty()) {
                    // The selected list is only read, never shrunk, so this exit is taken only
                    // when no selection was requested and every expansion target has been found.
                    if (selectedTreeElements.isEmpty() && expandedTreeElements.isEmpty()) {
                        break;
                    }
                    TreeNode treeNode = nodesStack.pop();
                    if (treeNode instanceof DefaultMutableTreeNode) {
                        DefaultMutableTreeNode node = (DefaultMutableTreeNode) treeNode;

                        Object userObject = node.getUserObject();

                        TreePath nodePath = new TreePath(node.getPath());
                        // remove consumes the first equal entry from the caller's expanded list,
                        // so each element expands at most one node, and the list passed in is
                        // changed.
                        if (expandedTreeElements.remove(userObject)) {
                            tree.expandPath(nodePath);
                        }
                        // A parent is popped before its children, so an ancestor's expansion has
                        // already been applied when a descendant's visibility is checked here.
                        // JTree.isVisible is true only when every ancestor is expanded.
                        if (!selectOnlyVisibleNodes || tree.isVisible(nodePath)) {
                            if (selectedTreeElements.contains(userObject)) {
                                TreePath path = new TreePath(node.getPath());
                                tree.addSelectionPath(path);
                            }
                        }
                    }

                    for (Enumeration<?> children = treeNode.children(); children.hasMoreElements(); ) {
                        Object maybeNode = children.nextElement();
                        if (maybeNode instanceof TreeNode) {
                            TreeNode childNode = (TreeNode) maybeNode;
                            nodesStack.push(childNode);
                        }
                    }

                }
            }
        }
    }

    /**
     * Выделенные в дереве проекта элементы.
     */
    public static List<Object> computeSelectedTreeElements(JTree tree) {
        List<Object> selectedTreeElements = new ArrayList<Object>();
        // getSelectionPaths returns null when nothing is selected, which gives an empty list.
        TreePath[] selectionPaths = tree.getSelectionPaths();
        if (selectionPaths == null) {
        } else {
            for (TreePath treePath : selectionPaths) {
                Object lastPathComponent = treePath.getLastPathComponent();

                // Only DefaultMutableTreeNode nodes with a non-null user object contribute an
                // element.
                if (lastPathComponent instanceof DefaultMutableTreeNode) {
                    DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) lastPathComponent;
                    Object userObject = treeNode.getUserObject();
                    if (userObject != null) {
                        selectedTreeElements.add(userObject);
                    }
                }
            }
        }
        return selectedTreeElements;
    }

    /**
     * Раскрытые в дереве проекта элементы.
     */
    public static List<Object> computeExpandedTreeElements(JTree tree) {
        TreeModel projectTreeModel = tree.getModel();
        // getExpandedDescendants returns null when the root path is not expanded, which gives an
        // empty list.
        Enumeration<TreePath> expandedDescendants =
                tree.getExpandedDescendants(new TreePath(projectTreeModel.getRoot()));
        List<Object> expandedTreeElements = new ArrayList<Object>();
        if (expandedDescendants == null) {
        } else {
            while (expandedDescendants.hasMoreElements()) {
                TreePath treePath = expandedDescendants.nextElement();
                Object lastPathComponent = treePath.getLastPathComponent();
                if (lastPathComponent instanceof DefaultMutableTreeNode) {
                    DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) lastPathComponent;
                    Object userObject = treeNode.getUserObject();
                    if (userObject != null) {
                        expandedTreeElements.add(userObject);
                    }
                }
            }
        }
        return expandedTreeElements;
    }
}
