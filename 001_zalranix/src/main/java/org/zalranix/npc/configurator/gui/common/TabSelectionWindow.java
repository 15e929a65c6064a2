/*
 * Builds a popup menu of the project's visual tab names and forwards a click on any item to every
 * registered ActionListener. updateTabsList rebuilds the items from the project each time it is
 * called, so it must run before updateSize and show for the menu to reflect the current tabs.
 * updateSize packs the popup so the caller can learn its size before showing it at a point
 * relative to an invoker.
 */
package org.zalranix.npc.configurator.gui.common;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.zalranix.npc.configurator.data.project.Project;
import org.zalranix.npc.configurator.data.project.VisualTab;

/**
 * Всплывающее окно со списком вкладок схемы проекта. При выборе вкладки слушатели
 * получают событие с командой "tabSeleced", источник события - имя выбранной вкладки.
 */
public class TabSelectionWindow {

	private static final String TAB_SELECTED_ACTION_COMMAND = "tabSeleced";

	private final Project project;

	private final JPopupMenu popupMenu = new JPopupMenu();

	private final List<ActionListener> listeners = new ArrayList<ActionListener>();

	public TabSelectionWindow(Project project) {
		this.project = project;
	}

	public void addActionListener(ActionListener listener) {
		listeners.add(listener);
	}

	/**
	 * Заполняет список вкладками проекта в алфавитном порядке
	 */
	public void updateTabsList() {
		popupMenu.removeAll();
		List<String> tabNames = new ArrayList<String>();
		for (VisualTab visualTab : project.getVisualTabs()) {
			tabNames.add(visualTab.getLocalName());
		}
		// Natural String order, so the sort is case-sensitive; duplicate names are kept and
		// produce duplicate items.
		Collections.sort(tabNames);
		for (final String tabName : tabNames) {
			JMenuItem item = new JMenuItem(tabName);
			item.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					ActionEvent event = new ActionEvent(tabName, ActionEvent.ACTION_PERFORMED, TAB_SELECTED_ACTION_COMMAND);
					// Iterating over a copy lets a listener add listeners while the event is being
					// dispatched.
					for (ActionListener listener : new ArrayList<ActionListener>(listeners)) {
						listener.actionPerformed(event);
					}
				}
			});
			popupMenu.add(item);
		}
	}

	/**
	 * @return размер окна по его содержимому
	 */
	public Dimension updateSize() {
		popupMenu.pack();
		return popupMenu.getPreferredSize();
	}

	public void show(Component invoker, Point location) {
		popupMenu.show(invoker, location.x, location.y);
	}
}
