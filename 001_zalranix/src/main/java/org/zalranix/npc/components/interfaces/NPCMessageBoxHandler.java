/*
 * Shows a titled message; the second overload also takes a Rectangle.
 */
package org.zalranix.npc.components.interfaces;

import java.awt.Rectangle;

public interface NPCMessageBoxHandler {

  public void showMessage(String title, String message);
  
  public void showMessage(String title, String message, Rectangle r);

}
