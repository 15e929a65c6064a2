/*
 * Shows a class component's attributes in a table inside one collapsible task pane group, next to
 * a second group holding a label. setClassComponent hands the component to the table and then
 * sizes the table's scroll viewport from the refilled table's preferred size.
 */
package org.zalranix.npc.configurator.gui.propertiespanels.classcomponent;

import com.l2fprod.common.swing.JTaskPane;
import com.l2fprod.common.swing.JTaskPaneGroup;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.UIManager;

import org.zalranix.npc.configurator.data.ClassComponent;

public class NPCClassComponentPropPanel extends JPanel{

	private static final long serialVersionUID = 4835551804094839713L;
	
	private static final int MAX_PROPS_TABLE_HEIGHT = 500;
	
	private JTaskPane taskPane;
	private JTaskPaneGroup propsGroup;
	private JTaskPaneGroup descGroup;
	private JLabel descLabel;
	private NPCClassComponentPropertiesTable propsTable;
	private JScrollPane propsScroll;
	
	public NPCClassComponentPropPanel(){		
		initGUI();
	}
	
	private void initGUI(){
		propsTable = new NPCClassComponentPropertiesTable();	
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		// The panel never shrinks below a fifth of the screen in each direction, for example 384
		// by 216 on a 1920 by 1080 screen.
		setMinimumSize(new Dimension(screenSize.width / 5, screenSize.height / 5));
		setLayout(new BorderLayout());
		descLabel = new JLabel();
		taskPane = new JTaskPane();
		taskPane.setBackground(UIManager.getColor("Panel.background")); 
		propsGroup = new JTaskPaneGroup();
		propsGroup.setTitle("Свойства");
		propsScroll = new JScrollPane(propsTable);
		propsGroup.add(propsScroll);
		descGroup = new JTaskPaneGroup();
		descGroup.setTitle("Описание");
		descGroup.add(descLabel);
		taskPane.add(propsGroup);
		taskPane.add(descGroup);
		add(new JScrollPane(taskPane), BorderLayout.CENTER);		
	}
	
	/**
	 * Caps the viewport at MAX_PROPS_TABLE_HEIGHT in both directions. A table preferring 300 by
	 * 800 gets a 500 by 500 viewport, width included, while one preferring 300 by 200 gets exactly
	 * 300 by 200.
	 */
	private void packTable(){
		Dimension preferredSize = propsTable.getPreferredSize();
		if(preferredSize.height > MAX_PROPS_TABLE_HEIGHT) {
			propsScroll.getViewport().setPreferredSize(new Dimension(MAX_PROPS_TABLE_HEIGHT, MAX_PROPS_TABLE_HEIGHT));	
		}else{
			propsScroll.getViewport().setPreferredSize(preferredSize);
		}
	}
	
	public void setClassComponent(ClassComponent classComponent){
		propsTable.setClassComponent(classComponent);
		// Sizing must follow the refill, because the table's preferred height depends on its new
		// row count.
		packTable();
	}		
}
