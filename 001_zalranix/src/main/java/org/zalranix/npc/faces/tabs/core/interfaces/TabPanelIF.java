package org.zalranix.npc.faces.tabs.core.interfaces;

/**
 * Tab panel: shows one tab of its groups at a time.
 */
public interface TabPanelIF {

	/**
	 * componentName is the key the group is registered under.
	 */
	public void addTabGroup(String componentName, TabGroupIF group);

	public void showTab(TabIF tab);

	public void setHomeTab(TabIF tab);
}
