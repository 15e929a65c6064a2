/*
 * Text editor element for HTML or a URL, with radio buttons that choose the mode and buttons that
 * insert a link or an image tag around the selection. In URL mode the stored value gets the prefix
 * "!URL!", and updateComponent strips that prefix to pick the mode again on load. Every edit to
 * the text area passes the isValid check and then updateItem, so the item follows the typed text.
 * The value is stored either as a String or as a char array, depending on convertToCharArray.
 */
package org.zalranix.anketa.elements;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;

import org.zalranix.anketa.engine.Element;

public class ElementHTML extends Element {
  /**
   * When true, only the text area is added, with no mode buttons or insert buttons.
   */
  private boolean noDecoration = false;
  /**
   * Switches the stored value between a String and a char array, in both updateItem and
   * updateComponent.
   */
  private boolean convertToCharArray = false;
  
  /**
   * Enabling or disabling the panel is passed on to all of its children.
   */
  JPanel mainPanel = new JPanel() {
    public void setEnabled(boolean enabled) {
      super.setEnabled(enabled);
      for (int i = 0; i < getComponentCount(); i++) {
        getComponent(i).setEnabled(enabled);
      }
    }
  };
  
  JScrollPane scroll = new JScrollPane();
  JTextArea text = new JTextArea();
  ButtonGroup buttonGroup = new ButtonGroup();
  JRadioButton rbURL = new JRadioButton("URL");
  JRadioButton rbHTML = new JRadioButton("HTML");
  JButton btnHREF = new JButton();
  JButton btnIMG = new JButton();
    
  public ElementHTML(String desc) {
    this(desc, false, false);
  }

  public ElementHTML(String desc, boolean noDecoration) {
    this(desc, noDecoration, false);
  }

