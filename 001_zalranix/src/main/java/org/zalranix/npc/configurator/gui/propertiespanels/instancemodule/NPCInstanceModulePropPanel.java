/*
 * Displays the editable properties and the description of an instance module as two collapsible
 * task pane groups inside one scrolling panel. setInstanceModule hands the module to the
 * properties table and then rebuilds or clears the description label. It then calls packTable,
 * which resizes the table's scroll viewport to the table's new preferred size.
 */
package org.zalranix.npc.configurator.gui.propertiespanels.instancemodule;

import com.l2fprod.common.swing.JTaskPane;
import com.l2fprod.common.swing.JTaskPaneGroup;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.UIManager;

import org.zalranix.npc.configurator.data.project.service.ems.InstanceModule;

public class NPCInstanceModulePropPanel extends JPanel {
	private static final long serialVersionUID = -1187316399019880639L;

	private JTaskPane taskPane;
	private JTaskPaneGroup propertiesGroup;
	private JTaskPaneGroup descriptionGroup;
	
	/**
	 * Created with the panel and kept for its lifetime; each setInstanceModule call only replaces
	 * its rows.
	 */
	private NPCInstanceModulePropertiesTable propTable = new NPCInstanceModulePropertiesTable();
	private JScrollPane propScroll;

	private JLabel descLabel;
	

	public NPCInstanceModulePropPanel() {
		this.initGUI();
	}

	private void initGUI() {
		this.setLayout(new BorderLayout());
		
		// properties pane
		this.taskPane = new JTaskPane();
		this.taskPane.setBackground(UIManager.getColor("Panel.background"));
		this.propertiesGroup = new JTaskPaneGroup();
		this.propertiesGroup.setTitle("Свойства");
		this.propScroll = new JScrollPane(this.propTable);
		this.propertiesGroup.add(this.propScroll);
		
		// description pane
		this.descriptionGroup = new JTaskPaneGroup();
		this.descriptionGroup.setTitle("Описание");
		this.descLabel = new JLabel();
		this.descriptionGroup.add(this.descLabel);
		
		// task pane
		this.taskPane.add(this.propertiesGroup);
		this.taskPane.add(this.descriptionGroup);
		
		this.add(new JScrollPane(this.taskPane), BorderLayout.CENTER);
	}
	
	/**
	 * Sizing the viewport to the table's full preferred size lets the group grow to show every row
	 * instead of scrolling inside the pane. It must run after the rows are replaced, because it
	 * reads the size from the current content.
	 */
	private void packTable() {
		Dimension d0 = this.propTable.getPreferredSize();

		this.propScroll.getViewport().setPreferredSize(d0);
		
		this.propertiesGroup.validate();
	}

	/**
	 * Задает модуль экземпляра. Задает отображаемые свойства и описание.
	 * 
	 * @param instanceModule модуль экземпляра
	 */
	public void setInstanceModule(InstanceModule instanceModule) {
		// The module must be non-null, because the table reads its local name and address right
		// away.
		this.propTable.setInstanceModule(instanceModule); 
		
		String description = instanceModule.getDescription();

		// A null description clears the previous module's description.
		if(description != null) {
			// The <HTML> wrapper makes JLabel render the description as HTML, so any markup in it
			// is interpreted. The label is replaced rather than reused, and removeAll drops the
			// old one from the group.
			this.descLabel = new JLabel("<HTML>"+description+"</HTML>");
			this.descriptionGroup.removeAll();
			this.descriptionGroup.add(this.descLabel);
		} else {
			this.descLabel.setText("");
		}

		this.packTable();
	}
}
