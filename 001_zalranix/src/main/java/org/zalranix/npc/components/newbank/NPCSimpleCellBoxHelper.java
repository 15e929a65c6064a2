package org.zalranix.npc.components.newbank;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.zalranix.npc.components.interfaces.NPCCell;
import org.zalranix.npc.components.interfaces.NPCCellBox;
import org.zalranix.npc.components.interfaces.NPCCellListener;
import org.zalranix.npc.components.interfaces.SensorListener;
import org.zalranix.npc.core.components.NPCAbstractComponent;

public abstract class NPCSimpleCellBoxHelper extends NPCAbstractComponent implements NPCCellBox, SensorListener{
	protected Map<Integer, NPCCell> cells;
	protected Map<Integer, NPCCell> cellsById;
	protected Integer CellContainerNumber;
	protected NPCCellListener cellListener;
	protected String cellListenerLinkName;

	public NPCSimpleCellBoxHelper(){
		super();
		cells = new HashMap<Integer, NPCCell>();
		cellsById = new HashMap<Integer, NPCCell>();
	}
	@Override
	public void setCellBoxNumber(Integer containerNumber) {
		CellContainerNumber = containerNumber;

	}

	// Cells are keyed by 1-based position; the i-th id goes to the cell at position i + 1.
	@Override
	public void setCellNumbers(String linkname, Vector<Integer> cellids) {
		// Ids from any earlier call are dropped, so only the latest mapping remains. Ids with no
		// cell at their position are ignored.
		cellsById.clear();
		for(int key = 0; key < cellids.size(); key++){
			if(cells.containsKey(key + 1)){
				cellsById.put(cellids.get(key), cells.get(key + 1));
				cells.get(key + 1).setNumber(cellids.get(key));
			}
		}
	}

	@Override
	public Integer getCellBoxNumber(String linkname) {
		return CellContainerNumber;
	}

	@Override
	public Map<Integer, NPCCell> getCellMap(String linkname) {
		return cellsById;
	}

	@Override
	public Integer getCellByID(Integer ID) {
		// This is a linear scan. It returns the number the matching cell is keyed by, or null if
		// no cell has this id.
		for(Integer key : cellsById.keySet()){
			if(cellsById.get(key).getCellId().equals(ID)){
				return key;
			}
		}
		return null;
	}
	@Override
	public void linkOutCellListener(NPCCellListener cellListener,
			String linkname) {
		this.cellListener = cellListener;
		this.cellListenerLinkName = linkname;
		// Every stored cell must be an NPCSimpleCell, or this cast throws.
		for (NPCCell cell : cells.values()) {
			((NPCSimpleCell) cell).setCellListener(cellListener, linkname);
		}
	}
	@Override
	public Integer getCellCount(String linkname) {
		// This counts cells by position, including cells with no number assigned.
		return cells.size();
	}
}
