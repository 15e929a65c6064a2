/*
 * Stores tab groups under a component name, together with a separate list of names that sets their
 * display order. getGroups merges the two into one ordered list. The class also holds the view and
 * the home tab that TabPanel drives.
 */
package org.zalranix.npc.faces.tabs.tabpanel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.zalranix.npc.core.components.NPCAbstractFaceComponent;
import org.zalranix.npc.faces.tabs.core.interfaces.TabGroupIF;
import org.zalranix.npc.faces.tabs.core.interfaces.TabIF;
import org.zalranix.npc.faces.tabs.core.interfaces.TabPanelIF;
import org.zalranix.npc.faces.tabs.tabpanel.ui.tabpanel.TabPanelView;

public abstract class TabPanelHelper extends NPCAbstractFaceComponent
	implements TabPanelIF {
    private static final long serialVersionUID = 7097354486306214902L;
    /**
     * Keyed by component name. Adding a second group under the same name replaces the first.
     */
    protected Map<String, TabGroupIF> groupMap;
    private List<TabGroupIF> sortedGroups;
    private List<String> groupsOrder;
    protected TabPanelView tabPanelView;
    protected TabIF homeTab;

    public List<TabGroupIF> getGroups() {
	// The list is built once and then cached. addTabGroup or setGroupsOrder calls made after the
	// first getGroups do not change it. For example, order [a, b, c] with groups registered as b,
	// a, c yields [group a, group b, group c].
	if (sortedGroups == null) {
	    sortedGroups = new ArrayList<>();
	    // With no order set, the result is an empty list even when groups are registered.
	    if (groupsOrder != null) {
		for (String cmpName : groupsOrder) {
		    // An order name with no registered group is skipped.
		    TabGroupIF tabGroupIF = groupMap.get(cmpName);
		    if (tabGroupIF != null) {
			sortedGroups.add(tabGroupIF);
		    }
		}
	    }
	}
	return sortedGroups;
    }

    public TabPanelView getTabPanelView() {
	return tabPanelView;
    }

    public void setTabPanelView(TabPanelView tabPanelView) {
	this.tabPanelView = tabPanelView;
    }

    public TabPanelHelper() {
	groupMap = new HashMap<>();
    }

    public void addTabGroup(String componentName, TabGroupIF group) {
	groupMap.put(componentName, group);
    }

    /**
     * The list is kept as given and must be set before the first getGroups call to have any
     * effect.
     */
    public void setGroupsOrder(List<String> groupsOrder) {
	this.groupsOrder = groupsOrder;
    }

    public void setHomeTab(TabIF tab) {
	homeTab = tab;
    }
}
