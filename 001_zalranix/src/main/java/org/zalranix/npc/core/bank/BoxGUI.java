package org.zalranix.npc.core.bank;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;

import org.zalranix.npc.core.bank.db.BankBox;
import org.zalranix.npc.core.bank.db.BankCell;

/**
 * Бокс на экране ячеек: по кнопке на ячейку, в два столбца по порядку мест в боксе.
 * Кнопка подписана номером ячейки и шлёт слушателю команду "CellClicked".
 */
public class BoxGUI extends JPanel {

	private static final long serialVersionUID = 2216508917512046353L;

	private static final String CELL_CLICKED = "CellClicked";
	/** Размер бокса на экране, под него CellGUI размечает сетку боксов. */
	private static final Dimension BOX_SIZE = new Dimension(183, 283);
	private static final int COLUMNS = 2;

	private Map<Long, JButton> cells;

	public BoxGUI(BankBox box, ActionListener actionListener) {
		cells = new HashMap<Long, JButton>();
		List<BankCell> bankCells = new ArrayList<BankCell>(box.getCells());
		Collections.sort(bankCells, new Comparator<BankCell>() {
			@Override
			public int compare(BankCell c1, BankCell c2) {
				return c1.getPosition().compareTo(c2.getPosition());
			}
		});
		int rows = (bankCells.size() + COLUMNS - 1) / COLUMNS;
		setLayout(new GridLayout(Math.max(rows, 1), COLUMNS, 2, 2));
		setBorder(BorderFactory.createLineBorder(Color.GRAY, 2));
		setPreferredSize(BOX_SIZE);
		setOpaque(false);
		for (BankCell cell : bankCells) {
			JButton button = new JButton(String.valueOf(cell.getCellNum()));
			button.setActionCommand(CELL_CLICKED);
			button.addActionListener(actionListener);
			button.setFocusPainted(false);
			cells.put(cell.getId(), button);
			add(button);
		}
	}

	/**
	 * Кнопки ячеек по id ячейки в базе.
	 */
	public Map<Long, JButton> getCells() {
		return cells;
	}
}
