package org.zalranix.npc.faces.tabs.tab;

import java.io.File;
import java.util.Collection;
import java.util.HashSet;

import org.zalranix.npc.components.interfaces.NPCFaceComponent;
import org.zalranix.npc.components.interfaces.NPCUniversalLogicalInterface;
import org.zalranix.npc.core.components.NPCAbstractComponent;
import org.zalranix.npc.core.components.NPCComponentName;
import org.zalranix.npc.faces.tabs.core.interfaces.TabGroupIF;
import org.zalranix.npc.faces.tabs.core.interfaces.TabIF;

/**
 * Provide set of elements that are common to all Tabs (i.e. home page and icon
 * for tabgroup purposes).
 *
 */
public abstract class TabHelper extends NPCAbstractComponent 
                             implements TabIF,NPCUniversalLogicalInterface{

	private static final long serialVersionUID = 6464593924316995298L;

	/**
	 * Default title for the Tab. By default set to empty string
	 */
	private static final String DEFAULT_TITLE = "";

	
	/***
	 * {@link NPCFaceComponent} functional groups, this tab provides access to.
	 */
	private HashSet<NPCFaceComponent> faceComponents;

	/***
	 * String used as UpperTitle for display purposes on given Tab
	 */
	private String tabUpperTitle;

	/***
	 * String used as LowerTitle for display purposes on given Tab
	 */
	private String tabLowerTitle;

	/***
	 * File that describes Icon of the current Tab, to be shown in TabGroup
	 */
	private File tabIcon;

	/***
	 * Reference to tab group this tab belongs to.
	 */
	protected TabGroupIF tabGroup;

	/***
	 * does tab represent home page?
	 */
	private Boolean homePage;

	/**
	 * Simple Tab Constructor, that establishes crucial transient values for
	 * normal operation
	 */
	public TabHelper() {
		// Titles start empty and homePage false so getters return non-null values before any
		// setter runs.
		super();
		tabUpperTitle = DEFAULT_TITLE;
		tabLowerTitle = DEFAULT_TITLE;
		homePage = Boolean.FALSE;
		faceComponents = new HashSet<NPCFaceComponent>();
	}


	@Override
	public void linkOutFaceComponent(NPCFaceComponent faceComponent,
			String faceComponentLinkName) {
		// Faces are kept in a set, so linking the same face twice keeps one entry; the link name
		// is not recorded.
		faceComponents.add(faceComponent);
	}


	@Override
	public void linkOutTabGroup(TabGroupIF tabGroup, String linkName) {
		// The group is stored before registration so the back-reference is already set when addTab
		// runs.
		this.tabGroup=tabGroup;
		NPCComponentName componentName=getComponentName();
		// A tab with no component name is registered under a null key rather than failing here;
		// the tests rely on this, since a fresh tab has no name yet.
		tabGroup.addTab(componentName==null?null:componentName.toString(), this);
	}

	/**
	 * @return collection of faceComponents that belong to the Tab
	 */
	@Override
	public Collection<NPCFaceComponent> getFaceComponents() {
		// Returns the live set, not a copy, so callers that modify it change the tab's faces.
		return faceComponents;
	}


	@Override
	public String getTabUpperTitle() {
		return tabUpperTitle;
	}


	@Override
	public String getTabLowerTitle() {
		return tabLowerTitle;
	}


	@Override
	public void setTabUpperTitle(String tabTitle) {
		tabUpperTitle=tabTitle;
	}


	@Override
	public void setTabLowerTitle(String tabTitle) {
		tabLowerTitle=tabTitle;
	}

	/**
	 * Method is used to set icon based on relative path to file, resolved
	 * through the component's resource path.
	 */
	@Override
	public void setIcon(String tabIcon) {
		// The path is resolved at call time through getResourcePath; getIcon stays null until this
		// is called.
		this.tabIcon = new File(this.getResourcePath(tabIcon));
	}

	/**
	 * Return File object that points to icon file marked in {@link TabHelper}
	 * 
	 * @return file pointing th icon representing tab.
	 */
	@Override
	public File getIcon() {
		return tabIcon;
	}


	@Override
	public Boolean getHomePage() {
		return homePage;
	}

	/**
	 * Marks whether this tab represents home page.
	 * @param homePage
	 */
	@Override
	public void setHomePage(Boolean homePage) {
		// A null argument is stored as is, so getHomePage may then return null.
		this.homePage = homePage;
	}

}
