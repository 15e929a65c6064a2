/*
 * When the list is neither animating nor dragging, BasicListUI paints it as usual. Otherwise every
 * row except the dragged one is painted at its MisplacedItem y instead of its layout position.
 * During a drag, an empty selection model and no lead index make every row look unselected; the
 * glass pane shows the dragged row.
 */
package org.zalranix.npc.configurator.gui.util.movelist;

import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.DefaultListSelectionModel;
import javax.swing.JComponent;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.plaf.basic.BasicListUI;

public class MoveListUI extends BasicListUI {
	public void paint(Graphics g, JComponent c) {
		MoveList moveList = ((MoveList) list);
		if (!moveList.isAnimating() && moveList.getDragIndex() == -1) {
			super.paint(g, c);
			return;
		}
		
		// Refreshes the cached layout so getCellBounds returns current heights and widths.
		maybeUpdateLayoutState();

		ListCellRenderer renderer = list.getCellRenderer();
		ListModel dataModel = list.getModel();
		ListSelectionModel selModel = list.getSelectionModel();
		int row;

		int leadIndex = list.getLeadSelectionIndex();

		if ((renderer == null) || (dataModel.getSize() == 0))
			return;

		Rectangle paintBounds = g.getClipBounds();
		g.setClip(paintBounds);

		if (moveList.getDragIndex() != -1) {
			leadIndex = -1;
			selModel = _emptySelModel;
		}

		for (row = 0; row < list.getModel().getSize(); row++) {
			if (moveList.getDragIndex() != row) {
				Rectangle rowBounds = getCellBounds(list, row, row);
				int visMod = ((MoveListModel) list.getModel())
						.getMisplacedItem(row).getY();
				// Only the y is replaced, so each row keeps its layout width and height but
				// appears at its animated position.
				rowBounds.y = visMod;

				paintCell(g, row, rowBounds, renderer, dataModel, selModel,
						leadIndex);

				g.clipRect(paintBounds.x, paintBounds.y, paintBounds.width,
						paintBounds.height);
			}
		}
		
	}
	
	/**
	 * Recomputes the layout and then moves every item one step toward its new row position.
	 */
	public void relayout() {
		updateLayoutState();
		((MoveList) list).updatePositions();
	}

	/**
	 * This model never receives a selection, so rows painted with it appear unselected.
	 */
	private ListSelectionModel _emptySelModel = new DefaultListSelectionModel();
}
