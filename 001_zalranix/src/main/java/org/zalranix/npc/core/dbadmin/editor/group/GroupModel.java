/*
 * Observable holder of the loaded group map and the ids of the selected groups. Each change calls
 * setChanged before notifyObservers, because Observable only notifies after setChanged, and passes
 * one of the two event strings as the argument.
 */
package org.zalranix.npc.core.dbadmin.editor.group;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.Observable;

import org.zalranix.npc.core.db.npcdata.Group;

public class GroupModel extends Observable {

	public static final String EVENT_GROUP_LIST_UPDATED =
		"EventGroupListUpdated";
	public static final String EVENT_SELECTED_GROUPS_UPDATED = 
		"EventSelectedGroupsUpdated";
	
	private Map<Long, Group> groups;
	private Collection<Long> selectedGroupIDs;
	
	public GroupModel() {
		super();
	}
	
	/**
	 * The selection is reset before the map event is sent, so observers get the selection event
	 * first. This step also creates the selection list, so setGroups must run before
	 * setSelectedGroups.
	 */
	public void setGroups(Map<Long, Group> groups) {
		this.groups = groups;
		clearSelectedGroups();
		setChanged();
		notifyObservers(EVENT_GROUP_LIST_UPDATED);
	}

	public Map<Long, Group> getGroups() {
		return groups;
	}
	
	/**
	 * The existing list is emptied and refilled, so a collection obtained earlier from
	 * getSelectedGroups shows the new ids.
	 */
	public void setSelectedGroups(Collection<Long> selectedIDs) {
		selectedGroupIDs.clear();
		selectedGroupIDs.addAll(selectedIDs);
		notifyObserversBySelectedGroups();
	}
	
	public Collection<Long> getSelectedGroups() {
		return selectedGroupIDs;
	}
	
	private void clearSelectedGroups() {
		selectedGroupIDs = new ArrayList<Long>();
		notifyObserversBySelectedGroups();
	}
	
	private void notifyObserversBySelectedGroups() {
		setChanged();
		notifyObservers(EVENT_SELECTED_GROUPS_UPDATED);
	}
}
