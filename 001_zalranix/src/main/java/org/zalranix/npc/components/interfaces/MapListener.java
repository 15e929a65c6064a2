/*
 * Callback that receives a source id and a string-to-string map.
 */
package org.zalranix.npc.components.interfaces;

import java.util.Map;

public interface MapListener {
  public void onMap(String id, Map<String, String> map);
}
