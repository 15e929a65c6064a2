/*
 * Builds an eight-column table editor for the sensor entries of an FBSProperties object and writes
 * the edited rows back into it. The constructor stores the component maps and the image map, then
 * calls initGUI(). createColumnModel() binds each column to an editor and renderer, drawing
 * choices from the map values or from fixed constant arrays. createModel() fills an
 * FBSSensorTableModel with one row per stored sensor entry and then one trailing empty row. save()
 * replaces the contents of the sensor list with the non-null entries that the table's current
 * model iterates over.
 */
package org.zalranix.npc.configurator.gui.editor.panel.fbs;

import java.awt.image.BufferedImage;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import org.zalranix.npc.configurator.data.project.ProjectComponent;
import org.zalranix.npc.configurator.deprecated.ListTableCellEditor;
import org.zalranix.npc.configurator.gui.editor.panel.AbstractComplexPropertyEditorPanel;
import org.zalranix.npc.configurator.gui.editor.table.editor.indeximage.IndexImageRegionTableCellEditor;
import org.zalranix.npc.configurator.gui.editor.table.model.fbs.FBSSensorTableModel;
import org.zalranix.npc.configurator.gui.editor.table.renderer.PropertyTableCellRendererFactory;
import org.zalranix.npc.configurator.gui.editor.table.renderer.simple.ListPropertyTableCellRenderer;
import org.zalranix.npc.core.utils.fbs.FBSProperties;
import org.zalranix.npc.core.utils.fbs.FBSSecureIgnore;
import org.zalranix.npc.core.utils.fbs.FBSSensorNormalState;
import org.zalranix.npc.core.utils.fbs.FBSSensorProperties;
import org.zalranix.npc.core.utils.fbs.FBSType;

/**
 * This class is editor panel for the FBSProperties sensors configuration
 * 
 * 
 */
public class FBSSensorPropertiesPanel extends AbstractComplexPropertyEditorPanel
{
    private static final long serialVersionUID = 177403339335347574L;

    /**
     * FBSProperties object, source for data
     */
    private FBSProperties properties;

    /**
     * Sensors map
     */
    private Map<String, ProjectComponent> sensors;

    /**
     * Index images map
     */
    private Map<String, ProjectComponent> indexImages;

    /**
     * Buffered images map
     */
    private Map<String, BufferedImage> imageMap;

    /**
     * Effectors map
     */
    private Map<String, ProjectComponent> effectors;

    /**
     * Column names
     */
    private static final String[] columnNames = { "Датчик",
            "Тип датчика",
            "Отслживание датчиков",
            "Нормальное состояние датчика",
            "Эффектор",
            "Нормальное состояние",
            "Цветовая система",
            "Область на цветовой системе" };

