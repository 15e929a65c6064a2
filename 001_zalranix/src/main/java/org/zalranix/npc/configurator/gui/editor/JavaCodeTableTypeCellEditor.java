/*
 * A table cell editor that edits a UniversalContainerType with a combo box listing every constant
 * except UNKNOWN. The combo is shown with the cell's current value selected, and the cell's new
 * value is whatever item is selected when editing ends.
 */
package org.zalranix.npc.configurator.gui.editor;

import java.awt.Component;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTable;

import org.zalranix.npc.configurator.gui.editor.table.editor.AbstractTableCellEditor;

public class JavaCodeTableTypeCellEditor extends AbstractTableCellEditor {

    private static final long serialVersionUID = -3066044871893201272L;

    JComboBox comboBox;

    /**
     * Builds a new combo each time it is called, in the enum's declaration order, leaving out
     * UNKNOWN so it cannot be picked.
     */
    private void initGUI() {
        comboBox = new JComboBox();
        for(UniversalContainerType containerType : UniversalContainerType.values()) {
            if (UniversalContainerType.UNKNOWN != containerType) { 
                comboBox.addItem(containerType);
            }
        }
    }

    /**
     * comboBox stays null until this runs, and the two methods below use it.
     */
    @Override
    protected JComponent initEditorComponent() {
        initGUI();
        comboBox.addActionListener(this);
        return comboBox;
        
    }
    
    @Override
    public Component getTableCellEditorComponent(JTable table, Object value,
            boolean isSelected, int row, int column) {
        // Selects the current value before delegating. For a value that is not in the list, such
        // as UNKNOWN, a non-editable JComboBox keeps its previous selection.
        comboBox.setSelectedItem(value);
        return super.getTableCellEditorComponent(table, value, isSelected, row, column);
    }

    @Override
    public Object getCellEditorValue() {
        Object selectedItem = comboBox.getSelectedItem();
        return selectedItem;
    }
    
}
