/*
 * Connects the rule editing panel to the database manager. The panel forwards selection changes
 * and button presses here. Each edit writes through the database manager, then reloads rules and
 * groups into the shared RuleModel so its observers redraw. Selections live in the model, so
 * removal and creation act on whatever IDs the panel last pushed there.
 */
package org.zalranix.npc.core.dbadmin.editor.rule;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JOptionPane;

import org.zalranix.npc.core.db.npcdata.Group;
import org.zalranix.npc.core.db.npcdata.Rule;
import org.zalranix.npc.core.dbadmin.editor.AdminDBManager;

/**
 * Engine class contains actions from GUI interface elements
 *
 */
public class RuleEngine
{
	private AdminDBManager dbManager;
	private RuleModel      model;

	public RuleEngine(AdminDBManager dbManager, RuleModel ruleModel)
	{
		this.dbManager = dbManager;
		this.model = ruleModel;
	}

	/**
	 * Reloads both maps from the database. Passing them to the model also resets both selections
	 * to empty, so after any edit the user starts with nothing selected.
	 */
	public void updateRules()
	{
		Map<Long, Rule> rules = new HashMap<Long, Rule>();
		rules = dbManager.selectRules();
		this.model.setRules(rules);
		Map<Long, Group> groups = new HashMap<Long, Group>();
		groups = dbManager.selectGroups();
		this.model.setGroups(groups);
	}

	public void actionSelectRules(Collection<Long> selectedRuleIDs)
	{
		this.model.setSelectedRules(selectedRuleIDs);
	}

	public void actionSelectGroups(Collection<Long> selectedGroupIDs)
	{
		this.model.setSelectedGroups(selectedGroupIDs);
	}

	/**
	 * A Yes/No dialog asks for confirmation. Only the Yes choice deletes each selected rule,
	 * looked up by its ID, and then reloads. Any other result, including closing the dialog,
	 * leaves the data untouched.
	 */
	public void actionRemoveRule()
	{
		Map<Long, Rule> rules = this.model.getRules();
		Collection<Long> selectedPersonRules = this.model.getSelectedRules();
		Object[] options =
		{ "Да", "Нет", };
		int option = JOptionPane.showOptionDialog(null, "Вы действительно хотите удалить выбранные правила?", "Подтверждение",
				JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
		if (option == JOptionPane.YES_OPTION)
		{
			for (Long id : selectedPersonRules)
			{
				Rule rule = rules.get(id);
				this.dbManager.delete(rule);
			}
			this.updateRules();
		}
	}

	/**
	 * Creates one rule per selected group, each taking the typed name as its parameters and that
	 * group as its subject; with two groups selected, two rules with the same name are saved.
	 */
	public void actionAddRule(String name)
	{
		Collection<Long> selectedGroups = this.model.getSelectedGroups();
		if (name == null || name.isEmpty() || selectedGroups.size() == 0)
		{
			JOptionPane.showMessageDialog(null, "Невозможно создать правило: не задано имя, либо не выбрано ни одной группы.",
					"Ошибка", JOptionPane.INFORMATION_MESSAGE);
		}
		else
		{
			// The loop keeps the collection fetched before it. Reloading inside the loop swaps the
			// model's selection for a new empty list but leaves this one intact, so every selected
			// group still gets its rule.
			for (Long id : selectedGroups)
			{
				Rule rule = new Rule();
				rule.setParams(name);
				rule.setAuthSubjectId(this.model.getGroups().get(id));
				this.dbManager.saveOrUpdate(rule);
				this.updateRules();
			}	
		}
	}
}
