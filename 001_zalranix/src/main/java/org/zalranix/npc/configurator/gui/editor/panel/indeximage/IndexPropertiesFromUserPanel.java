/*
 * Edits the user actions of an IndexProperties object as a six-column table. Each row holds the
 * click event, the image region it happens in, a picture action with its colour parameter, and a
 * target component with a string parameter. createModel loads each stored UserAction into a
 * UserActionsTableModel and appends a blank row. createColumnModel gives model columns 0 to 5
 * their headers, editors and renderers. save clears the user actions and re-adds every non-null
 * action from the model's iterator. components resolves stored names and lists the choices in
 * column 4, and imageMap backs both region editors.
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
import org.zalranix.npc.configurator.gui.editor.table.model.indeximage.UserActionsTableModel;
import org.zalranix.npc.configurator.gui.editor.table.renderer.PropertyTableCellRendererFactory;
import org.zalranix.npc.configurator.gui.editor.table.renderer.indeximage.PictureActionPropertyRenderer;
import org.zalranix.npc.configurator.gui.editor.table.renderer.simple.ListPropertyTableCellRenderer;
import org.zalranix.npc.core.utils.indeximage.IndexProperties;
import org.zalranix.npc.core.utils.indeximage.UserAction;
import org.zalranix.util.clickevent.ClickEvent;

public class IndexPropertiesFromUserPanel extends AbstractComplexPropertyEditorPanel {

    private static final long serialVersionUID = -6776439849760026566L;

    /**
     * Headers by model column index; the order must match the TableColumn indices below and the
     * argument order of addRow in createModel, which places the two "Параметр" columns at indices
     * 3 and 5.
     */
    private static final String[] columnNames = new String[] { "Какое событие произошло",//ClickEvent.class
                                                               "В какой области",//IndexColor.class
                                                               "Что сделать с собой",//PictureAction.class
                                                               "Параметр",//IndexColor.class
                                                               "Какому объекту передать",//ProjectComponent
                                                               "Параметр",//Object.class -> String.class,
    };

    /**
     * Shared with the caller, not copied; save changes this same object.
     */
    private IndexProperties indexProperties;

    protected Map<String, ProjectComponent> components;
    protected Map<String, BufferedImage> imageMap;

    /**
     * Fields are set before initGUI because the model and column builders read all three; in the
     * reverse order they could see null if initGUI calls those builders.
     */
    public IndexPropertiesFromUserPanel(IndexProperties indexProperties, Map<String, ProjectComponent> components, Map<String, BufferedImage> imageMap) {
        super();
        this.indexProperties = indexProperties;
        this.components = components;
        this.imageMap = imageMap;

        this.initGUI();
    }

    @Override
    public void save() {
        // Clearing first lets save replace the user actions with the table's rows instead of
        // adding to the ones already stored.
        indexProperties.cleanUserProperties();
        //Retrieving data from the table
        UserActionsTableModel model = (UserActionsTableModel) table.getModel();

        Iterator<UserAction> it = model.iterator();
        UserAction userAction;
        while (it.hasNext()) {
            userAction = it.next();
            // Null entries from the iterator are skipped and not stored.
            if (userAction != null) {
                indexProperties.addUserAction(userAction);
            }
        }
    }

    @Override
    protected TableModel createModel() {
        UserActionsTableModel model = new UserActionsTableModel(components);

        //Adding data to the table
        for (UserAction userAction : indexProperties.getUserActions()) {
            // The six values follow the header order: event, region, picture action, colour,
            // target component, parameter; a component name missing from the map gives null in
            // column 4.
            model.addRow(userAction.getClickEvent(),
                userAction.getRegion(),
                userAction.getPicAction(),
                userAction.getIndexColor(),
                components.get(userAction.getCmpName()),
                userAction.getCmpParam()
            );
        }

        // A blank row is appended after the loaded actions as the entry point for a new action.
        model.addEmptyRow();

        return model;
    }

    @Override
    protected TableColumnModel createColumnModel() {
        TableColumnModel columnModel = new DefaultTableColumnModel();
        TableColumn column;

        // ClickEvent.values() is fetched once, so the editor and renderer of column 0 share the
        // same array of choices.
        ClickEvent[] clickEvents = ClickEvent.values();

        {
            column = new TableColumn(0);
            column.setHeaderValue(columnNames[0]);

            column.setCellEditor(new ListTableCellEditor(clickEvents, true));
            column.setCellRenderer(new ListPropertyTableCellRenderer(clickEvents));
            columnModel.addColumn(column);
        }

        {
            column = new TableColumn(1);
            column.setHeaderValue(columnNames[1]);

            // Columns 1 and 3 each get their own region editor, both backed by the same imageMap,
            // and both display through the colour renderer.
            column.setCellEditor(new IndexImageRegionTableCellEditor(imageMap));
            column.setCellRenderer(PropertyTableCellRendererFactory.getColorRenderer());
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

            column.setCellEditor(new IndexImageRegionTableCellEditor(imageMap));
            column.setCellRenderer(PropertyTableCellRendererFactory.getColorRenderer());
            columnModel.addColumn(column);
        }

        {
            column = new TableColumn(4);
            column.setHeaderValue(columnNames[4]);

            // Target component choices come from the values view of components, the same map used
            // to resolve names in createModel.
            ListTableCellEditor cmpCellEditor = new ListTableCellEditor(components.values(), true);
            ListPropertyTableCellRenderer cmpTableCellRenderer = new ListPropertyTableCellRenderer(components.values());

            column.setCellEditor(cmpCellEditor);
            column.setCellRenderer(cmpTableCellRenderer);
            columnModel.addColumn(column);
        }

        {
            column = new TableColumn(5);
            column.setHeaderValue(columnNames[5]);

            // No renderer is set, so JTable uses its default renderer for this column.
            column.setCellEditor(PropertyTableCellEditorFactory.getStringEditor());
            columnModel.addColumn(column);
        }

        return columnModel;
    }

}
