/*
 * Builds a tab panel with one group of three tabs, the first marked as home, and checks which tab
 * page is visible after tabs are shown and after the control panel's previous and home buttons are
 * pressed. The components are created and linked, then initialised in order: panel, group, tabs.
 * Only then is the panel view built and scaled.
 */
package org.zalranix.npc.faces.tabs.tabpanel.util;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.Arrays;

import org.junit.Test;
import org.zalranix.npc.core.components.NPCComponentName;
import org.zalranix.npc.faces.tabs.core.interfaces.TabIF;
import org.zalranix.npc.faces.tabs.tab.Tab;
import org.zalranix.npc.faces.tabs.tabgroup.TabGroup;
import org.zalranix.npc.faces.tabs.tabpanel.TabPanel;
import org.zalranix.npc.faces.tabs.tabpanel.ui.controlpanel.ControlButtonPanel;

/**
 * The home and previous buttons of a tab panel move between its tabs.
 */
public class TabHistoryManagerTest {

	/**
	 * Creates a tab named npc:test.<name> and links it into the group under InTab; the caller runs
	 * init once every tab exists.
	 */
	private static Tab tab(String name, TabGroup group, boolean home) throws Exception {
		Tab tab = new Tab();
		tab.create(new NPCComponentName("npc:test." + name), null);
		tab.setHomePage(home);
		tab.linkOutTabGroup(group, "InTab");
		return tab;
	}

	/** The shown tab is the only visible card of the panel's view. */
	private static void assertShown(TabIF shown, Tab... tabs) {
		for (Tab tab : tabs) {
			Component page = tab.getGUI();
			// A page counts as shown when it has a parent and isVisible; the shown tab must pass
			// this check and every other tab must fail it.
			assertTrue(tab.toString(), (tab == shown) == (page.getParent() != null && page.isVisible()));
		}
	}

	@Test
	public void homeAndPreviousButtons() throws Exception {
		TabPanel panel = new TabPanel();
		panel.create(new NPCComponentName("npc:test.panel"), null);
		panel.setGroupsOrder(Arrays.asList("npc:test.group"));
		TabGroup group = new TabGroup();
		group.create(new NPCComponentName("npc:test.group"), null);
		group.setTabsOrder(Arrays.asList("npc:test.home", "npc:test.a", "npc:test.b"));
		group.linkOutTabPanel(panel, "InGroup");
		Tab home = tab("home", group, true);
		Tab a = tab("a", group, false);
		Tab b = tab("b", group, false);

		panel.init();
		group.init();
		for (Tab tab : new Tab[] { home, a, b }) {
			tab.init();
		}
		// getComponent builds the panel view and scaling lays it out, after which the home tab is
		// the one shown.
		panel.getComponent(null);
		panel.scaleFaceComponent("InPanel", new Dimension(1024, 768));
		assertShown(home, home, a, b);

		a.show();
		b.show();
		assertShown(b, home, a, b);

		ControlButtonPanel buttons = new ControlButtonPanel(panel.getTabPanelView());
		// After home, a, b the previous button goes back to a and home jumps to home. Pressing
		// previous again returns to a, so the home jump is itself kept in the history.
		buttons.actionPerformed(new ActionEvent(buttons, ActionEvent.ACTION_PERFORMED, "prevAction"));
		assertShown(a, home, a, b);
		buttons.actionPerformed(new ActionEvent(buttons, ActionEvent.ACTION_PERFORMED, "homeAction"));
		assertShown(home, home, a, b);
		buttons.actionPerformed(new ActionEvent(buttons, ActionEvent.ACTION_PERFORMED, "prevAction"));
		assertShown(a, home, a, b);
		// Moving through the history leaves the tab in its group.
		assertSame(group, a.getTabGroup());
	}
}
