/*
 * Debug panel that lists values from the root parent's item collection by prefix. The user types a
 * prefix and presses the button. show() then walks each desc of
 * getRootParent().getItemCollection() and collects those that start with the uppercased prefix
 * followed by a dot, each shown with its value's runtime class and the value itself, all in one
 * message box. For example, the prefix "pers" matches "PERS.OBJID" but not "PERSON.OBJID".
 */
package org.zalranix.anketa.universal;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.zalranix.anketa.elements.ElementTextField;
import org.zalranix.anketa.engine.ElementPanel;

public class ElementPanelService extends ElementPanel {
  /**
   * Desc name given to the prefix text field.
   */
  final String name = "PANEL_SERVICE_PREFIX";
  JPanel mainPanel = new JPanel();
  JLabel lblPrefix = new JLabel("Префикс");
  final ElementTextField prefix;
  JButton btnShow = new JButton("Результат");

  public ElementPanelService() {
    super();
    setComponent(mainPanel);
    mainPanel.setLayout(new GridBagLayout());
    lblPrefix.setPreferredSize(new Dimension(100, 20));
    mainPanel.add(lblPrefix, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
        , GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new java.awt.Insets(0, 0, 0, 0), 0, 0));
    prefix = new ElementTextField(name);
    prefix.getComponent().setPreferredSize(new Dimension(100, 20));
    mainPanel.add(prefix.getComponent(), new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
        , GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new java.awt.Insets(0, 5, 0, 0), 0, 0));

    btnShow.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        show();
      }
    });
    btnShow.setPreferredSize(new Dimension(100, 20));
    mainPanel.add(btnShow, new GridBagConstraints(0, 1, 2, 1, 0.0, 0.0
        , GridBagConstraints.NORTH, GridBagConstraints.NONE, new java.awt.Insets(5, 0, 0, 0), 0, 0));

  }


  private void show() {
    // When no prefix is entered nothing is shown; a prefix that matches no desc shows an empty
    // message.
    if (prefix.getItem().getVal() != null) {
      String res = new String();
      Iterator iter = getRootParent().getItemCollection().descSet().iterator();

      while (iter.hasNext()) {
        String desc = (String) iter.next();
        // Only the typed prefix is uppercased, so descs stored in lower or mixed case never match.
        if (desc.startsWith((((String) prefix.getItem().getVal()).toUpperCase()) + ".")) {
          if (getRootParent().getItemCollection().getVal(desc) != null) {
            res += desc + " (" + getRootParent().getItemCollection().getVal(desc).getClass() + ") " + getRootParent().getItemCollection().getVal(desc) + "\n";
          }
          else {
            // Null values are listed as nulltype, because getClass cannot be called on null.
            res += desc + " (" + "nulltype) " + "null" + "\n";
          }
        }
      }

      JOptionPane.showMessageDialog(component, res, "Результат", JOptionPane.INFORMATION_MESSAGE);
    }


  }
}
