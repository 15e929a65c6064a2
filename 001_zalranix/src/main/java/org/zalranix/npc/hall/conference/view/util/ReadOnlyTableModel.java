package org.zalranix.npc.hall.conference.view.util;

import javax.swing.table.DefaultTableModel;

/**
 * Table model whose cells can't be edited from the table.
 */
public class ReadOnlyTableModel extends DefaultTableModel {

    private static final long serialVersionUID = -2794531735339606467L;

    public ReadOnlyTableModel(Object[] columnNames, int rowCount) {
        super(columnNames, rowCount);
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        // No cell can be edited from the table UI, but setValueAt from code still works.
        return false;
    }
}
