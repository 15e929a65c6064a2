/*
 * Observable holder for the all-groups map, the allowed-groups map and the ids selected in each,
 * with one string event for each kind of change. Getters return the live maps and lists, which
 * callers edit in place and then set back.
 */
package org.zalranix.npc.core.dbadmin.editor.persongroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.Observable;

import org.zalranix.npc.core.db.npcdata.Group;

public class PersonGroupModel extends Observable {

  /**
   * These strings are passed to notifyObservers, and observers compare them with equals.
   */
  public static final String EVENT_GROUP_LIST_UPDATED = "EventGroupListUpdated";

  public static final String EVENT_PERSON_GROUP_LIST_UPDATED = "EventPersonGroupListUpdated";

  public static final String EVENT_SELECTED_GROUPS_UPDATED = "EventSelectedGroupsUpdated";

  public static final String EVENT_SELECTED_PERSON_GROUPS_UPDATED = "EventSelectedPersonGroupsUpdated";

  private Map<Long, Group> groups;

  private Map<Long, Group> personGroups;

  private Collection<Long> selectedGroupIDs;

  private Collection<Long> selectedPersonGroupIDs;

  public void setGroups(Map<Long, Group> groups) {
    this.groups = groups;
    // Replacing a list drops its selection, so observers get the selected-groups event first and
    // then the list event.
    clearSelectedGroups();

    setChanged();
    notifyObservers(EVENT_GROUP_LIST_UPDATED);
  }

  public Map<Long, Group> getGroups() {
    return this.groups;
  }

  public void setPersonGroups(Map<Long, Group> personGroups) {
    this.personGroups = personGroups;
    clearSelectedPersonGroups();

    setChanged();
    notifyObservers(EVENT_PERSON_GROUP_LIST_UPDATED);
  }

  public Map<Long, Group> getPersonGroups() {
    return this.personGroups;
  }

  public void setSelectedGroups(Collection<Long> selectedIDs) {
    // Copies into the list that setGroups created; calling this before setGroups throws a
    // NullPointerException.
    selectedGroupIDs.clear();
    selectedGroupIDs.addAll(selectedIDs);
    notifyObserversBySelectedGroups();
  }

  public Collection<Long> getSelectedGroups() {
    return this.selectedGroupIDs;
  }

  public void setSelectedPersonGroups(Collection<Long> selectedIDs) {
    // Needs setPersonGroups to have run first, for the same reason.
    selectedPersonGroupIDs.clear();
    selectedPersonGroupIDs.addAll(selectedIDs);
    notifyObserversBySelectedPersonGroups();
  }

  public Collection<Long> getSelectedPersonGroups() {
    return this.selectedPersonGroupIDs;
  }

  private void clearSelectedGroups() {
    // A new list rather than clear(), so lists obtained earlier from getSelectedGroups keep their
    // contents.
    selectedGroupIDs = new ArrayList<Long>();
    notifyObserversBySelectedGroups();
  }
  
  private void clearSelectedPersonGroups() {
    selectedPersonGroupIDs = new ArrayList<Long>();
    notifyObserversBySelectedPersonGroups();
  }

  private void notifyObserversBySelectedGroups() {
    setChanged();
    notifyObservers(EVENT_SELECTED_GROUPS_UPDATED);
  }
  
  private void notifyObserversBySelectedPersonGroups() {
    setChanged();
    notifyObservers(EVENT_SELECTED_PERSON_GROUPS_UPDATED);
  }

}
