/*
 * Tabbed pane whose selected tab and content panels share the look-and-feel's content area color,
 * while unselected tabs use the ordinary panel background.
 */
package org.zalranix.npc.core.dbadmin.ui;

import java.awt.Color;
import java.awt.Component;
import java.util.Stack;

import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.UIManager;

public class PersonEditorTabbedPane extends JTabbedPane {

	private static final long serialVersionUID = -516070927825858642L;

	@Override
	public void insertTab(String title, Icon icon, Component component,
			String tip, int index) {
		// Depth-first walk with an explicit stack recolors the added panel and every nested
		// JPanel. A component that is not a panel is left unchanged, and nothing inside it is
		// visited.
		Stack<JPanel> panels = new Stack<JPanel>();
		if(component instanceof JPanel)
			panels.add((JPanel) component);
		while(!panels.isEmpty()){
			JPanel p = panels.pop();
			p.setBackground(UIManager.getColor("TabbedPane.contentAreaColor"));
			for(Component c : p.getComponents())
				if(c instanceof JPanel)
					panels.push((JPanel)c);
		}
		super.insertTab(title, icon, component, tip, index);
	}

	@Override
	public Color getBackgroundAt(int index) {
		if(index == this.getSelectedIndex())
			return UIManager.getColor("TabbedPane.contentAreaColor");
		else
			return UIManager.getColor("Panel.background");
	}
	
	

}
