/*
 * Builds a transparent, titled Swing panel that shows one cabinet of cells as a grid of cell
 * faces. The caption and the cell map both come from the cabinet, looked up with the handler link
 * name. Each cell is wrapped in an NPCFaceCellGUI and placed by its cell id into a list padded
 * with glue to a multiple of six or eight slots. The list is then laid out either as a fixed
 * six-slot GridBagLayout with growing row heights or as a two-column grid. The cell faces are kept
 * by cell number for callers.
 */
package org.zalranix.npc.faces.gui.cellrack;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import org.zalranix.npc.components.interfaces.NPCCell;
import org.zalranix.npc.components.interfaces.NPCCellBox;

/**
 * Класс фейса шкафа, состоящего из ячеек.
 */
public class NPCFaceCellBoxGUI extends JPanel {

	private static final long serialVersionUID = -8316917446118963247L;

	protected NPCCellBox cellBox;
	protected String cellBoxHandlerLinkName;
	/**
	 * Keyed by the key of the cabinet's cell map, not by the cell id used for placement, and
	 * filled once during construction.
	 */
	protected Map<Integer, NPCFaceCellGUI> faceCellMap;
	// Признак шкафа на 6 ячеек с раскладкой GridBagLayout.
	boolean val;
	
	/**
	 * Конструктор.
	 */
	public NPCFaceCellBoxGUI(String cellBoxHandlerLinkName, NPCCellBox cellBox) {
		this(cellBoxHandlerLinkName, cellBox, false);
	}
	
	/**
	 * Конструктор.
	 */
	public NPCFaceCellBoxGUI(String cellBoxHandlerLinkName, NPCCellBox cellBox, boolean gridBagLayout) {
		super();
		this.cellBox = cellBox;
		this.cellBoxHandlerLinkName = cellBoxHandlerLinkName;
		this.faceCellMap = new HashMap<>();
		this.val = gridBagLayout;
		// Both init steps read cellBox through the link name, so the cabinet must be set before
		// they run.
		this.initGUI();
		this.initCellComponents();
	}

	/**
	 * Инициализация компонентов этого класса.
	 */
	private void initGUI() {
		String title = null;
		int cellBoxNumber = this.cellBox.getCellBoxNumber(this.cellBoxHandlerLinkName);
		title = String.format("Шкаф %d", cellBoxNumber); 
		TitledBorder titledBorder = new TitledBorder(BorderFactory.createLineBorder(Color.GRAY, 1), title);
		titledBorder.setTitleColor(Color.GRAY);
		this.setBorder(titledBorder);
		this.setOpaque(false);
	}