  public ElementHTML(String desc, boolean _noDecoration, boolean _convertToCharArray) {
    super(desc);
    this.noDecoration = _noDecoration;
    this.convertToCharArray = _convertToCharArray;
    
    mainPanel.setLayout(new GridBagLayout());
    
    buttonGroup.add(rbURL);
    buttonGroup.add(rbHTML);
    rbHTML.setSelected(true);
    
    // Each edit is undone when isValid reports false, and the item is then refreshed from the text
    // either way.
    text.getDocument().addUndoableEditListener(new UndoableEditListener() {
      public void undoableEditHappened(UndoableEditEvent e) {
        if (e.getEdit().canUndo() && !isValid().booleanValue())
          e.getEdit().undo();
        updateItem();
      }
    });
    scroll.getViewport().add(text);
    // Sets the text area font size to 12 points.
    text.setFont(text.getFont().deriveFont(Float.parseFloat("12")));
    // The text area spans four rows so that the buttons stacked in column 1 sit beside it.
    mainPanel.add(scroll, new GridBagConstraints(0, 0, 1, 4, 1.0, 1.0
        ,GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
   
    // The mode and insert controls are created and laid out only when decoration is wanted, but
    // the radio buttons still decide the mode either way.
    if (!noDecoration) {
      rbURL.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          // URL mode disables the insert buttons because tags do not belong in a URL.
          btnHREF.setEnabled(false);
          btnIMG.setEnabled(false);
          updateItem();
        }
      });
      rbURL.setPreferredSize(new Dimension(150,20));
      mainPanel.add(rbURL, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
          ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 15, 0, 0), 0, 0));
      
      rbHTML.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          btnHREF.setEnabled(true);
          btnIMG.setEnabled(true);
          updateItem();
        }
      });
      rbHTML.setPreferredSize(new Dimension(150,20));
      mainPanel.add(rbHTML, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
          ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 15, 0, 0), 0, 0));
      
      btnHREF.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          addHTML();
        }
      });
      btnHREF.setText("Вставить ссылку");
      btnHREF.setPreferredSize(new Dimension(150,20));
      btnHREF.setMinimumSize(new Dimension(150,20));
      btnHREF.setMaximumSize(new Dimension(150,20));
      mainPanel.add(btnHREF, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0
          ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(15, 15, 0, 0), 0, 0));
      
      btnIMG.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          addIMG();
        }
      });
      btnIMG.setText("Вставить картинку");
      btnIMG.setPreferredSize(new Dimension(150,20));
      btnIMG.setMinimumSize(new Dimension(150,20));
      btnIMG.setMaximumSize(new Dimension(150,20));
      mainPanel.add(btnIMG, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0
          ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 15, 0, 0), 0, 0));
    }
    setComponent(mainPanel);
  }
  
  
  /** Updates visual component by item value */
  public void updateComponent() {
    if (item.getVal() != null) {
      String ins;
    
      // The value must match the storage mode: a char array when convertToCharArray is set,
      // otherwise a String, or the cast fails.
      if (convertToCharArray)
        ins = new String( (char[])item.getVal() );
      else
        ins = (String)item.getVal();
        
      // A stored value such as "!URL!page.html" selects URL mode and shows "page.html". The 5 in
      // the substring call is the length of the prefix.
      if (ins.startsWith("!URL!")) {  
        rbURL.setSelected(true);
        btnHREF.setEnabled(false);
        btnIMG.setEnabled(false);
        text.setText(ins.substring(5, ins.length()));
      } else {
        rbHTML.setSelected(true);
        btnHREF.setEnabled(true);
        btnIMG.setEnabled(true);
        text.setText(ins);
      }              
    } else {
      // A null value clears the text but leaves the current mode and buttons as they are.
      text.setText("");   
    }
    super.updateComponent();
  }

  /** Updates item value by visual component current state */
  public void updateItem() {
    // Empty text is stored as null, not as an empty string.
    if (text.getText().compareTo("") == 0) {
      item.setVal(null);
    } else {
        
      String outs = text.getText();
      // The prefix is added only when saving, so the text area never shows it.
      if (rbURL.isSelected())
        outs = "!URL!" + outs;

      if (convertToCharArray)
        item.setVal(outs.toCharArray());
      else 
        item.setVal(outs);
        
    }
  }  
  
  /**
   * Always accepts; this is the hook that the undo listener consults.
   */
  protected Boolean isValid() {
    return true;
  }

  private void addHTML() {
    String newS = new String();
    String oldS = text.getText();    
    // A cancelled dialog returns null and leaves the text untouched.
    String href = JOptionPane.showInputDialog(getParent().getComponent(), "Введите текст ссылки");
    if (href == null)
      return;

    int start = text.getSelectionStart();
    int end = text.getSelectionEnd();
    int len = text.getText().length();
    
    // Wraps the selection in an anchor tag: with text "abc", "b" selected and the input x, the
    // result is abc with b wrapped as <A HREF = "x">b</A>.
    newS = oldS.substring(0, start) +
           "<A HREF = \"" +
           href +  "\">" +
           oldS.substring(start,end) +
           "</A>" +
           oldS.substring(end, len);
    text.setText(newS);
    updateItem();
  }
 
  private void addIMG() {
    String newS = new String();
    String oldS = text.getText();    
    // The image tag uses the same prompt as the link.
    String href = JOptionPane.showInputDialog(getParent().getComponent(), "Введите текст ссылки");
    if (href == null)
      return;
    int start = text.getSelectionStart();
    int len = text.getText().length();
        
    // Inserts the image tag at the start of the selection; any selected text stays in place after
    // the tag.
    newS = oldS.substring(0, start) +
           "<IMG SRC = \"" +
           href + "\">" +
           oldS.substring(start, len);
    text.setText(newS);
    updateItem();
  }
  
  /**
   * The insert buttons are enabled to match the editable flag, even in URL mode.
   */
  public void setEditable(boolean editable) {
    super.setEditable(editable);
    text.setEditable(editable);
    rbURL.setEnabled(editable);
    rbHTML.setEnabled(editable);
    btnHREF.setEnabled(editable);
    btnIMG.setEnabled(editable);
  }

}
