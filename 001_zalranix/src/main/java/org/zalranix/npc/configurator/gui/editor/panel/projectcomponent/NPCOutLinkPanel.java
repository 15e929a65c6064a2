/*
 * Shows the links going out of a component. Each row gives the sending attribute on this
 * component, the target component and that component's in-link attribute. As in the in-link panel,
 * crateLinkTable wraps an editor model in a lexically sorting SortedTableModel, and setLinks
 * refills rows and vectorLinks together. Column widths are stored and restored under the same
 * PROPERTY_MAIN key, with out-link column keys.
 */
package org.zalranix.npc.configurator.gui.editor.panel.projectcomponent;

import java.util.Collection;
import java.util.Comparator;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;

import org.zalranix.npc.configurator.data.project.Link;
import org.zalranix.npc.configurator.data.project.ProjectComponent;
import org.zalranix.npc.configurator.engine.NPCLang;
import org.zalranix.npc.core.gui.MultilineTable;
import org.zalranix.npc.core.gui.SortedTableModel;
import org.zalranix.npc.core.gui.Table;
import org.zalranix.util.table.TableHelper;

public class NPCOutLinkPanel extends NPCAbstractLinkEditorPanel {

    private static final long serialVersionUID = 2148387990498232535L;

    /*
     * Column names
     */
    private static final String PROPERTY_MAIN = "InstanceComponentEditor"; //$NON-NLS-1$

    /**
     * This is an instance field, unlike the static keys; it is read only in onSave and
     * restoreColumnsSizes, after construction, so it is already set even though crateLinkTable
     * runs earlier from the base constructor.
     */
    private final String[] PROPERTY_TABLE_COLUMN_OUTLINK = new String[] { "outLinks_column_OutLink", //$NON-NLS-1$
                                                                          "outLinks_column_InICName", //$NON-NLS-1$
                                                                          "outLinks_column_InLink" }; //$NON-NLS-1$

    public NPCOutLinkPanel() {
        super();
    }

    @Override
    protected JTable crateLinkTable() {
        //		create OutLinkTable

        SortedTableModel modelOutLink = new SortedTableModel() {
            private static final long serialVersionUID = 8361681211600151134L;

            protected Comparator<?> getComparator(int column) {
                return SortedTableModel.LEXICAL_COMPARATOR;
            }
        };

        JTable tableOutLink = new MultilineTable(modelOutLink, "Исходящая связь");
        // Single selection is set here as well as in the base initGUI.
        tableOutLink.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        EditorTableModel outLinkTableModel = new EditorTableModel();

        Table.createColumns(outLinkTableModel, NPCLang.TABLE_HEADER_ICEDITOR_OUTLINK.toArray(new String[] {}));

        modelOutLink.setTableModel(outLinkTableModel);
        modelOutLink.setTable(tableOutLink);
        tableOutLink.setModel(modelOutLink);
        modelOutLink.setSortingStatus(0, 1);
        return tableOutLink;
    }

    @Override
    public void onSave() {
        TableHelper.storeColumnsSizes(linkTable, PROPERTY_MAIN, PROPERTY_TABLE_COLUMN_OUTLINK);
    }

    @Override
    public void setLinks(Collection<Link> links) {
        clearModel();
        for (Link outLink : links) {
            // Only indices 0 to 2 are filled; the header list must have at least three entries.
            Object[] rowData = new Object[NPCLang.TABLE_HEADER_ICEDITOR_OUTLINK.size()];
            ProjectComponent inIC = outLink.getInProjectComponent();
            rowData[0] = outLink.getOutLinkAttribute();
            rowData[1] = inIC;
            rowData[2] = outLink.getInLinkAttribute();
            // Link and row are appended in the same order, so index i of vectorLinks stays model
            // row i.
            vectorLinks.addElement(outLink);
            modelLink.addRow(rowData);
        }
    }

    @Override
    public void restoreColumnsSizes() {
        TableHelper.restoreColumnsSizes(linkTable, PROPERTY_MAIN, PROPERTY_TABLE_COLUMN_OUTLINK);
    }

}
