/*
 * Tab pane that stores a normal and a selected color per tab and reports whichever fits as that
 * tab's background, else the default.
 */
package org.zalranix.npc.faces.gui.tabbedpane;

import java.awt.Color;
import java.awt.Component;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JTabbedPane;

public class ColoredTabbedPane extends JTabbedPane {
	private static final long serialVersionUID = -2274123706361538631L;
	private Map<Integer, Color[]> cachedTabColors;

	public ColoredTabbedPane() {
		super();
		cachedTabColors = new HashMap<Integer, Color[]>();
	}

	public void addTab(int location, String title, Icon icon,
			Component component, String tip, Color tabColor, Color selectColor) {
		addTab(title, icon, component, tip);
		// The pair is stored under location, which getBackgroundAt later matches against a tab
		// index; slot 0 holds the normal color and slot 1 the selected one.
		cachedTabColors.put(location, new Color[] { tabColor, selectColor });

	}

	public Color getBackgroundAt(int index) {
		Color backrground = null;
		Color[] colors = cachedTabColors.get(index);
		if (colors != null) {
			if (index == getSelectedIndex()) {
				backrground = colors[1];
			} else {
				backrground = colors[0];
			}
		}
		return backrground != null ? backrground : super.getBackgroundAt(index);
	}
}
