/*
 * Tabs are laid out in a single row between two icon buttons, one at the left edge and one at the
 * right edge of the tab area, and both buttons send their action events to the listener passed to
 * the constructor. The nested layout gives each tab its preferred width. It places tabs left to
 * right after a gap one button wide and stops at the first tab that would run into the right
 * button. The number of tabs placed is stored in visibleCount, and tabForCoordinate, paint and
 * lastTabInRun all read it. paint calls ensureCurrentLayout first, so that count is recomputed
 * before every paint.
 */
package org.zalranix.npc.configurator.gui;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JTabbedPane;
import javax.swing.plaf.basic.BasicTabbedPaneUI;
import javax.swing.plaf.metal.MetalTabbedPaneUI;

import org.zalranix.npc.configurator.data.project.InstanceFactory;
import org.zalranix.npc.configurator.resources.ResourceManager;

/* 
 * Tabbed pane UI with buttons for creating a new tab and listing the tabs.
 * Only the tabs that fit into a single row are shown.
 */
class LinkerTabbedPaneUI extends MetalTabbedPaneUI {
  /**
   * The shared listener can compare an event's action command with this value, or with
   * LIST_TABS_ACTION_COMMAND, to tell which of the two buttons fired.
   */
  public static String CREATE_NEW_TAB_ACTION_COMMAND =
      "addTab";
  public static String LIST_TABS_ACTION_COMMAND =
      "chooseTab";
  private JButton newTabButton;
  private JButton listTabsButton;
  private ActionListener buttonListener;
  /**
   * A single fixed size is used for both buttons, and its width is also the gap reserved at each
   * end of the tab row.
   */
  private Dimension buttonDim;
  /**
   * Counts the leading tabs that fit in the row; tabs at this index or beyond are neither painted
   * nor hit-tested.
   */
  private int visibleCount;

  
  public LinkerTabbedPaneUI(ActionListener listener) {
      buttonListener = listener;
  }
  
  /**
   * Sets tabPane itself and then runs the install steps; the buttons are built first because
   * installComponents and installListeners add them to the pane and attach the listener to them.
   */
  public void installUI(JComponent c) {
      tabPane = (JTabbedPane)c;
      
      buttonDim = new Dimension(25, 20);

      ImageIcon newTabIcon = 
      	ResourceManager.getImageIconResource(
      			"/org/zalranix/npc/configurator/resources/gui/newTab16.gif");
      newTabButton = new JButton(newTabIcon);
      newTabButton.setBackground(InstanceFactory.DEFAULT_COLOR);
      newTabButton.setContentAreaFilled(false);
      newTabButton.setBorderPainted(false);
      newTabButton.setFocusPainted(false);
      newTabButton.setActionCommand(CREATE_NEW_TAB_ACTION_COMMAND);

      ImageIcon listTabsIcon = 
      	ResourceManager.getImageIconResource(
      			"/org/zalranix/npc/configurator/resources/gui/listTabs16.gif");
      listTabsButton = new JButton(listTabsIcon);
      listTabsButton.setContentAreaFilled(false);
      listTabsButton.setFocusPainted(false);
      listTabsButton.setBorderPainted(false);
      listTabsButton.setActionCommand(LIST_TABS_ACTION_COMMAND);

      // LinkerTabbedLayout positions the two buttons as well as the tabs.
      c.setLayout(createLayoutManager());
      installDefaults();
      installComponents();
      installListeners();
      installKeyboardActions();
      // The layout never wraps, so the pane always has exactly one run, and it is selected.
      runCount = 1;
      selectedRun = 0;
  }

  public void uninstallUI(JComponent c) {
      uninstallComponents();
      super.uninstallUI(c);
  }

  protected LayoutManager createLayoutManager() {
      return new LinkerTabbedLayout(tabPane);
  }
    
  protected void installComponents() {
    super.installComponents();
    tabPane.add(newTabButton);
    tabPane.add(listTabsButton);
  }

  protected void uninstallComponents() {
    super.uninstallComponents();
    tabPane.remove(newTabButton);
    tabPane.remove(listTabsButton);
  }

  protected void installListeners() {
    super.installListeners();
    newTabButton.addActionListener(buttonListener);
    listTabsButton.addActionListener(buttonListener);
  }

  protected void uninstallListeners() {
    super.uninstallListeners();
    newTabButton.removeActionListener(buttonListener);
    listTabsButton.removeActionListener(buttonListener);
  }

  // Only the visible tabs can be hit.
  public int tabForCoordinate(JTabbedPane pane, int x, int y) {
    // calculateTabRects sets the x of the first tab that fails to fit before it breaks, so that
    // rect can still hold bounds; only the visibleCount bound keeps it from being hit.
    for(int i=0; i<rects.length && i < visibleCount; i++) {
      if(rects[i].contains(x,y)) {
        return i;
      }
    }
    return -1;
  }

  public void paint(Graphics g, JComponent c) {
    int selectedIndex = tabPane.getSelectedIndex();
    int tabPlacement = tabPane.getTabPlacement();

    // Brings visibleCount and the rects up to date with the current pane size and tab count before
    // drawing.
    ensureCurrentLayout();

    Rectangle iconRect = new Rectangle(),
              textRect = new Rectangle();

    // Paint the visible tabs
    for (int i = 0; i < rects.length && i < visibleCount; i++) {
      paintTab(g, tabPlacement, rects, i, iconRect, textRect);
    }
    // Paint content border
    paintContentBorder(g, tabPlacement, selectedIndex);
    
  }
  
