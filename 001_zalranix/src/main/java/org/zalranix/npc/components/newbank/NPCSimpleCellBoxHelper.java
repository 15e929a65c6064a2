/*
 * Holds the cells of a box in two maps, one keyed by position and one keyed by the number each
 * cell is given, and answers lookups, counts and the box number from them. The position map must
 * already hold the cells before setCellNumbers runs. That call rebuilds the number map and writes
 * each number onto its cell, so number lookups only work after it. linkOutCellListener hands one
 * listener to every cell present at that moment, and the per-cell lock and sensor link methods are
 * empty hooks.
 */
package org.zalranix.npc.components.newbank;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.zalranix.npc.components.interfaces.Effector;
import org.zalranix.npc.components.interfaces.NPCCell;
import org.zalranix.npc.components.interfaces.NPCCellBox;
import org.zalranix.npc.components.interfaces.NPCCellListener;
import org.zalranix.npc.components.interfaces.Sensor;
import org.zalranix.npc.components.interfaces.SensorListener;
import org.zalranix.npc.core.components.NPCAbstractComponent;

public abstract class NPCSimpleCellBoxHelper extends NPCAbstractComponent implements NPCCellBox, SensorListener{
	/**
	 * Cells by 1-based position in the box; this map is the source for counting and for listener
	 * linking.
	 */
	protected Map<Integer, NPCCell> cells;
	/**
	 * Same cell objects keyed by the number given in setCellNumbers; empty until that call and
	 * rebuilt from scratch on each call.
	 */
	protected Map<Integer, NPCCell> cellsById;
	/**
	 * Stays null until setCellBoxNumber is called, and getCellBoxNumber returns it unchanged
	 * whatever link name is passed.
	 */
	protected Integer CellContainerNumber;
	/**
	 * Kept along with its link name, so the last listener linked stays on record;
	 * linkOutCellListener also pushes it to the cells present at that moment.
	 */
	protected NPCCellListener cellListener;
	protected String cellListenerLinkName;

	public NPCSimpleCellBoxHelper(){
		super();
		cells = new HashMap<Integer, NPCCell>();
		cellsById = new HashMap<Integer, NPCCell>();
	}
	public void setCellBoxNumber(Integer containerNumber) {
		CellContainerNumber = containerNumber;

	}

