/*
 * Packages a source JTree and its selected paths into one TreePathContainer for a Swing data
 * transfer. The tree-path flavor uses the JVM-local object reference MIME type, so a receiver in
 * the same JVM gets this container instance itself rather than a serialized copy. A string flavor
 * is also listed and returns the paths as text.
 */
package org.zalranix.npc.configurator.engine.exchange.dnd;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.util.Arrays;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

import org.apache.commons.lang.ArrayUtils;

public class ProjectTransferable implements Transferable {

	private TreePathContainer treePathContainer;

	public static final DataFlavor treePathDataFlavor = new DataFlavor(
			"application/x-java-jvm-local-objectref;class=org.zalranix.npc.configurator.engine.exchange.dnd.TreePathContainer", "NPC Configurator Import Module TreePath's Container");

	public ProjectTransferable(JTree tree, TreePath[] treePaths) {
		this.treePathContainer = new TreePathContainer(tree, treePaths);
	}

	@Override
	public boolean isDataFlavorSupported(DataFlavor flavor) {
		// Reports support for the tree-path flavor alone, which is the check exportDone makes
		// before reading the data.
		return treePathDataFlavor.equals(flavor);
	}

	@Override
	public DataFlavor[] getTransferDataFlavors() {
		return new DataFlavor[] { treePathDataFlavor, DataFlavor.stringFlavor };
	}

	@Override
	public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException {
		DataFlavor[] transferDataFlavors = getTransferDataFlavors();
		// Any flavor outside the two listed is rejected before the flavor-specific branches run.
		if (!ArrayUtils.contains(transferDataFlavors, flavor)) {
			throw new UnsupportedFlavorException(flavor);
		}
		if (DataFlavor.stringFlavor.equals(flavor)) {
			return Arrays.toString(treePathContainer.getTreePaths());
		} else if (treePathDataFlavor.equals(flavor)) {
			return treePathContainer;
		} else {
			throw new UnsupportedFlavorException(flavor);
		}
	}

}
