/*
 * Lays project components out as a grid of toggle buttons and handles clicks in one of two modes.
 * In selection mode, clicking a different box selects it alone and tells item listeners of the new
 * box. In numeration mode, each click adds a box to, or removes it from, a click-ordered list
 * keyed 1..n with no gaps. startNumeration then walks that list in key order and writes
 * consecutive numbers into each box's CellNumNN properties. It does this either in interleaved odd
 * and even cell passes or cell by cell.
 */
package org.zalranix.npc.configurator.plugs.cell.numerator;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.ItemSelectable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.event.EventListenerList;

import org.zalranix.npc.configurator.data.project.ProjectComponent;
import org.zalranix.npc.configurator.data.project.Property;
import org.zalranix.npc.configurator.data.project.PropertyFactory;

public class BoxLayoutPanel extends JPanel implements ActionListener, ItemSelectable {
	private static final long serialVersionUID = 8124191841930170267L;
	private final static Double GOLDEN_RATIO = (1 + Math.sqrt(5)) / 2;
	protected EventListenerList eventListenerList = new EventListenerList();
	private ProjectComponent selectedBox;
	private boolean isNumeration;
	private Collection<ProjectComponent> boxes;
	private int boxNumber;
	/**
	 * Holds the numbered boxes, keyed by the number shown on each button and kept as 1..boxNumber
	 * without gaps.
	 */
	private Map<Integer, BoxComponent> selectedBoxes;

	public BoxLayoutPanel() {
		this.setLayout(new GridBagLayout());
		eventListenerList = new EventListenerList();
		this.boxes = new Vector<>();
		this.selectedBoxes = new HashMap<>();
	}

	public void setBoxes(Collection<ProjectComponent> boxes) {
		this.boxes = boxes;

		// Rebuilds the grid from scratch, so the previous buttons are dropped first.
		this.removeAll();
		int cols;
		// The column count grows with the square root of the box count scaled by the golden ratio.
		// For example, 10 boxes give floor(sqrt(16.18)) = 4 columns, laid out as rows of 4, 4 and
		// 2. Any non-empty collection gives at least 1 column, and an empty one adds no buttons.
		cols = (int) Math.floor(Math.sqrt(boxes.size() * GOLDEN_RATIO));

		Iterator<ProjectComponent> itBox = boxes.iterator();
		
		int y = 0;
		while (itBox.hasNext()) {
			int x = 0;
			while (x < cols && itBox.hasNext()) {
				ProjectComponent box = itBox.next();
				BoxComponent btn = new BoxComponent(box);
				this.add(btn, new GridBagConstraints(x, y, 1, 1, 0d, 0d,
                        GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                        new Insets(0, 0, 0, 0), 0, 0));
				x++;
				btn.addActionListener(this);
			}
			y++;	
		}
	}
	
	public ProjectComponent getSelectedBox() {
		return selectedBox;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		if (source instanceof BoxComponent) {
			BoxComponent boxComponent = (BoxComponent) source;
			ProjectComponent box = boxComponent.getBox();
			
			if (isNumeration) {
				Integer boxComponentNum = boxComponent.getNum();
				if (boxComponentNum == null) {
					// An unnumbered box takes the next number; for example, with 2 boxes already
					// numbered it becomes 3.
					int num = ++boxNumber;
					selectedBoxes.put(num, boxComponent);
					boxComponent.setNum(num);
				} else {
					selectedBoxes.remove(boxComponentNum);
					// Later boxes must shift down before the counter drops, because renameBoxes
					// reads boxNumber as the current top. For example, removing 2 from 1,2,3
					// renumbers 3 to 2 and leaves boxNumber at 2.
					renameBoxes(boxComponentNum);
					boxNumber--;
					boxComponent.setNum(null);
				}
			} else {
				// Clicking the box that is already selected fires no event.
				if (box != selectedBox) {
					clearSelection();
					boxComponent.setSelected(true);

					selectedBox = box;
					fireSelectedItemChanged();
				}
			}
		}
	}

	private void renameBoxes(Integer boxComponentNum) {
		// Moves each key above the removed one down by one. It goes in ascending order so the slot
		// freed by the previous step is refilled first.
		for (int i = boxComponentNum + 1; i <= boxNumber; i++) {
			BoxComponent boxComponent = selectedBoxes.get(i);
			boxComponent.setNum(i - 1);
			selectedBoxes.remove(i);
			selectedBoxes.put(i - 1, boxComponent);
		}
	}

	public void clearSelection() {
		for (Component component : getComponents()) {
			if (component instanceof BoxComponent) {
				BoxComponent boxComponent = (BoxComponent) component;
				boxComponent.setSelected(false);
			}
		}
	}

