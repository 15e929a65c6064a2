/*
 * Holds the JTree a drag started from, together with its selected paths. The array is copied both
 * on construction and in the getter, so callers never share the stored array; a null array stays
 * null.
 */
package org.zalranix.npc.configurator.engine.exchange.dnd;

import java.io.Serializable;
import java.util.Arrays;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

public class TreePathContainer implements Serializable {

	private static final long serialVersionUID = 1316823872178736005L;

	private JTree tree;
	private TreePath[] treePaths;

	public TreePathContainer(JTree tree, TreePath[] treePaths) {
		this.tree = tree;
		if (treePaths != null) {
			this.treePaths = Arrays.copyOf(treePaths, treePaths.length);
		} else {
			this.treePaths = null;
		}
	}

	public TreePath[] getTreePaths() {
		if (treePaths != null) {
			return Arrays.copyOf(treePaths, treePaths.length);
		}
		return null;
	}

	public JTree getTree() {
		return tree;
	}

}
