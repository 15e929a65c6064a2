/*
 * Runs the main panel of the conference editor. init creates the model and view, registers with
 * the hall manager for person-set and system-state events, and registers as a relation component
 * for person set, hall and theme. The choose and edit actions load every conference and fire a
 * CHANGE_CONFERENCE_EDITOR_STATE event whose message pairs a ConferenceState with a property map.
 * Lock changes and system-state changes update model properties, then updateOptionsState
 * recomputes whether choosing and editing are enabled. init must run before onEvent, lock or
 * unlock, because those read lists that only init creates.
 */
package org.zalranix.npc.hall.conference.control;

import java.awt.Dimension;
import java.awt.Point;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.Hibernate;
import org.hibernate.Query;
import org.hibernate.Session;
import org.zalranix.npc.components.interfaces.DBSerivceContainer;
import org.zalranix.npc.core.db.hall.HallConference;
import org.zalranix.npc.core.db.hall.HallPersonSet;
import org.zalranix.npc.core.hall.AbstractControl;
import org.zalranix.npc.core.hall.HallManager;
import org.zalranix.npc.core.hall.engine.SourceType;
import org.zalranix.npc.core.hall.engine.SystemState;
import org.zalranix.npc.core.hall.engine.event.DefaultEvent;
import org.zalranix.npc.core.hall.engine.event.Event;
import org.zalranix.npc.core.hall.engine.event.EventType;
import org.zalranix.npc.core.hall.engine.interfaces.Model;
import org.zalranix.npc.core.hall.engine.interfaces.View;
import org.zalranix.npc.core.hall.engine.relation.Relation;
import org.zalranix.npc.core.hall.engine.relation.RelationComponent;
import org.zalranix.npc.hall.conference.data.ConferenceComponent;
import org.zalranix.npc.hall.conference.data.ConferenceState;
import org.zalranix.npc.hall.conference.model.MainModel;
import org.zalranix.npc.hall.conference.view.MainView;

public class MainControl extends AbstractControl implements ConferenceComponent, RelationComponent{
	private HallManager hallManager;
	private String hallManagerLinkName;
	/**
	 * Event types handed to the hall manager when registering, and the only types onEvent accepts;
	 * null until init runs.
	 */
	private List<EventType> eventMask;
	/**
	 * Relation source types registered in init and the only ones actionLockChanged accepts; null
	 * until init runs.
	 */
	private List<SourceType> relationComponentSourceTypes;

	/**
	 * Rejects a null hall manager or link name up front, since every registration and fired event
	 * uses both.
	 */
	public MainControl(HallManager hallManager, String hallManagerLinkName, DBSerivceContainer dbService,
			String dbServiceLinkName){
		super(dbService);
		if (hallManager == null){
			throw new IllegalArgumentException("Hall manager is null.");
		}
		if (hallManagerLinkName == null){
			throw new IllegalArgumentException("Hall manager link name is null.");
		}
		this.hallManager = hallManager;
		this.hallManagerLinkName = hallManagerLinkName;
	}

	@Override
	public String toString(){
		return "Conference Main Control";
	}

	/**
	 * The model and view are set before any registration, and both lists are filled before they
	 * are passed to the hall manager.
	 */
	public void init(){
		Model model = new MainModel();
		setModel(model);
		View view = new MainView();
		setView(view);
		eventMask = new ArrayList<EventType>();
		eventMask.add(EventType.PERSONSET_CHANGED);
		eventMask.add(EventType.CHANGE_SYSTEM_STATE);
		relationComponentSourceTypes = new ArrayList<SourceType>();
		relationComponentSourceTypes.add(SourceType.PERSONSET);
		relationComponentSourceTypes.add(SourceType.HALL);
		relationComponentSourceTypes.add(SourceType.THEME);
		hallManager.addEventListener(hallManagerLinkName, this, SourceType.CONFERENCE_EDITOR, eventMask);
		for (SourceType sourceType : relationComponentSourceTypes){
			hallManager.addRelation(hallManagerLinkName, this, sourceType);
		}
	}

