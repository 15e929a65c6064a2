/*
 * Lets the user copy tree nodes by dragging them from one JTree into a different JTree.
 * createTransferable accepts a selection only when all its paths have the same depth, end in a
 * SelectableTreeNode and none of those nodes is already selected. canImport accepts a drop only
 * for COPY with the tree-path flavor, onto a different JTree, at a node exactly one level above
 * the dragged paths. importData hands the actual insertion to the ProjectTreeNodesImporter
 * singleton. After a finished copy, exportDone marks the source nodes SELECTED and fires model
 * change events for them.
 */
package org.zalranix.npc.configurator.engine.exchange.dnd;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.TransferHandler;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.apache.commons.lang.ArrayUtils;
import org.zalranix.npc.configurator.engine.exchange.data.ProjectTreeNodesImporter;
import org.zalranix.npc.configurator.engine.exchange.data.SelectableTreeNode;

public class ProjectTransferHandler extends TransferHandler {

	private static final long serialVersionUID = 215133008184161558L;

	/**
	 * True only while super.exportToClipboard runs, so that exportDone, called from inside that
	 * method, can tell a clipboard export from a drag; transient keeps it out of serialization of
	 * this handler.
	 */
	private transient boolean exportingToClipboard;

	@Override
	public boolean canImport(TransferSupport support) {
		if (support.getUserDropAction() != TransferHandler.COPY) {
			return false;
		}
		DataFlavor[] supportedDataFlavors = support.getDataFlavors();
		if (!ArrayUtils.contains(supportedDataFlavors, ProjectTransferable.treePathDataFlavor)) {
			return false;
		}

		try {
			Transferable transferable = support.getTransferable();
			Object transferData = transferable.getTransferData(ProjectTransferable.treePathDataFlavor);
			if (!(transferData instanceof TreePathContainer)) {
				return false;
			}
			TreePathContainer treePathContainer = (TreePathContainer) transferData;
			// Reference comparison against the tree that produced the transferable, taken from the
			// container.
			if (support.getComponent() == treePathContainer.getTree()) {
				// component not eligible: import from same tree to same tree
				return false;
			}
			if (!(support.getComponent() instanceof JTree)) {
				return false;
			}

			DropLocation dropLocation = support.getDropLocation();
			if (!(dropLocation instanceof JTree.DropLocation)) {
				return false;
			}
			JTree.DropLocation treeDropLocation = (JTree.DropLocation) dropLocation;
			TreePath dropPath = treeDropLocation.getPath();
			TreePath[] sourcePaths = treePathContainer.getTreePaths();
			// Only the first source path is measured, which is enough because createTransferable
			// requires every path to have the same depth. Example: dragging root→A→B (count 3) is
			// accepted over root→A (count 2) and refused over root or root→A→C.
			if (dropPath != null && dropPath.getPathCount() == (sourcePaths[0].getPathCount() - 1)) {
				// drop allowed on element which is one node above moved listed elements
				return true;
			}
		} catch (UnsupportedFlavorException ex) {
			ex.printStackTrace();
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		return false;
	}

	@Override
	public boolean importData(TransferSupport support) {
		// Repeats every check, so the casts of the component and the drop location below cannot
		// fail.
		if (!canImport(support)) {
			return false;
		}
		TreePathContainer treePathContainer = null;
		try {
			Transferable transferable = support.getTransferable();
			treePathContainer = (TreePathContainer) transferable.getTransferData(ProjectTransferable.treePathDataFlavor);
		} catch (UnsupportedFlavorException ex) {
			ex.printStackTrace();
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		if (treePathContainer == null) {
			return false;
		}
		JTree targetTree = (JTree) support.getComponent();
		TreeModel model = targetTree.getModel();
		if (!(model instanceof DefaultTreeModel)) {
			return false;
		}
		ProjectTreeNodesImporter treeNodesImporter = ProjectTreeNodesImporter.getInstance();
		TreePathContainer pathContainer = treePathContainer;
		JTree.DropLocation treeDropLocation = (JTree.DropLocation) support.getDropLocation();

		// The child index is the insertion position among the drop node's children, or -1 when the
		// drop lands on the node itself rather than between its children.
		if(!treeNodesImporter.importTreeNodes(model, treeDropLocation.getPath(), treeDropLocation.getChildIndex(), pathContainer)){
			return false;
		}

		return true;
	}

	@Override
	public int getSourceActions(JComponent c) {
		// Offering only COPY matches canImport, which refuses every other user action.
		return TransferHandler.COPY;
	}

	@Override
	protected Transferable createTransferable(JComponent c) {
		if (c instanceof JTree) {
			JTree tree = (JTree) c;
			TreePath[] selectionPaths = tree.getSelectionPaths();
			// check if there are any paths and validate them.
			if (selectionPaths == null || selectionPaths.length == 0) {
				return null;
			}
			// The depth of the first path becomes the reference; any path of another depth rejects
			// the whole selection.
			int pathLength = selectionPaths[0].getPathCount();
			for (TreePath path : selectionPaths) {
				if (path.getPathCount() != pathLength) {
					return null;
				}
				Object lastPathComponent = path.getLastPathComponent();
				if (lastPathComponent instanceof SelectableTreeNode) {
					SelectableTreeNode node = (SelectableTreeNode) lastPathComponent;
					if (node.isInSelectedState()) {
						// element in selected state can't be imported
						return null;
					}
				} else {
					return null;
				}
			}
			// The container keeps the source tree so that exportDone can update it and canImport
			// can refuse drops back onto it.
			return new ProjectTransferable((JTree) c, selectionPaths);
		}
		return null;
	}

	@Override
	public void exportToClipboard(JComponent comp, Clipboard clip, int action) throws IllegalStateException {
		exportingToClipboard = true;
		try {
			super.exportToClipboard(comp, clip, action);
		} finally {
			exportingToClipboard = false;
		}
	}

	@Override
	protected void exportDone(JComponent source, Transferable data, int action) {
		// This runs only after a finished copy, so a cancelled drag arrives as NONE and changes
		// nothing. A clipboard export imports nothing and changes nothing either.
		if (exportingToClipboard || action != TransferHandler.COPY || data == null || !data.isDataFlavorSupported(ProjectTransferable.treePathDataFlavor)) {
			return;
		}
		TreePathContainer treePathContainer = null;
		try {
			treePathContainer = (TreePathContainer) data.getTransferData(ProjectTransferable.treePathDataFlavor);
		} catch (UnsupportedFlavorException ex) {
			ex.printStackTrace();
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		if (treePathContainer == null) {
			return;
		}
		JTree sourceTree = treePathContainer.getTree();
		TreeModel model = sourceTree.getModel();
		if (!(model instanceof DefaultTreeModel)) {
			return;
		}
		DefaultTreeModel treeModel = (DefaultTreeModel) model;
		// Groups changed child indices by parent so that each parent gets a single nodesChanged
		// event. A node without a parent is stored with a null array and refreshed through
		// nodeChanged instead.
		Map<TreeNode, int[]> changedNodes = new HashMap<>();
		for (TreePath path : treePathContainer.getTreePaths()) {
			Object lastPathComponent = path.getLastPathComponent();
			if (lastPathComponent instanceof SelectableTreeNode) {
				// list of nodes could be exported from the same tree, so we have to check
				// if state was not changed while looping over nodes
				SelectableTreeNode selectableNode = (SelectableTreeNode) lastPathComponent;
				// A node already SELECTED is skipped, so the same child index is never added twice
				// for one parent.
				if (!selectableNode.getState().equals(SelectableTreeNode.SELECTED)) {
					selectableNode.setState(SelectableTreeNode.SELECTED);
					TreeNode parent = selectableNode.getParent();
					if (parent != null) {
						int childIndex = parent.getIndex(selectableNode);
						int[] changedChildIndicies = changedNodes.get(parent);
						if (changedChildIndicies == null) {
							changedChildIndicies = new int[] { childIndex };
						} else {
							// ArrayUtils.add returns a new, longer array, so the result is put
							// back into the map.
							changedChildIndicies = ArrayUtils.add(changedChildIndicies, childIndex);
						}
						changedNodes.put(parent, changedChildIndicies);
					} else {
						// node will be added to the map with null value on changedIndices list
						changedNodes.put(selectableNode, null);
					}
				}
			}
		}

		for (Map.Entry<TreeNode, int[]> changeListEntry : changedNodes.entrySet()) {
			TreeNode node = changeListEntry.getKey();
			int[] changedIndicies = changeListEntry.getValue();
			if (changedIndicies != null) {
				treeModel.nodesChanged(node, changedIndicies);
			} else {
				treeModel.nodeChanged(node);
			}
		}
	}

}
