/*
 * Shows a module's description and its device list in two collapsible task-pane groups, each
 * holding an HTML label inside a scroll pane. initGUI builds this layout once from the
 * constructor. setModule swaps the labels inside the two scroll panes' viewports for the given
 * module, then calls packPanes to size each viewport to its label and lay the panel out again. The
 * label fields are reassigned during setModule, so packPanes must run afterwards to measure the
 * labels actually on screen.
 */
package org.zalranix.npc.configurator.gui.propertiespanels.module;

import com.l2fprod.common.swing.JTaskPane;
import com.l2fprod.common.swing.JTaskPaneGroup;

import java.awt.BorderLayout;
import java.util.Collection;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.UIManager;

import org.zalranix.npc.configurator.data.project.service.ems.Device;
import org.zalranix.npc.configurator.data.project.service.ems.Module;

public class NPCModulePropPanel extends JPanel {
	
	private static final long serialVersionUID = -4057876861080917010L;
	private JTaskPane taskPane;
    private JTaskPaneGroup descGroup;
    private JTaskPaneGroup devsGroup;
	private JLabel descLabel;
	private JLabel devsLabel;
	private JScrollPane descScroll;
	private JScrollPane devsScroll;
	
	public NPCModulePropPanel() {
		initGUI();
	}
	
	private void initGUI() {		
		this.setLayout(new BorderLayout());
		
		taskPane = new JTaskPane();
		// The task pane takes the look-and-feel's panel colour so it blends with the panels around
		// it.
		taskPane.setBackground(UIManager.getColor("Panel.background"));	

		descLabel = new JLabel();
		devsLabel = new JLabel();
		descScroll = new JScrollPane(descLabel);
		devsScroll = new JScrollPane(devsLabel);
		
		descGroup = new JTaskPaneGroup();
        descGroup.setTitle("Описание");
        descGroup.add(descScroll);
        
        devsGroup = new JTaskPaneGroup();
		devsGroup.setTitle("Устройства");
	    devsGroup.add(devsScroll);
        
        taskPane.add(descGroup);
        taskPane.add(devsGroup);
        
		this.add(new JScrollPane(taskPane), BorderLayout.CENTER);
	
	}
	
	public void setModule(Module module) {
		
		String description = module.getDescription();
		if(description != null) {
			// Wrapping the text in HTML tags makes the label render any markup the description
			// contains.
			descLabel = new JLabel("<HTML>" + description + "</HTML>");
			descScroll.getViewport().removeAll();
        	descScroll.getViewport().add(descLabel);
		} else {
			// A null description clears the previous module's description.
			descLabel.setText("");
		}
		
		Collection<Device> devices = module.getDevices();
		// A null or empty device collection clears the previous list.
		devsLabel = new JLabel();
		devsScroll.getViewport().removeAll();
		devsScroll.getViewport().add(devsLabel);
		if(devices != null && devices.size() > 0) {
			String text = "<HTML>";
			for(Device dev : devices) {
				// Each device becomes one HTML line, so a device described as "Pump" with type id
				// 3 adds "Pump (3)<BR>".
				text += dev.getDescription() + " (" + dev.getTypeId() + ")<BR>";
			}
			text += "</HTML>";
			devsLabel = new JLabel(text);
			devsScroll.getViewport().removeAll();
			devsScroll.getViewport().add(devsLabel);
			
		}
		
		packPanes();

	}
	
	private void packPanes() {

		// Giving each viewport its label's preferred size lets the group grow to show the whole
		// text instead of keeping the scroll pane's default size.
		descScroll.getViewport().setPreferredSize(descLabel.getPreferredSize());
		devsScroll.getViewport().setPreferredSize(devsLabel.getPreferredSize());
		// The labels were swapped after the last layout, so validate and repaint are needed for
		// the new ones to appear at their sizes.
		this.validate();
		this.repaint();
		
	}

}
