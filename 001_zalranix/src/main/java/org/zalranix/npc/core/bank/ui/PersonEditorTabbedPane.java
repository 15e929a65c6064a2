/*
 * A tabbed pane that paints the panels of each inserted tab with the content-area color, and
 * colors the tab headers so that the selected tab matches that area.
 */
package org.zalranix.npc.core.bank.ui;

import java.awt.Color;
import java.awt.Component;
import java.util.Stack;

import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.UIManager;

public class PersonEditorTabbedPane extends JTabbedPane
	{

	private static final long serialVersionUID = -516070927825858642L;

	@Override
	public void insertTab (String title, Icon icon, Component component, String tip, int index)
		{
		// Walks the JPanel tree depth-first with an explicit stack; panels nested inside a
		// non-JPanel container are not reached and keep their own background.
		Stack<JPanel> panelStack = new Stack<JPanel>();
		if (component instanceof JPanel)
			{
			panelStack.add((JPanel) component);
			}
		while (!panelStack.isEmpty())
			{
			JPanel p = panelStack.pop();
			p.setBackground(UIManager.getColor("TabbedPane.contentAreaColor"));
			for (Component c : p.getComponents())
				{
				if (c instanceof JPanel)
					{
					panelStack.push((JPanel) c);
					}
				}
			}
		super.insertTab(title, icon, component, tip, index);
		}

	@Override
	public Color getBackgroundAt (int index)
		{
		// Only the selected tab gets the content-area color, and every other tab gets the plain
		// panel background.
		if (index == this.getSelectedIndex())
			{
			return UIManager.getColor("TabbedPane.contentAreaColor");

			}
		else
			{
			return UIManager.getColor("Panel.background");
			}
		}

	}
