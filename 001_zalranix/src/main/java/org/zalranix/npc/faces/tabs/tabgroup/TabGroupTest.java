/*
 * Unit tests that drive TabGroup through its TabGroupHelper base, using EasyMock mocks for tabs
 * and the tab panel. Each test records the panel calls it expects, replays them, runs the group
 * and verifies the calls, so both the delegation to the panel and the order from getTabs are
 * checked.
 */
package org.zalranix.npc.faces.tabs.tabgroup;

import java.util.ArrayList;
import java.util.List;

import org.easymock.EasyMock;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;
import org.zalranix.npc.faces.tabs.core.interfaces.TabIF;
import org.zalranix.npc.faces.tabs.core.interfaces.TabPanelIF;

public class TabGroupTest {

	private TabGroupHelper tabGroup;
	
	@Before
	public void init(){
		// A new group per test matters because getTabs builds its sorted list once and keeps it,
		// so a shared group would return a list left over from an earlier test.
		tabGroup = new TabGroup(); 
	}
	
	@Test
	public void addTabTest(){
		String componentName = "componentName";
		List<String> sortedTabs = new ArrayList<>();
		sortedTabs.add(componentName);
		// The order is set before getTabs is called, because only names listed here end up in the
		// returned list.
		tabGroup.setTabsOrder(sortedTabs);
		
		TabIF tab = EasyMock.createMock(TabIF.class);
		tabGroup.addTab(componentName, tab);
		List<TabIF> tabs = tabGroup.getTabs();
		
		Assert.assertNotNull(tabs);
		Assert.assertEquals(tabs.size(), 1);
		Assert.assertEquals(tab, tabs.get(0));
	}
	
	@Test
	public void linkOutTabPanelTest(){
		TabPanelIF tabPanel = EasyMock.createMock(TabPanelIF.class);
		String linkName = "linkName";
		
		// The test expects a null name here, so the new group must report no component name.
		tabPanel.addTabGroup(null, tabGroup);
		EasyMock.expectLastCall();
		
		EasyMock.replay(tabPanel);
		tabGroup.linkOutTabPanel(tabPanel, linkName);
		EasyMock.verify(tabPanel);
		
		Assert.assertEquals(tabGroup.getTabPane(), tabPanel);
	}
	
	@Test
	public void showTabTest(){
		TabPanelIF tabPanel = EasyMock.createMock(TabPanelIF.class);
		TabIF tab = EasyMock.createMock(TabIF.class);
		String linkName = "linkName";
		
		tabPanel.addTabGroup(null, tabGroup);
		// showTab only forwards to the panel, so this recorded call is the only effect that can be
		// checked.
		tabPanel.showTab(tab);
		EasyMock.expectLastCall();
		
		EasyMock.replay(tabPanel);
		tabGroup.linkOutTabPanel(tabPanel, linkName);
		tabGroup.showTab(tab);
		EasyMock.verify(tabPanel);
		
		Assert.assertEquals(tabGroup.getTabPane(), tabPanel);
	}
	
	@Test
	public void tabSortTest(){
		TabIF tab1 = EasyMock.createMock(TabIF.class);
		TabIF tab2 = EasyMock.createMock(TabIF.class);
		TabIF tab3 = EasyMock.createMock(TabIF.class);
		
		String aStr = "a";
		String bStr = "b";
		String cStr = "c";
		
		List<String> sortedTabs = new ArrayList<>();
		sortedTabs.add(aStr);
		sortedTabs.add(bStr);
		sortedTabs.add(cStr);
		tabGroup.setTabsOrder(sortedTabs);
		
		// The tabs are added out of order, so c maps to tab1, a to tab3 and b to tab2. The order
		// a, b, c should then give tab3, tab2, tab1.
		tabGroup.addTab(cStr, tab1);
		tabGroup.addTab(aStr, tab3);
		tabGroup.addTab(bStr, tab2);
		
		List<TabIF> testList = new ArrayList<TabIF>();
		testList.add(tab3);
		testList.add(tab2);
		testList.add(tab1);
		
		// List equality compares elements in order, so this passes only if getTabs followed
		// tabsOrder and not the order in which tabs were added.
		Assert.assertEquals(tabGroup.getTabs(), testList);
	}
}
