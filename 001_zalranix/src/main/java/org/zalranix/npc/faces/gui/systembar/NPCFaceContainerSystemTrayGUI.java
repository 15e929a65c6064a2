/*
 * Builds a sunken, right-aligned tray strip that starts with a clock. Callers can add or remove
 * other components around the clock, and the bulk-removal method keeps only the clock.
 */
package org.zalranix.npc.faces.gui.systembar;

import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.FlowLayout;
import java.awt.SystemColor;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.border.Border;

public abstract class NPCFaceContainerSystemTrayGUI extends JPanel {

	private static final long serialVersionUID = 7143286133234740113L;
	
	private static final int BORDER_VGAP = 3;
	private static final int BORDER_HGAP = 3;
	
	NPCFaceContainerClockGUI clockGUI;
	
	public NPCFaceContainerSystemTrayGUI(){
		try {
			initGUI();
		} catch (Exception e) {
			e.printStackTrace();
		}	
	}

	private void initGUI() throws Exception {
		// The outer matte border draws light bottom and right edges and the inner one draws shadow
		// on the top and left, which gives an inset look.
		Border borderSystemTray = BorderFactory.createCompoundBorder(
				BorderFactory.createMatteBorder(0, 0, 1, 1, SystemColor.controlLtHighlight), 
				BorderFactory.createMatteBorder(1, 1, 0, 0, SystemColor.controlShadow));
		this.setBorder(borderSystemTray);	
		
		FlowLayout windowsTrayLayout = new FlowLayout(FlowLayout.RIGHT, BORDER_HGAP, BORDER_VGAP);
		this.setLayout(windowsTrayLayout);
		this.setOpaque(true);
		// With right-to-left orientation the first child, the clock, sits at the far right, and
		// components added later line up to its left.
		this.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		
		clockGUI = new NPCFaceContainerClockGUI(){
			private static final long serialVersionUID = 4721946491601590685L;
		};
		this.add(clockGUI);
	}
	
	public void addTrayComponent(Component trayComponent){
		add(trayComponent);
	}
	
	public void removeTrayComponent(Component trayComponent){
		remove(trayComponent);
	}
	
	// removes everything except the clock
	public void removedAllTrayComponent(){
		// getComponents hands back an array, so removing children inside the loop does not disturb
		// the iteration.
		Component[] allComponents = getComponents();
		for (Component component : allComponents) {
			if(!component.equals(clockGUI)){
				remove(component);
			}				
		}
	}

	public NPCFaceContainerClockGUI getClockGUI() {
		return clockGUI;
	}

	
	
}
