/*
 * Check box whose true/false value also controls a linked component, which is enabled only while
 * the box is ticked. A model change listener copies the selected state into the component's
 * enabled state. A property listener reacts when the check box itself is disabled and ends by
 * disabling the linked component.
 */
package org.zalranix.anketa.elements;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.ButtonModel;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.zalranix.anketa.engine.AnketaElement;

public class ElementFindCheckBox extends ElementCheckBox {

  final JComponent jc;

  public ElementFindCheckBox(String desc, String title, AnketaElement _c) {
    super(desc, title, Boolean.valueOf(true), Boolean.valueOf(false));
    jc = _c.getComponent();
    init();
  }

  public ElementFindCheckBox(String desc, String title, JComponent c) {
    super(desc, title, Boolean.valueOf(true), Boolean.valueOf(false));
    jc = c;
    init();
  }
  
  private void init() {
    final ButtonModel model = ((JCheckBox)getComponent()).getModel();
    model.addChangeListener(new ChangeListener() {
      public void stateChanged(ChangeEvent e) {
        if (jc != null) {
          jc.setEnabled(model.isSelected());
        }
      }
    });

    ((JCheckBox)getComponent()).addPropertyChangeListener("enabled", new PropertyChangeListener() {
      public void propertyChange(PropertyChangeEvent evt) {
        // Acts only when the box becomes disabled: it enables jc, selects the box and clicks it,
        // then sets jc to the new enabled value, false.
        if (!(Boolean)evt.getNewValue()) {
          jc.setEnabled(true);
          ((JCheckBox)getComponent()).getModel().setSelected(true);
          ((JCheckBox)getComponent()).doClick();
          jc.setEnabled((Boolean)evt.getNewValue());
        }
      }
    });

    // Toggling on and then off fires the change listener twice, so the linked component starts out
    // disabled to match the unticked box.
    model.setSelected(true);
    model.setSelected(false);
  }
}
