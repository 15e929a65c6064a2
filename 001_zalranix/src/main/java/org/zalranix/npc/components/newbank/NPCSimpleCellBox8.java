/*
 * Builds a fixed bank of eight NPCSimpleCell objects, numbered 1 to 8 and stored in the inherited
 * cells collection. Numbered linkOut methods hand their number to addPlus, addMinus or addSensor,
 * which set the connection on the cell found in cells. Meanwhile onSensor turns an incoming link
 * name into a cell number by its position in IN_SENSOR_LINK_NAMES and forwards the event through
 * cellsById.
 */
package org.zalranix.npc.components.newbank;

import org.zalranix.npc.components.interfaces.Effector;
import org.zalranix.npc.components.interfaces.NPCCell;
import org.zalranix.npc.components.interfaces.Sensor;

public class NPCSimpleCellBox8 extends NPCSimpleCellBoxHelper {

	/**
	 * Eight names, one per cell: index j serves cell j + 1. A name such as "InSensor09" is absent
	 * here, so events arriving on it are dropped by onSensor.
	 */
	private static final String[] IN_SENSOR_LINK_NAMES = { "InSensor01", "InSensor02", "InSensor03", "InSensor04",
			"InSensor05", "InSensor06", "InSensor07", "InSensor08" };

	public NPCSimpleCellBox8() {

		// 1-based numbering to match the linkOut methods; exactly eight cells exist, so numbers
		// above 8 have no entry.
		for (int i = 1; i <= 8; i++) {
			NPCSimpleCell cell = new NPCSimpleCell(i, cellListener, cellListenerLinkName);
			cells.put(i, cell);
		}

	}

	@Override
	public void onSensor(String linkName, Boolean status) {
		// The names are distinct, so at most one position matches; a name not in the table leaves
		// the event unhandled.
		for (int j = 0; j < getInSensorLinkNames().length; j++) {
			if (getInSensorLinkNames()[j].equals(linkName)) {
				// For example "InSensor03" sits at j = 2 and yields cell number 3. The value
				// getCellByID returns, not the number itself, keys cellsById, and a null result
				// skips the call.
				Integer indexCell = getCellByID(j + 1);
				if (indexCell != null) {
					NPCCell cell = cellsById.get(indexCell);
					cell.onSensor(linkName, status);
				}

			}
		}

	}

	// PLUS

	@Override
	public void linkOutEffectorPlus01(Effector effector, String effectorLinkName) {
		// The cell number is fixed by the method name; Plus01 to Plus08 cover all eight cells.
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

	/**
	 * The cast holds for the NPCSimpleCell entries the constructor stores under 1 to 8.
	 */
	protected void addPlus(int id, Effector effector,String effectorLinkName) {
		NPCCell cell = cells.get(id);
		((NPCSimpleCell) cell).setEffectorPlus(effector, effectorLinkName);		
	}

	// MINUS

	@Override
	public void linkOutEffectorMinus01(Effector effector, String effectorLinkName) {
		// Minus methods mirror the Plus ones and route through addMinus.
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

	protected void addMinus(int id, Effector effector,String effectorLinkName) {
		NPCCell cell = cells.get(id);
		((NPCSimpleCell) cell).setEffectorMinus(effector, effectorLinkName);
	}

	// SENSORS
	@Override
	public void linkOutSensor01(Sensor sensor, String sensorLinkName) {
		// Outgoing sensors, one per cell, route through addSensor.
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

	protected void addSensor(int id, Sensor sensor,String sensorLinkName) {
		NPCCell cell = cells.get(id);
		((NPCSimpleCell) cell).setSensor(sensor, sensorLinkName);
	}

	/**
	 * Supplies this eight-name table to the lookup in onSensor.
	 */
	@Override
	protected String[] getInSensorLinkNames() {
		return IN_SENSOR_LINK_NAMES;
	}
}
