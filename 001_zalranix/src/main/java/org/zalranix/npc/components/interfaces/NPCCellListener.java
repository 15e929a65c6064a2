/*
 * Callback for a cell status change, tagged with the component's name.
 */
package org.zalranix.npc.components.interfaces;

import org.zalranix.npc.core.utils.NPCCellStatusChangeEvent;

public interface NPCCellListener {
  void cellStatusChanged(String componentName, NPCCellStatusChangeEvent event);
}
