/*
 * List model that keeps its elements as MisplacedItem wrappers in its own list, served through the
 * overridden size and element getters. swapItems removes one element and reinserts it at another
 * index, resets every destination to the element's own row, and tells listeners the contents
 * changed between the two indexes.
 */
package org.zalranix.npc.configurator.gui.util.movelist;

import java.util.ArrayList;
import java.util.LinkedList;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

public class MoveListModel extends DefaultListModel {

	private static final long serialVersionUID = 4413615362019645119L;

	public MoveListModel(Object[] items) {

		_items = new ArrayList<MisplacedItem>(items.length);
		for (int i = 0; i < items.length; i++) {
			// 22 pixels per row is a starting y until initMisplacedItems reads real positions from
			// the list.
			_items.add(new MisplacedItem(items[i], i, i * 22));
		}
	}

	@Override
	public void addListDataListener(ListDataListener l) {
		if (_dataListeners == null) {
			_dataListeners = new LinkedList<ListDataListener>();
		}

		// A listener that is already registered is not added twice.
		if (!_dataListeners.contains(l))
			_dataListeners.add(l);
	}

	@Override
	public Object getElementAt(int index) {
		return _items.get(index).getItem();
	}

	@Override
	public int getSize() {
		return _items.size();
	}

	public MisplacedItem getMisplacedItem(int modelIndex) {
		return _items.get(modelIndex);
	}

	public void initMisplacedItems(JList list) {
		for (int i = 0; i < _items.size(); i++) {
			int y = list.indexToLocation(i).y;
			_items.get(i).setY(y);
		}
	}

	public void resetMisplacedItems() {
		for (int i = 0; i < _items.size(); i++) {
			_items.get(i).setDestinationIndex(i);
		}
	}

	/**
	 * This moves rather than swaps: with A,B,C,D, swapItems(0,2) gives B,C,A,D. Equal or
	 * out-of-range indexes change nothing.
	 */
	public void swapItems(int origIndex, int newIndex) {
		if (origIndex == newIndex)
			return;

		// The upper bound excludes index == size, which is one past the last item.
		if (newIndex < 0 || newIndex >= getSize())
			return;

		if (origIndex < 0 || origIndex >= getSize())
			return;

		MisplacedItem item = _items.remove(origIndex);
		_items.add(newIndex, item);

		// Every item now sits at its own index, so the animation has no moves left to make.
		resetMisplacedItems();

		fireListChanged(origIndex, newIndex);
	}

	protected void fireListChanged(int start, int end) {
		// Type 0 is ListDataEvent.CONTENTS_CHANGED.
		ListDataEvent e = new ListDataEvent(this, 0, start, end);
		for (ListDataListener l : _dataListeners) {
			l.contentsChanged(e);
		}
	}

	@Override
	public void removeListDataListener(ListDataListener l) {
		_dataListeners.remove(l);
	}

	private ArrayList<MisplacedItem> _items;
	private LinkedList<ListDataListener> _dataListeners;
}
