/*
 * Builds a fixed bank of sixteen NPCSimpleCell objects, numbered 1 to 16 and stored in the
 * inherited cells collection, then lets callers wire each one to its own outputs and incoming
 * sensor link. Each numbered linkOutEffectorPlus, linkOutEffectorMinus and linkOutSensor method
 * hands its number to addPlus, addMinus or addSensor. Those methods look the cell up in cells and
 * set that connection on it. Incoming sensor events arrive through onSensor, which turns the link
 * name into a cell number by its position in IN_SENSOR_LINK_NAMES and forwards the event to the
 * matching cell in cellsById.
 */
package org.zalranix.npc.components.newbank;

import org.zalranix.npc.components.interfaces.Effector;
import org.zalranix.npc.components.interfaces.NPCCell;
import org.zalranix.npc.components.interfaces.Sensor;

public class NPCSimpleCellBox16 extends NPCSimpleCellBoxHelper {

	/**
	 * Input link names in cell order: the name at index j belongs to cell number j + 1, so
	 * "InSensor01" feeds cell 1 and "InSensor16" feeds cell 16. Reordering or removing an entry
	 * changes which cell an event reaches.
	 */
	private static final String[] IN_SENSOR_LINK_NAMES = { "InSensor01", "InSensor02", "InSensor03", "InSensor04",
			"InSensor05", "InSensor06", "InSensor07", "InSensor08", "InSensor09", "InSensor10", "InSensor11",
			"InSensor12", "InSensor13", "InSensor14", "InSensor15", "InSensor16" };

	public NPCSimpleCellBox16() {

		// Numbers start at 1, not 0, because every linkOut method and onSensor address cells by a
		// 1-based number; a cell stored under 0 could never be reached.
		for (int i = 1; i <= 16; i++) {
			// Each cell gets its number plus the inherited cellListener and cellListenerLinkName
			// as they stand when this constructor runs, which is after the superclass constructor
			// has finished.
			NPCSimpleCell cell = new NPCSimpleCell(i, cellListener, cellListenerLinkName);
			cells.put(i, cell);
		}

	}

	@Override
	public void onSensor(String linkName, Boolean status) {
		// Linear scan over the sixteen names. The names are all distinct, so at most one iteration
		// matches. An unknown link name matches nothing and the event is dropped without error.
		for (int j = 0; j < getInSensorLinkNames().length; j++) {
			if (getInSensorLinkNames()[j].equals(linkName)) {

				// Converts the array position back to the 1-based cell number: "InSensor05" is
				// found at j = 4 and asks for cell 5. The value getCellByID returns is then used
				// as the key into cellsById, not into cells.
				Integer indexCell = getCellByID(j + 1);
				// A null from getCellByID leaves no cell to address, so the event is skipped
				// instead of looked up.
				if (indexCell != null) {
					NPCCell cell = cellsById.get(indexCell);
					// The cell receives the original link name and status unchanged.
					cell.onSensor(linkName, status);
				}

			}
		}

	}

	// PLUS

	@Override
	public void linkOutEffectorPlus01(Effector effector, String effectorLinkName) {
		// Each Plus method fixes the cell number in its own name; this one wires cell 1, and the
		// fifteen after it wire cells 2 to 16 the same way.
		addPlus(1, effector, effectorLinkName);
	}

	@Override
	public void linkOutEffectorPlus02(Effector effector, String effectorLinkName) {
		addPlus(2, effector, effectorLinkName);
	}

	@Override
	public void linkOutEffectorPlus03(Effector effector, String effectorLinkName) {
		addPlus(3, effector, effectorLinkName);
	}

	@Override
	public void linkOutEffectorPlus04(Effector effector, String effectorLinkName) {
		addPlus(4, effector, effectorLinkName);
	}

	@Override
	public void linkOutEffectorPlus05(Effector effector, String effectorLinkName) {
		addPlus(5, effector, effectorLinkName);
	}

	@Override
	public void linkOutEffectorPlus06(Effector effector, String effectorLinkName) {
		addPlus(6, effector, effectorLinkName);
	}

