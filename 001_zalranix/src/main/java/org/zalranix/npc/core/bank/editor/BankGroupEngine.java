package org.zalranix.npc.core.bank.editor;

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
import org.zalranix.npc.core.dbadmin.editor.DBManager;
import org.zalranix.npc.core.dbadmin.editor.PersonModel;

/**
 * Engine класс, который служит для работы с View и Ban Model классами а также для
 * взаимодействия и другим engine классами редакторов
 *
 */
public class BankGroupEngine implements Observer {

	private static final String PERSON_GROUP_FIELD = "группы пользователя";
	
	private BankDBManager dbManager;
	private BankGroupModel model;
	private PersonModel personModel;

	/**
	 * Constructor
	 * 
	 * @param DBManager dbManager
	 * @param BankGroupModel groupModel
	 * @param PersonModel personModel
	 */
	public BankGroupEngine(DBManager dbManager, BankGroupModel groupModel, PersonModel personModel) {
		// If the manager is not a BankDBManager, dbManager stays null and any later reload, select
		// or save through it throws NullPointerException.
		if (dbManager instanceof BankDBManager) {
			this.dbManager = (BankDBManager) dbManager;
		}
		model = groupModel;
		this.personModel = personModel;
	}

	@Override
	/**
	 * Обработка событий
	 */
	public void update(Observable o, Object arg) {
		// Событие изменения данных о выбранном пользователе
		if ("SELECTED PERSON UPDATED EVENT".equals(arg)) {
			PersonModel personModel = (PersonModel) o;
			Person selectedPerson = (Person) personModel.getSelectedItem();
			
			Map<Long, Group> groups = new HashMap<Long, Group>();
			Map<Long, Group> personGroups = new HashMap<Long, Group>();
			// These ids are set as the selection in the all-groups list so actionAdd below moves
			// the person's saved groups into the person list.
			Collection<Long> personSelectedGroups = new ArrayList<Long>();
			
			// Если пользователь выбран
			if (selectedPerson != null) {
				// Если пользователь сохранен в БД
				if (selectedPerson.getId() != null) {
					// заново перезагружаем пользователя
					selectedPerson = dbManager.reloadPerson(selectedPerson);
					if (selectedPerson.getGroups() != null) {
						for (Group group : selectedPerson.getGroups()) {
							personSelectedGroups.add(group.getId());
						}
					}
				}
				
				// загружаем группы
				groups = dbManager.selectGroups();
			}
			
			// personGroups starts empty on every person change; setGroups and setPersonGroups each
			// clear their selection, so the selection is set only afterwards.
			model.setGroups(groups);
			model.setPersonGroups(personGroups);
			model.setSelectedGroups(personSelectedGroups);
			
			// Заново добаляем группы, если у пользователя обнаружены группы
			actionAdd();
		}
	}

	/**
	 * Добавить группы, выбранные из всех групп в группы пользователя
	 * 
	 */
	public void actionAdd() {
		Map<Long, Group> groups = model.getGroups();
		Map<Long, Group> personGroups = model.getPersonGroups();
		moveGroups(groups, personGroups, model.getSelectedGroups());
		model.setGroups(groups);
		model.setPersonGroups(personGroups);
	}

	/**
	 * Добавить все группы
	 * 
	 */
	public void actionAddAll() {
		Map<Long, Group> groups = model.getGroups();
		Map<Long, Group> personGroups = model.getPersonGroups();
		moveAllGroups(groups, personGroups);
		model.setGroups(groups);
		model.setPersonGroups(personGroups);
	}

	/**
	 * Удалить выбранные пользовательские группы
	 * 
	 */
	public void actionRemove() {
		Map<Long, Group> groups = model.getGroups();
		Map<Long, Group> personGroups = model.getPersonGroups();
		moveGroups(personGroups, groups, model.getSelectedPersonGroups());
		model.setGroups(groups);
		model.setPersonGroups(personGroups);
	}

	/**
	 * Удалить все пользовательские группы
	 * 
	 */
	public void actionRemoveAll() {
		Map<Long, Group> groups = model.getGroups();
		Map<Long, Group> personGroups = model.getPersonGroups();
		moveAllGroups(personGroups, groups);
		model.setGroups(groups);
		model.setPersonGroups(personGroups);
	}

	/**
	 * Выбрать группы
	 * 
	 */
	public void actionSelectGroups(Collection<Long> selectedGroupIDs) {
		model.setSelectedGroups(selectedGroupIDs);
	}

	/**
	 * Выбрать пользовательские группы
	 * 
	 */
	public void actionSelectPersonGroups(Collection<Long> selectedPersonGroupIDs) {
		model.setSelectedPersonGroups(selectedPersonGroupIDs);
	}

	/**
	 * Переместить группы
	 * 
	 * @param Map<Long, Group> sourceGroups
	 * @param Map<Long, Group> destinationGroups
	 * @param Collection<Long> selectedIds
	 */
	private void moveGroups(Map<Long, Group> sourceGroups, Map<Long, Group> destinationGroups,
			Collection<Long> selectedIds) {
		for (Long id : selectedIds) {
			// An id missing from the source puts a null value into the destination under that id.
			Group currentGroup = sourceGroups.get(id);

			sourceGroups.remove(id);
			destinationGroups.put(id, currentGroup);
		}
	}

	/**
	 * Перемещение всех групп
	 * 
	 * @param Map<Long, Group> sourceGroups
	 * @param Map<Long, Group> destinationGroups
	 */
	private void moveAllGroups(Map<Long, Group> sourceGroups, Map<Long, Group> destinationGroups) {
		// Put before clear; the reverse order would move nothing.
		destinationGroups.putAll(sourceGroups);
		sourceGroups.clear();
	}

	/**
	 * Save all actions
	 * 
	 */
	public void actionSave() {
		Person selectedPerson = (Person) personModel.getSelectedItem();

		// Unsaved persons (null id) are skipped, so their group changes are dropped.
		if (selectedPerson != null && 
				selectedPerson.getId() != null) {
			// загружаем новые группы
			selectedPerson.setGroups(new HashSet<Group>(model.getPersonGroups().values()));
			dbManager.saveOrUpdate(selectedPerson);
		}
	}

	/**
	 * Check all fields (for actions)
	 * 
	 * @param int groupCount
	 * @return Collection<String>
	 */
	public Collection<String> actionCheck(int groupCount) {
		// An empty result means the check passed.
		Collection<String> wrongFields = new Vector<String>();

		// Должна быть выбрана ровно одна группа пользователя
		if (groupCount != 1) {
			wrongFields.add(PERSON_GROUP_FIELD); // Selected group(s) for user
		}

		return wrongFields;
	}
	
}
