/*
 * Modal dialog that shows rows loaded by an ElementListSQL from the given column descriptions, SQL
 * text and desc names, with OK and Cancel buttons below. Both buttons close the dialog by
 * dispatching WINDOW_CLOSING, which disposes it. OK first sets accepted, and getSelected returns
 * the list's selection only when that flag is set. The list's default action clicks OK, so it
 * follows whatever OK listener is installed. Instances come from createDialogList, which chooses
 * the constructor by the owner's type.
 */
package org.zalranix.anketa.universal;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

import org.zalranix.anketa.elements.ColumnDesc;
import org.zalranix.anketa.elements.ElementListSQL;
import org.zalranix.anketa.engine.ItemCollectionList;
import org.zalranix.anketa.exceptions.AnketaException;

public class DialogList extends JDialog {
  /**
   * Set only by the built-in OK listener; it stays false after Cancel or after the window is
   * closed.
   */
  public boolean accepted = false;
  protected JButton btnCancel = new JButton();
  protected JButton btnOK = new JButton();
  protected JPanel buttonPanel = new JPanel();
  protected ElementListSQL list;
  protected JPanel mainPanel = new JPanel();
  ColumnDesc[] columnDesc;
  JPanel contentPane;
  String[] descArray;
  String sql;

  /**
   * Any RuntimeException thrown while init builds the list and the layout is rethrown wrapped in a
   * checked AnketaException.
   */
  protected DialogList(javax.swing.JDialog dialog, String title, ColumnDesc[] columnDesc, String sql, String[] descArray) throws AnketaException {
    super(dialog, title, true);
    try {
      init(columnDesc, sql, descArray);
    }
    catch (RuntimeException ex) {
      throw new AnketaException(ex);
    }
  }

  protected DialogList(JFrame frame, String title, ColumnDesc[] columnDesc, String sql, String[] descArray) throws AnketaException {
    super(frame, title, true);
    try {
      init(columnDesc, sql, descArray);
    }
    catch (RuntimeException ex) {
      throw new AnketaException(ex);
    }
  }

  public JButton addButton(JButton button) {
    return (JButton) buttonPanel.add(button);
  }

  public ElementListSQL getList() {
    return list;
  }

  /**
   * Returns null after the dialog was cancelled or closed, so callers can tell a choice from no
   * choice.
   */
  public ItemCollectionList getSelected() {
    if (accepted) {
      return list.getSelected();
    }
    else {
      return null;
    }
  }


  /**
   * Replaces every listener on Cancel, including the built-in one that closes the dialog, so the
   * new listener must close the dialog itself if that is wanted.
   */
  public void setCancelActionListener(ActionListener al) {
    ActionListener[] listeners = btnCancel.getActionListeners();

    for (int i = 0; i < listeners.length; i++) {
      btnCancel.removeActionListener(listeners[i]);
    }
    btnCancel.addActionListener(al);
  }


  public void setFastFindColumn(int colIndex) {
    list.setFastFindColumn(colIndex);
  }


  /**
   * Removing all OK listeners also drops the built-in one that sets accepted and closes the
   * window, so after this call getSelected returns a selection only if the new listener sets
   * accepted. The list's default action is set again to click OK.
   */
  public void setOKActionListener(ActionListener al) {
    ActionListener[] listeners = btnOK.getActionListeners();

    for (int i = 0; i < listeners.length; i++) {
      btnOK.removeActionListener(listeners[i]);
    }
    btnOK.addActionListener(al);

    list.setDefaultActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent ev) {
        btnOK.doClick();
      }
    });
  }

  /**
   * Overrides the window's own setPreferredSize: the size goes to the list component, and pack
   * then fits the dialog around it.
   */
  public void setPreferredSize(java.awt.Dimension preferredSize) {
    list.getComponent().setPreferredSize(preferredSize);
    pack();
  }

  public void setSelectionMode(int selectionMode) {
    list.getJTable().setSelectionMode(selectionMode);
  }

  private void init(ColumnDesc[] columnDesc, String sql, String[] descArray) {
    this.columnDesc = columnDesc;
    this.sql = sql;
    this.descArray = descArray;
    this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
    setResizable(false);
    contentPane = (JPanel) this.getContentPane();
    contentPane.setLayout(new com.borland.jbcl.layout.VerticalFlowLayout());
    contentPane.add(mainPanel);
    contentPane.add(buttonPanel);

    mainPanel.setLayout(new java.awt.GridBagLayout());

    // The list is created from the same three arguments stored above, then given this dialog as
    // owner and updated before its component is placed in row 0 of mainPanel.
    list = new ElementListSQL(columnDesc, sql, descArray);
    list.setOwner(this);
    list.updateComponent();

    mainPanel.add(list.getComponent(), new java.awt.GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
        , java.awt.GridBagConstraints.NORTHWEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(0, 0, 0, 0), 0, 0));

    buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 15, 10));
    btnOK.setText("OK");
    btnOK.setPreferredSize(new java.awt.Dimension(100, 20));
    btnOK.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent e) {
        // Set before the closing event is dispatched, so a caller that returns from the modal
        // setVisible already sees the choice.
        accepted = true;
        dispatchEvent(new WindowEvent(DialogList.this, WindowEvent.WINDOW_CLOSING));
      }
    });


    list.setDefaultActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent ev) {
        btnOK.doClick();
      }
    });


    buttonPanel.add(btnOK);

    btnCancel.setText("Отмена");
    btnCancel.setPreferredSize(new java.awt.Dimension(100, 20));
    btnCancel.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent e) {
        dispatchEvent(new WindowEvent(DialogList.this, WindowEvent.WINDOW_CLOSING));
      }
    });
    buttonPanel.add(btnCancel);

    // Each time the dialog is activated, focus moves to the list, so it receives keystrokes
    // without first being clicked.
    addWindowListener(new java.awt.event.WindowAdapter() {
      public void windowActivated(java.awt.event.WindowEvent e) {
        list.getComponent().requestFocusInWindow();
      }
    });

    pack();
  }

  /**
   * A null owner gives a dialog with no owner; a Window that is neither a JFrame nor a JDialog
   * gives null.
   */
  public static DialogList createDialogList(java.awt.Window owner, String title, ColumnDesc[] columnDesc, String sql, String[] descArray) throws AnketaException {
    if (owner == null) {
      return new DialogList((JFrame) null, title, columnDesc, sql, descArray);
    }
    else if (JFrame.class.isAssignableFrom(owner.getClass())) {
      return new DialogList((JFrame) owner, title, columnDesc, sql, descArray);
    }
    else if (JDialog.class.isAssignableFrom(owner.getClass())) {
      return new DialogList((JDialog) owner, title, columnDesc, sql, descArray);
    }
    else {
      return null;
    }
  }
}
