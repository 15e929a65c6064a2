/*
 * Holds a tab's configurable settings and its links to other components, and answers the tab
 * interface by delegating to abstract getTab* hooks that a subclass such as NPCFaceTab implements.
 * Colour settings are stored as Color objects but read and written as packed RGB integers. The
 * link methods record the tabbed pane and the child components. The children map is shared with
 * the subclass, which places the children, while the pane is used by setValue to select this tab
 * when a true value arrives.
 */
package org.zalranix.npc.faces.helper;

import java.awt.Color;
import java.awt.Component;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;

import org.zalranix.npc.components.interfaces.NPCFaceComponent;
import org.zalranix.npc.components.interfaces.NPCFaceTabComponent;
import org.zalranix.npc.components.interfaces.NPCUniversalLogicalInterface;
import org.zalranix.npc.components.interfaces.TabbedPane;
import org.zalranix.npc.core.components.NPCAbstractFaceComponent;
import org.zalranix.npc.core.components.NPCComponentName;
import org.zalranix.npc.core.components.universalvalue.interfaces.NPCUniversalContainer;
import org.zalranix.npc.core.instance.NPCInstance;
import org.zalranix.npc.core.instance.exceptions.NoSuchComponentException;
import org.zalranix.npc.core.instance.exceptions.RemoteInvocationException;
import org.zalranix.npc.core.loger.LogType;
import org.zalranix.npc.core.loger.NPCLogger;

