/*
 * Abstract base for a check-box face component that keeps its display properties (position,
 * selection, enablement, text, icon paths, font) and routes incoming sensor signals to subclass
 * hooks. Every property starts from the class-level defaults in the constructor. onSensor compares
 * the link name against the three input-link constants and passes the status to setEnabled,
 * setSelected or performAction; any other name is ignored. Listeners registered for the selection
 * and activity outputs are kept in two maps, each pairing a listener with the in-link name it
 * should be signalled on, and both maps are exposed through getters. The logger is fetched from
 * the owning instance on first use and cached.
 */
package org.zalranix.npc.faces.helper;

import java.awt.Font;
import java.awt.Point;
import java.util.HashMap;
import java.util.Map;

import javax.swing.UIManager;

import org.zalranix.npc.components.interfaces.FontStyle;
import org.zalranix.npc.components.interfaces.NPCFaceButton;
import org.zalranix.npc.components.interfaces.SensorListener;
import org.zalranix.npc.core.components.NPCAbstractFaceComponent;
import org.zalranix.npc.core.components.NPCComponentName;
import org.zalranix.npc.core.instance.NPCInstance;
import org.zalranix.npc.core.loger.NPCLogger;

public abstract class NPCFaceCheckBoxHelper extends NPCAbstractFaceComponent implements NPCFaceButton, SensorListener {
  private static final long serialVersionUID = 1723400210412048463L;

  public static final String REMOTE_LINK_OUT_SELECTION_CHANGED = "OutSelectionChanged";
  public static final String REMOTE_LINK_OUT_ACTIVITY_CHANGED = "OutActivityChanged";

  public static final String LINK_IN_SET_SELECTED = "InSetSelected";
  public static final String LINK_IN_SET_ENABLED = "InSetEnabled";
  public static final String LINK_IN_PERFORM_ACTION = "InPerformAction";
  
  /**
   * Default location (10, 10); the constructor copies its x and y into positionX and positionY.
   */
  public static final Point PROPERTY_LOCATION = new Point(10, 10);
  public static final boolean PROPERTY_SELECTED = false;
  public static final boolean PROPERTY_ENABLED = true;
  public static final boolean PROPERTY_PERFORMACTIONENABLED = false;

  public static final String PROPERTY_TEXT = new String();
  /**
   * Icon paths default to null; the icon getters pass the stored value through getResourcePath
   * rather than returning it directly.
   */
  public static final String PROPERTY_REGULAR_ICON_PATH = null;
  public static final String PROPERTY_PRESSED_ICON_PATH = null;
  public static final String PROPERTY_ROLLOVER_ICON_PATH = null;
  public static final String PROPERTY_SELECTED_ICON_PATH = null;
  public static final String PROPERTY_ROLLOVER_SELECTED_ICON_PATH = null;

  
  /**
   * Read from the look-and-feel's "Button.font" entry when the class is initialised; the
   * constructor dereferences it for the name, size and style, so construction requires that entry
   * to be present.
   */
  public static final Font DEFAULT_FONT = UIManager.getFont("Button.font");
  
  //properties

  private Integer positionX;
  private Integer positionY;
  private Boolean selected;
  private Boolean enabled;
  private Boolean performActionEnabled;
  private String text;
  private String iconPath;
  private String pressedIconPath;
  private String rolloverIconPath;
  private String selectedIconPath;
  private String rolloverSelectedIconPath;
  private String fontName;
  private Integer fontSize;
  
  /**
   * Set by the constructor only when the default font's style matches one of its four cases,
   * otherwise left null; getFontStyle calls toString on it.
   */
  protected FontStyle fontStyle;

  /**
   * Keyed by listener, so each listener maps to exactly one in-link name per output; registering
   * it again replaces the earlier name.
   */
  private Map<SensorListener, String> selectionListeners;
  private Map<SensorListener, String> activityListeners;


  private NPCLogger logger;


   
  
  
  /**
   * Lazily obtains a logger dedicated to this component's name from the owning instance and caches
   * it, so later calls skip the lookup. Until the component belongs to an instance, this throws
   * IllegalArgumentException.
   */
  public NPCLogger getLogger(){
    if( logger != null ){
      return logger;
    }
    NPCInstance parent = getInstance();
    if( parent == null ){
      throw new IllegalArgumentException("Instance is null.");
    }
    NPCComponentName dedicated = getComponentName();
    logger = parent.getLogger(dedicated);
    return logger;
    
  }


  
  
  
  
  
  
  
  public NPCFaceCheckBoxHelper() {
    super();
    
    
    positionX = PROPERTY_LOCATION.x;
    positionY = PROPERTY_LOCATION.y;
    selected = PROPERTY_SELECTED;
    enabled = PROPERTY_ENABLED;
    performActionEnabled = PROPERTY_PERFORMACTIONENABLED;
    text = PROPERTY_TEXT;
    iconPath = PROPERTY_REGULAR_ICON_PATH;
    pressedIconPath = PROPERTY_PRESSED_ICON_PATH;
    rolloverIconPath = PROPERTY_ROLLOVER_ICON_PATH;
    selectedIconPath = PROPERTY_SELECTED_ICON_PATH;
    rolloverSelectedIconPath = PROPERTY_ROLLOVER_SELECTED_ICON_PATH;
    fontName = DEFAULT_FONT.getName();
    fontSize = DEFAULT_FONT.getSize();
    // Maps the AWT style bits onto FontStyle: PLAIN is 0, BOLD is 1, ITALIC is 2, so a style of 3
    // (BOLD|ITALIC) becomes BOLDNITALIC.
    switch (DEFAULT_FONT.getStyle()) {
      case Font.PLAIN:
        fontStyle = FontStyle.PLAIN;
        break;
      
      case Font.BOLD:
        fontStyle = FontStyle.BOLD;
        break;
        
      case Font.ITALIC:
        fontStyle = FontStyle.ITALIC;
        break;
        
      case Font.ITALIC|Font.BOLD:
        fontStyle = FontStyle.BOLDNITALIC;
        break;      
      default:
        break;
    }
    
    
    
    // Each component gets its own empty listener maps; the link methods at the end fill them.
    selectionListeners = new HashMap<SensorListener, String>();
    activityListeners = new HashMap<SensorListener, String>();
  }
  
