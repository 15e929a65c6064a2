/*
 * Callback that receives a source id and a boxed Long number.
 */
package org.zalranix.npc.components.interfaces;

public interface NumberListener {
  public void onNumber(String id, Long number);
}
