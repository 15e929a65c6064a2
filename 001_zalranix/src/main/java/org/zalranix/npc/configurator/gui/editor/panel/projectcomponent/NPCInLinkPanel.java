/*
 * Shows the links coming into a component. Each row gives the receiving attribute on this
 * component, the component at the other end and that component's out-link attribute.
 * crateLinkTable builds a MultilineTable over a SortedTableModel that compares every column
 * lexically. setLinks refills the rows and vectorLinks in step. onSave and restoreColumnsSizes
 * store and restore the column widths under one shared set of keys.
 */
package org.zalranix.npc.configurator.gui.editor.panel.projectcomponent;

import java.util.Collection;
import java.util.Comparator;

import javax.swing.JTable;

import org.zalranix.npc.configurator.data.project.Link;
import org.zalranix.npc.configurator.data.project.ProjectComponent;
import org.zalranix.npc.configurator.engine.NPCLang;
import org.zalranix.npc.configurator.gui.editor.table.renderer.PropertyTableCellRendererFactory;
import org.zalranix.npc.core.gui.MultilineTable;
import org.zalranix.npc.core.gui.SortedTableModel;
import org.zalranix.npc.core.gui.Table;
import org.zalranix.util.table.TableHelper;

public class NPCInLinkPanel extends NPCAbstractLinkEditorPanel {

    private static final long serialVersionUID = 2148387990498232535L;

    /*
     * Column names
     */
    private static final String PROPERTY_MAIN = "InstanceComponentEditor"; //$NON-NLS-1$

    private static final String[] PROPERTY_TABLE_COLUMN_INLINK = new String[] { "inLinks_column_InLink", //$NON-NLS-1$
                                                                                "inLinks_column_OutICName", //$NON-NLS-1$
                                                                                "inLinks_column_OutLink" }; //$NON-NLS-1$

    public NPCInLinkPanel() {
        super();
    }

    @Override
    protected JTable crateLinkTable() {
        //		create InLinkTable

        SortedTableModel modelInLink = new SortedTableModel() {
            private static final long serialVersionUID = 8836200195020209335L;

            // Every column gets the same lexical comparator; the column index is ignored.
            protected Comparator<?> getComparator(int column) {
                return SortedTableModel.LEXICAL_COMPARATOR;
            }
        };

        JTable tableInLink = new MultilineTable(modelInLink, "Входящая связь");
        tableInLink.setDefaultRenderer(Object.class, PropertyTableCellRendererFactory.getStringRenderer(false));
        EditorTableModel inLinkTableModel = new EditorTableModel();

        Table.createColumns(inLinkTableModel, NPCLang.TABLE_HEADER_ICEDITOR_INLINK.toArray(new String[] {}));

        modelInLink.setTableModel(inLinkTableModel);
        modelInLink.setTable(tableInLink);
        tableInLink.setModel(modelInLink);
        // Initial sort is on column 0, the in-link attribute, with sorting status 1.
        modelInLink.setSortingStatus(0, 1);

        return tableInLink;
    }

    @Override
    public void onSave() {
        TableHelper.storeColumnsSizes(linkTable, PROPERTY_MAIN, PROPERTY_TABLE_COLUMN_INLINK);
    }

    @Override
    public void setLinks(Collection<Link> links) {
        clearModel();

        for (Link inLink : links) {
            // Sized by the header list, but only indices 0 to 2 are filled; the list needs at
            // least three entries or the assignments below throw.
            Object[] rowData = new Object[NPCLang.TABLE_HEADER_ICEDITOR_INLINK.size()];
            ProjectComponent outIC = inLink.getOutProjectComponent();
            rowData[0] = inLink.getInLinkAttribute();
            rowData[1] = outIC;
            rowData[2] = inLink.getOutLinkAttribute();

            // Appended together with the model row, which keeps vectorLinks index i aligned with
            // model row i for modelIndex lookups.
            vectorLinks.addElement(inLink);
            modelLink.addRow(rowData);
        }
    }

    @Override
    public void restoreColumnsSizes() {
        TableHelper.restoreColumnsSizes(linkTable, PROPERTY_MAIN, PROPERTY_TABLE_COLUMN_INLINK);
    }

}
