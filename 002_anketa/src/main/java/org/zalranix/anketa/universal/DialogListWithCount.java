/*
 * DialogList variant that adds a label under the list showing how many rows were loaded, for
 * example "Всего найдено: 42" for 42 rows. The count is read only once, after the superclass
 * constructor has built and filled the list, so later changes to the list do not update it. Its
 * own createDialogList returns this subclass through the DialogList type.
 */
package org.zalranix.anketa.universal;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;

import org.zalranix.anketa.elements.ColumnDesc;
import org.zalranix.anketa.exceptions.AnketaException;

public class DialogListWithCount extends DialogList {
  protected JLabel count = new JLabel();

  protected DialogListWithCount(JFrame frame, String title, ColumnDesc[] columnDesc, String sql, String[] descArray) throws AnketaException {
    super(frame, title, columnDesc, sql, descArray);
    try {
      // Runs after the superclass has finished its init, so list is already non-null here; runtime
      // failures are wrapped the same way as in the superclass.
      init();
    }
    catch (RuntimeException ex) {
      throw new AnketaException(ex);
    }
  }

  protected DialogListWithCount(JDialog dialog, String title, ColumnDesc[] columnDesc, String sql, String[] descArray) throws AnketaException {
    super(dialog, title, columnDesc, sql, descArray);
    try {
      init();
    }
    catch (RuntimeException ex) {
      throw new AnketaException(ex);
    }
  }

  /**
   * Being static, this hides DialogList.createDialogList rather than overriding it: the class
   * named at the call site decides which dialog is built.
   */
  public static DialogList createDialogList(java.awt.Window owner, String title, ColumnDesc[] columnDesc, String sql, String[] descArray) throws AnketaException {
    if (owner == null) {
      return new DialogListWithCount((JFrame) null, title, columnDesc, sql, descArray);
    }
    else if (JFrame.class.isAssignableFrom(owner.getClass())) {
      return new DialogListWithCount((JFrame) owner, title, columnDesc, sql, descArray);
    }
    else if (JDialog.class.isAssignableFrom(owner.getClass())) {
      return new DialogListWithCount((JDialog) owner, title, columnDesc, sql, descArray);
    }
    else {
      return null;
    }
  }

  private void init() {
    count.setPreferredSize(new java.awt.Dimension(200, 20));
    count.setText("Всего найдено: " + list.getItemCollectionList().size());
    // Grid row 1 puts the label directly below the list, which takes row 0 of mainPanel.
    mainPanel.add(count, new java.awt.GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
        , java.awt.GridBagConstraints.NORTHWEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(5, 0, 0, 0), 0, 0));

  }

}