	/**
	 * Builds a two-slot message: slot 0 holds the target editor state and slot 1 the property map
	 * for the choice screen. The map starts with "choose existing" selected, Next disabled, no
	 * selection, and the currently open conference, which may be null.
	 */
	public void actionMainChooseConference(){
		Object[] message = new Object[2];
		message[0] = ConferenceState.CHOICE;
		Map properties = new HashMap();
		properties.put("propertyChoiceConferenceCollection", loadConferenceList());
		properties.put("propertyChoiceConferenceChoiceEnabled", true);
		properties.put("propertyChoiceConferenceChoiceSelected", true);
		properties.put("propertyChoiceConferenceCreateSelected", false);
		properties.put("propertyChoiceConferenceNextEnabled", false);
		properties.put("propertyChoiceOpenedConference", model.getPropertyValue("propertyMainConference"));
		properties.put("propertyChoiceSelectedConference", null);
		message[1] = properties;
		Event event = new DefaultEvent(EventType.CHANGE_CONFERENCE_EDITOR_STATE, message, this,
				SourceType.CONFERENCE_EDITOR);
		hallManager.fireEvent(hallManagerLinkName, event);
	}

	@SuppressWarnings("unchecked")
	private Collection<HallConference> loadConferenceList(){
		Session session = openSession();
		Query q = session.createQuery("from HallConference");
		ArrayList conferenceList = (ArrayList) q.list();
		for (HallConference conference : (ArrayList<HallConference>) conferenceList){
			Hibernate.initialize(conference);
		}
		closeSession(session);
		return conferenceList;
	}

	/**
	 * Needs an open conference in the model; updateOptionsState keeps the edit option disabled
	 * while none is open.
	 */
	public void actionMainEditConference(){
		HallConference hallConference = (HallConference) model.getPropertyValue("propertyMainConference");
		if (hallConference == null){
			throw new IllegalArgumentException("Hall conference is null.");
		}
		Object[] message = new Object[2];
		message[0] = ConferenceState.EDITING;
		Map properties = new HashMap();
		properties.put("propertyEditingConference", hallConference);
		properties.put("propertyEditingConferenceCollection", loadConferenceList());
		message[1] = properties;
		Event event = new DefaultEvent(EventType.CHANGE_CONFERENCE_EDITOR_STATE, message, this,
				SourceType.CONFERENCE_EDITOR);
		hallManager.fireEvent(hallManagerLinkName, event);
	}

	public void actionCommonViewMoved(Point viewLocation){
		model.changeProperty("propertyCommonViewLocation", viewLocation);
	}

	public void actionCommonViewResized(Dimension viewSize){
		model.changeProperty("propertyCommonViewSize", viewSize);
	}

	/**
	 * Stores the new state first, because updateOptionsState reads it back from the model.
	 */
	private void actionSystemStateChanged(SystemState systemState){
		model.changeProperty("propertyCommonSystemState", systemState);
		updateOptionsState();
	}

	/**
	 * With no open conference the change is dropped. A null person set is allowed, because onEvent
	 * passes null through, and it is saved onto the conference.
	 */
	private void actionPersonSetChanged(HallPersonSet personSet){
		HallConference hallConference = (HallConference) model.getPropertyValue("propertyMainConference");
		if (hallConference != null){
			hallConference.setPersonSet(personSet);
			saveObject(hallConference);
		}
	}

	private void saveObject(HallConference hallConference){
		Session session = openSession();
		session.saveOrUpdate(hallConference);
		closeSession(session);
	}

