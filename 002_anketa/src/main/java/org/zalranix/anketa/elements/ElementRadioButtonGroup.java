/*
 * Binds a group of radio buttons to one item value. Each button is stored under the value it
 * stands for, and selecting a button writes that value to the item. updateComponent selects the
 * button whose value equals the item's, or clears the group.
 */
package org.zalranix.anketa.elements;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

import org.zalranix.anketa.engine.Element;

public class ElementRadioButtonGroup extends Element {
	Map buttons = new HashMap();
	ButtonGroup group = new ButtonGroup();
	
	
	public ElementRadioButtonGroup(String desc) {
		super(desc);		
	}

	public void addRadioButton(JRadioButton rb, Object val) {
		group.add(rb);
		buttons.put(val, rb);
		rb.getModel().addItemListener(
			new ItemListener() {
				public void itemStateChanged(ItemEvent e) {
					updateItem();					
				}
			}
		);
	}

	public void updateComponent() {
		JRadioButton sb = (JRadioButton)buttons.get(item.getVal());
		if (sb!=null) {
			sb.requestFocusInWindow();
			// doClick fires the item listener, so updateItem runs again and writes back the same
			// value.
			sb.doClick();
		} else {
			group.clearSelection();
		}
		super.updateComponent();
	}	
	
	/**
	 * If no button is selected, the loop finds nothing and the item keeps its previous value.
	 */
	public void updateItem() {		
		Iterator iter = buttons.keySet().iterator();
		while(iter.hasNext()) {
			Object val = iter.next();
			if (((JRadioButton)buttons.get(val)).getModel().isSelected()) {
				item.setVal(val);
				break;
			}
		}
	}
	
}