  // There is a single run which ends at the last visible tab.
  protected int lastTabInRun(int tabCount, int run) {
    // When no tab fits, visibleCount is 0 and this returns -1.
    return visibleCount-1;
  }

  /**
   * Recalculates the size and placement of the tabs.
   */
  protected void ensureCurrentLayout() {
    LinkerTabbedLayout layout = (LinkerTabbedLayout)tabPane.getLayout();
    layout.calculateLayoutInfo();
  }
      
  /**
   * Sets the maximum height required for the tabs.
   */
  private void setMaxTabHeight(int maxTabHeight) {
    // maxTabHeight is the superclass's protected field; the nested layout sets it through this
    // method.
    this.maxTabHeight = maxTabHeight;
  }


  /**
   * The layout manager placing the tabs in a single row between
   * the new tab button and the list tabs button.
   */
  class LinkerTabbedLayout extends BasicTabbedPaneUI.TabbedPaneLayout {
    JTabbedPane tabPane;

    LinkerTabbedLayout(JTabbedPane tabPane) {
      super();
      this.tabPane=tabPane;
    }
      
    public void layoutContainer(Container parent) {
      // Runs after the superclass layout, so the bounds set below for the two buttons are the
      // final ones.
      super.layoutContainer(parent);
      int tabPlacement=tabPane.getTabPlacement();
      Insets tabAreaInsets=getTabAreaInsets(tabPlacement);
      Insets insets=tabPane.getInsets();
      Rectangle bounds=tabPane.getBounds();
      Dimension d=getButtonPreferredSize();
      int x;
      int y=insets.top+tabAreaInsets.top;
      
      x=insets.left;
      
      newTabButton.setBounds(x,y,d.width,d.height);
      
      // The right button sits flush with the right inner edge; for example, a width of 400 with a
      // right inset of 2 gives x = 400 - 2 - 25 = 373.
      x=bounds.width-insets.right-d.width;
      
      listTabsButton.setBounds(x,y,d.width,d.height);
    }
        
    /**
     * Sizes the rects array, then sets each tab's width and height, then places the tabs in the
     * row; no run wrapping is done.
     */
    public void calculateLayoutInfo() {
      int tabCount = tabPane.getTabCount(); 
      assureRectsCreated(tabCount);
      calculateTabWidths(tabCount);
      calculateTabRects(tabCount);
    }

    /**
     * Subclassed to always use preferred tab widths.
     */
    protected void calculateTabWidths(int tabCount) {
      if (tabCount == 0) {
          return;
      }
      FontMetrics metrics = getFontMetrics();
      // The literal 1 passed as the placement equals SwingConstants.TOP, so heights and widths are
      // computed as for tabs on top whatever the pane's real placement is; every tab gets the
      // tallest height.
      int maxTabHeight = calculateMaxTabHeight(1);
      setMaxTabHeight(maxTabHeight);
      Rectangle [] rects = getRects();
      for (int i=0; i<tabCount; i++) {
          rects[i].width = calculateTabWidth(1, i, metrics);
          rects[i].height = maxTabHeight;
      }
    }
      
    /**
     * Calculates the placement of tabs. This is the simplest one
     * row layout
     */
    protected void calculateTabRects(int tabCount) {
      if (tabCount == 0) {
          return;
      }
      
      Dimension size = tabPane.getSize();
      Insets insets = tabPane.getInsets();
      Insets tabAreaInsets = getTabAreaInsets(1);
      Dimension d = getButtonPreferredSize();

      // The first tab starts one button width to the right of the inner left edge.
      int x = insets.left+tabAreaInsets.left
        + d.width; // Leave room for new Tab button
      int y = insets.top+tabAreaInsets.top;
      int returnAt = size.width - (insets.right + tabAreaInsets.right);
      
      Rectangle rect;
      Rectangle[] rects = getRects();

      int visibleCount = 0;
      for (int i=0; i<tabCount; i++) {
        rect = rects[i];
        if (i > 0) {
            rect.x = rects[i-1].x + rects[i-1].width;
        } else {
            rect.x = x;
        }
        // The tab must also leave one button width free before returnAt; with returnAt 300, a tab
        // at x 200 and width 80 gives 200 + 80 + 25 = 305 > 300, so it and all later tabs are
        // hidden and the visible tabs are always a prefix.
        if (rect.x + rect.width +
            d.width > // Leave room for list tabs button
            returnAt) {
          break;
        }
        visibleCount++;
        rect.y = y;
      }
      // Publishes the local count to the outer field that painting and hit-testing read.
      LinkerTabbedPaneUI.this.visibleCount = visibleCount;
    }
  }

  private Rectangle [] getRects() {
    return rects;
  }

  NPCLinkerTabbedPane getTabbedPane() {
    return (NPCLinkerTabbedPane)tabPane;
  }

  @Override
  protected FontMetrics getFontMetrics() {
    Font font = tabPane.getFont();
    return Toolkit.getDefaultToolkit().getFontMetrics(font);
  }

  private Dimension getButtonPreferredSize() {
    return buttonDim;
  }
}
