/*
 * Shows, in a read-only wrapped text area, the help message of the LinkAttribute selected in the
 * table passed to the constructor. The panel registers itself on that table's selection model when
 * it is built. On each settled selection change it reads the attribute from column 0 of the
 * selected row. With no selection, the text is cleared.
 */
package org.zalranix.npc.configurator.gui.linker;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.zalranix.npc.configurator.data.LinkAttribute;

public class NPCPanelLinkInfo extends JPanel implements ListSelectionListener {
    private static final long serialVersionUID = 6101222747469900060L;

    private JTable      tableLinkAttributes;
    private JTextArea   textAreaDescription;

    public NPCPanelLinkInfo(JTable linkTable) {
        this.tableLinkAttributes = linkTable;

        initGUI();
        // The listener is attached after initGUI, so the text area exists before the first event
        // can arrive.
        initListeners();
    }

    private void initListeners() {
        ListSelectionModel selectionModel = tableLinkAttributes.getSelectionModel();

        selectionModel.addListSelectionListener(this);
    }

    private void initGUI() {
        // Uses the look-and-feel's background for disabled text fields, so the read-only area
        // looks inactive.
        Color disabledBackground = UIManager.getLookAndFeelDefaults().getColor("TextField.disabledBackground");

        setLayout(new GridBagLayout());

        textAreaDescription = new JTextArea();
        textAreaDescription.setEditable(false);
        textAreaDescription.setLineWrap(true);
        textAreaDescription.setWrapStyleWord(true);
        textAreaDescription.setBackground(disabledBackground);

        JScrollPane scrollPaneDescription = new JScrollPane(textAreaDescription);
        // Height is fixed at 100 in all three sizes; the width of 10 is only a floor, because the
        // horizontal fill stretches the area across the panel.
        scrollPaneDescription.setMinimumSize(new Dimension(10, 100));
        scrollPaneDescription.setPreferredSize(new Dimension(10, 100));
        scrollPaneDescription.setMaximumSize(new Dimension(10, 100));

        add(new JLabel("Описание:"),
            new GridBagConstraints(0, 0, 5, 1,
                    0, 0,
                    GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL,
                    new Insets(5, 5, 5, 5), 0, 0)
        );

        add(scrollPaneDescription,
                new GridBagConstraints(0, 1, 5, 1,
                        1, 1,
                        GridBagConstraints.NORTHWEST,
                        GridBagConstraints.HORIZONTAL,
                        new Insets(0, 5, 5, 5), 0, 0)
        );
    }

    private void linkAttributeChanged(LinkAttribute linkAttribute) {
        // A null attribute gives null text, which empties the area.
        String description = null;
        if(linkAttribute != null) {
            description = linkAttribute.getHelpMessage();
        }

        textAreaDescription.setText(description);
    }

    @Override
    public void valueChanged(ListSelectionEvent e) {
        // Adjusting events fired during a drag are skipped, so the text changes once per settled
        // selection.
        if(!e.getValueIsAdjusting()) {
            int selectedRow = tableLinkAttributes.getSelectedRow();

            LinkAttribute linkAttribute = null;
            if(selectedRow != -1) {
                // Reads the view row's column 0, where NPCPanelLink stores the LinkAttribute
                // object.
                linkAttribute = (LinkAttribute)tableLinkAttributes.getValueAt(selectedRow, 0);
            }

            linkAttributeChanged(linkAttribute);
        }
    }
}
