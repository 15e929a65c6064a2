/*
 * Swing panel that shows rules on the left and groups on the right, with a name field and add and
 * remove buttons above the group list. User actions go to the RuleEngine: list selections are
 * turned into IDs and pushed into the model, and button clicks trigger add or remove. The panel
 * observes RuleModel, and GroupModel for group list changes. On list events it rebuilds the list
 * contents from the model's maps, and it enables the remove button only while at least one rule is
 * selected.
 */
package org.zalranix.npc.core.dbadmin.editor.rule;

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
import org.zalranix.npc.core.db.npcdata.Rule;
import org.zalranix.npc.core.dbadmin.editor.group.GroupModel;
import org.zalranix.npc.core.gui.UI;

/**
 * Panel for rule management
 *
 */
public class RulePanel extends JPanel implements Observer, ActionListener, ListSelectionListener
{
	private static final long        serialVersionUID    = -8707357873692691918L;
	/**
	 * Action commands let the single actionPerformed tell the two buttons apart.
	 */
	private static final String      ACTION_ADD_RULE           = "ACTION_ADD_RULE";
	private static final String      ACTION_REMOVE_RULE        = "ACTION_REMOVE_RULE";
	private static final String      TEXT_LABEL_RULES   = "Правила";
	private static final String      TEXT_ADD_RULE      = "Добавить";
	private static final String      TEXT_REMOVE_RULE   = "Удалить";
	private JList                    ruleList;
	private JList                    groupList;
	private JButton                  buttonRemoveRule;
	private JButton                  buttonAddRule;
	private JTextField               txtName;
	private DefaultListModel         ruleListModel;
	private DefaultListModel         groupListModel;
	private RuleEngine               engine;
	private JPanel                   btnPanel;

	/**
	 * All components are created before the init steps, because sizing, layout and listener
	 * registration all refer to them. The engine must not be null, since every user action calls
	 * it.
	 */
	public RulePanel(RuleEngine ruleEngine)
	{
		super(new GridBagLayout());

		this.engine = ruleEngine;
		this.ruleListModel = new DefaultListModel();
		this.ruleList = new JList(ruleListModel);
		this.groupListModel = new DefaultListModel();
		this.groupList = new JList(groupListModel);
		this.buttonAddRule = new JButton(TEXT_ADD_RULE);
		this.buttonRemoveRule = new JButton(TEXT_REMOVE_RULE);
		this.txtName = new JTextField();
		this.btnPanel = new JPanel();
		
		this.initGUISize();
		this.initGUI();
		this.initActions();
	}

	/**
	 * The add button gets a fixed preferred size of 100 by 18 pixels before it is passed to
	 * UI.alignComponents together with the remove button and the name field.
	 */
	private void initGUISize()
	{
		this.buttonAddRule.setPreferredSize(new Dimension(100, 18));
		UI.alignComponents(this.buttonAddRule, this.buttonRemoveRule, this.txtName);
	}
	