  public Map<SensorListener, String> getSelectionListeners() {
    return selectionListeners;
  }

  public Map<SensorListener, String> getActivityListeners() {
    return activityListeners;
  }
  
  public Integer getPositionX() {
    return positionX;
  }
  public void setPositionX(Integer positionX) {
    this.positionX = positionX;
  }
  public Integer getPositionY() {
    return positionY;
  }
  public void setPositionY(Integer positionY) {
    this.positionY = positionY;
  }
  public Boolean getSelected() {
    return selected;
  }
  public void setSelected(Boolean selected) {
    this.selected = selected;
  }
  public Boolean getEnabled() {
    return enabled;
  }
  public void setEnabled(Boolean enabled) {
    this.enabled = enabled;
  }
  public Boolean getPerformActionEnabled() {
    return performActionEnabled;
  }
  public void setPerformActionEnabled(Boolean performActionEnabled) {
    this.performActionEnabled = performActionEnabled;
  }
  public String getText() {
    return text;
  }
  public void setText(String text) {
    this.text = text;
  }
  /**
   * The setter stores the raw path, but the getter returns the result of getResourcePath, so
   * reading back after a set may yield a different string. The same holds for the other four icon
   * properties.
   */
  public String getIcon() {
    return getResourcePath(iconPath);
  }
  public void setIcon(String regularIconPath) {
    this.iconPath = regularIconPath;
  }
  
  public String getPressedIcon() {
    return getResourcePath(pressedIconPath);
  }
  public void setPressedIcon(String pressedIconPath) {
    this.pressedIconPath = pressedIconPath;
  }
  
  public String getRolloverIcon() {
    return getResourcePath(rolloverIconPath);
  }
  public void setRolloverIcon(String rolloverIconPath) {
    this.rolloverIconPath = rolloverIconPath;
  }
  
  public String getSelectedIcon() {
    return getResourcePath(selectedIconPath);
  }
  public void setSelectedIcon(String selectedIconPath) {
    this.selectedIconPath = selectedIconPath;
  }
  
  public String getRolloverSelectedIcon() {
    return getResourcePath(rolloverSelectedIconPath);
  }
  public void setRolloverSelectedIcon(String rolloverSelectedIconPath) {
    this.rolloverSelectedIconPath = rolloverSelectedIconPath;
  }
  public String getFontName() {
    return fontName;
  }
  public void setFontName(String fontName) {
    this.fontName = fontName;
  }
  public Integer getFontSize() {
    return fontSize;
  }
  public void setFontSize(Integer fontSize) {
    this.fontSize = fontSize;
  }
  /**
   * Exposes the style as a string; setFontStyle turns a string back into a FontStyle through
   * FontStyle.parseString.
   */
  public String getFontStyle() {
    return fontStyle.toString();
  }
  public void setFontStyle(String fontStyle) {
    this.fontStyle = FontStyle.parseString(fontStyle);
  }

  /**
   * Subclass hooks receive the originating link name along with the status carried by the signal.
   */
  protected abstract void performAction(String linkName, Boolean status) ;
  
  protected abstract void setSelected(String linkName, Boolean status) ;
  protected abstract void setEnabled(String linkName, Boolean status) ;

  /**
   * The constant is the receiver of equals, so a null linkName matches nothing and is ignored
   * rather than throwing. The enabled link is tested first, then selected, then perform-action.
   */
  @Override
  public void onSensor(String linkName, Boolean status) {
    if (LINK_IN_SET_ENABLED.equals(linkName)) {
      setEnabled(linkName, status);
    } else if (LINK_IN_SET_SELECTED.equals(linkName)) {
      setSelected(linkName, status);
    } else if (LINK_IN_PERFORM_ACTION.equals(linkName)) {
      performAction(linkName, status);
    }
  }

  /**
   * Add new sensor listener to 'Activity' output link. Forward Activity changes to the selected inlink.
   * @param activityListener - new target sensor for propagated information
   * @param inLinkName - this parameter contains information about the name of in-link dedicated to receive 
   * information about change of the remoteLinkOutActivityChanged 
   */
  public void linkOutActivityChanged(SensorListener activityListener,String inLinkName) {
    // HashMap.put overwrites any in-link name previously registered for the same listener, so
    // linking one listener twice keeps only the second name.
    activityListeners.put(activityListener, inLinkName);
  }
  
  /**
   * Add new sensor listener to Selection output link. Forward Selection changes to the selected inlink.
   * @param selectionListener - new target sensor for propagated information
   * @param inLinkName - this parameter contains information about what facet in in-link will be targeted 
   * after change in selection.
   */
  public void linkOutSelectionChanged(SensorListener selectionListener,String inLinkName) {
    // As with the activity output, a repeated listener keeps only its latest in-link name.
    selectionListeners.put(selectionListener, inLinkName);
  }
}
