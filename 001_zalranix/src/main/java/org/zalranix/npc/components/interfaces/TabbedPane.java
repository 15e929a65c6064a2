/*
 * Selects a tab by id, and starts or stops flashing it.
 */
package org.zalranix.npc.components.interfaces;

public interface TabbedPane {
  void selectComponent(String tabId);
  
  void flashComponent(String tabId);
  
  void stopFlashComponent(String tabId);
}
