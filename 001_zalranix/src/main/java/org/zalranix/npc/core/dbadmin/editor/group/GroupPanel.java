/*
 * Swing view of the group editor: a list of groups, a name field, and add and remove buttons. It
 * observes GroupModel to refill the list and to enable the remove button. It forwards button
 * presses, and list selections as group ids, to GroupEngine, so data flows from panel to engine to
 * model and back through update. The constructor creates the components, sizes them and lays them
 * out before attaching any listeners.
 */
package org.zalranix.npc.core.dbadmin.editor.group;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.zalranix.npc.core.db.npcdata.Group;
import org.zalranix.npc.core.gui.UI;

public class GroupPanel extends JPanel 
implements Observer, ActionListener, ListSelectionListener {
	private static final long serialVersionUID = -8707357873692691918L;

	/**
	 * Action commands let the single actionPerformed tell the two buttons apart.
	 */
	private static final String ACTION_ADD_GROUP = "ACTION_ADD_GROUP";
	private static final String ACTION_REMOVE_GROUP = "ACTION_REMOVE_GROUP";
	private static final String TEXT_LABEL_GROUPS = "\u0413\u0440\u0443\u043f\u043f\u044b";
	private static final String TEXT_ADD_GROUP = "\u0414\u043e\u0431\u0430\u0432\u0438\u0442\u044c";
	private static final String TEXT_REMOVE_GROUP = "\u0423\u0434\u0430\u043b\u0438\u0442\u044c";
	
	private JList groupList;
	private JButton buttonRemoveGroup;
	private JButton buttonAddGroup;
	private JTextField txtName;
	private DefaultListModel groupListModel;
	private GroupEngine engine;
	private JPanel btnPanel;
	
	public GroupPanel(GroupEngine engine) {
		super(new GridBagLayout());
		this.engine = engine;
		
		groupListModel = new DefaultListModel();
		groupList = new JList(groupListModel);
		buttonAddGroup = new JButton(TEXT_ADD_GROUP);
		buttonRemoveGroup = new JButton(TEXT_REMOVE_GROUP);
		txtName = new JTextField();
		btnPanel = new JPanel();
		
		initGUISize();
		initGUI();
		initActions();
	}
	
	private void initGUISize() {
		buttonAddGroup.setPreferredSize(new Dimension(100, 20));
		UI.alignComponents(buttonAddGroup, buttonRemoveGroup, txtName);
	}

	private void initGUI() {
		JScrollPane groupScrollPane = new JScrollPane(groupList);
		groupScrollPane.setBorder(BorderFactory.createLoweredBevelBorder());
		
		// Remove starts disabled. Only update enables it, when a selection event reports at least
		// one selected id.
		buttonRemoveGroup.setEnabled(false);
	
		btnPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		btnPanel.add(txtName);
		btnPanel.add(buttonAddGroup);
		btnPanel.add(buttonRemoveGroup);
		
		JLabel labelGroups = new JLabel(TEXT_LABEL_GROUPS);
		// Column 0 holds the label above the list. The list's scroll pane has both weights at 1.0,
		// so it takes the extra space.
		add(
				labelGroups, 
				new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
						GridBagConstraints.NORTHWEST, 
						GridBagConstraints.HORIZONTAL, 
						new Insets(5, 10, 0, 0),
						0, 
						0));
		add(
				groupScrollPane, 
				new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
			    		GridBagConstraints.NORTHWEST, 
			    		GridBagConstraints.BOTH, 
						new Insets(5, 10, 5, 0), 
						0, 
						0));
		// Column 1, row 0 holds the button panel. The empty panel below it, with weights 1.0,
		// fills the remaining space so the buttons stay at the top.
		add(
				btnPanel, 
				new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
			    		GridBagConstraints.NORTHWEST, 
			    		GridBagConstraints.HORIZONTAL, 
						new Insets(0, 0, 0, 0), 
						0, 
						0));

		add(
				new JPanel(), 
				new GridBagConstraints(1, 1, 1, 1, 1.0, 1.0,
						GridBagConstraints.NORTHWEST, 
			    		GridBagConstraints.BOTH, 
						new Insets(5, 10, 5, 0), 
						0, 
						0));
	}

	private void initActions() {
		buttonAddGroup.setActionCommand(ACTION_ADD_GROUP);
		buttonRemoveGroup.setActionCommand(ACTION_REMOVE_GROUP);
		buttonAddGroup.addActionListener(this);
		buttonRemoveGroup.addActionListener(this);
		// The listener is attached to the selection model, which is the event source that
		// valueChanged checks for.
		groupList.getSelectionModel().addListSelectionListener(this);
	}

	@Override
	public void update(Observable o, Object arg) {
		// Only GroupModel events are handled. A list event refills the list, and a selection event
		// sets the remove button's state.
		if(!(o instanceof GroupModel)) return;
		GroupModel model = (GroupModel)o;
		if(GroupModel.EVENT_GROUP_LIST_UPDATED.equals(arg)) {
			Map<Long, Group> groups = model.getGroups();
			updateListGraphics(groups, groupListModel);
		} else if(GroupModel.EVENT_SELECTED_GROUPS_UPDATED.equals(arg)) {
			buttonRemoveGroup.setEnabled(model.getSelectedGroups().size() != 0);
		}
	}

	/**
	 * Clears the list and refills it with the Group objects themselves, in map iteration order.
	 * The default renderer shows each one through toString, and getSelectedIDs later casts them
	 * back to Group.
	 */
	private void updateListGraphics(
			Map<Long, Group> groups,
			DefaultListModel model) {
		model.clear();
		for(Group value : groups.values()) {
			model.addElement(value);
		}
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if(ACTION_REMOVE_GROUP.equals(e.getActionCommand())) {
			engine.actionRemoveGroup();
		} else if(ACTION_ADD_GROUP.equals(e.getActionCommand())) {
			// The raw field text is passed on: the engine rejects empty names and reloads the list
			// on success, and the field is not cleared.
			engine.actionAddGroup(txtName.getText());
		}
	}
	
	@Override
	public void valueChanged(ListSelectionEvent e) {
		// Acts only once the selection has settled and only for this list's own selection model.
		if(!e.getValueIsAdjusting() &&
				groupList.getSelectionModel().equals(
						e.getSource())) {
			Collection<Long> selectedIDs = 
				getSelectedIDs(groupList);
			engine.actionSelectGroups(selectedIDs);
		}
	}
	
	/**
	 * Example: selecting groups with ids 3 and 7 yields [3, 7] in list order. An empty selection
	 * gives an empty list, which leads the model to disable the remove button.
	 */
	private Collection<Long> getSelectedIDs(JList list) {
		Collection<Long> selectedIDs = new ArrayList<Long>();
		for(Object value : list.getSelectedValues()) {
			Group group = (Group)value;
			selectedIDs.add(group.getId());
		}
		return selectedIDs;
	}
}