    /**
     * Constructor
     * 
     * @param properties
     * @param sensors
     * @param effectors
     * @param indexImages
     * @param imageMap
     */
    public FBSSensorPropertiesPanel(FBSProperties properties, 
                                    Map<String, ProjectComponent> sensors,
                                    Map<String, ProjectComponent> effectors,
                                    Map<String, ProjectComponent> indexImages,
                                    Map<String, BufferedImage> imageMap)
    {
        // All fields are set before initGUI() so they are in place if it builds the table;
        // createColumnModel() calls values() on three of these maps and would throw on a null map.
        this.properties = properties;
        this.sensors = sensors;
        this.effectors = effectors;
        this.indexImages = indexImages;
        this.imageMap = imageMap;
        initGUI();
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * org.zalranix.npc.configurator.gui.editor.panel.AbstractComplexPropertyEditorPanel
     * #createColumnModel()
     */
    @Override
    protected TableColumnModel createColumnModel()
    {
        // Each TableColumn gets its model index explicitly (0 to 7), and the same index picks its
        // header from columnNames, so the array order, the column indices and the model's column
        // order have to stay in step.
        TableColumnModel columnModel = new DefaultTableColumnModel();

        // Sencors
        TableColumn column = new TableColumn(0);
        column.setHeaderValue(columnNames[0]);
        // The editor and the renderer both take sensors.values(), so the choices offered and the
        // values shown come from the same map that was passed to the constructor.
        ListTableCellEditor cmpCellEditor = new ListTableCellEditor(sensors
                .values(), true);
        ListPropertyTableCellRenderer cmpTableCellRenderer = new ListPropertyTableCellRenderer(
                sensors.values());
        column.setCellEditor(cmpCellEditor);
        column.setCellRenderer(cmpTableCellRenderer);
        columnModel.addColumn(column);

        // Sensor types
        column = new TableColumn(1);
        column.setHeaderValue(columnNames[1]);
        // The type choices are every FBSType constant, in declaration order.
        FBSType[] types = FBSType.values();
        column.setCellEditor(new ListTableCellEditor(types, false));
        column.setCellRenderer(new ListPropertyTableCellRenderer(types));
        columnModel.addColumn(column);

        // Secure ignore actions
        column = new TableColumn(2);
        column.setHeaderValue(columnNames[2]);
        FBSSecureIgnore[] actions = FBSSecureIgnore.ACTIONS;
        column.setCellEditor(new ListTableCellEditor(actions, false));
        column.setCellRenderer(new ListPropertyTableCellRenderer(actions));
        columnModel.addColumn(column);

        // Sensir normal state
        column = new TableColumn(3);
        column.setHeaderValue(columnNames[3]);
        // This normalStates array is reused for the effector normal-state column 5, so both
        // normal-state columns offer exactly the same choices.
        FBSSensorNormalState[] normalStates = FBSSensorNormalState.STATES;
        column.setCellEditor(new ListTableCellEditor(normalStates, false));
        column.setCellRenderer(new ListPropertyTableCellRenderer(normalStates));
        columnModel.addColumn(column);

        // Effector
        column = new TableColumn(4);
        column.setHeaderValue(columnNames[4]);
        // The effector column follows the sensor column's pattern, with editor and renderer built
        // over effectors.values().
        ListTableCellEditor effectorCellEditor = new ListTableCellEditor(
                effectors.values(), true);
        ListPropertyTableCellRenderer effectorTableCellRenderer = new ListPropertyTableCellRenderer(
                effectors.values());
        column.setCellEditor(effectorCellEditor);
        column.setCellRenderer(effectorTableCellRenderer);
        columnModel.addColumn(column);

        // Effector normal state
        column = new TableColumn(5);
        column.setHeaderValue(columnNames[5]);
        column.setCellEditor(new ListTableCellEditor(normalStates, false));
        column.setCellRenderer(new ListPropertyTableCellRenderer(normalStates));
        columnModel.addColumn(column);

        // Index image
        column = new TableColumn(6);
        column.setHeaderValue(columnNames[6]);
        // cmpCellEditor and cmpTableCellRenderer are reassigned to new instances over indexImages.
        // Column 0 keeps the instances it was already given.
        cmpCellEditor = new ListTableCellEditor(indexImages.values(), true);
        cmpTableCellRenderer = new ListPropertyTableCellRenderer(indexImages
                .values());
        column.setCellEditor(cmpCellEditor);
        column.setCellRenderer(cmpTableCellRenderer);
        columnModel.addColumn(column);

        // Index image region
        column = new TableColumn(7);
        column.setHeaderValue(columnNames[7]);
        // This is the only column whose editor receives imageMap, and its renderer is the
        // factory's color renderer rather than a list renderer.
        column.setCellEditor(new IndexImageRegionTableCellEditor(imageMap));
        column.setCellRenderer(PropertyTableCellRendererFactory
                .getColorRenderer());
        columnModel.addColumn(column);

        return columnModel;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * org.zalranix.npc.configurator.gui.editor.panel.AbstractComplexPropertyEditorPanel
     * #createModel()
     */
    @Override
    protected TableModel createModel()
    {

        // The model receives the same three maps that back the list editors.
        FBSSensorTableModel tm = new FBSSensorTableModel(sensors, indexImages,
                effectors);
        for (FBSSensorProperties sensorProperty : properties
                .getSensorProperties())
        {

            // Stored entries hold names, which are turned back into ProjectComponent objects with
            // Map.get. A name that is not a key yields null in that cell; for example, a sensor
            // name absent from sensors leaves column 0 null. The arguments follow the column order
            // 0 to 7 built in createColumnModel().
            tm.addRow(
                    sensors.get(sensorProperty.getSensorName()),
                    sensorProperty.getSensorType(),
                    sensorProperty.getSensorSecureIgnore(),
                    sensorProperty.getSensorNormalState(), 
                    effectors.get(sensorProperty.getEffectorName()),
                    sensorProperty.getEffectorNormalState(),
                    indexImages.get(sensorProperty.getIndexImageName()), 
                    sensorProperty.getRegion());
        }

        // The blank row is appended after the stored entries, so a properties object with no
        // sensors still produces a table with one row.
        tm.addEmptyRow();

        return tm;
    }

    /**
     * Stores the table rows back into the sensor properties list
     */
    @Override
    public void save()
    {
        // The list is cleared before the model is read, so rows removed from the table also
        // disappear from the properties. The refill depends entirely on the model's iterator.
        List<FBSSensorProperties> sensorProperties = properties
                .getSensorProperties();
        sensorProperties.clear();

        // The cast requires that the table still holds the FBSSensorTableModel built by
        // createModel(); any other model type throws ClassCastException.
        FBSSensorTableModel tm = (FBSSensorTableModel) table.getModel();
        Iterator<FBSSensorProperties> it = tm.iterator();
        while (it.hasNext())
        {
            FBSSensorProperties sensorProperty = it.next();
            // Null entries from the iterator are dropped, so only non-null sensor entries reach
            // the list.
            if (sensorProperty != null)
            {
                sensorProperties.add(sensorProperty);
            }
        }
    }
}
