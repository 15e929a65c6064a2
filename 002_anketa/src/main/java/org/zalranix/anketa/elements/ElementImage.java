/*
 * Read-only element that shows the item's image bytes as an icon inside a scroll pane; updateItem
 * does nothing, so the component never writes back to the item.
 */
package org.zalranix.anketa.elements;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JScrollPane;

import org.zalranix.anketa.engine.Element;

public class ElementImage extends Element {

  JScrollPane scroll = new JScrollPane();
  JLabel label = new JLabel();

  public ElementImage(String desc) {
    super(desc);
    // GridBagLayout with a CENTER anchor keeps the image centred when it is smaller than the
    // viewport.
    scroll.getViewport().setLayout(new GridBagLayout());
    scroll.getViewport().add(label, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
        GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    setComponent(scroll);
  }

  /** Updates visual component by item value */
  public void updateComponent() {
    if (item.getVal() != null) {
      // The value must be a byte array of encoded image data; a null value removes the icon.
      label.setIcon(new ImageIcon((byte[])item.getVal()));
    } else {
      label.setIcon(null);
    }
    super.updateComponent();
  }

  public void updateItem() {
  }

}
