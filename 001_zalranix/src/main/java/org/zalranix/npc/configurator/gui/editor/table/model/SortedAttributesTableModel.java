/*
 * Sorting wrapper around a DefaultAttributesTableModel. The add, save and class component
 * accessors each fetch the inner model via getModel, cast it, and forward the call. Every column
 * is sorted with the same lexical comparator.
 */
package org.zalranix.npc.configurator.gui.editor.table.model;

import java.util.Comparator;

import org.zalranix.npc.configurator.data.Attribute;
import org.zalranix.npc.configurator.data.ClassComponent;
import org.zalranix.npc.core.gui.SortedTableModel;

public class SortedAttributesTableModel extends SortedTableModel {

	private static final long serialVersionUID = 5028918925845684273L;

	public SortedAttributesTableModel(ClassComponent classComponent) {
		// The inner model is created here as a DefaultAttributesTableModel, and the casts in the
		// forwarding methods depend on getModel returning this object.
		super(new DefaultAttributesTableModel(classComponent));
	}

	public void addAtribute(Attribute attribute) {
		DefaultAttributesTableModel model = (DefaultAttributesTableModel) getModel();
		model.addAtribute(attribute);
	}

	public ClassComponent getClassComponent() {
		DefaultAttributesTableModel model = (DefaultAttributesTableModel) getModel();
		return model.getClassComponent();
	}

	public void saveAttributes() {
		DefaultAttributesTableModel model = (DefaultAttributesTableModel) getModel();
		model.saveAttributes();
	}

	public void setClassComponent(ClassComponent classComponent) {
		DefaultAttributesTableModel model = (DefaultAttributesTableModel) getModel();
		model.setClassComponent(classComponent);
	}

	/* @see org.zalranix.npc.core.gui.SortedTableModel#getComparator(int) */
	@Override
	protected Comparator<?> getComparator(int column) {
		// The column argument is ignored, so Boolean and numeric columns are also compared
		// lexically rather than by value.
		return LEXICAL_COMPARATOR;
	}

}
