package org.zalranix.npc.faces.tabs.core.interfaces;

import java.awt.Component;
import java.awt.Dimension;
import java.io.File;
import java.util.Collection;

import org.zalranix.npc.components.interfaces.NPCFaceComponent;

/**
 * Tab: a page of face components that belongs to one {@link TabGroupIF} and is shown by the tab
 * panel.
 */
public interface TabIF {

	/**
	 * Adds face component to the page of the tab.
	 */
	public void linkOutFaceComponent(NPCFaceComponent faceComponent,
			String faceComponentLinkName);

	/**
	 * Links the tab to its group; the tab registers itself in the group.
	 */
	public void linkOutTabGroup(TabGroupIF tabGroup, String linkName);

	public Collection<NPCFaceComponent> getFaceComponents();

	public TabGroupIF getTabGroup();

	public String getTabUpperTitle();

	public String getTabLowerTitle();

	public void setTabUpperTitle(String tabTitle);

	public void setTabLowerTitle(String tabTitle);

	public void setIcon(String tabIcon);

	/**
	 * setIcon takes a string, but getIcon returns a File. TabPanelView treats null as no icon.
	 */
	public File getIcon();

	/**
	 * A Boolean, so it can be null; Tab treats only TRUE as the home page.
	 */
	public Boolean getHomePage();

	public void setHomePage(Boolean homePage);

	/**
	 * Returns page of the tab with its face components.
	 */
	public Component getGUI();

	/**
	 * Scales face components of the tab to the window size.
	 */
	public void scale(String linkName, Dimension windowSize);

	/**
	 * Asks the group (and through it the tab panel) to show this tab.
	 */
	public void show();
}
