package org.zalranix.npc.core.bank.editor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.Observable;

import org.zalranix.npc.core.db.npcdata.Group;

/**
 * Model класс, который обеспечивает завпрос данных для групп и 
 * выбранных групп. Кроме того, обеспечивает взаимодействие посредством событий.
 *
 */
public class BankGroupModel extends Observable {
	
	private Map<Long, Group> groups;
	private Collection<Long> selectedGroupIDs;
	
	private Map<Long, Group> personGroups;
	private Collection<Long> selectedPersonGroupIDs;

	/* События */
	/**
	 * Изменение основного списка групп 
	 */
	public static final String EVENT_GROUP_LIST_UPDATED = "EventGroupListUpdated";
	/**
	 * Изменение пользовательского списка групп 
	 */
	public static final String EVENT_PERSON_GROUP_LIST_UPDATED = "EventPersonGroupListUpdated";
	/**
	 * Выбор основных групп
	 */
	public static final String EVENT_SELECTED_GROUPS_UPDATED = "EventSelectedGroupsUpdated";
	/**
	 * Выбор пользовательских групп
	 */
	public static final String EVENT_SELECTED_PERSON_GROUPS_UPDATED= "EventSelectedPersonGroupsUpdated";
	
	/**
	 * Constructor
	 */
	public BankGroupModel() {
		// empty
	}
	
	/* Main group list */

	/**
	 * Установить список всех групп
	 * @param groups
	 */
	public void setGroups(Map<Long, Group> groups) {
		this.groups = groups;
		// Очищаем предыдущий список выбранных групп
		clearSelectedGroups();
		
		// Обновляем list компонент
		setChanged();
		notifyObservers(EVENT_GROUP_LIST_UPDATED);
	}

	/**
	 * Получить список всех групп
	 * @return
	 */
	public Map<Long, Group> getGroups() {
		// Returns the live map; callers change it in place and then set it back to fire events.
		return groups;
	}

	/* Person Groups list */
	
	/**
	 * Set person groups
	 * @param personGroups
	 */
	public void setPersonGroups(Map<Long, Group> personGroups) {
		this.personGroups = personGroups;
		// Очищаем предыдущий список выбранных групп
		clearSelectedPersonGroups();
		
		// Обновляем list компонент
		setChanged();
		notifyObservers(EVENT_PERSON_GROUP_LIST_UPDATED);
	}
	
	/**
	 * Get person groups
	 * @return
	 */
	public Map<Long, Group> getPersonGroups() {
		return personGroups;
	}
	
	/* Selected group list */

	/**
	 * Set selected groups
	 * @param selectedGroupIDs
	 */
	public void setSelectedGroups(Collection<Long> selectedGroupIDs) {
		// Relies on setGroups having run first; before that selectedGroupIDs is null and this
		// throws NullPointerException.
		this.selectedGroupIDs.clear();
		// Copies the ids, so later changes to the caller's collection do not affect the model.
		this.selectedGroupIDs.addAll(selectedGroupIDs);
		notifyObserversBySelectedGroups();
	}

	/**
	 * Get selected groups
	 * @return
	 */
	public Collection<Long> getSelectedGroups() {
		return selectedGroupIDs;
	}
	
	
	/**
	 * Set selected person groups
	 * @param selectedIDs
	 */
	public void setSelectedPersonGroups(Collection<Long> selectedIDs) {
		// Relies on setPersonGroups having run first; before that selectedPersonGroupIDs is null.
		this.selectedPersonGroupIDs.clear();
		this.selectedPersonGroupIDs.addAll(selectedIDs);
		notifyObserversBySelectedPersonGroups();
	}

	/**
	 * Get selected person groups
	 * @return
	 */
	public Collection<Long> getSelectedPersonGroups() {
		return selectedPersonGroupIDs;
	}
	
	
	/* Clear selected groups */
	
	/**
	 * Очистить список выбранных групп
	 */
	private void clearSelectedGroups() {
		// A new list is created rather than cleared, so a collection handed out earlier by
		// getSelectedGroups keeps the old ids.
		selectedGroupIDs = new ArrayList<Long>();
		notifyObserversBySelectedGroups();
	}
	
	/**
	 * Очистить список выбранных групп пользователя
	 */
	private void clearSelectedPersonGroups() {
		selectedPersonGroupIDs = new ArrayList<Long>();
		notifyObserversBySelectedPersonGroups();
	}
	
	
	/* Generate some events for observers (GUI) */
	
	/**
	 * Событие выбора основных групп
	 */
	private void notifyObserversBySelectedGroups() {
		// Обновляем GUI
		setChanged();
		notifyObservers(EVENT_SELECTED_GROUPS_UPDATED);
	}
	
	/**
	 * Событие выбора групп пользователя
	 */
	private void notifyObserversBySelectedPersonGroups() {
		// Обновляем GUI
		setChanged();
		notifyObservers(EVENT_SELECTED_PERSON_GROUPS_UPDATED);
	}
	
}