	protected void fireSelectedItemChanged() {
		Object[] listeners = eventListenerList.getListenerList();
		// EventListenerList stores class/listener pairs, so the walk steps back two at a time and
		// notifies the most recently added listener first.
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == ItemListener.class) {
				((ItemListener) listeners[i + 1]).itemStateChanged(new ItemEvent(
						this, ItemEvent.ITEM_STATE_CHANGED, selectedBox,
						ItemEvent.DESELECTED));
			}
		}
	}

	public Collection<ProjectComponent> getBoxes() {
		return boxes;
	}
	
	@Override
	public Object[] getSelectedObjects() {
		// Holds one element when a box is selected, otherwise none.
		Object[] result;
		
		if (selectedBox != null) {
			result = new Object[1];
			result[0] = selectedBox;
		} else {
			result = new Object[0];
		}
		
		return result;
	}

	@Override
	public void removeItemListener(ItemListener l) {
		eventListenerList.remove(ItemListener.class, l);	
	}

	@Override
	public void addItemListener(ItemListener l) {
		eventListenerList.add(ItemListener.class, l);
	}
	
	public boolean isNumeration() {
		return isNumeration;
	}

	public void setNumeration(boolean isNumeration) {
		// Keeps the counter in step with the boxes already numbered whenever the mode is toggled.
		this.boxNumber = selectedBoxes.size();
		this.isNumeration = isNumeration;
	}

	/**
	 * Strips every number from the list and the buttons and restarts counting at 0.
	 */
	public void clearNumeration() {
		selectedBoxes.clear();
		boxNumber = 0;
		for (Component component : getComponents()) {
			if (component instanceof BoxComponent) {
				BoxComponent boxComponent = (BoxComponent) component;
				boxComponent.setNum(null);
				boxComponent.updateGUI();
			}
		}
	}
	
	public void startNumeration(Integer value, ChooseNumerationMethodDialog.NumerationType numerationType) {
		// Sorting the keys makes boxes get processed in the order they were numbered.
		List<Integer> numList = new Vector<>(selectedBoxes.keySet());
		Collections.sort(numList);
		
		// In vertical mode, a first pass fills the odd cells of each box in turn and a second pass
		// fills the even cells. Each box advances the value by half its size. For example, two
		// 4-cell boxes starting from 1 give A cells 1,3 = 1,2 and B cells 1,3 = 3,4, then A cells
		// 2,4 = 5,6 and B = 7,8.
		if (numerationType.equals(ChooseNumerationMethodDialog.NumerationType.VERTICAL)) {
			for (Integer boxNum : numList) {
				BoxComponent boxComponent = selectedBoxes.get(boxNum);
				ProjectComponent box = boxComponent.getBox();
				numerateBox(box, 0, value);
				
				value += Engine.getBoxSize(box)/2;
			}
			
			for (Integer boxNum : numList) {
				BoxComponent boxComponent = selectedBoxes.get(boxNum);
				ProjectComponent box = boxComponent.getBox();
				numerateBox(box, 1, value);
				
				value += Engine.getBoxSize(box)/2;
			}
		} else if(numerationType.equals(ChooseNumerationMethodDialog.NumerationType.HORIZONTAL)) {
			// In horizontal mode, each box gets a run of consecutive numbers over all its cells.
			// For example, boxes of 4 and 6 cells starting from 10 get 10–13 and 14–19.
			for (Integer boxNum : numList) {
				BoxComponent boxComponent = selectedBoxes.get(boxNum);
				ProjectComponent box = boxComponent.getBox();
				
				sortBox(box, value);
				
				value +=  Engine.getBoxSize(box);
			}
		}
	}

	/**
	 * Property names are CellNum plus the cell index padded to two digits (1 gives CellNum01, 12
	 * gives CellNum12). Col 0 writes the odd cells and col 1 the even ones, with startWith
	 * counting up locally.
	 */
	private void numerateBox(ProjectComponent box, int col, Integer startWith) {
		final Map<String, Property> props = box.getProperties();
		for (int i = 1; i <= Engine.getBoxSize(box); i++) {
			String propertyName =  "CellNum";
			if (i < 10) {
				propertyName += "0";
			}
			propertyName += i;

			if (col == 0) {
				if (i % 2 != 0) {
					final Property prop = props.get(propertyName);
					prop.setValue(startWith++);
				}
			} else {
				if (i % 2 == 0) {
					final Property prop = props.get(propertyName);
					prop.setValue(startWith++);
				}
			}
		}
	}
	
	private void sortBox(ProjectComponent box, int startWith) {
		final Map<String, Property> props = box.getProperties();
		for (int i = 1; i <= Engine.getBoxSize(box); i++) {
			String propertyName =  "CellNum";
			if (i < 10) {
				propertyName += "0";
			}
			propertyName += i;

			Property prop = props.get(propertyName);
			// Absent cell properties are created and added, so every cell 1..size ends up
			// numbered.
			if (prop == null) {
				prop = PropertyFactory.create(propertyName);
				box.addProperty(prop);
			}
			prop.setValue(startWith++);
		}
	}
}
