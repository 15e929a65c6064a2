package org.zalranix.npc.hall.placedev;

import java.util.ArrayList;

import org.hibernate.Query;
import org.hibernate.Session;
import org.zalranix.npc.core.db.hall.HallPerson;
import org.zalranix.npc.core.db.hall.HallPlace;
import org.zalranix.npc.core.hall.engine.SourceType;
import org.zalranix.npc.core.hall.engine.SystemState;
import org.zalranix.npc.core.hall.engine.event.DefaultEvent;
import org.zalranix.npc.core.hall.engine.event.Event;
import org.zalranix.npc.core.hall.engine.event.EventType;
import org.zalranix.npc.core.utils.ServiceStatusChangeException;
import org.zalranix.npc.core.utils.WrongCurrentServiceStatus;

/**
 * Seat device: turns button presses into vote events and drives the registration and voting LEDs
 * from hall events.
 */
public class PlaceDev extends PlaceDevHelper {
	
	protected SystemState systemState ;
	protected boolean voice ;
	protected boolean reg;
	

	public PlaceDev(){
		systemState = SystemState.EDIT;
		voice = false ;
		reg = false;
	}
	
	
	@Override
	public void actionVoiceNo() {
		// A vote counts only while voting is open, a person is registered and the hall is not
		// locked; clearing voice first makes later presses no-ops, so each seat sends one vote per
		// round. A press in LOCK sends nothing and keeps voice.
		if(voice && reg && !SystemState.LOCK.equals(systemState)){
			voice = false;
			votingLED(voice);
			Event event = new DefaultEvent(EventType.PLACE_VOICE_NO, placeDBId, this, SourceType.PLACEDEV);
			fireEvent(event);
			
		}
	}

	@Override
	public void actionVoiceXZ() {
		if(voice && reg && !SystemState.LOCK.equals(systemState)){
			voice = false;
			votingLED(voice);
			Event event = new DefaultEvent(EventType.PLACE_VOICE_XZ, placeDBId, this, SourceType.PLACEDEV);
			fireEvent(event);
			
		}
	}

	@Override
	public void actionVoiceYes(){
		if(voice && reg && !SystemState.LOCK.equals(systemState)){
			voice = false;
			votingLED(voice);
			Event event = new DefaultEvent(EventType.PLACE_VOICE_YES, placeDBId, this, SourceType.PLACEDEV);
			fireEvent(event);
			
		}
	}

	@Override
	public synchronized void start() throws WrongCurrentServiceStatus,
			ServiceStatusChangeException {
		// The superclass checks the links and subscribes to hall events before the place row is
		// looked up here.
		super.start();
		registrationLED(false);
		votingLED(false);
		HallPlace place = loadPlace(getPlaceId());
		// First start for this placeId creates its HallPlace row, then reloads it to get the
		// generated id used in vote events.
		if(place == null){
			place = new HallPlace();
			place.setName(getPlaceId());
			savePlace(place);
			place = loadPlace(getPlaceId());
		}
		placeDBId = place.getId();
		Event event = new DefaultEvent(EventType.PLACE_LOAD, place, this, SourceType.PLACEDEV);
		fireEvent(event);
	}

	
	private void savePlace(HallPlace hallPlace){
		Session session = this.dbService.openSession();
		session.save(hallPlace);
		this.dbService.closeSession(session);
	}
	
	private HallPlace loadPlace(String placeName){
		HallPlace result = null;
		Session session = this.dbService.openSession();
		// Uses "like", so a placeId with % or _ can match other places; only the first row found
		// is used.
		Query query = session.createQuery("from HallPlace place where place.name like :name");
		query.setParameter("name", placeName);
		ArrayList list = (ArrayList) query.list();
		if (list.size() > 0) {
			result = (HallPlace) list.get(0);
		}
		this.dbService.closeSession(session);
		return result;
	}

	@Override
	public void onEvent(Event event) {
		if(EventType.CHANGE_SYSTEM_STATE.equals(event.getEventType())){
			SystemState state = (SystemState)event.getMessage();
			// LOCK leaves voice untouched; presses are ignored until the state is restored.
			if(!SystemState.LOCK.equals(state)){
				// Voting opens only in CONFERENCE for a registered seat; unlocking back into it
				// keeps voice, so a seat that has voted stays closed. Any other state closes it.
				if(SystemState.CONFERENCE.equals(state) && reg){
					voice = voice || !SystemState.LOCK.equals(systemState);
				}else{
					voice = false;
				}
			}
			systemState = state;
		}else if(EventType.PERSONSET_REGISTERED_PLACE.equals(event.getEventType())){
			HallPerson hallPerson = (HallPerson)event.getMessage();
			HallPlace place = hallPerson.getPlace();
			if(place != null){
				// Events for other seats are ignored by comparing the person's place name with
				// this placeId.
				if( getPlaceId().equals(place.getName())){
					voice = false;
					reg = true;
				}
			}
		}else if(EventType.PERSONSET_UNREGISTERED_PLACE.equals(event.getEventType())){
			HallPerson hallPerson = (HallPerson)event.getMessage();
			HallPlace place = hallPerson.getPlace();
			if(place != null){
				if( getPlaceId().equals(place.getName())){
					voice = false;
					reg = false;
				}
			}
		}else if(EventType.PLACES_READY.equals(event.getEventType())){
		}
		// LEDs are refreshed after every event; votingLED and registrationLED skip unchanged
		// values.
		registrationLED(reg);
		votingLED(voice);
	}
	

}