	/**
	 * Заполнение шкафа ячейками.
	 */
	private void initCellComponents() {

		Map<Integer, NPCCell> cells = this.cellBox.getCellMap(this.cellBoxHandlerLinkName);

		int cellQty = 0;
		
		if (this.val) {
			// Rounds the cell count up to whole groups of six, for example 7 cells give ceil(7/6)
			// = 2 groups and 12 slots, while no cells give 0 slots.
			cellQty = new Double(Math.ceil(((double) cells.size())/6)).intValue() * 6;
		} else {
			// Same rounding by eight, for example 9 cells give ceil(9/8) = 2 groups and 16 slots.
			cellQty = new Double(Math.ceil(((double) cells.size())/8)).intValue() * 8;
		}
		
		List<Component> cellComponents = new ArrayList<Component>(cellQty);
		
		// Glue fillers keep slots without a cell in the layout, so each real cell still lands at
		// its own position.
		for ( int i = 0; i < cellQty; i++) {
			cellComponents.add(
					Box.createGlue());
		}

		Integer cellNumber = null;
		NPCCell cell = null;
		Set<Integer> cellNumbers = cells.keySet();
		Iterator<Integer> cellNumbersIterator = cellNumbers.iterator();
		while (cellNumbersIterator.hasNext()) {
			cellNumber = cellNumbersIterator.next();
			cell = cells.get(cellNumber);
			NPCFaceCellGUI faceCell = new NPCFaceCellGUI(cellNumber, cell);
			int cellId = cell.getCellId();
			// Cell ids are treated as 1-based positions: id 3 replaces slot index 2, and an id
			// past the padded size is appended after all slots instead.
			if (cellId <= cellQty) {
				int cellIndId = cell.getCellId();
				cellComponents.set(cellIndId - 1, faceCell);
			} else {
				cellComponents.add(faceCell);
			}
			this.faceCellMap.put(cellNumber, faceCell);
		}
		
		if (this.val) {
			this.setLayout(new GridBagLayout());
		} else {
			// Two columns with half as many rows as slots, for example 16 slots give 8 rows.
			this.setLayout(new GridLayout(cellQty / 2, 2, 0, 0));
		}
		
		// The fixed arrangement applies only when there are exactly six components; any other
		// count in GridBag mode falls to the else branch and is added with default constraints.
		if ((this.val) && (cellComponents.size() == 6)) {
			// The three pairs get preferred heights of 30, 60 and 90, so the cells get taller from
			// the top pair to the bottom pair.
			int ccBasicWidth = 30;
			int ccBasicHeight = 30;
			cellComponents.get(0).setPreferredSize(new Dimension(ccBasicWidth, ccBasicHeight));
			cellComponents.get(1).setPreferredSize(new Dimension(ccBasicWidth, ccBasicHeight));
			cellComponents.get(2).setPreferredSize(new Dimension(ccBasicWidth, ccBasicHeight * 2));
			cellComponents.get(3).setPreferredSize(new Dimension(ccBasicWidth, ccBasicHeight * 2));
			cellComponents.get(4).setPreferredSize(new Dimension(ccBasicWidth, ccBasicHeight * 3));
			cellComponents.get(5).setPreferredSize(new Dimension(ccBasicWidth, ccBasicHeight * 3));
			
			// Pairs sit in columns 0 and 1 starting at rows 0, 1 and 3, with weighty 1, 2 and 3,
			// so extra height is shared between the pairs in a 1:2:3 ratio.
			this.add(cellComponents.get(0), 
					new GridBagConstraints(0, 0, 1, 1, 1, 1, GridBagConstraints.CENTER, 
							GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
			
			this.add(cellComponents.get(1), 
					new GridBagConstraints(1, 0, 1, 1, 1, 1, GridBagConstraints.CENTER, 
							GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
			
			this.add(cellComponents.get(2), 
					new GridBagConstraints(0, 1, 1, 1, 1, 2, GridBagConstraints.CENTER, 
							GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
			
			this.add(cellComponents.get(3), 
					new GridBagConstraints(1, 1, 1, 2, 1, 2, GridBagConstraints.CENTER, 
							GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
			
			this.add(cellComponents.get(4), 
					new GridBagConstraints(0, 3, 1, 3, 1, 3, GridBagConstraints.CENTER, 
							GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
			
			this.add(cellComponents.get(5), 
					new GridBagConstraints(1, 3, 1, 3, 1, 3, GridBagConstraints.CENTER, 
							GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

		} else {
		
			// Adding in list order fills the grid row by row, so slot indexes 0 and 1 form the
			// first row, 2 and 3 the second, and so on.
			Iterator<Component> cellComponentsIterator = cellComponents.iterator();
			
			while (cellComponentsIterator.hasNext()) {
				Component c = cellComponentsIterator.next();
				this.add(c);
			}
		}
		
	}

	/**
	 * Геттер.
	 * 
	 * @return the cellBox
	 */
	public NPCCellBox getCellBox() {
		return cellBox;
	}
	
	/**
	 * Геттер.
	 * 
	 * @return the faceCellMap - ассоциативный массив номер ячейки/фейс. ячейки.
	 */
	public Map<Integer, NPCFaceCellGUI> getFaceCellMap() {
		// Returns a new map, so callers cannot change this panel's map, although the cell face
		// objects in it are the same ones the panel shows.
		return new HashMap<>(this.faceCellMap);
	}

}
