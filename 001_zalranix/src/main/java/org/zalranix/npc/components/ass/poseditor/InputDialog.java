/*
 * Asks the user for one line of text in a modal dialog with OK and cancel buttons. Because it is
 * modal, setVisible(true) returns only after the dialog is disposed, and isConfirmed and getValue
 * then give the outcome. Every edit runs updateBtnOkState, which copies the text into value and
 * enables OK only while it is non-empty. OK, cancel and Escape all end in closeDlg, and only OK
 * sets resultAccepted first.
 */
package org.zalranix.npc.components.ass.poseditor;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.zalranix.npc.core.gui.UI;

public class InputDialog
  extends JDialog
  implements ActionListener, DocumentListener
{
  
  private static final long serialVersionUID = 6034902124020130391L;
  private static final String ACTION_OK = "OK";
  private static final String ACTION_CANCEL = "CANCEL";
  private static final Dimension DEFAULT_SIZE = new Dimension(300, 100);
  /**
   * Holds the field's current text after init, so a null argument reads back as an empty string.
   */
  private String value;
  private JTextField fieldValue;
  /**
   * Stays false unless OK was pressed, so cancel, Escape or the window frame all report not
   * confirmed.
   */
  private boolean resultAccepted;
  private JButton btnOk;
  
  public InputDialog(String title, String value)
  {
    this((JFrame)null, title, value);
  }
  
  public InputDialog(JFrame owner, String title, String value)
  {
    super(owner, title, true);
    init(value);
  }
  
  public InputDialog(JDialog owner, String title, String value)
  {
    super(owner, title, true);
    init(value);
  }
  
  private void init(String value)
  {
    // 2 is DISPOSE_ON_CLOSE, so the WINDOW_CLOSING event from closeDlg disposes the dialog and
    // ends the modal wait.
    setDefaultCloseOperation(2);
    
    this.value = value;
    
    this.fieldValue = new JTextField(value);
    this.fieldValue.getDocument().addDocumentListener(this);
    
    this.btnOk = new JButton("Ok");
    this.btnOk.setActionCommand("OK");
    this.btnOk.addActionListener(this);
    JButton btnCancel = new JButton("Отмена");
    btnCancel.setActionCommand("CANCEL");
    btnCancel.addActionListener(this);
    
    setLayout(new GridBagLayout());
    // The field spans both columns, is anchored north-west (18) and fills horizontally (2); the
    // buttons are anchored east (13), and only OK gets column weight, which pushes both to the
    // right.
    add(this.fieldValue, new GridBagConstraints(0, 0, 2, 1, 1.0D, 0.0D, 18, 2, new Insets(5, 5, 5, 5), 0, 0));
    
    add(this.btnOk, new GridBagConstraints(0, 1, 1, 1, 1.0D, 1.0D, 13, 0, new Insets(5, 5, 5, 5), 0, 0));
    
    add(btnCancel, new GridBagConstraints(1, 1, 1, 1, 0.0D, 1.0D, 13, 0, new Insets(5, 5, 5, 5), 0, 0));
    
    Action closeAction = new AbstractAction()
    {
      private static final long serialVersionUID = -1187154882364912881L;
      
      public void actionPerformed(ActionEvent e)
      {
        InputDialog.this.closeDlg();
      }
    };
    // Escape closes the dialog
    KeyStroke stroke = KeyStroke.getKeyStroke(27, 0);
    
    // Input map 2 is WHEN_IN_FOCUSED_WINDOW, so Escape works whichever child has focus; the
    // keystroke doubles as the action key.
    getRootPane().getInputMap(2).put(stroke, stroke);
    getRootPane().getActionMap().put(stroke, closeAction);
    
    getRootPane().setDefaultButton(this.btnOk);
    
    UI.alignComponents(new JComponent[] { this.btnOk, btnCancel });
    
    // Runs once so OK starts disabled when the initial value is empty or null.
    updateBtnOkState();
    
    setSize(DEFAULT_SIZE);
  }
  
  /**
   * Returns the latest text even after cancel, so check isConfirmed first.
   */
  public String getValue()
  {
    return this.value;
  }
  
  public boolean isConfirmed()
  {
    return this.resultAccepted;
  }
  
  private void actionOk()
  {
    this.resultAccepted = true;
    closeDlg();
  }
  
  private void actionCancel()
  {
    closeDlg();
  }
  
  private void closeDlg()
  {
    // 201 is WINDOW_CLOSING.
    dispatchEvent(new WindowEvent(this, 201));
  }
  
  public void actionPerformed(ActionEvent e)
  {
    String actionCommand = e.getActionCommand();
    if ("OK".equals(actionCommand)) {
      actionOk();
    } else if ("CANCEL".equals(actionCommand)) {
      actionCancel();
    }
  }
  
  private void updateBtnOkState()
  {
    this.value = this.fieldValue.getText();
    this.btnOk.setEnabled((this.value != null) && (this.value.length() > 0));
  }
  
  public void changedUpdate(DocumentEvent e) {}
  
  public void insertUpdate(DocumentEvent e)
  {
    updateBtnOkState();
  }
  
  public void removeUpdate(DocumentEvent e)
  {
    updateBtnOkState();
  }
}
