package org.zalranix.npc.faces.tabs.tabgroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.zalranix.npc.core.components.NPCAbstractComponent;
import org.zalranix.npc.core.components.NPCComponentName;
import org.zalranix.npc.faces.tabs.core.interfaces.TabGroupIF;
import org.zalranix.npc.faces.tabs.core.interfaces.TabIF;
import org.zalranix.npc.faces.tabs.core.interfaces.TabPanelIF;

/**
 * {@link TabGroupIF} default implementation, with adding possibility and storing
 * tabs order.
 *
 */
public abstract class TabGroupHelper extends NPCAbstractComponent implements TabGroupIF {

	/**
	 * Order of tabs
	 */
	private List<String> tabsOrder;
	
	/**
	 * Tab pane of group
	 */
	private TabPanelIF tabPane;
	
	/**
	 * Map of tabs
	 */
	protected Map<String, TabIF> tabMap;
	
	/**
	 * Sorted list of tabs, built on first call of getTabs
	 */
	protected List<TabIF> sotedTabs;
	
	/**
	 * Default TabGroupIF implementation
	 */
	public TabGroupHelper() {
		tabMap = new HashMap<String, TabIF>();
	}
	
	@Override
	public TabIF getTab(String componentName) {
		return tabMap.get(componentName);
	}
	
	@Override
	public List<TabIF> getTabs(){
		// The sorted list is built once and cached; tabs added or order changes after the first
		// call are not reflected.
		if(sotedTabs == null){
			sotedTabs = new ArrayList<TabIF>();
			// With no order set, the result is an empty list even if tabs were added.
			if(tabsOrder != null){
				for( String cmpName: tabsOrder){
					TabIF tab = tabMap.get(cmpName);
					// Names in the order that have no added tab are skipped, and added tabs whose
					// names are not in the order never appear.
					if(tab == null){
						continue;
					}
					else {
						sotedTabs.add(tab);
					}
				}
			}
		}
		return sotedTabs;
	}

	@Override
	public void addTab(String componentName, TabIF tab) {
		// Adding under an existing name replaces the earlier tab.
		tabMap.put(componentName, tab);
	}
	
	@Override
	public void linkOutTabPanel(TabPanelIF tabPanel, String linkName) {
		tabPane = tabPanel;
		NPCComponentName componentName = getComponentName();
		// A group without a component name registers under a null name.
		tabPanel.addTabGroup(componentName == null ? null: componentName.toString(), this);
	}
	
	public TabPanelIF getTabPane(){
		return tabPane;
	}

	/**
	 * Get order of tabs in group
	 * @return
	 */
	public List<String> getTabsOrder() {
		return tabsOrder;
	}

	/**
	 * Set order of tabs in group
	 * @param tabsOrder
	 */
	public void setTabsOrder(List<String> tabsOrder) {
		this.tabsOrder = tabsOrder;
	}
}
