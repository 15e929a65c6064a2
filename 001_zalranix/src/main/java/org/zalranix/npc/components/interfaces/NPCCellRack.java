/*
 * Visual rack of cells. initCellMap takes a component name, a cell count and a fill mode.
 * getCellMap returns the component's cells keyed by Integer, and getFaceCellMap returns their AWT
 * components keyed the same way.
 */
package org.zalranix.npc.components.interfaces;

import java.awt.Component;
import java.util.Map;

import org.zalranix.npc.core.utils.NPCCellFillMode;

public interface NPCCellRack extends NPCFaceComponent {
	public void initCellMap(String componentName, Integer cellCount, NPCCellFillMode fillMode);
	
  public Map<Integer, NPCCell> getCellMap(String componentName);
	
	public Integer getCellRackNumber(String componentName);
	
	public Map<Integer, Component> getFaceCellMap(String componentName);
}
