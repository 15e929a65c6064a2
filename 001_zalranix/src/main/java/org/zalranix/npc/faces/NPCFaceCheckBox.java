/*
 * Builds a Swing toggle button from configured properties and reports its state to sensor
 * listeners. init creates the button through createComponent, applies icons, font, text, bounds
 * and initial state, then registers itself as an item listener on the button model. Each later
 * item change notifies activity listeners with the enabled flag and then selection listeners with
 * the selected flag.
 */
package org.zalranix.npc.faces;

import java.awt.Component;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.font.TextAttribute;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.JCheckBox;

import org.zalranix.npc.components.interfaces.SensorListener;
import org.zalranix.npc.core.gui.UI;
import org.zalranix.npc.core.utils.ServiceStatusChangeException;
import org.zalranix.npc.core.utils.WrongCurrentServiceStatus;
import org.zalranix.npc.faces.helper.NPCFaceCheckBoxHelper;

public class NPCFaceCheckBox
extends NPCFaceCheckBoxHelper
implements ItemListener
{
 
  private static final long serialVersionUID = 3141916573659695420L;
  
  /**
   * Created by init; methods that read the button's state need init to have run first.
   */
  protected AbstractButton gui;
  
  public
  NPCFaceCheckBox() {
    /* empty */
  }
  
  /**
   * Called once from init; subclasses override it to supply another AbstractButton, and all later
   * setup applies to that button.
   */
  protected
  AbstractButton
  createComponent() {
    return new JCheckBox();
  }
  
  public synchronized
  void
  init()
  throws WrongCurrentServiceStatus, ServiceStatusChangeException
  {
    gui = createComponent();
    
    setupButtonIcons();
    
    Map map = new HashMap();
    map.put(TextAttribute.FAMILY, getFontName());
    map.put(TextAttribute.SIZE, getFontSize().floatValue());
    // BOLD adds bold weight, ITALIC an oblique posture, BOLDNITALIC both; any other style keeps
    // only family and size.
    switch (fontStyle) {
      case BOLD:
        map.put(TextAttribute.WEIGHT, TextAttribute.WEIGHT_BOLD);
        break;
      case ITALIC:
        map.put(TextAttribute.POSTURE, TextAttribute.POSTURE_OBLIQUE);
        break;
      case BOLDNITALIC:
        map.put(TextAttribute.WEIGHT, TextAttribute.WEIGHT_BOLD);
        map.put(TextAttribute.POSTURE, TextAttribute.POSTURE_OBLIQUE);
        break;
      default:
        break;
    }
    Font font = new Font(map);
    gui.setFont(font);
    
    // Multi-line text becomes HTML so Swing shows the breaks, e.g. "On\nOff" becomes
    // "<html>On<br>Off"; null or single-line text is set unchanged.
    String text = getText();
    if (text != null)
      if (text.contains("\n"))
        text = "<html>" + text.replaceAll("\n", "<br>");
    gui.setText(text);
    
    gui.setLocation(getPositionX().intValue(), getPositionY().intValue());
    // Sized after font and text are set, because the preferred size depends on both.
    gui.setSize(gui.getPreferredSize());
    
    // Initial state is applied before the item listener is added, so it raises no sensor
    // notifications.
    Boolean selected = getSelected();
    gui.setSelected(selected);
    Boolean enabled = getEnabled();
    gui.setEnabled(enabled);
    gui.setOpaque(false);
    gui.setFocusPainted(false);
    
    ButtonModel model = gui.getModel();
    model.addItemListener(this);
    
    super.init();
  }
  
  private
  void
  setupButtonIcons() {
    Icon icon;
    icon = UI.loadIcon(getIcon());
    gui.setIcon(icon);
    icon = UI.loadIcon(getPressedIcon());
    gui.setPressedIcon(icon);
    icon = UI.loadIcon(getRolloverIcon());
    gui.setRolloverIcon(icon);
    icon = UI.loadIcon(getSelectedIcon());
    gui.setSelectedIcon(icon);
    icon = UI.loadIcon(getRolloverIcon());
    gui.setRolloverSelectedIcon(icon);
    gui.setMargin(new Insets(0, 0, 0, 0));
  }
  
  /**
   * The link name is ignored; the one button is returned for any name.
   */
  public
  AbstractButton
  getButton(String linkName) {
    return gui;
  }
  
  public
  Component
  getComponent(String linkName) {
    return gui;
  }
  
  /*
   * implementation of itemListener
   */
  
  public
  void
  itemStateChanged(ItemEvent ie) {
    // Runs on every selection change of the model, whether from the user or from setSelected;
    // listeners are told only when perform-action is enabled.
    Boolean pae = getPerformActionEnabled();
    if (pae == true)
      performAction("InPerformAction", true);
  }
  
  /**
   * Both arguments are unused; activity listeners are notified first, then selection listeners.
   */
  protected
  void
  performAction(String linkName, Boolean status)
  {
    fireActivityChange();
    fireSelectionChange();
  }
  
  protected
  void
  setEnabled(String linkName, Boolean enabled) {
    if (enabled == null)
      throw new IllegalArgumentException(
          "Argument 'enabled' is null.");
    boolean oldState = gui.isEnabled();
    boolean newState = enabled;
    if (oldState != newState)
      gui.setEnabled(newState);
  }
  
  protected
  void
  setSelected(String linkName, Boolean selected) {
    if (selected == null)
      throw new IllegalArgumentException(
          "Argument 'selected' is null.");
    // A real change raises an ItemEvent on the model, which leads back to itemStateChanged and the
    // notifications.
    boolean oldState = gui.isSelected();
    boolean newState = selected;
    if (oldState != newState)
      gui.setSelected(newState);
  }
  
  /*
   * event handling
   */
  
  private
  void
  fireActivityChange() {
    // Each map key is a listener and its value the link name it was registered under; every
    // listener receives that name with the current enabled flag.
    boolean inActive = gui.isEnabled();
    Map listeners = getActivityListeners();
    for (
        Iterator i = listeners.entrySet().iterator();
        i.hasNext(); ) {
      Map.Entry entry = (Map.Entry)i.next();
      SensorListener listener = (SensorListener)entry.getKey();
      String inLinkName = (String)entry.getValue();
      Boolean status = inActive;
      String linkName = inLinkName;
      listener.onSensor(linkName, status);
    }
  }
  
  private
  void
  fireSelectionChange() {
    boolean inActive = gui.isSelected();
    Map listeners = getSelectionListeners();
    for (
        Iterator i = listeners.entrySet().iterator();
        i.hasNext(); ) {
      Map.Entry entry = (Map.Entry)i.next();
      SensorListener listener = (SensorListener)entry.getKey();
      String inLinkName = (String)entry.getValue();
      Boolean status = inActive;
      String linkName = inLinkName;
      listener.onSensor(linkName, status);
    }
  }
  
}
