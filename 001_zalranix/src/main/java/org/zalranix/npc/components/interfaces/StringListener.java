/*
 * Callback that receives a source id and a string value.
 */
package org.zalranix.npc.components.interfaces;

public interface StringListener {
  public void onString(String id, String value);
}