	// Cells are keyed by 1-based position; the i-th id goes to the cell at position i + 1.
	@Override
	public void setCellNumbers(String linkname, Vector<Integer> cellids) {
		// Clearing first means a number from an earlier call that is absent now no longer finds a
		// cell, although that cell keeps its old number.
		cellsById.clear();
		for(int key = 0; key < cellids.size(); key++){
			// Positions with no cell are skipped, and ids past the last position are ignored; e.g.
			// ids [7, 9, 11] with cells only at positions 1 and 2 map 7 to cell 1 and 9 to cell 2,
			// and 11 is dropped.
			if(cells.containsKey(key + 1)){
				// A repeated id keeps only the later cell in the map, yet both cells are given
				// that number.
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
		// Returns the live map, not a copy, so holders see each later rebuild; the link name is
		// not used.
		return cellsById;
	}

	/**
	 * Despite the name, returns the assigned number of the cell whose getCellId equals ID, not the
	 * cell itself; null when no cell matches or no numbers are set yet. The search is a linear
	 * scan over the number map.
	 */
	public Integer getCellByID(Integer ID) {
		for(Integer key : cellsById.keySet()){
			if(cellsById.get(key).getCellId().equals(ID)){
				return key;
			}
		}
		return null;
	}
	public void linkOutCellListener(NPCCellListener cellListener,
			String linkname) {
		this.cellListener = cellListener;
		this.cellListenerLinkName = linkname;
		// Every cell must be an NPCSimpleCell, or the cast throws ClassCastException; cells added
		// after this call are not reached by this loop.
		for (NPCCell cell : cells.values()) {
			((NPCSimpleCell) cell).setCellListener(cellListener, linkname);
		}
	}
	@Override
	public Integer getCellCount(String linkname) {
		// Counts positions, so cells without an assigned number are included; e.g. three cells and
		// two ids give 3 here but only two entries in the number map.
		return cells.size();
	}

	/**
	 * Имена входящих линков датчиков: j-е имя относится к ячейке j + 1.
	 */
	protected abstract String[] getInSensorLinkNames();

	// Линки замков (плюс и минус) и датчиков ячеек 01-16; шкаф переопределяет линки своих
	// ячеек, линки номеров, которых в шкафу нет, ни к чему не ведут.

	public void linkOutEffectorPlus01(Effector effector, String effectorLinkName) {
	}

	public void linkOutEffectorPlus02(Effector effector, String effectorLinkName) {
	}

	public void linkOutEffectorPlus03(Effector effector, String effectorLinkName) {
	}

	public void linkOutEffectorPlus04(Effector effector, String effectorLinkName) {
	}

	public void linkOutEffectorPlus05(Effector effector, String effectorLinkName) {
	}

	public void linkOutEffectorPlus06(Effector effector, String effectorLinkName) {
	}

	public void linkOutEffectorPlus07(Effector effector, String effectorLinkName) {
	}

	public void linkOutEffectorPlus08(Effector effector, String effectorLinkName) {
	}

	public void linkOutEffectorPlus09(Effector effector, String effectorLinkName) {
	}

	public void linkOutEffectorPlus10(Effector effector, String effectorLinkName) {
	}

	public void linkOutEffectorPlus11(Effector effector, String effectorLinkName) {
	}

	public void linkOutEffectorPlus12(Effector effector, String effectorLinkName) {
	}

	public void linkOutEffectorPlus13(Effector effector, String effectorLinkName) {
	}

	public void linkOutEffectorPlus14(Effector effector, String effectorLinkName) {
	}

	public void linkOutEffectorPlus15(Effector effector, String effectorLinkName) {
	}

	public void linkOutEffectorPlus16(Effector effector, String effectorLinkName) {
	}

	/**
	 * Minus hooks, like the plus ones above, do nothing in this class, so an unoverridden one
	 * drops the effector without error.
	 */
	public void linkOutEffectorMinus01(Effector effector, String effectorLinkName) {
	}

	public void linkOutEffectorMinus02(Effector effector, String effectorLinkName) {
	}

	public void linkOutEffectorMinus03(Effector effector, String effectorLinkName) {
	}

	public void linkOutEffectorMinus04(Effector effector, String effectorLinkName) {
	}

	public void linkOutEffectorMinus05(Effector effector, String effectorLinkName) {
	}

	public void linkOutEffectorMinus06(Effector effector, String effectorLinkName) {
	}

	public void linkOutEffectorMinus07(Effector effector, String effectorLinkName) {
	}

	public void linkOutEffectorMinus08(Effector effector, String effectorLinkName) {
	}

	public void linkOutEffectorMinus09(Effector effector, String effectorLinkName) {
	}

	public void linkOutEffectorMinus10(Effector effector, String effectorLinkName) {
	}

	public void linkOutEffectorMinus11(Effector effector, String effectorLinkName) {
	}

	public void linkOutEffectorMinus12(Effector effector, String effectorLinkName) {
	}

	public void linkOutEffectorMinus13(Effector effector, String effectorLinkName) {
	}

	public void linkOutEffectorMinus14(Effector effector, String effectorLinkName) {
	}

	public void linkOutEffectorMinus15(Effector effector, String effectorLinkName) {
	}

	public void linkOutEffectorMinus16(Effector effector, String effectorLinkName) {
	}

	/**
	 * The base sensor hooks keep neither argument, so linking a sensor to an unoverridden slot
	 * leaves no trace here.
	 */
	public void linkOutSensor01(Sensor sensor, String sensorLinkName) {
	}

	public void linkOutSensor02(Sensor sensor, String sensorLinkName) {
	}

	public void linkOutSensor03(Sensor sensor, String sensorLinkName) {
	}

	public void linkOutSensor04(Sensor sensor, String sensorLinkName) {
	}

	public void linkOutSensor05(Sensor sensor, String sensorLinkName) {
	}

	public void linkOutSensor06(Sensor sensor, String sensorLinkName) {
	}

	public void linkOutSensor07(Sensor sensor, String sensorLinkName) {
	}

	public void linkOutSensor08(Sensor sensor, String sensorLinkName) {
	}

	public void linkOutSensor09(Sensor sensor, String sensorLinkName) {
	}

	public void linkOutSensor10(Sensor sensor, String sensorLinkName) {
	}

	public void linkOutSensor11(Sensor sensor, String sensorLinkName) {
	}

	public void linkOutSensor12(Sensor sensor, String sensorLinkName) {
	}

	public void linkOutSensor13(Sensor sensor, String sensorLinkName) {
	}

	public void linkOutSensor14(Sensor sensor, String sensorLinkName) {
	}

	public void linkOutSensor15(Sensor sensor, String sensorLinkName) {
	}

	public void linkOutSensor16(Sensor sensor, String sensorLinkName) {
	}
}
