/*
 * Read-only element that shows its item value's toString text in a label, or an empty label for
 * null; updateItem does nothing.
 */
package org.zalranix.anketa.elements;

import javax.swing.JLabel;

import org.zalranix.anketa.engine.Element;

public class ElementLabel extends Element {

  protected JLabel lbl = new JLabel();

  public ElementLabel(String desc) {
    super(desc);
    setComponent(lbl);
  }

  public void updateComponent() {
    if (item.getVal() != null) {
      lbl.setText(item.getVal().toString());
    } else {
      lbl.setText("");
    }
    lbl.repaint();
    super.updateComponent();
  }

  public void updateItem() {
  }
}
