/*
 * A single-selection JList whose rows can be reordered by dragging, while the other rows slide
 * aside. On each drag event a mouse handler places a snapshot of the dragged cell on a glass pane,
 * recomputes every item's destination row and starts a 100 ms timer. Each tick moves every item's
 * y halfway toward its destination row until all have arrived, and MoveListUI paints rows at those
 * y values. On release the model moves the element to the drop row and the previous glass pane
 * comes back. The model is cast to MoveListModel without a check.
 */
package org.zalranix.npc.configurator.gui.util.movelist;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

public class MoveList extends JList implements ActionListener {

	private static final long serialVersionUID = 3771791315446787660L;

	public MoveList(MoveListModel model) {
		super(model);
		_init();
	}

	private void _init() {
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		DragHandler dh = new DragHandler();
		addMouseListener(dh);
		addMouseMotionListener(dh);

		// The UI is installed before the y values are seeded, because indexToLocation depends on
		// the UI's layout.
		setUI(new MoveListUI());

		((MoveListModel) getModel()).initMisplacedItems(this);

		// Swing timers fire on the event thread. A zero initial delay makes the first animation
		// step run as soon as the timer starts.
		_aniTimer = new Timer(100, this);
		_aniTimer.setInitialDelay(0);
	}
	
	/**
	 * Passing a model that is not a MoveListModel raises ClassCastException at the cast.
	 */
	public void setModel(ListModel model) {
		super.setModel(model);
		((MoveListModel) getModel()).initMisplacedItems(this);
	}

	public boolean isAnimating() {
		return _aniTimer.isRunning();
	}

	public void actionPerformed(ActionEvent e) {
		updatePositions();
	}

	public int getDragIndex() {
		return _dragIndex;
	}

	public void setDragIndex(int dragIndex) {
		this._dragIndex = dragIndex;
	}

	public Point getDragPoint() {
		return _dragPoint;
	}

	/**
	 * Example with five rows, drag 1, drop 3: rows 0, 1 and 4 keep their index, while rows 2 and 3
	 * move to rows 1 and 2, leaving row 3 free for the dragged item.
	 */
	private void _misplaceItems(int dropIndex) {
		for (int i = 0; i < getModel().getSize(); i++) {
			MisplacedItem item = ((MoveListModel) getModel())
					.getMisplacedItem(i);

			if (dropIndex == _dragIndex) {
				item.setDestinationIndex(i);
			} else if (dropIndex < _dragIndex) {
				if (i < dropIndex)
					item.setDestinationIndex(i);
				else if (i >= _dragIndex)
					item.setDestinationIndex(i);
				else
					item.setDestinationIndex(i + 1);
			} else if (dropIndex > _dragIndex) {
				if (i <= _dragIndex)
					item.setDestinationIndex(i);
				else if (i > dropIndex)
					item.setDestinationIndex(i);
				else
					item.setDestinationIndex(i - 1);
			}
		}
	}

	public void updatePositions() {
		boolean stopTimer = true;
		for (int i = 0; i < getModel().getSize(); i++) {
			MisplacedItem item = ((MoveListModel) getModel())
					.getMisplacedItem(i);

			int curY = item.getY();
			int destY = indexToLocation(item.getDestinationIndex()).y;
			if (destY != curY) {
				
				int newY = curY;
				// Integer halving stalls one pixel short (43 + 1/2 stays 43), so a one-pixel gap
				// snaps to the target. From 0 toward 44 the steps are 22, 33, 38, 41, 42, 43, 44.
				if(destY + 1 == curY || destY - 1 == curY)
					newY = destY;
				else
					newY = curY + (destY - curY) / 2;

				item.setY(newY);

				stopTimer = false;
			}
		}

		// The timer stops only on a tick where every item is already at its destination.
		if (stopTimer) {
			_aniTimer.stop();
		}

		SwingUtilities.invokeLater(new Runnable() {

			public void run() {
				MoveList.this.repaint();
			}
		});
	}

	/**
	 * -1 means no drag is in progress. MoveListUI and the mouse handler test for this value.
	 */
	private int _dragIndex = -1;
	private Point _dragPoint = null;
	private Timer _aniTimer;

	private class DragHandler extends MouseAdapter implements MouseMotionListener {

		/**
		 * Stores where the press falls inside its row, so the snapshot keeps the same grab point
		 * while it moves.
		 */
		public void mousePressed(MouseEvent e) {
			int dragRow = MoveList.this.locationToIndex(e.getPoint());
			int dragRowY = MoveList.this.indexToLocation(dragRow).y;
			_dragOffset = new Point(e.getPoint().x, e.getPoint().y - dragRowY);
		}

		public void mouseDragged(MouseEvent e) {
			MoveList.this._dragPoint = e.getPoint();

			Container topLevelAncestor = MoveList.this.getTopLevelAncestor();
			Component gp = ((RootPaneContainer) topLevelAncestor).getGlassPane();

			// Only the first drag event of a gesture gets here. It saves the current glass pane
			// and installs the snapshot; the top-level ancestor must be a RootPaneContainer.
			if (MoveList.this._dragIndex == -1) {
				_oldGlassPane = gp;
				gp = new ListGlassPane(MoveList.this);

				((RootPaneContainer) topLevelAncestor).setGlassPane(gp);
				gp.setVisible(true);

				MoveList.this._dragIndex = MoveList.this.getSelectedIndex();
			}

			ListGlassPane lgp = (ListGlassPane) gp;

			// The event's point is cloned so it is not changed. It is mapped from list coordinates
			// through the screen into glass-pane coordinates, and the grab offset is removed to
			// give the snapshot's top-left corner.
			Point transP = (Point) e.getPoint().clone();
			SwingUtilities.convertPointToScreen(transP,
					(JComponent) e.getSource());
			SwingUtilities.convertPointFromScreen(transP, lgp);
			transP.translate(-_dragOffset.x, -_dragOffset.y);
			lgp.setPoint(transP);

			int dropIndex = MoveList.this.locationToIndex(e.getPoint());

			MoveList.this._misplaceItems(dropIndex);
			MoveList.this._aniTimer.start();
			MoveList.this.repaint();
		}

		public void mouseMoved(MouseEvent e) {

		}

		/**
		 * A click with no drag leaves the drag index at -1 and does nothing.
		 */
		public void mouseReleased(MouseEvent e) {
			int origIndex = MoveList.this._dragIndex;
			if (origIndex == -1)
				return;

			MoveList.this._dragIndex = -1;

			int dropIndex = MoveList.this.locationToIndex(e.getPoint());
			// The dropped item's y is set straight to the drop row, so it appears there at once
			// instead of sliding from its old position.
			int dropY = MoveList.this.indexToLocation(dropIndex).y;

			((MoveListModel) MoveList.this.getModel()).swapItems(origIndex,
					dropIndex);
			((MoveListModel) MoveList.this.getModel())
					.getMisplacedItem(dropIndex).setY(dropY);

			((RootPaneContainer) MoveList.this.getTopLevelAncestor())
					.getGlassPane().setVisible(false);
			// Puts back the glass pane that was saved when the drag began.
			if (_oldGlassPane != null)
				((RootPaneContainer) MoveList.this.getTopLevelAncestor())
						.setGlassPane(_oldGlassPane);

			_oldGlassPane = null;

			MoveList.this.repaint();
		}

		private Point _dragOffset;
		private Component _oldGlassPane;
	}
}
