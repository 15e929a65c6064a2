/*
 * Connects the tab panel to its Swing view. init creates the view after the superclass setup.
 * Scaling rescales every tab in group order, then sizes and places the view's component and shows
 * the home tab. Tabs are reached through getGroups, so only groups named in the order list are
 * scaled.
 */
package org.zalranix.npc.faces.tabs.tabpanel;

import java.awt.Component;
import java.awt.Dimension;
import java.util.List;

import javax.swing.JComponent;

import org.zalranix.npc.core.utils.ServiceStatusChangeException;
import org.zalranix.npc.core.utils.WrongCurrentServiceStatus;
import org.zalranix.npc.faces.tabs.core.interfaces.TabGroupIF;
import org.zalranix.npc.faces.tabs.core.interfaces.TabIF;
import org.zalranix.npc.faces.tabs.tabpanel.ui.tabpanel.TabPanelView;

public class TabPanel extends TabPanelHelper {
    private static final long serialVersionUID = -3237223632288927007L;

    @Override
    public void scaleFaceComponent(String lang, Dimension size) {
	super.scaleFaceComponent(lang, size);
	List<TabGroupIF> groups = getGroups();
	for (TabGroupIF tabGroupIF : groups) {
	    List<TabIF> tabs = tabGroupIF.getTabs();
	    for (TabIF tabIF : tabs) {
		tabIF.scale(lang, size);
	    }
	}
	tabPanelView.setWindowSize(size);

	JComponent panelViewGUI = tabPanelView.getGUI();

	panelViewGUI.setLocation(getPositionX().intValue(), getPositionY()
		.intValue());
	panelViewGUI.setSize(getSizeWidth().intValue(), getSizeHeight()
		.intValue());
	// This runs after the view has been resized and positioned, so the home tab appears in the
	// final layout.
	showHomeTab();
    }

    public void showHomeTab() {
	// homeTab stays null until setHomeTab is called, and in that case nothing is shown.
	if (homeTab != null) {
	    homeTab.show();
	}
    }

    public Component getComponent(String lang) {
	return tabPanelView.getGUI();
    }

    @Override
    public synchronized void init() throws WrongCurrentServiceStatus,
	    ServiceStatusChangeException {
	super.init();
	// tabPanelView is null until this runs, so getComponent, showTab and scaleFaceComponent all
	// depend on init having been called first.
	TabPanelView tabPanelView = new TabPanelView(this);
	setTabPanelView(tabPanelView);
    }

    public void showTab(TabIF tabIF) {
	tabPanelView.showTab(tabIF);
    }

}
