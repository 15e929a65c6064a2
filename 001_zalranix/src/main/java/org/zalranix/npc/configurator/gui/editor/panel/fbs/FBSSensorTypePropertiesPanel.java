/*
 * Builds a three-column table editor for the sensor-type entries of an FBSProperties object: the
 * sensor type, the Boolean value it changed to, and the picture action to apply. The constructor
 * keeps the properties and calls initGUI(). createModel() loads one row per stored entry, plus a
 * trailing empty row, into an FBSSensorTypeTableModel. save() clears the entry list and refills it
 * with the non-null entries that the model iterates over.
 */
package org.zalranix.npc.configurator.gui.editor.panel.fbs;

import java.util.Iterator;
import java.util.List;

import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import org.zalranix.npc.configurator.deprecated.ListTableCellEditor;
import org.zalranix.npc.configurator.gui.editor.panel.AbstractComplexPropertyEditorPanel;
import org.zalranix.npc.configurator.gui.editor.table.editor.indeximage.PictureActionPropertyTableCellEditor;
import org.zalranix.npc.configurator.gui.editor.table.model.fbs.FBSSensorTypeTableModel;
import org.zalranix.npc.configurator.gui.editor.table.renderer.indeximage.PictureActionPropertyRenderer;
import org.zalranix.npc.configurator.gui.editor.table.renderer.simple.ListPropertyTableCellRenderer;
import org.zalranix.npc.core.utils.fbs.FBSProperties;
import org.zalranix.npc.core.utils.fbs.FBSSensorTypeProperties;
import org.zalranix.npc.core.utils.fbs.FBSType;

/**
 * Table editor panel for the FBSProperties sensor type configuration
 * 
 *
 */
public class FBSSensorTypePropertiesPanel extends AbstractComplexPropertyEditorPanel
{
    private static final long serialVersionUID = -9027749490048394411L;

    private static final String[] columnNames = {
            "От датчика какого типа",
            "Изменилось на..",
            "Что сделать с областью"
    };
    
    private final FBSProperties properties;
    
    /**
     * Constructor
     * @param properties
     */
    public FBSSensorTypePropertiesPanel(FBSProperties properties)
    {
        // properties is final and is set before initGUI(), because both createModel() and save()
        // read it.
        this.properties = properties;
        initGUI();
    }
    
    
    /* (non-Javadoc)
     * @see org.zalranix.npc.configurator.gui.editor.panel.AbstractComplexPropertyEditorPanel#createColumnModel()
     */
    @Override
    protected TableColumnModel createColumnModel()
    {
        TableColumnModel columnModel = new DefaultTableColumnModel();
        // Every FBSType constant is offered, in declaration order.
        FBSType[] sensorTypes = FBSType.values();
        
        /*
         * From sensor type column
         */
        TableColumn column = new TableColumn(0);
        column = new TableColumn(0);
        column.setHeaderValue(columnNames[0]);
        column.setCellEditor(new ListTableCellEditor(sensorTypes, true));
        column.setCellRenderer(new ListPropertyTableCellRenderer(sensorTypes));
        columnModel.addColumn(column);

        // Changed value column
        Boolean[] values = {
            Boolean.TRUE, Boolean.FALSE
        };
        // Column 1 offers exactly two choices, TRUE then FALSE, through the same list editor and
        // renderer used for the enum column.
        column = new TableColumn(1);
        column.setHeaderValue(columnNames[1]);
        column.setCellEditor(new ListTableCellEditor(values, true));
        column.setCellRenderer(new ListPropertyTableCellRenderer(values));
        columnModel.addColumn(column);

        column = new TableColumn(2);
        column.setHeaderValue(columnNames[2]);
        // The picture action column uses dedicated editor and renderer classes instead of a choice
        // list.
        column.setCellEditor(new PictureActionPropertyTableCellEditor());
        column.setCellRenderer(new PictureActionPropertyRenderer());
        columnModel.addColumn(column);
        
        return columnModel;
    }

    /* (non-Javadoc)
     * @see org.zalranix.npc.configurator.gui.editor.panel.AbstractComplexPropertyEditorPanel#createModel()
     */
    @Override
    protected TableModel createModel()
    {
        FBSSensorTypeTableModel tm = new FBSSensorTypeTableModel();
        for(FBSSensorTypeProperties sensorTypeProperty : properties.getSensorTypeProperties())
        {
            // Values are passed in column order (type, value, picture action). No map lookup is
            // done here, unlike the sensor and tab panels.
            tm.addRow(
                    sensorTypeProperty.getSensorType(), 
                    sensorTypeProperty.getValue(),
                    sensorTypeProperty.getPictureAction());
        }
        
        // The trailing empty row is added even when there are no stored entries, so the table
        // always has at least one row.
        tm.addEmptyRow();
        
        return tm;
    }

    /**
     * Stores the table rows back into the sensor type properties list
     */
    @Override
    public void save()
    {
        List<FBSSensorTypeProperties> sensorTypeProperties = properties.getSensorTypeProperties();
        // The list is emptied before the model is read, so entries deleted in the table are not
        // kept.
        sensorTypeProperties.clear();
        
        // The cast requires that the table still holds the FBSSensorTypeTableModel created by
        // createModel().
        FBSSensorTypeTableModel tm = (FBSSensorTypeTableModel) table.getModel();
        Iterator<FBSSensorTypeProperties> it = tm.iterator();
        while(it.hasNext())
        {
            FBSSensorTypeProperties sensorTypeProperty = it.next();
            // Null entries returned by the iterator are skipped.
            if(sensorTypeProperty != null)
            {
                sensorTypeProperties.add(sensorTypeProperty);
            }
        }
    }

}
