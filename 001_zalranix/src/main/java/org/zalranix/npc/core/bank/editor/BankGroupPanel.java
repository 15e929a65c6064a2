/*
 * Two-list editor that moves groups between a list of all groups and a list of allowed groups.
 * Button clicks and list selections are passed to BankGroupEngine: selections go as collections of
 * group IDs, and add/remove go as plain action calls. The panel never changes its own lists
 * directly. It redraws them in update() when a BankGroupModel it observes reports which list or
 * selection changed, so the panel must be registered as that model's Observer to show anything.
 */
package org.zalranix.npc.core.bank.editor;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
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
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.zalranix.npc.core.db.npcdata.Group;
import org.zalranix.npc.core.gui.UI;

public class BankGroupPanel extends JPanel implements
		Observer, ActionListener, ListSelectionListener {
	
	private static final long serialVersionUID = -8707357873692691918L;

	/**
	 * Action commands let actionPerformed tell the two buttons apart, since both share this panel
	 * as their listener.
	 */
	private static final String ACTION_ADD = "ACTION_ADD";
	private static final String ACTION_REMOVE = "ACTION_REMOVE";
	
	private static final String TEXT_LABEL_GROUPS = "Группы";
	private static final String TEXT_LABEL_PERSON_GROUPS = "Разрешенные";
	
	private static final String TEXT_ADD = " >";
	private static final String TEXT_REMOVE = "< ";
	
	private JList groupList;
	private JList personGroupList;
	private JButton buttonAdd;
	private JButton buttonRemove;
	
	private DefaultListModel groupListModel;
	private DefaultListModel personGroupListModel;

	/**
	 * Every user action is handed to the engine; the panel keeps no group state of its own beyond
	 * the list models.
	 */
	private BankGroupEngine engine;
	
	public BankGroupPanel(BankGroupEngine engine) {
		super(new GridBagLayout());
		this.engine = engine;
		
		groupListModel = new DefaultListModel();
		personGroupListModel = new DefaultListModel();
		groupList = new JList(groupListModel);
		personGroupList = new JList(personGroupListModel);
		buttonAdd = new JButton(TEXT_ADD);
		buttonRemove = new JButton(TEXT_REMOVE);
		
		initGUISize();
		initGUI();
		initActions();
	}
	
	private void initGUISize() {
		// Only the add button gets an explicit size; UI.alignComponents is then given both
		// buttons.
		buttonAdd.setPreferredSize(new Dimension(60, 20));
		UI.alignComponents(new JComponent[] {
				buttonAdd, buttonRemove
		});
	}
	
	private void initGUI() {
		
		JScrollPane groupScrollPane = new JScrollPane(groupList);
		groupScrollPane.setBorder(BorderFactory.createLoweredBevelBorder());
		JScrollPane personGroupScrollPane = new JScrollPane(personGroupList);
		personGroupScrollPane.setBorder(BorderFactory.createLoweredBevelBorder());
		
		// Both buttons start disabled and are enabled only by the selection events in update(), so
		// nothing can be added or removed before a selection exists.
		buttonAdd.setEnabled(false);
		buttonRemove.setEnabled(false);
		buttonAdd.setHorizontalAlignment(SwingConstants.RIGHT);
		buttonRemove.setHorizontalAlignment(SwingConstants.LEFT);
		
		JPanel groupPanel = new JPanel(new GridLayout(0, 1));
		groupPanel.add(buttonAdd);
		groupPanel.add(buttonRemove);
		
		JLabel labelGroups = new JLabel(TEXT_LABEL_GROUPS);
		JLabel labelPersonGroups = new JLabel(TEXT_LABEL_PERSON_GROUPS);
		// The labels, lists and scroll panes are paired so that both columns start out at the same
		// width.
		equalSizes(labelGroups, labelPersonGroups);
		equalSizes(groupList, personGroupList);
		equalSizes(groupScrollPane, personGroupScrollPane);
		
		//labelGroups, labelPersonGroups
		add(labelGroups, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 0, 0), 0, 0));
		add(labelPersonGroups, new GridBagConstraints(2, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 0), 0, 0));
		//lists
		add(groupScrollPane, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(5, 10, 5, 0), 0, 0));
		//buttons
		add(groupPanel, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));
		add(personGroupScrollPane, new GridBagConstraints(2, 1, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(5, 5, 5, 10), 0, 0));
	}
	
	/**
	 * Gives both components the larger of the two preferred widths but component1's height, for
	 * example 80x20 and 120x18 both become 120x20. Setting the minimum size as well stops
	 * GridBagLayout from squeezing either column below that width.
	 */
	private void equalSizes(JComponent component1, JComponent component2) {
		Dimension preferredSize1 = component1.getPreferredSize();
		Dimension preferredSize2 = component2.getPreferredSize();
		int maxWidth = Math.max(preferredSize1.width, preferredSize2.width);
		Dimension dimension = new Dimension(maxWidth, preferredSize1.height);
		component1.setPreferredSize(dimension);
		component1.setMinimumSize(dimension);
		component2.setPreferredSize(dimension);
		component2.setMinimumSize(dimension);
	}
	

	private void initActions() {
		buttonAdd.setActionCommand(ACTION_ADD);
		buttonRemove.setActionCommand(ACTION_REMOVE);
		
		buttonAdd.addActionListener(this);
		buttonRemove.addActionListener(this);
		groupList.getSelectionModel().addListSelectionListener(this);
		personGroupList.getSelectionModel().addListSelectionListener(this);
	}
	
	@Override
	public void update(Observable o, Object arg) {
		// Notifications from any other Observable are ignored.
		if(! (o instanceof BankGroupModel)) {
			return;
		}
		
		BankGroupModel groupModel = (BankGroupModel) o;
		
		// The model names which part changed, so only the affected list is rebuilt or the affected
		// button toggled, rather than redrawing everything.
		if("EventGroupListUpdated".equals(arg)) {
			Map<Long, Group> groups = groupModel.getGroups();
			updateListGraphics(groups, groupListModel);
		} else if("EventPersonGroupListUpdated".equals(arg)) {
			Map<Long, Group> personGroups = groupModel.getPersonGroups();
			updateListGraphics(personGroups, personGroupListModel);
		} else if("EventSelectedGroupsUpdated".equals(arg)) {
			buttonAdd.setEnabled(groupModel.getSelectedGroups().size() != 0);
		} else if("EventSelectedPersonGroupsUpdated".equals(arg)) {
			buttonRemove.setEnabled(groupModel.getSelectedPersonGroups().size() != 0);
		}
	}
	
	/**
	 * Rebuilds the list model from scratch in the map's iteration order; every entry is a Group,
	 * which getSelectedIDs relies on when it casts.
	 */
	private void updateListGraphics(Map<Long, Group> groups, DefaultListModel model) {
		model.clear();
		for (Group group : groups.values()) {
			model.addElement(group);
		}
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		
		if(ACTION_ADD.equals(e.getActionCommand())) {
			engine.actionAdd();
		} else if(ACTION_REMOVE.equals(e.getActionCommand())) {
			engine.actionRemove();
		}
	}

	@Override
	public void valueChanged(ListSelectionEvent e) {
		// Only non-adjusting events are forwarded, so a mouse selection is reported once it
		// settles; keyboard or programmatic selection changes, which usually arrive
		// non-adjusting, reach the engine as well.
		if(!e.getValueIsAdjusting()) {
			// Both lists share this listener, so the event source identifies which list's
			// selection changed and which engine action receives it.
			if(groupList.getSelectionModel().equals(e.getSource())) {
				Collection<Long> selectedIDs = getSelectedIDs(groupList);
				engine.actionSelectGroups(selectedIDs);
			}  else if(personGroupList.getSelectionModel().equals(e.getSource())) {
				Collection<Long> selectedIDs = getSelectedIDs(personGroupList);
				engine.actionSelectPersonGroups(selectedIDs);
			}
		}
	}
	
	/**
	 * Maps the selected Group entries to their IDs; an empty selection yields an empty collection,
	 * which in turn lets the model disable the matching button.
	 */
	private Collection<Long> getSelectedIDs(JList list) {
		Collection<Long> selectedIDs = new ArrayList<Long>();
		for (Object value : list.getSelectedValues()) {
			selectedIDs.add(((Group)value).getId());
		}
		return selectedIDs;
	}

	public void save() {
		engine.actionSave();
	}

	/**
	 * Validation sees only how many groups are currently shown in the allowed list, not which
	 * ones.
	 */
	public Collection<String> check() {
		int groupCount = personGroupList.getModel().getSize();
		return engine.actionCheck(groupCount);
	}
}
