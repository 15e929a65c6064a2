/*
 * Edits the component actions of an IndexProperties object as a four-column table. Each row holds
 * a source component, a parameter string, a picture action and an image region. createModel loads
 * each stored action into a ComponentActionsTableModel and appends a blank row. createColumnModel
 * binds model columns 0 to 3 to a header, an editor and, where set, a renderer. save clears the
 * component actions and adds back each non-null action the model iterates. The components map
 * turns stored names into row values and also lists the choices in column 0.
 */
package org.zalranix.npc.configurator.gui.editor.panel.indeximage;

import java.awt.image.BufferedImage;
import java.util.Iterator;
import java.util.Map;

import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import org.zalranix.npc.configurator.data.project.ProjectComponent;
import org.zalranix.npc.configurator.deprecated.ListTableCellEditor;
import org.zalranix.npc.configurator.gui.editor.panel.AbstractComplexPropertyEditorPanel;
import org.zalranix.npc.configurator.gui.editor.table.editor.PropertyTableCellEditorFactory;
import org.zalranix.npc.configurator.gui.editor.table.editor.indeximage.IndexImageRegionTableCellEditor;
import org.zalranix.npc.configurator.gui.editor.table.editor.indeximage.PictureActionPropertyTableCellEditor;
import org.zalranix.npc.configurator.gui.editor.table.model.indeximage.ComponentActionsTableModel;
import org.zalranix.npc.configurator.gui.editor.table.renderer.PropertyTableCellRendererFactory;
import org.zalranix.npc.configurator.gui.editor.table.renderer.indeximage.PictureActionPropertyRenderer;
import org.zalranix.npc.configurator.gui.editor.table.renderer.simple.ListPropertyTableCellRenderer;
import org.zalranix.npc.core.utils.indeximage.ComponentAction;
import org.zalranix.npc.core.utils.indeximage.IndexProperties;

public class IndexPropertiesFromComponentPanel extends AbstractComplexPropertyEditorPanel {

    private static final long serialVersionUID = -7387894192134816134L;

    /**
     * Header texts by model column index; their order has to match the TableColumn indices in
     * createColumnModel and the argument order of addRow in createModel.
     */
    private static final String[] columnNames = new String[] { "От какого объекта",//ProjectComponent.class
                                                               "Параметр",//String -String editor
                                                               "Что делать с собой",//PictureAction -PictureAction renderer,editor
                                                               "Параметр",//Color -IndexImageRegion editor
    };

    /**
     * Held by reference, not copied, so save writes the edited actions straight into the object
     * the caller passed in.
     */
    private IndexProperties indexProperties;

    protected Map<String, ProjectComponent> components;
    protected Map<String, BufferedImage> imageMap;

    /**
     * The fields are assigned before initGUI because createModel and createColumnModel read
     * indexProperties, components and imageMap; if initGUI builds the table through those methods,
     * calling it first would find them null.
     */
    public IndexPropertiesFromComponentPanel(IndexProperties indexProperties, Map<String, ProjectComponent> components, Map<String, BufferedImage> imageMap) {
        super();
        this.indexProperties = indexProperties;
        this.components = components;
        this.imageMap = imageMap;
        this.initGUI();
    }

    @Override
    public void save() {
        // Clearing before re-adding makes save replace the component actions with the table's
        // contents rather than append to the ones already stored.
        indexProperties.cleanComponentProperties();
        ComponentActionsTableModel tm = (ComponentActionsTableModel) table.getModel();

        Iterator<ComponentAction> it = tm.iterator();
        ComponentAction cmpAction;
        while (it.hasNext()) {
            cmpAction = it.next();
            // Null entries from the model's iterator are skipped and never reach indexProperties.
            if (cmpAction != null) {
                indexProperties.addComponentAction(cmpAction);
            }
        }
    }

    @Override
    protected TableModel createModel() {
        ComponentActionsTableModel tm = new ComponentActionsTableModel(components);

        //Adding data to the table
        for (ComponentAction cmpAction : indexProperties.getComponentActions()) {
            // A component name with no entry in the map yields null from Map.get, so that row
            // shows no source component; the four values follow the header order.
            tm.addRow(components.get(cmpAction.getComponentName()),
                cmpAction.getValue(),
                cmpAction.getPictureAction(),
                cmpAction.getRegion()
            );
        }

        // One blank row is appended after the loaded actions as the place to enter a new action.
        tm.addEmptyRow();

        return tm;
    }

    @Override
    protected TableColumnModel createColumnModel() {
        TableColumnModel columnModel = new DefaultTableColumnModel();
        TableColumn column;

        {
            column = new TableColumn(0);
            column.setHeaderValue(columnNames[0]);

            // Editor and renderer both take their choices from the same components.values() view,
            // so column 0 offers exactly the components of the map given to the constructor.
            ListTableCellEditor cmpCellEditor = new ListTableCellEditor(components.values(), true);
            ListPropertyTableCellRenderer cmpTableCellRenderer = new ListPropertyTableCellRenderer(components.values());

            column.setCellEditor(cmpCellEditor);
            column.setCellRenderer(cmpTableCellRenderer);
            columnModel.addColumn(column);
        }

        {
            column = new TableColumn(1);
            column.setHeaderValue(columnNames[1]);

            // No renderer is set here, so JTable falls back to its default renderer for the
            // column's class.
            column.setCellEditor(PropertyTableCellEditorFactory.getStringEditor());
            columnModel.addColumn(column);
        }

        {
            column = new TableColumn(2);
            column.setHeaderValue(columnNames[2]);

            column.setCellEditor(new PictureActionPropertyTableCellEditor());
            column.setCellRenderer(new PictureActionPropertyRenderer());

            columnModel.addColumn(column);
        }

        {
            column = new TableColumn(3);
            column.setHeaderValue(columnNames[3]);

            // The region is chosen through an editor backed by imageMap but shown by the colour
            // renderer.
            column.setCellEditor(new IndexImageRegionTableCellEditor(imageMap));
            column.setCellRenderer(PropertyTableCellRendererFactory.getColorRenderer());

            columnModel.addColumn(column);
        }

        return columnModel;
    }

}
