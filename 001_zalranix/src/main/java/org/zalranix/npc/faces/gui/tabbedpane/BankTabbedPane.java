/*
 * Tab pane whose tab colors follow look-and-feel defaults: the selected tab takes the content-area
 * color and the others the panel color. Each inserted panel tree is repainted in the content-area
 * color first.
 */
package org.zalranix.npc.faces.gui.tabbedpane;

import java.awt.Color;
import java.awt.Component;
import java.util.Stack;

import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.UIManager;

public class BankTabbedPane extends JTabbedPane {

	public BankTabbedPane(){
	}
	
	private static final long serialVersionUID = 1116755851780480780L;

	public void insertTab(String title, Icon icon, Component component, String tip, int index) {
		// Depth-first walk with an explicit stack. Descent stops at any child that is not a
		// JPanel, and a component that is not a JPanel is inserted without recoloring.
		Stack<JPanel> containers = new Stack<JPanel>();
		if(component instanceof JPanel){
			containers.add((JPanel) component);
		}
		while (!containers.isEmpty()){
			JPanel container = containers.pop();
			container .setBackground(UIManager.getColor("TabbedPane.contentAreaColor"));
			for(Component subComponent : container.getComponents()){
				if(subComponent instanceof JPanel){
					containers.push((JPanel) subComponent);
				}
			}
		}
		super.insertTab(title, icon, component, tip, index);
	}

	public Color getBackgroundAt(int index) {
		if (index == getSelectedIndex()) {
			return UIManager.getColor("TabbedPane.contentAreaColor");
		} else {
			return UIManager.getColor("Panel.background");
		}
	}
	
}
