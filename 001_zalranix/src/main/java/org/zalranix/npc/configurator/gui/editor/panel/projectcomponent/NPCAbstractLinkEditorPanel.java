/*
 * Base panel that lists a component's links in a sortable single-selection table, with a detail
 * panel and a remove button. A subclass supplies the table through crateLinkTable and fills it
 * through setLinks. It keeps vectorLinks in the order of the unsorted model, so modelIndex turns a
 * selected view row into a link. Removing a link moves it into vectorRemovedLinks, which
 * getRemovedLinks returns after committing any open cell edit. The button is enabled only while
 * the selected link reports itself editable.
 */
package org.zalranix.npc.configurator.gui.editor.panel.projectcomponent;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.zalranix.npc.configurator.data.project.Link;
import org.zalranix.npc.configurator.gui.linker.NPCPanelLinkInfo;
import org.zalranix.npc.core.gui.SortedTableModel;
import org.zalranix.npc.core.gui.Table;

public abstract class NPCAbstractLinkEditorPanel extends JPanel implements ActionListener, ListSelectionListener {

    private static final long serialVersionUID = 5433973342110494977L;

    /*
     * Action Commands
     */
    private static final String ACTION_REMOVE_LINK = "actionRemoveLink";

    protected JTable linkTable;

    /**
     * Links deleted through the button; clearModel leaves this list untouched.
     */
    protected Vector<Link> vectorRemovedLinks = new Vector<Link>();

    /**
     * One link per model row in unsorted-model order, so index i here is model row i.
     */
    protected Vector<Link> vectorLinks = new Vector<Link>();

    private JButton buttonRemoveLink;

    protected SortedTableModel modelLink;

    public NPCAbstractLinkEditorPanel() {
        super(new GridBagLayout());
        //Table Sorting Model
        linkTable = crateLinkTable();
        linkTable.getSelectionModel().addListSelectionListener(this);
        // The cast requires crateLinkTable to return a table whose model is a SortedTableModel,
        // otherwise construction fails with ClassCastException.
        modelLink = (SortedTableModel) linkTable.getModel();
        initGUI();
    }

    private void initGUI() {
        JScrollPane scrollLinkPane;
        JPanel linkControl;

        linkTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        scrollLinkPane = new javax.swing.JScrollPane();
        scrollLinkPane.getViewport().add(linkTable);

        NPCPanelLinkInfo panelLinkInfo = new NPCPanelLinkInfo(linkTable);

        linkControl = new javax.swing.JPanel(new FlowLayout(FlowLayout.LEFT));
        buttonRemoveLink = new javax.swing.JButton("Удалить");
        buttonRemoveLink.setActionCommand(ACTION_REMOVE_LINK);
        buttonRemoveLink.addActionListener(this);
        buttonRemoveLink.setEnabled(false);
        linkControl.add(buttonRemoveLink);

        add(scrollLinkPane, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(8, 8, 5, 8), 0, 0));
        add(panelLinkInfo, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 3, 5, 3), 0, 0));
        add(linkControl, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 8, 0, 8), 0, 0));
    }

    public void actionPerformed(ActionEvent e) {
        if (ACTION_REMOVE_LINK.equals(e.getActionCommand())) {
            int selRow = linkTable.getSelectedRow();

            // selRow is a view row of the sorted table; modelIndex converts it to the matching
            // position in vectorLinks.
            int modelIndex = modelLink.modelIndex(selRow);
            vectorRemovedLinks.addElement((Link) vectorLinks.get(modelIndex));
            vectorLinks.remove(modelIndex);
            modelLink.removeRow(selRow);

            // Keeps the same row index selected, which now holds the following link; if the last
            // row was removed the new last row is selected, e.g. removing row 2 of 3 leaves 2 rows
            // and selects row 1, and an empty table keeps no selection.
            if (modelLink.getRowCount() > selRow) {
                linkTable.setRowSelectionInterval(selRow, selRow);
            } else if (modelLink.getRowCount() != 0) {
                linkTable.setRowSelectionInterval(modelLink.getRowCount() - 1, modelLink.getRowCount() - 1);
            }
        }
    }

    public JTable getLinkTable() {
        return linkTable;
    }

    public void valueChanged(ListSelectionEvent e) {
        if (!e.getValueIsAdjusting() && e.getSource().equals(linkTable.getSelectionModel())) {
            //Sorting Table Model
            modelLink = (SortedTableModel) linkTable.getModel();
            int selRow = linkTable.getSelectedRow();

            // No selection counts as not editable, which keeps the remove button disabled.
            boolean isEditable = (selRow != -1) ? ((Link) vectorLinks.get(modelLink.modelIndex(selRow))).isEditable() : false;

            buttonRemoveLink.setEnabled(selRow != -1 && isEditable);
        }
    }

    public abstract void setLinks(Collection<Link> links);

    public Collection<Link> getRemovedLinks() {
        // Open cell edits are committed first; the returned vector is the field itself, not a
        // copy.
        Table.commitEditing(linkTable);
        return vectorRemovedLinks;
    }

    public abstract void onSave();

    protected abstract JTable crateLinkTable();

    protected void clearModel() {
        modelLink.setRowCount(0);
        vectorLinks.clear();
    }

    public abstract void restoreColumnsSizes();
}