	@Override
	public void linkOutEffectorPlus07(Effector effector, String effectorLinkName) {
		addPlus(7, effector, effectorLinkName);
	}

	@Override
	public void linkOutEffectorPlus08(Effector effector, String effectorLinkName) {
		addPlus(8, effector, effectorLinkName);
	}

	@Override
	public void linkOutEffectorPlus09(Effector effector, String effectorLinkName) {
		addPlus(9, effector, effectorLinkName);

	}

	@Override
	public void linkOutEffectorPlus10(Effector effector, String effectorLinkName) {
		addPlus(10, effector, effectorLinkName);
	}

	@Override
	public void linkOutEffectorPlus11(Effector effector, String effectorLinkName) {
		addPlus(11, effector, effectorLinkName);
	}

	@Override
	public void linkOutEffectorPlus12(Effector effector, String effectorLinkName) {
		addPlus(12, effector, effectorLinkName);

	}

	@Override
	public void linkOutEffectorPlus13(Effector effector, String effectorLinkName) {
		addPlus(13, effector, effectorLinkName);
	}

	@Override
	public void linkOutEffectorPlus14(Effector effector, String effectorLinkName) {
		addPlus(14, effector, effectorLinkName);
	}

	@Override
	public void linkOutEffectorPlus15(Effector effector, String effectorLinkName) {
		addPlus(15, effector, effectorLinkName);
	}

	@Override
	public void linkOutEffectorPlus16(Effector effector, String effectorLinkName) {
		addPlus(16, effector, effectorLinkName);
	}
	
	/**
	 * Shared by all sixteen Plus methods. The cast needs the entry under id to be an
	 * NPCSimpleCell, which is what the constructor stores for ids 1 to 16.
	 */
	protected void addPlus(int id, Effector effector,String effectorLinkName) {
		NPCCell cell = cells.get(id);
		((NPCSimpleCell) cell).setEffectorPlus(effector, effectorLinkName);
	}

	// MINUS

	@Override
	public void linkOutEffectorMinus01(Effector effector, String effectorLinkName) {
		// Minus methods mirror the Plus ones: the cell number comes from the method name and is
		// passed to addMinus.
		addMinus(1, effector, effectorLinkName);
	}

	@Override
	public void linkOutEffectorMinus02(Effector effector, String effectorLinkName) {
		addMinus(2, effector, effectorLinkName);
	}

	@Override
	public void linkOutEffectorMinus03(Effector effector, String effectorLinkName) {
		addMinus(3, effector, effectorLinkName);
	}

	@Override
	public void linkOutEffectorMinus04(Effector effector, String effectorLinkName) {
		addMinus(4, effector, effectorLinkName);
	}

	@Override
	public void linkOutEffectorMinus05(Effector effector, String effectorLinkName) {
		addMinus(5, effector, effectorLinkName);
	}

	@Override
	public void linkOutEffectorMinus06(Effector effector, String effectorLinkName) {
		addMinus(6, effector, effectorLinkName);
	}

	@Override
	public void linkOutEffectorMinus07(Effector effector, String effectorLinkName) {
		addMinus(7, effector, effectorLinkName);
	}

	@Override
	public void linkOutEffectorMinus08(Effector effector, String effectorLinkName) {
		addMinus(8, effector, effectorLinkName);
	}

	@Override
	public void linkOutEffectorMinus09(Effector effector, String effectorLinkName) {
		addMinus(9, effector, effectorLinkName);

	}

	@Override
	public void linkOutEffectorMinus10(Effector effector, String effectorLinkName) {
		addMinus(10, effector, effectorLinkName);
	}

	@Override
	public void linkOutEffectorMinus11(Effector effector, String effectorLinkName) {
		addMinus(11, effector, effectorLinkName);
	}

	@Override
	public void linkOutEffectorMinus12(Effector effector, String effectorLinkName) {
		addMinus(12, effector, effectorLinkName);

	}

	@Override
	public void linkOutEffectorMinus13(Effector effector, String effectorLinkName) {
		addMinus(13, effector, effectorLinkName);
	}

