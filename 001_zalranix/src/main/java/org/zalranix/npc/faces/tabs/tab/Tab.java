/*
 * A page of face components shown as one tab. init builds a transparent, double-buffered panel
 * with no layout manager. When the tab is flagged as a home page and has a group, init registers
 * it as that group's home tab. scale resizes the face components to the window and puts their
 * views on the page. show and a true setValue both ask the group to show the tab, and the group
 * passes the request on to the tab panel. getValue and addUniversalObjectListener only log a debug
 * message.
 */
package org.zalranix.npc.faces.tabs.tab;

import java.awt.Component;
import java.awt.Dimension;
import java.text.MessageFormat;

import javax.swing.JPanel;

import org.zalranix.npc.components.interfaces.NPCFaceComponent;
import org.zalranix.npc.components.interfaces.NPCUniversalLogicalInterface;
import org.zalranix.npc.core.components.NPCAbstractFaceComponent;
import org.zalranix.npc.core.components.universalvalue.interfaces.NPCUniversalContainer;
import org.zalranix.npc.core.instance.exceptions.NoSuchComponentException;
import org.zalranix.npc.core.instance.exceptions.RemoteInvocationException;
import org.zalranix.npc.core.loger.LogType;
import org.zalranix.npc.core.utils.ServiceStatusChangeException;
import org.zalranix.npc.core.utils.WrongCurrentServiceStatus;
import org.zalranix.npc.faces.tabs.core.interfaces.TabGroupIF;

/**
 * Tab: a page with its face components. The page is built in init(); a true value from a linked
 * component shows the tab.
 */
public class Tab extends TabHelper {

	private static final long serialVersionUID = -2740934211337254166L;

	private JPanel guiPanel;

	public Tab() {
		super();
	}

	@Override
	public synchronized void init() throws WrongCurrentServiceStatus,
			ServiceStatusChangeException {
		super.init();
		// лица расставлены по своим координатам
		guiPanel = new JPanel(null, true);
		guiPanel.setOpaque(false);
		// Boolean.TRUE.equals treats a null home flag as false, and a tab with no group is not
		// registered as home.
		if (Boolean.TRUE.equals(getHomePage()) && tabGroup != null) {
			tabGroup.setHomeTab(this);
		}
	}

	@Override
	public Component getGUI() {
		return guiPanel;
	}

	@Override
	public TabGroupIF getTabGroup() {
		return tabGroup;
	}

	@Override
	public void show() {
		// Precondition: the tab is linked to a group, since tabGroup is used without a null check.
		tabGroup.showTab(this);
	}

	@Override
	public void scale(String linkName, Dimension windowSize) {
		for (NPCFaceComponent faceComponent : getFaceComponents()) {
			// Only NPCAbstractFaceComponent instances are scaled; other face components are placed
			// on the page at their current size.
			if (faceComponent instanceof NPCAbstractFaceComponent) {
				((NPCAbstractFaceComponent) faceComponent).scaleFaceComponent(
						linkName, windowSize);
			}
			guiPanel.add(faceComponent.getComponent(linkName));
		}
		guiPanel.repaint();
	}

	@Override
	public void setValue(String componentName, String linkName,
			NPCUniversalContainer value) throws RemoteInvocationException,
			NoSuchComponentException {
		// A false or null boolean leaves the shown tab as it is; the component and link names are
		// not used.
		if (Boolean.TRUE.equals(value.getBooleanValue())) {
			show();
		}
	}

	@Override
	public NPCUniversalContainer getValue() throws RemoteInvocationException,
			NoSuchComponentException {
		log(null, LogType.DEBUG, MessageFormat.format(
				"Method ''getValue'' not supported for ''{0}''.",
				getComponentName()), null, null, null);
		return null;
	}

	@Override
	public void addUniversalObjectListener(String componentName,
			NPCUniversalLogicalInterface destination)
			throws RemoteInvocationException, NoSuchComponentException {
		log(null, LogType.DEBUG, MessageFormat.format(
				"Method ''addUniversalObjectListener'' not supported for ''{0}''.",
				getComponentName()), null, null, null);
	}
}
