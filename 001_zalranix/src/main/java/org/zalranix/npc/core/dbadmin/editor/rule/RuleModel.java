/*
 * Holds the rule and group maps loaded from the database, plus the IDs the user has selected in
 * each. After every change it sends a string event to its Observable listeners. Loading a map
 * first clears the matching selection, so a selection never refers to an earlier load. Selection
 * setters fill the list created by that reset, so setRules and setGroups must run before the
 * matching selection setter.
 */
package org.zalranix.npc.core.dbadmin.editor.rule;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.Observable;

import org.zalranix.npc.core.db.npcdata.Group;
import org.zalranix.npc.core.db.npcdata.Rule;

/**
 * Model that contains information about current state
 *
 */
public class RuleModel extends Observable
{
	/**
	 * Event strings passed as the notify argument; observers compare against these to decide which
	 * part of the view to refresh.
	 */
	public static final String EVENT_RULE_LIST_UPDATED   = "EventRuleListUpdated";
	public static final String EVENT_SELECTED_RULES_UPDATED    = "EventSelectedRulesUpdated";
	public static final String EVENT_GROUP_LIST_UPDATED  = "EventGroupListUpdated";
	public static final String EVENT_SELECTED_GROUPS_UPDATED   = "EventSelectedGroupsUpdated";
	private Map<Long, Rule>         rules;
	private Map<Long, Group>        groups;
	private Collection<Long>        selectedRuleIDs;
	private Collection<Long>        selectedGroupIDs;
	
	public RuleModel()
	{
	}
	
	/**
	 * The selection reset and its event come before the list event, so observers see an empty
	 * selection by the time they rebuild the list.
	 */
	public void setRules(Map<Long, Rule> rules)
	{
		this.rules = rules;
		this.clearSelectedRules();
		this.setChanged();
		this.notifyObservers(RuleModel.EVENT_RULE_LIST_UPDATED);
	}
	
	public void setGroups(Map<Long, Group> groups)
	{
		this.groups = groups;
		this.clearSelectedGroups();
		this.setChanged();
		this.notifyObservers(RuleModel.EVENT_GROUP_LIST_UPDATED);
	}
	
	public Map<Long, Rule> getRules()
	{
		return this.rules;
	}
	
	public Map<Long, Group> getGroups()
	{
		return this.groups;
	}
	
	/**
	 * Clears and refills the existing list in place, so a collection returned earlier by
	 * getSelectedRules shows the new IDs.
	 */
	public void setSelectedRules(Collection<Long> selectedIDs)
	{
		this.selectedRuleIDs.clear();
		this.selectedRuleIDs.addAll(selectedIDs);
		this.notifyObserversBySelectedRules();
	}
	
	public void setSelectedGroups(Collection<Long> selectedIDs)
	{
		this.selectedGroupIDs.clear();
		this.selectedGroupIDs.addAll(selectedIDs);
		this.notifyObserversBySelectedRules();
	}
	
	public Collection<Long> getSelectedRules()
	{
		return this.selectedRuleIDs;
	}
	
	public Collection<Long> getSelectedGroups()
	{
		return this.selectedGroupIDs;
	}
	
	/**
	 * Replaces the list rather than clearing it, so collections handed out before this call still
	 * hold the old IDs.
	 */
	private void clearSelectedRules()
	{
		this.selectedRuleIDs = new ArrayList<Long>();
		this.notifyObserversBySelectedRules();
	}
	
	private void clearSelectedGroups()
	{
		this.selectedGroupIDs = new ArrayList<Long>();
		this.notifyObserversBySelectedGroups();
	}
	
	/**
	 * setChanged must come first on every call, because Observable only notifies observers while
	 * the changed flag is set.
	 */
	private void notifyObserversBySelectedRules()
	{
		this.setChanged();
		this.notifyObservers(RuleModel.EVENT_SELECTED_RULES_UPDATED);
	}
	
	private void notifyObserversBySelectedGroups()
	{
		this.setChanged();
		this.notifyObservers(RuleModel.EVENT_SELECTED_GROUPS_UPDATED);
	}
}
