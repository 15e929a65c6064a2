package org.zalranix.npc.faces.tabs.tabpanel.util;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import org.zalranix.npc.faces.tabs.core.interfaces.TabIF;
import org.zalranix.npc.faces.tabs.tabpanel.ui.tabpanel.TabPanelView;

/**
 * History of the tabs shown in one tab panel view, for the "previous" button.
 */
public class TabHistoryManager {

	/**
	 * One history per view
	 */
	private static Map<TabPanelView, TabHistoryManager> instances = new HashMap<TabPanelView, TabHistoryManager>();

	private TabPanelView panelView;

	/**
	 * Shown tabs, the last one is the current tab
	 */
	private LinkedList<TabIF> history;

	private TabHistoryManager(TabPanelView panelView) {
		this.panelView = panelView;
		history = new LinkedList<TabIF>();
	}

	/**
	 * One manager per view, created on first request; synchronized so two callers can't create two
	 * managers for the same view.
	 */
	public static synchronized TabHistoryManager getInstance(TabPanelView panelView) {
		TabHistoryManager historyManager = instances.get(panelView);
		if (historyManager == null) {
			historyManager = new TabHistoryManager(panelView);
			instances.put(panelView, historyManager);
		}
		return historyManager;
	}

	/**
	 * Remembers the shown tab; showing the current tab again adds nothing.
	 */
	public void addTab(TabIF tab) {
		// Compared by identity, so the same tab twice in a row is stored once: A, B, B gives A, B.
		if (history.isEmpty() || history.getLast() != tab) {
			history.addLast(tab);
		}
	}

	/**
	 * Shows the tab shown before the current one; with no such tab nothing happens.
	 */
	public void showPrevTab() {
		// The last entry is the current tab: it is dropped and the one before it shown. With one
		// entry or none, nothing changes.
		if (history.size() > 1) {
			history.removeLast();
			panelView.showTab(history.getLast());
		}
	}
}
