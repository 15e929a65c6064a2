/*
 * Handler that a cell viewer component registers with by name. The component can then ask it to
 * activate a set of cells for a client Person, and can log messages at a LogType, with or without
 * a Throwable.
 */
package org.zalranix.npc.components.interfaces;

import java.util.Set;

import org.zalranix.npc.core.db.npcdata.Person;
import org.zalranix.npc.core.loger.LogType;

public interface NPCCellViewerHandler {
  void registerComponent(String componentName);

  //return message
  String setCellActivated(String componentName, Set<Integer> controlledCells, Person clientPerson);

  void log(String componentName, LogType logType, String message);

  void log(String componentName, LogType logType, String message, Throwable e);
}