	/**
	 * Shared by lock and unlock. Each supported source type writes its own lock flag and then
	 * recomputes the options. The default branch is reached only if a registered type has no case
	 * below.
	 */
	private void actionLockChanged(Relation relation, boolean lock){
		if (relation == null){
			throw new IllegalArgumentException("Relation is null.");
		}
		SourceType sourceType = relation.getSourceType();
		if (!relationComponentSourceTypes.contains(sourceType)){
			throw new IllegalArgumentException(
					"Relation component source type is unsupported for conference main control: " + relation.toString());
		}
		switch (sourceType){
		case PERSONSET:
			model.changeProperty("propertyMainConferencePersonSetLock", lock);
			updateOptionsState();
			break;
		case HALL:
			model.changeProperty("propertyMainConferenceHallLock", lock);
			updateOptionsState();
			break;
		case THEME:
			model.changeProperty("propertyMainConferenceThemeLock", lock);
			updateOptionsState();
			break;
		default:
			throw new IllegalArgumentException(
					"Relation component source type is not associated with model property: " + relation.toString());
		}
	}

	/**
	 * Expects a non-null system state and all three lock flags set as Booleans; a null flag would
	 * fail on unboxing. Example: in EDIT with only the hall locked, both options turn off. In EDIT
	 * with no locks and a conference open, both turn on. In any other state, both turn off
	 * whatever the locks are.
	 */
	private void updateOptionsState(){
		SystemState systemState = (SystemState) model.getPropertyValue("propertyCommonSystemState");
		if (systemState == null){
			throw new IllegalStateException("System state is null.");
		}
		else if (!SystemState.EDIT.equals(systemState)){
			model.changeProperty("propertyMainConferenceChoiceEnabled", false);
			model.changeProperty("propertyMainConferenceEditEnabled", false);
		}
		else {
			boolean personSetLock = (Boolean) model.getPropertyValue("propertyMainConferencePersonSetLock");
			boolean hallLock = (Boolean) model.getPropertyValue("propertyMainConferenceHallLock");
			boolean themeLock = (Boolean) model.getPropertyValue("propertyMainConferenceThemeLock");
			// Choosing needs only that nothing is locked; editing also needs an open conference.
			model.changeProperty("propertyMainConferenceChoiceEnabled", !personSetLock && !hallLock && !themeLock);
			HallConference hallConference = (HallConference) model.getPropertyValue("propertyMainConference");
			model.changeProperty("propertyMainConferenceEditEnabled",
					!personSetLock && !hallLock && !themeLock && hallConference != null);
		}
	}

	@Override
	public void lock(Relation relation){
		actionLockChanged(relation, true);
	}

	@Override
	public void unlock(Relation relation){
		actionLockChanged(relation, false);
	}

	/**
	 * Rejects null events and any type outside eventMask, then checks the message shape before
	 * dispatching.
	 */
	@Override
	public void onEvent(Event event){
		if (event == null){
			throw new IllegalArgumentException("Event is null");
		}
		EventType eventType = event.getEventType();
		if (!eventMask.contains(eventType)){
			throw new IllegalArgumentException(
					"Event type is unsupported for conference main control: " + event.toString());
		}
		Object message = event.getMessage();
		switch (eventType){
		case CHANGE_SYSTEM_STATE:
			// The instanceof test also rejects a null message, so a system state is always
			// present.
			if (!(message instanceof SystemState)){
				throw new IllegalArgumentException("Illegal message format: " + event.toString());
			}
			SystemState systemSate = (SystemState) message;
			actionSystemStateChanged(systemSate);
			break;
		case PERSONSET_CHANGED:
			// Unlike the system-state case, a null message is accepted here and passed on as a
			// cleared person set.
			if (message != null && !(message instanceof HallPersonSet)){
				throw new IllegalArgumentException("Illegal message format: " + event.toString());
			}
			HallPersonSet personSet = (HallPersonSet) message;
			actionPersonSetChanged(personSet);
			break;
		default:
			throw new IllegalArgumentException("Event type is not associated with action: " + event.toString());
		}
	}
}