	@Override
	public void linkOutEffectorMinus14(Effector effector, String effectorLinkName) {
		addMinus(14, effector, effectorLinkName);
	}

	@Override
	public void linkOutEffectorMinus15(Effector effector, String effectorLinkName) {
		addMinus(15, effector, effectorLinkName);
	}

	@Override
	public void linkOutEffectorMinus16(Effector effector, String effectorLinkName) {
		addMinus(16, effector, effectorLinkName);
	}

	/**
	 * Same lookup and cast as addPlus, but sets the minus effector on the cell instead of the plus
	 * one.
	 */
	protected void addMinus(int id, Effector effector,String effectorLinkName) {
		NPCCell cell = cells.get(id);
		((NPCSimpleCell) cell).setEffectorMinus(effector, effectorLinkName);
	}

	// SENSORS
	@Override
	public void linkOutSensor01(Sensor sensor, String sensorLinkName) {
		// Outgoing sensor links follow the same pattern, one per cell number, routed through
		// addSensor.
		addSensor(1, sensor, sensorLinkName);
	}

	@Override
	public void linkOutSensor02(Sensor sensor, String sensorLinkName) {
		addSensor(2, sensor, sensorLinkName);
	}

	@Override
	public void linkOutSensor03(Sensor sensor, String sensorLinkName) {
		addSensor(3, sensor, sensorLinkName);
	}

	@Override
	public void linkOutSensor04(Sensor sensor, String sensorLinkName) {
		addSensor(4, sensor, sensorLinkName);
	}

	@Override
	public void linkOutSensor05(Sensor sensor, String sensorLinkName) {
		addSensor(5, sensor, sensorLinkName);
	}

	@Override
	public void linkOutSensor06(Sensor sensor, String sensorLinkName) {
		addSensor(6, sensor, sensorLinkName);
	}

	@Override
	public void linkOutSensor07(Sensor sensor, String sensorLinkName) {
		addSensor(7, sensor, sensorLinkName);
	}

	@Override
	public void linkOutSensor08(Sensor sensor, String sensorLinkName) {
		addSensor(8, sensor, sensorLinkName);
	}

	@Override
	public void linkOutSensor09(Sensor sensor, String sensorLinkName) {
		addSensor(9, sensor, sensorLinkName);

	}

	@Override
	public void linkOutSensor10(Sensor sensor, String sensorLinkName) {
		addSensor(10, sensor, sensorLinkName);
	}

	@Override
	public void linkOutSensor11(Sensor sensor, String sensorLinkName) {
		addSensor(11, sensor, sensorLinkName);
	}

	@Override
	public void linkOutSensor12(Sensor sensor, String sensorLinkName) {
		addSensor(12, sensor, sensorLinkName);

	}

	@Override
	public void linkOutSensor13(Sensor sensor, String sensorLinkName) {
		addSensor(13, sensor, sensorLinkName);
	}

	@Override
	public void linkOutSensor14(Sensor sensor, String sensorLinkName) {
		addSensor(14, sensor, sensorLinkName);
	}

	@Override
	public void linkOutSensor15(Sensor sensor, String sensorLinkName) {
		addSensor(15, sensor, sensorLinkName);
	}

	@Override
	public void linkOutSensor16(Sensor sensor, String sensorLinkName) {
		addSensor(16, sensor, sensorLinkName);
	}

	protected void addSensor(int id, Sensor sensor,String sensorLinkName) {
		
		// Attaches the outgoing sensor to the cell under id; this is separate from the incoming
		// link names handled by onSensor, which stay fixed in IN_SENSOR_LINK_NAMES.
		NPCCell cell = cells.get(id);
		
		((NPCSimpleCell) cell).setSensor(sensor, sensorLinkName);
	}

	/**
	 * Overrides the superclass hook so that any caller of getInSensorLinkNames, including onSensor
	 * above, receives this sixteen-entry table.
	 */
	@Override
	protected String[] getInSensorLinkNames() {
		return IN_SENSOR_LINK_NAMES;
	}
}
