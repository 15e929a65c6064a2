/*
 * Reuses all checkbox setup and sensor notification, but createComponent supplies a JRadioButton
 * instead.
 */
package org.zalranix.npc.faces;

import javax.swing.AbstractButton;
import javax.swing.JRadioButton;

public class NPCFaceRadioButton
extends NPCFaceCheckBox
{
 
  private static final long serialVersionUID = -9083421113242612365L;
  
  public
  NPCFaceRadioButton() {
    /* empty */
  }
  
  protected
  AbstractButton
  createComponent() {
    return new JRadioButton();
  }
  
}