public abstract class NPCFaceTabHelper extends NPCAbstractFaceComponent
		implements NPCFaceTabComponent, NPCUniversalLogicalInterface {

	private static final long serialVersionUID = 4234885796378079789L;

	/**
	 * These defaults are copied into the fields by the constructor; every default except the index
	 * is null, so a tab has no title, colours or icon until they are set.
	 */
	public static final Integer PROPERTY_INDEX = 0;

	public static final String PROPERTY_TITLE = null;

	public static final String PROPERTY_TOOL_TIP_TEXT = null;

	public static final Color PROPERTY_BACKGROUND = null;

	public static final Color PROPERTY_SELECTED_BACKGROUND = null;

	public static final Color PROPERTY_CONTENT_BACKGROUND = null;

	public static final String PROPERTY_ICON = null;

	protected Integer index;

	protected String title;

	protected String toolTipText;

	protected Color background;

	protected Color selectedBackground;

	protected Color contentBackground;

	private String icon;
	
	/**
	 * Maps each linked child to the link name it was linked with. The map is keyed by the child,
	 * so linking one child twice keeps only the last name. The subclass reads it in start.
	 */
	protected Map<NPCFaceComponent, String> tabChildren;

	private NPCLogger logger;
	
	private TabbedPane tabbedPane;

	public NPCFaceTabHelper() {
		super();
		this.index = PROPERTY_INDEX;
		this.title = PROPERTY_TITLE;
		this.toolTipText = PROPERTY_TOOL_TIP_TEXT;
		this.background = PROPERTY_BACKGROUND;
		this.selectedBackground = PROPERTY_SELECTED_BACKGROUND;
		this.contentBackground = PROPERTY_CONTENT_BACKGROUND;
		this.icon = PROPERTY_ICON;
		this.tabChildren = new HashMap<NPCFaceComponent, String>();
	}

	/**
	 * @return the logger
	 */
	public NPCLogger getLogger()
	{
		// The logger is looked up once from the instance by this component's name and then cached;
		// calling this before an instance is set throws IllegalArgumentException.
		if (logger == null)
		{
			NPCInstance instance = getInstance();
			if (instance == null)
			{
				throw new IllegalArgumentException("Instance is null.");
			}
			NPCComponentName name = getComponentName();
			logger = instance.getLogger(name);
		}
		return logger;
	}
	
	/**
	 * Stores the pane that setValue uses to select this tab; the link name is not kept.
	 */
	public void linkOutTabbedPane(TabbedPane tabbedPane, String inLinkName)
	{
		this.tabbedPane = tabbedPane;
	}

	public Integer getIndex() {
		return index;
	}

	public void setIndex(Integer index) {
		this.index = index;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getToolTipText() {
		return toolTipText;
	}

	public void setToolTipText(String toolTipText) {
		this.toolTipText = toolTipText;
	}

	public Integer getBackground() {
		if (background != null)
		{
			return background.getRGB();
		}
		return null;
	}

	/**
	 * Color(int) forces full alpha, so setBackground(0x00FF00) reads back through getBackground as
	 * 0xFF00FF00, that is -16711936. Null clears the colour. The two other colour setters behave
	 * the same way.
	 */
	public void setBackground(Integer backgroundRGB) {
		if (backgroundRGB != null)
		{
			background = new Color(backgroundRGB.intValue());
		}
		else
		{
			background = null;
		}
	}

	public Integer getSelectedBackground() {
		if (selectedBackground != null)
		{
			return selectedBackground.getRGB();
		}
		return null;
	}

	public void setSelectedBackground(Integer selectedBackgroundRGB) {
		if (selectedBackgroundRGB != null)
		{
			this.selectedBackground = new Color(selectedBackgroundRGB);
		}
		else
		{
			this.selectedBackground = null;
		}
	}

	public Integer getContentBackground() {
		if (contentBackground != null)
		{
			return contentBackground.getRGB();
		}
		return null;
	}

	public void setContentBackground(Integer contentBackgroundRGB) {
		if (contentBackgroundRGB != null)
		{
			contentBackground = new Color(contentBackgroundRGB);
		}
		else
		{
			contentBackground = null;
		}
	}

	public String getIcon() {
		// Returns the stored icon resolved through getResourcePath, which is the path
		// NPCFaceTab.init loads.
		String iconPath = getResourcePath(icon);
		return iconPath;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void linkOutGetComponent(NPCFaceComponent component, String inLinkName) {
		tabChildren.put(component, inLinkName);
	}
	
	/**
	 * Each interface getter that takes a link name ignores it and delegates to the matching
	 * abstract hook, so the tab gives the same answer on every link.
	 */
	protected abstract Color getTabBackground();

	@Override
	public Color getBackground(String inLinkName) {
		return getTabBackground();
	}

	protected abstract Icon getTabIcon();

	@Override
	public Icon getIcon(String inLinkName) {
		return getTabIcon();
	}

	protected abstract int getTabIndex();

	@Override
	public int getIndex(String inLinkName) {
		return getTabIndex();
	}

	protected abstract Color getTabSelectedBackground();

	@Override
	public Color getSelectedBackground(String inLinkName) {
		return getTabSelectedBackground();
	}

	protected abstract String getTabTitle();

	@Override
	public String getTitle(String inLinkName) {
		return getTabTitle();
	}

	protected abstract String getTabToolTipText();

	@Override
	public String getToolTipText(String inLinkName) {
		return getTabToolTipText();
	}

	protected abstract Component getTabComponent();

	@Override
	public Component getComponent(String inLinkName) {
		return getTabComponent();
	}

	/**
	 * Only a non-null value whose boolean is true has an effect: the linked pane is asked to
	 * select the component named after this tab. False, null, or no linked pane leaves the
	 * selection unchanged.
	 */
	public void setValue(String inLinkName, String thisLink,
			NPCUniversalContainer value) throws RemoteInvocationException, NoSuchComponentException {
		if (tabbedPane != null)
		{
			if (value != null)
			{
				if (value.getBooleanValue())
				{
					NPCComponentName name = getComponentName();
					tabbedPane.selectComponent(name.getComponentName());
				}
			}
		}
	}

	/**
	 * Reading a value is not supported: the call logs at debug level and returns null.
	 */
	public NPCUniversalContainer getValue() throws RemoteInvocationException, NoSuchComponentException {
		log(null, LogType.DEBUG, MessageFormat.format("Method ''getValue'' not syupported for ''{0}''.", getComponentName()), null, null, null);
		return null;
	}

	/**
	 * Listeners are not registered; the call is only logged at debug level.
	 */
	public void addUniversalObjectListener(String thisLink,
			NPCUniversalLogicalInterface logicalInterface) throws RemoteInvocationException, NoSuchComponentException {
		log(null, LogType.DEBUG, MessageFormat.format("Method ''addUniversalObjectListener'' not yet implemented for ''{0}''.", getComponentName()), null, null, null);
	}
	
}