	private void initGUI()
	{
		JScrollPane ruleScrollPane = new JScrollPane(this.ruleList);
		ruleScrollPane.setBorder(BorderFactory.createLoweredBevelBorder());
		JScrollPane groupScrollPane = new JScrollPane(this.groupList);
		groupScrollPane.setBorder(BorderFactory.createLoweredBevelBorder());

		// Remove starts disabled because nothing is selected yet; update turns it on when a
		// selected-rules event reports a non-empty selection.
		this.buttonRemoveRule.setEnabled(false);
		this.btnPanel.setAlignmentX(JPanel.LEFT_ALIGNMENT);

		this.btnPanel.add(this.txtName);
		this.btnPanel.add(this.buttonAddRule);
		this.btnPanel.add(this.buttonRemoveRule);

		JLabel labelRules = new JLabel(TEXT_LABEL_RULES);
		// Column 0 holds the rules label above the rule list, and column 1 holds the button bar
		// above the group list. Row 1 carries all the vertical weight, so both lists stretch while
		// the top row keeps its height.
		this.add(labelRules, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 0, 0), 0, 0));
		this.add(ruleScrollPane, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(5, 10, 5, 0), 0, 0));
		this.add(this.btnPanel, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		this.add(groupScrollPane, new GridBagConstraints(1, 1, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(5, 10, 5, 0), 0, 0));
	}

	private void initActions()
	{
		this.buttonAddRule.setActionCommand(ACTION_ADD_RULE);
		this.buttonRemoveRule.setActionCommand(ACTION_REMOVE_RULE);
		this.buttonAddRule.addActionListener(this);
		this.buttonRemoveRule.addActionListener(this);
		// Listeners go on the selection models rather than the lists, so valueChanged tells the
		// two lists apart by comparing the event source with each selection model.
		this.ruleList.getSelectionModel().addListSelectionListener(this);
		this.groupList.getSelectionModel().addListSelectionListener(this);
	}

	/**
	 * Each list event rebuilds the affected list from scratch. A group-list event from either
	 * model refreshes the group list, and the selected-rules event only switches the remove button
	 * on or off.
	 */
	@Override
	public void update(Observable o, Object arg)
	{
		if (o instanceof RuleModel)
		{
			RuleModel ruleModel = (RuleModel) o;
			if (RuleModel.EVENT_RULE_LIST_UPDATED.equals(arg))
			{
				Map<Long, Rule> rules = ruleModel.getRules();
				this.updateRuleListGraphics(rules, ruleListModel);
			}
			if (RuleModel.EVENT_GROUP_LIST_UPDATED.equals(arg))
			{
				Map<Long, Group> groups = ruleModel.getGroups();
				this.updateGroupListGraphics(groups, groupListModel);
			}
			else if (RuleModel.EVENT_SELECTED_RULES_UPDATED.equals(arg))
			{
				// A selection of one or more rules enables removal; an empty selection disables it
				// again.
				this.buttonRemoveRule.setEnabled(ruleModel.getSelectedRules().size() != 0);
			}
		}
		if (o instanceof GroupModel)
		{
			GroupModel groupModel = (GroupModel) o;
			// This literal has the same text as RuleModel.EVENT_GROUP_LIST_UPDATED, so both
			// models' group events trigger the same refresh.
			if ("EventGroupListUpdated".equals(arg))
			{
				Map<Long, Group> groups = groupModel.getGroups();
				this.updateGroupListGraphics(groups, groupListModel);
			}
		}
	}

	/**
	 * The list holds the Rule objects themselves, so each row shows their toString and selection
	 * handling can read getId back from them. The display order follows the map's value iteration
	 * order.
	 */
	private void updateRuleListGraphics(Map<Long, Rule> rules, DefaultListModel model)
	{
		model.clear();
		for (Rule value : rules.values())
		{
			model.addElement(value);
		}	
	}

	private void updateGroupListGraphics(Map<Long, Group> groups, DefaultListModel model)
	{
		model.clear();
		for (Group value : groups.values())
		{
			model.addElement(value);
		}	
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		if (ACTION_REMOVE_RULE.equals(e.getActionCommand()))
		{
			this.engine.actionRemoveRule();
		}
		else if (ACTION_ADD_RULE.equals(e.getActionCommand()))
		{
			// Passes the raw, untrimmed field text; the engine rejects only a null or empty name.
			this.engine.actionAddRule(this.txtName.getText()); 
		}
	}

	@Override
	public void valueChanged(ListSelectionEvent e)
	{
		// Skips the interim events sent while a selection is still being adjusted, so the model
		// gets one update for each finished selection.
		if (!e.getValueIsAdjusting())
		{
			if (this.ruleList.getSelectionModel().equals(e.getSource()))
			{
				Collection<Long> selectedIDs = this.getSelectedRuleIDs(this.ruleList);
				this.engine.actionSelectRules(selectedIDs);
			}
			else if (this.groupList.getSelectionModel().equals(e.getSource()))
			{
				Collection<Long> selectedIDs = this.getSelectedGroupIDs(this.groupList);
				this.engine.actionSelectGroups(selectedIDs);
			}
		}
	}

	/**
	 * The cast holds because updateGroupListGraphics only ever adds Group objects to this list's
	 * model; an empty selection yields an empty collection.
	 */
	private Collection<Long> getSelectedGroupIDs(JList list)
	{
		Collection<Long> selectedIDs = new ArrayList<Long>();
		Object[] selectedValues = list.getSelectedValues();
		for (Object value : selectedValues)
		{
			selectedIDs.add(((Group) value).getId());
		}
		return selectedIDs;
	}

	/**
	 * Same as the group version, but for the rule list, which only ever receives Rule objects.
	 */
	private Collection<Long> getSelectedRuleIDs(JList list)
	{
		Collection<Long> selectedIDs = new ArrayList<Long>();
		Object[] selectedValues = list.getSelectedValues();
		for (Object value : selectedValues)
		{
			selectedIDs.add(((Rule) value).getId());
		}
		return selectedIDs;
	}
}
