/*
 * Shows an Instance in two task pane groups: a properties table inside a scroll pane, and the
 * logging panel. setInstance passes the instance to both before sizing the table's viewport.
 */
package org.zalranix.npc.configurator.gui.propertiespanels.instance;

import com.l2fprod.common.swing.JTaskPane;
import com.l2fprod.common.swing.JTaskPaneGroup;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.UIManager;

import org.zalranix.npc.configurator.data.project.Instance;
import org.zalranix.npc.configurator.data.project.Project;

/**
 * Панель свойств для контроллера
 */
public class NPCInstancePropPanel extends JPanel{
	
	private static final long serialVersionUID = -4669516248784621273L;
	
	private JTaskPane taskPane;
	private JTaskPaneGroup propertiesGroup;
	private JTaskPaneGroup logGroup;
	private NPCInstancePropertiesTable instancePropertiesTable;
	private NPCInstanceLogPanel instanceLogPanel;
	private JScrollPane instancePropertiesScroll;

	public NPCInstancePropPanel(Project project){
		// The table is built before initGUI because initGUI wraps it in instancePropertiesScroll.
		instancePropertiesTable = new NPCInstancePropertiesTable(project);
		initGUI();
	}
	
	private void initGUI(){
		setLayout(new BorderLayout());
		taskPane = new JTaskPane();
		taskPane.setBackground(UIManager.getColor("Panel.background")); 
		propertiesGroup = new JTaskPaneGroup();
		propertiesGroup.setTitle("Свойства");
		logGroup = new JTaskPaneGroup();
		logGroup.setTitle("Логирование");
		
		instancePropertiesScroll = new JScrollPane(instancePropertiesTable);
		propertiesGroup.add(instancePropertiesScroll);
		
		instanceLogPanel = new NPCInstanceLogPanel();
		logGroup.add(instanceLogPanel);
		
		taskPane.add(propertiesGroup);
		taskPane.add(logGroup);
		add(new JScrollPane(taskPane), BorderLayout.CENTER);
	}
	
	public void packTables(){
		Dimension preferredSize = instancePropertiesTable.getPreferredSize();
		// Keeps the table's preferred width but fixes the viewport height at 97 pixels whatever
		// the row count; taller content scrolls inside instancePropertiesScroll.
		preferredSize.height=  97;
		instancePropertiesScroll.getViewport().setPreferredSize(preferredSize);
	}
	
	public void setInstance(Instance instance){
		instancePropertiesTable.setInstance(instance);
		instanceLogPanel.setInstance(instance);
		// Sizing runs after the table has been refilled, so the width reflects the new rows.
		packTables();
	}	
}
