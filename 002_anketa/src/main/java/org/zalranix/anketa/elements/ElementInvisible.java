/*
 * Element with no visual component whose updates do nothing, so its item value is left as it is.
 */
package org.zalranix.anketa.elements;

import org.zalranix.anketa.engine.Element;

public class ElementInvisible extends Element {
  public ElementInvisible(String desc) {
    super(desc);
    setComponent(null);
  }
  
  public void updateComponent() {} 
  public void updateItem() {}

}
