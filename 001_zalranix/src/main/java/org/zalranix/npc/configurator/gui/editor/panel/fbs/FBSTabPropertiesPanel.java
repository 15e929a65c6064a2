/*
 * Builds a four-column table editor for the tab entries of an FBSProperties object: the tab
 * component, the index image component, a region on that image, and a picture action. The
 * constructor stores the properties and three maps, then calls initGUI(). createColumnModel()
 * draws list choices from the tabs and indexImages maps and gives the region column an editor over
 * imageMap. createModel() turns each stored entry's tab and index image names back into components
 * through those same maps, then appends one empty row. save() rebuilds the tab list from the
 * non-null entries that the model iterates over.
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
import org.zalranix.npc.configurator.gui.editor.table.editor.indeximage.PictureActionPropertyTableCellEditor;
import org.zalranix.npc.configurator.gui.editor.table.model.fbs.FBSTabTableModel;
import org.zalranix.npc.configurator.gui.editor.table.renderer.PropertyTableCellRendererFactory;
import org.zalranix.npc.configurator.gui.editor.table.renderer.indeximage.PictureActionPropertyRenderer;
import org.zalranix.npc.configurator.gui.editor.table.renderer.simple.ListPropertyTableCellRenderer;
import org.zalranix.npc.core.utils.fbs.FBSProperties;
import org.zalranix.npc.core.utils.fbs.FBSTabProperties;

/**
 * This class is table editor panels for the tabs
 *
 *
 */
public class FBSTabPropertiesPanel extends AbstractComplexPropertyEditorPanel
{
    private static final long serialVersionUID = -8195849697525071498L;

    /**
     * Column names
     */
    private static final String[] columnNames = {
        "Вкладка",
        "Цветовая система",
        "Область на цветовой системе",
        "Действие"
    };
    
    /**
     * Properties object
     */
    private FBSProperties properties;
    
    /**
     * Tabs map
     */
    private Map<String, ProjectComponent> tabs;
    
    /**
     * Index images map
     */
    private Map<String, ProjectComponent> indexImages;
    
    /**
     * Buffered images map
     */
    private Map<String, BufferedImage> imageMap;

    /**
     * Constructor
     * @param properties
     * @param tabs
     * @param indexImages
     * @param imageMap
     */
    public FBSTabPropertiesPanel(FBSProperties properties,
                                 Map<String, ProjectComponent> tabs,
                                 Map<String, ProjectComponent> indexImages,
                                 Map<String, BufferedImage> imageMap)
    {
        // All fields are assigned before initGUI() so they are in place if it builds the table;
        // createColumnModel() calls values() on tabs and indexImages.
        this.properties = properties;
        this.tabs = tabs;
        this.indexImages = indexImages;
        this.imageMap = imageMap;
        initGUI();
    }

    /* (non-Javadoc)
     * @see org.zalranix.npc.configurator.gui.editor.panel.AbstractComplexPropertyEditorPanel#createColumnModel()
     */
    @Override
    protected TableColumnModel createColumnModel()
    {
        // Each column's model index (0 to 3) is also its index into columnNames, so headers follow
        // the column numbering.
        TableColumnModel columnModel = new DefaultTableColumnModel();
        
        // Tabs
        TableColumn column = new TableColumn(0);
        column.setHeaderValue(columnNames[0]);
        // Tab choices and their display both come from tabs.values(), the same map that
        // createModel() uses to look tabs up by name.
        ListTableCellEditor cmpCellEditor = new ListTableCellEditor(tabs.values(), true);
        ListPropertyTableCellRenderer cmpTableCellRenderer = new ListPropertyTableCellRenderer(tabs.values());
        column.setCellEditor(cmpCellEditor);
        column.setCellRenderer(cmpTableCellRenderer);
        columnModel.addColumn(column);
        
        // Index images
        column = new TableColumn(1);
        column.setHeaderValue(columnNames[1]);
        // The two local references are reassigned to new instances over indexImages, while column
        // 0 keeps the ones it already holds.
        cmpCellEditor = new ListTableCellEditor(indexImages.values(), true);
        cmpTableCellRenderer = new ListPropertyTableCellRenderer(indexImages.values());
        column.setCellEditor(cmpCellEditor);
        column.setCellRenderer(cmpTableCellRenderer);
        columnModel.addColumn(column);
        
        // Index image region
        column = new TableColumn(2);
        column.setHeaderValue(columnNames[2]);
        // The region editor is the only one given imageMap, and its renderer comes from the
        // factory's color renderer.
        column.setCellEditor(new IndexImageRegionTableCellEditor(imageMap));
        column.setCellRenderer(PropertyTableCellRendererFactory.getColorRenderer());
        columnModel.addColumn(column);
        
        // Picture actions
        column = new TableColumn(3);
        column.setHeaderValue(columnNames[3]);
        // The picture action column uses the same editor and renderer classes as the picture
        // action column of the sensor type panel.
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
        // The model is given the tabs and indexImages maps that also back the column editors.
        FBSTabTableModel tm = new FBSTabTableModel(tabs, indexImages);
        for(FBSTabProperties value: properties.getTabProperties())
        {
            // Names are resolved with Map.get, so a tab or index image name that is not a key
            // gives null in that cell. For example, an entry whose getIndexImage() names an image
            // absent from indexImages shows a null image while its region is still passed in.
            tm.addRow(tabs.get(value.getTabName()),
                      indexImages.get(value.getIndexImage()),
                      value.getRegion(),
                      value.getPictureAction());
        }
        
        // The empty row is appended after the stored entries, so even an empty tab list yields one
        // row.
        tm.addEmptyRow();
        return tm;
    }

    /**
     * Stores the table rows back into the tab properties list
     */
    @Override
    public void save()
    {
        List<FBSTabProperties> tabProperties = properties.getTabProperties();
        // Clearing first means the list ends up holding only what the model yields, so deleted
        // rows are dropped.
        tabProperties.clear();
        
        // The cast requires that the table still holds the FBSTabTableModel created by
        // createModel().
        FBSTabTableModel tm = (FBSTabTableModel) table.getModel();
        Iterator<FBSTabProperties> it = tm.iterator();
        while(it.hasNext())
        {
            FBSTabProperties tabProperty = it.next();
            // Null entries from the iterator are not copied into the tab list.
            if(tabProperty != null)
            {
                tabProperties.add(tabProperty);
            }
        }
    }

}
