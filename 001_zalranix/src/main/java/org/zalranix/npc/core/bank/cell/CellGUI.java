/*
 * Builds a Swing panel that places each BankGUIBox's BoxGUI on a grid sized from the largest row
 * and column found. All box buttons are gathered into one map keyed by bank cell id. The bottom
 * area holds a legend chosen by listener type, or a same-sized blank spacer. Every button first
 * shows the DISCONNECTED colour; setCellStatus recolours buttons later, and getCellForEvent maps a
 * clicked button back to its cell id.
 */
package org.zalranix.npc.core.bank.cell;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JPanel;

import org.zalranix.npc.components.bank.gui.AdminGui;
import org.zalranix.npc.components.bank.gui.AdminLegendPanel;
import org.zalranix.npc.components.bank.gui.GuardGui;
import org.zalranix.npc.components.bank.gui.GuardLegendPanel;
import org.zalranix.npc.core.bank.BoxGUI;
import org.zalranix.npc.core.bank.LegendPanel;
import org.zalranix.npc.core.bank.db.BankCellGUI;
import org.zalranix.npc.core.bank.db.BankGUIBox;

public class CellGUI extends JPanel {

	private static final long serialVersionUID = -1914092565361451761L;
	private static final int BOX_BORDER_SIZE = 5;
	private BankCellGUI cellGUI;
    /**
     * Holds the buttons of every box, filled from each BoxGUI and used both for colouring and for
     * finding the cell behind a click.
     */
    private Map<Long, JButton> cells;
    private ActionListener actionListener;
    private final boolean hideLegend;

    public CellGUI(BankCellGUI cellGUI, ActionListener actionListener, boolean hideLegend) {
        this.cellGUI = cellGUI;
        this.actionListener = actionListener;
        this.hideLegend = hideLegend;
        cells = new HashMap<Long, JButton>();
        initGUI();
    }

    private void initGUI() {
        Dimension guiSize = getGUISize(cellGUI);
        setLayout(new BorderLayout());
        setOpaque(false);

        JPanel centerGUI = new JPanel();
        centerGUI.setOpaque(false);
        // One empty GridBag slot is added per grid position, so boxes can later be put into a slot
        // by its index.
        centerGUI.setLayout(new GridLayout(guiSize.height, guiSize.width));

        for (int i = 0; i < guiSize.height * guiSize.width; i++) {
            JPanel cellTemplate = new JPanel();
            cellTemplate.setLayout(new GridBagLayout());
            cellTemplate.setOpaque(false);
            centerGUI.add(cellTemplate);
        }

        for (BankGUIBox box : cellGUI.getBoxes()) {
            // Slots run row by row: with width 3, a box at row 1, column 2 goes into slot 1*3+2 =
            // 5.
            JPanel cellPanel = (JPanel)centerGUI.getComponent(box.getRow().intValue() * guiSize.width + box.getCol().intValue());
            BoxGUI bg = new BoxGUI(box.getBox(), actionListener);
            // If a cell id occurs in two boxes, the button from the later box replaces the earlier
            // one in the map.
            cells.putAll(bg.getCells());
            cellPanel.add(bg, new GridBagConstraints(0, 0, 1, 1, 1, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        }
        centerGUI.setSize(183 * guiSize.width, 283 * guiSize.height);
        add(centerGUI, BorderLayout.CENTER);

        if (!hideLegend) {
            LegendPanel legendPanel = createLegendPanel();
            if (legendPanel != null) {
                add(legendPanel, BorderLayout.SOUTH);
            }
        } else {
            // The blank panel has the legend's size, so the layout takes the same room whether or
            // not the legend is shown.
            JPanel emptyDummy = new JPanel();
            emptyDummy.setPreferredSize(new Dimension(LegendPanel.LEGEND_PANEL_WIDTH, LegendPanel.LEGEND_PANEL_HEIGHT));
            emptyDummy.setOpaque(false);
            add(emptyDummy, BorderLayout.SOUTH);
        }

        initCellsColor();
    }

    private LegendPanel createLegendPanel() {
        LegendPanel panel = null;
        // The legend depends on the listener's type; a listener that is neither gets no legend and
        // no spacer.
        if (actionListener instanceof AdminGui) {
            panel = new AdminLegendPanel();
        } else if (actionListener instanceof GuardGui) {
            panel = new GuardLegendPanel();
        }
        if (panel != null) {
            panel.setOpaque(false);
        }
        return panel;
    }

    private Dimension getGUISize(BankCellGUI bankCellGUI) {
        Dimension guiSize = new Dimension(0, 0);
        for (BankGUIBox boxGUI : bankCellGUI.getBoxes()) {
            // Example: boxes at (row 0, col 0) and (row 1, col 2) give height 2 and width 3.
            if (boxGUI.getRow() >= guiSize.height) {
                guiSize.height = boxGUI.getRow() + 1;
            }
            if (boxGUI.getCol() >= guiSize.width) {
                guiSize.width = boxGUI.getCol() + 1;
            }
        }
        return guiSize;
    }

    private void initCellsColor() {
        for (Long key : cells.keySet()) {
            setCellStatus(key, ColorManager.getColor(CellStatus.DISCONNECTED).getBackground());
        }
    }

    public void setCellStatus(Long bankCellId, Color color) {
        JButton cellButton = cells.get(bankCellId);
        if (cellButton != null) {
            cellButton.setBackground(color);
        }
    }

    public Long getCellForEvent(ActionEvent event) {
        // Throws for any event whose source is not one of this panel's cell buttons.
        if ((!(event.getSource() instanceof JButton)) || (!cells.containsValue(event.getSource()))) {
            throw new IllegalArgumentException("Неизвестный источник события");
        }
        for (Long cellId : cells.keySet()) {
            if (cells.get(cellId).equals(event.getSource())) {
                return cellId;
            }
        }
        return null;
    }

    public boolean containsCell(Long cellId) {
        return cells.containsKey(cellId);
    }
}
