package org.zalranix.npc.configurator.gui.util.movelist;

/**
 * Wraps one list element together with the y it is currently painted at and the row index it is
 * moving to. MoveList updates both during a drag, and MoveListUI paints each row at that y.
 */
public class MisplacedItem {
	
	public MisplacedItem(Object item, int destIndex, int y) {
		this._item = item;
		this._destinationIndex = destIndex;
		this._y = y;
	}

	public int getDestinationIndex() {
		return _destinationIndex;
	}

	public int getY() {
		return _y;
	}

	public void setDestinationIndex(int destinationIndex) {
		_destinationIndex = destinationIndex;
	}

	public void setY(int y) {
		_y = y;
	}

	public Object getItem() {
		return _item;
	}

	private int _destinationIndex;
	private int _y;
	private Object _item;
}
