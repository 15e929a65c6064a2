/*
 * Unit tests for TabPanel's group ordering. EasyMock mocks stand in as opaque groups, and each
 * test gets a fresh panel from init. The tests exercise only setGroupsOrder, addTabGroup and
 * getGroups, never init or the view.
 */
package org.zalranix.npc.faces.tabs.tabpanel;

import java.util.ArrayList;
import java.util.List;

import org.easymock.EasyMock;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;
import org.zalranix.npc.faces.tabs.core.interfaces.TabGroupIF;

public class TabPanelTest {

    private TabPanel tabPanel;

    @Before
    public void init() {
	tabPanel = new TabPanel();

    }

    @Test
    public void addGroupTest() {
	String aStr = "a";
	TabGroupIF group = EasyMock.createMock(TabGroupIF.class);
	ArrayList<String> groupsOrder = new ArrayList<>();
	groupsOrder.add(aStr);
	tabPanel.setGroupsOrder(groupsOrder);
	// The order is set before the group is added. This works because getGroups builds its list
	// lazily on its first call.
	tabPanel.addTabGroup(aStr, group);
	List<TabGroupIF> groups = tabPanel.getGroups();
	Assert.assertNotNull(groups);
	Assert.assertEquals(groups.size(), 1);
	Assert.assertEquals(group, groups.get(0));
    }

    @Test
    public void sortListTest() {
	TabGroupIF group1 = EasyMock.createMock(TabGroupIF.class);
	TabGroupIF group2 = EasyMock.createMock(TabGroupIF.class);
	TabGroupIF group3 = EasyMock.createMock(TabGroupIF.class);

	String bStr = "b";
	String aStr = "a";
	String cStr = "c";

	List<String> sortedGroups = new ArrayList<>();
	sortedGroups.add(aStr);
	sortedGroups.add(bStr);
	sortedGroups.add(cStr);

	// Groups are registered in b, a, c order while the order list is a, b, c. The expected result
	// is group2, group1, group3, which shows that the result follows the name list, not insertion
	// order.
	tabPanel.addTabGroup(bStr, group1);
	tabPanel.addTabGroup(aStr, group2);
	tabPanel.addTabGroup(cStr, group3);
	tabPanel.setGroupsOrder(sortedGroups);
	List<TabGroupIF> groups = tabPanel.getGroups();

	Assert.assertNotNull(groups);
	Assert.assertEquals(groups.get(0), group2);
	Assert.assertEquals(groups.get(1), group1);
	Assert.assertEquals(groups.get(2), group3);

    }

}
