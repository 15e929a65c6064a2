package org.zalranix.npc.faces.tabs.tabgroup;

import org.zalranix.npc.faces.tabs.core.interfaces.TabIF;

/**
 * {@link TabGroupIF} default implementation.
 *
 */
public class TabGroup extends TabGroupHelper {

	/**
	 * Show tab 
	 */
	@Override
	public void showTab(TabIF tab){
		// Delegates to the panel set by linkOutTabPanel, so calling this before linking throws a
		// NullPointerException.
		getTabPane().showTab(tab);
	}
	
	/**
	 * Set home tab 
	 * @param tab
	 */
	public void setHomeTab(TabIF tab){
		getTabPane().setHomeTab(tab);
	}
}
