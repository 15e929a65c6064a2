/*
 * Cell contract that is also a SensorListener, so it receives onSensor calls. It also holds a
 * status, an id and a number, and has init and a door-close setter.
 */
package org.zalranix.npc.components.interfaces;

import org.zalranix.npc.core.utils.NPCCellStatus;

public interface NPCCell extends SensorListener {
	void setStatus(NPCCellStatus status);
	
  NPCCellStatus getStatus();
	
	Integer getCellId();
  
  void setCellId(Integer cellId);
  
  Integer getNumber();
  
  void setNumber(Integer number);
  
  void init();
  
  void setDoorClose(boolean doorClose);
}
