package org.zalranix.npc.faces.tabs.core.interfaces;

import java.util.List;

/**
 * Group of tabs inside a tab panel.
 */
public interface TabGroupIF {

	/**
	 * Looks a tab up by the component name it was added under.
	 */
	public TabIF getTab(String componentName);

	/**
	 * @return tabs of the group in the configured order
	 */
	public List<TabIF> getTabs();

	/**
	 * componentName becomes the key that getTab uses.
	 */
	public void addTab(String componentName, TabIF tab);

	/**
	 * Links the group to its tab panel; the group registers itself in the panel.
	 */
	public void linkOutTabPanel(TabPanelIF tabPanel, String linkName);

	public void showTab(TabIF tab);

	/**
	 * Makes the tab the home tab of the tab panel.
	 */
	public void setHomeTab(TabIF tab);
}
