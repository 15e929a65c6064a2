/*
 * For each component name, a box stores its controlled cell numbers and exposes its cells keyed by
 * Integer, its box number and its cell count.
 */
package org.zalranix.npc.components.interfaces;

import java.util.Map;
import java.util.Vector;

public interface NPCCellBox {
  void setCellNumbers(String componentName, Vector<Integer> controlledCells);

  Map<Integer, NPCCell> getCellMap(String componentName);

  Integer getCellBoxNumber(String componentName);

  Integer getCellCount(String componentName);
}
