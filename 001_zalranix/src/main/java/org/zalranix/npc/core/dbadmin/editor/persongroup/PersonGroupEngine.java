/*
 * Loads groups from the database into a PersonGroupModel as two maps keyed by group id, one
 * holding all groups and one holding the groups allowed for the selected person, and writes the
 * allowed set back on save. A person-selection event from PersonModel reloads both maps, marks the
 * person's group ids as the selection and moves them with actionAdd, the same path the move
 * buttons use. Every move edits the model's maps in place and sets them back, which fires
 * notifications and clears both selections.
 */
package org.zalranix.npc.core.dbadmin.editor.persongroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import org.zalranix.npc.core.db.npcdata.Group;
import org.zalranix.npc.core.db.npcdata.Person;
import org.zalranix.npc.core.dbadmin.editor.AdminDBManager;
import org.zalranix.npc.core.dbadmin.editor.PersonModel;

public class PersonGroupEngine implements Observer {

  /**
   * Field name returned by actionCheck when no group is allowed.
   */
  private static final String PERSON_GROUP_FIELD = "Группы пользователя";

  private AdminDBManager dbManager;

  private PersonGroupModel model;

  private PersonModel personModel;

  public PersonGroupEngine(AdminDBManager dbManager,
                           PersonGroupModel model,
                           PersonModel personModel) {
    this.dbManager = dbManager;
    this.model = model;
    this.personModel = personModel;

    // Setting the groups here also creates the model's selection lists, which setSelectedGroups
    // needs before its first call.
    updateGroups();
  }

  /** При изменении выбранного пользователя необходимо обновить список разрешенных групп. */
  @SuppressWarnings("unchecked")
  public void update(Observable o, Object arg) {
    if ("SELECTED PERSON UPDATED EVENT".equals(arg)) {
      PersonModel personModel = (PersonModel)o;

      Person selectedPerson = personModel.getSelectedItem();
      Map<Long, Group> personGroups = new HashMap<Long, Group>();
      Collection<Long> personSelectedGroups = new ArrayList<Long>();
      
      if (selectedPerson != null) {
        // A person with a null id is not reloaded and gets an empty allowed list.
        if (selectedPerson.getId() != null) {
          selectedPerson = dbManager.reloadPerson(selectedPerson);
          if (selectedPerson.getGroups() != null) {
	        for (Group group : selectedPerson.getGroups()) {
	          personSelectedGroups.add(group.getId());	          
	        }
          }
        }
        // The reload resets the selection, so it must come before the person's ids are set as the
        // selection below.
        updateGroups();
      } else {
        model.setGroups(new HashMap<Long, Group>());
        personGroups = new HashMap<Long, Group>();
        personSelectedGroups = new ArrayList<Long>();
      }
      
      model.setPersonGroups(personGroups);      
      model.setSelectedGroups(personSelectedGroups);
      
      // Moves the selected ids into the empty allowed map; e.g. a person in groups 3 and 7 ends
      // with those two allowed and every other loaded group on the left.
      actionAdd();
    }
  }

  public void updateGroups() {
    Map<Long, Group> groups = new HashMap<Long, Group>();

    groups = dbManager.selectGroups();

    model.setGroups(groups);
  }

  /** Перенос выбранных групп из списка всех групп в список разрешенных. */
  public void actionAdd() {
    Map<Long, Group> groups = model.getGroups();
    Map<Long, Group> personGroups = model.getPersonGroups();
    moveGroups(groups, personGroups, model.getSelectedGroups());
    model.setGroups(groups);
    model.setPersonGroups(personGroups);
  }

  public void actionAddAll() {
    Map<Long, Group> groups = model.getGroups();
    Map<Long, Group> personGroups = model.getPersonGroups();
    moveAllGroups(groups, personGroups);
    model.setGroups(groups);
    model.setPersonGroups(personGroups);
  }

  public void actionRemove() {
    Map<Long, Group> groups = model.getGroups();
    Map<Long, Group> personGroups = model.getPersonGroups();
    moveGroups(personGroups, groups, model.getSelectedPersonGroups());
    model.setGroups(groups);
    model.setPersonGroups(personGroups);
  }

  public void actionRemoveAll() {
    Map<Long, Group> groups = model.getGroups();
    Map<Long, Group> personGroups = model.getPersonGroups();
    moveAllGroups(personGroups, groups);
    model.setGroups(groups);
    model.setPersonGroups(personGroups);
  }

  public void actionSelectGroups(Collection<Long> selectedGroupIDs) {
    model.setSelectedGroups(selectedGroupIDs);
  }

  public void actionSelectPersonGroups(Collection<Long> selectedPersonGroupIDs) {
    model.setSelectedPersonGroups(selectedPersonGroupIDs);
  }

  private void moveGroups(Map<Long, Group> sourceGroups,
                          Map<Long, Group> destinationGroups,
                          Collection<Long> selectedIds) {
    // An id missing from the source is still put into the destination, mapped to null.
    for (Long id : selectedIds) {
      Group currentGroup = sourceGroups.get(id);
      sourceGroups.remove(id);
      destinationGroups.put(id, currentGroup);
    }
  }

  private void moveAllGroups(Map<Long, Group> sourceGroups, Map<Long, Group> destinationGroups) {
    // putAll must run before clear, or nothing would be copied.
    destinationGroups.putAll(sourceGroups);
    sourceGroups.clear();
  }

  public void actionSave() {
    Person selectedPerson = personModel.getSelectedItem();

    // Does nothing without a selected person or when its id is null; otherwise the person's group
    // set is replaced by a copy of the allowed map's values.
    if (selectedPerson != null && selectedPerson.getId() != null) {
      selectedPerson.setGroups(new HashSet<Group>(model.getPersonGroups().values()));

      dbManager.saveOrUpdate(selectedPerson);
    }
  }

  public Collection<String> actionCheck(int groupCount) {
    Collection<String> wrongFields = new Vector<String>();

    // An empty result means the check passed.
    if (groupCount < 1) {
      wrongFields.add(PERSON_GROUP_FIELD);
    }

    return wrongFields;
  }

  public void actionRemoveGroup() {
    Map<Long, Group> groups = model.getGroups();
    // Deletes the groups selected in the all-groups list, then reloads that list; the allowed map
    // is left as it is.
    Collection<Long> selectedPersonGroups = model.getSelectedGroups();
    for (Long id : selectedPersonGroups) {
      Group group = groups.get(id);
      dbManager.delete(group);
    }
    updateGroups();
  }
  public void actionAddGroup(String name){
	  Group group = new Group();
	  group.setName(name);
	  dbManager.saveOrUpdate(group);	  
	  updateGroups();
  }  
}
