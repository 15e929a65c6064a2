/*
 * Turns hall manager events into changes of an in-memory model and writes each voting round's
 * tally through a file control. The constructor registers the instance for twelve event types, and
 * onEvent sends each one to the matching method. Those methods convert hall entities into the
 * file-format person, conference and theme objects. A round opens when the system enters the
 * conference state and is written out when it leaves it. Votes arrive by place id and are resolved
 * to a person through the model's place map, while a person-to-place map kept here lets a move
 * clear the old seat.
 */
package org.zalranix.npc.hall.xfile.state.def;

import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

import org.zalranix.npc.core.db.hall.HallConference;
import org.zalranix.npc.core.db.hall.HallPerson;
import org.zalranix.npc.core.db.hall.HallPersonSet;
import org.zalranix.npc.core.db.hall.HallPlace;
import org.zalranix.npc.core.db.hall.HallTheme;
import org.zalranix.npc.core.db.npcdata.Person;
import org.zalranix.npc.core.hall.HallManager;
import org.zalranix.npc.core.hall.engine.SourceType;
import org.zalranix.npc.core.hall.engine.SystemState;
import org.zalranix.npc.core.hall.engine.event.Event;
import org.zalranix.npc.core.hall.engine.event.EventListener;
import org.zalranix.npc.core.hall.engine.event.EventType;
import org.zalranix.npc.hall.xfile.data.v1.XHallConference;
import org.zalranix.npc.hall.xfile.data.v1.XHallPerson;
import org.zalranix.npc.hall.xfile.data.v1.XHallTheme;
import org.zalranix.npc.hall.xfile.data.v1.XHallVoices;
import org.zalranix.npc.hall.xfile.engine.VoiceType;
import org.zalranix.npc.hall.xfile.engine.XFileControl;

public class XFileSimpleControl implements XFileAbstractControl, EventListener {
	XFileAbstractModel model;
	XFileControl zipControl;
	String pathString = "";
	HallManager manager;
	String hallManagerLinkName;
	/**
	 * Set on every system-state change to whether the new state is LOCK; while true, the three
	 * vote methods ignore votes.
	 */
	boolean locked;
	/**
	 * Reverse of the model's place map, from person id to last assigned place id; in this class
	 * only setPlacePerson writes it, so a later move can find the seat to clear.
	 */
	private final HashMap<Long, Long> personPlaces = new HashMap<Long, Long>();

	public XFileSimpleControl(HallManager hallManager, String hallManagerLinkName) {
		if (hallManager == null) {
			throw new UnsupportedOperationException("hallManager is null");
		}
		manager = hallManager;
		if (hallManagerLinkName == null) {
			throw new UnsupportedOperationException(
					"hallManagerLinkName is null");
		}
		this.hallManagerLinkName = hallManagerLinkName;
		// Runs only after both arguments are checked, because it registers this instance with the
		// manager under the link name.
		init();
	}

	private void init() {
		setModel(new XFileSimpleModel());
		zipControl = new XFileControl();

		try {
			// At construction pathString is still empty, so the file control gets no path here;
			// setFilePath supplies it later.
			if (pathString.length() != 0) {
				zipControl.setXFilePath(pathString);

			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		Collection<EventType> coll = new Vector<EventType>();
		coll.add(EventType.CHANGE_SYSTEM_STATE);
		coll.add(EventType.CHOOSE_CONFERENCE);
		coll.add(EventType.PERSONSET_PERSON_PLACE_CHANGED);
		coll.add(EventType.PERSONSET_CHANGED);
		coll.add(EventType.CHOOSE_THEME);
		coll.add(EventType.PERSONSET_ADD_PERSON);
		coll.add(EventType.PERSONSET_REMOVE_PERSON);
		coll.add(EventType.PERSONSET_REGISTERED_PLACE);
		coll.add(EventType.PERSONSET_UNREGISTERED_PLACE);
		coll.add(EventType.PLACE_VOICE_NO);
		coll.add(EventType.PLACE_VOICE_YES);
		coll.add(EventType.PLACE_VOICE_XZ);
		manager.addEventListener(hallManagerLinkName, this, SourceType.XFile,
				coll);

	}

	public void onEvent(Event event) {
		EventType eventType = event.getEventType();
		// Entering the conference state opens a round unless one is open (unlocking returns to
		// it); leaving it writes the tally only if a round was open. Locking leaves the round open
		// but refuses votes until the next state change.
		if (eventType.equals(EventType.CHANGE_SYSTEM_STATE)) {

			SystemState state = (SystemState) event.getMessage();
			locked = state.equals(SystemState.LOCK);
			if (state.equals(SystemState.CONFERENCE)) {
				if (!model.isVoiceStarted()) {
					startVoice();
				}
			} else if (!state.equals(SystemState.LOCK)) {
				if (model.isVoiceStarted()) {
					endVoice();
				}
			}
		} else if (eventType.equals(EventType.CHOOSE_CONFERENCE)) {
			HallConference conference = (HallConference) event.getMessage();
			chooseConference(conference);
		} else if (eventType.equals(EventType.CHOOSE_THEME)) {
			HallTheme theme = (HallTheme) event.getMessage();
			chooseTheme(theme);
		} else if (eventType.equals(EventType.PERSONSET_ADD_PERSON)) {
			// addPerson already records the seat in the model; calling setPlacePerson as well is
			// what puts the seat into personPlaces.
			HallPerson hallPerson = (HallPerson) event.getMessage();
			addPerson(hallPerson);
			if (hallPerson.getPlace()!=null) {
				setPlacePerson(hallPerson.getPlace().getId(),
						hallPerson.getPerson().getId());
			}

		} else if (eventType.equals(EventType.PERSONSET_CHANGED)) {
			// The new set is merged person by person, and a null set changes nothing.
			HallPersonSet theme = (HallPersonSet) event.getMessage();
			if (theme != null) {
				for (HallPerson tmpPerson : theme.getPersons()) {
					addPerson(tmpPerson);
					if (tmpPerson.getPlace() != null) {
						setPlacePerson(tmpPerson.getPlace().getId(),
								tmpPerson.getPerson().getId());

					}
				}
			}
		} else if (eventType.equals(EventType.PERSONSET_REMOVE_PERSON)) {
			HallPerson hallPerson = (HallPerson) event.getMessage();
			removePerson(hallPerson);
		} else if (eventType.equals(EventType.PERSONSET_REGISTERED_PLACE)) {
			HallPerson hallPerson = (HallPerson) event.getMessage();
			// The person joins the registered set before the count is raised, so if registredPlace
			// throws because everyone is already counted, the set has still changed.
			addRegistregPerson(hallPerson);
			if (hallPerson.getPlace()!=null) {
				registredPlace(hallPerson.getPlace());
			}
		} else if (eventType.equals(EventType.PERSONSET_UNREGISTERED_PLACE)) {
			HallPerson hallPerson = (HallPerson) event.getMessage();
			removeRegistredPerson(hallPerson);
			if (hallPerson.getPlace()!=null) {
				unregistredPlace(hallPerson.getPlace());
			}
		} else if (eventType.equals(EventType.PLACE_VOICE_NO)) {
			Long placeId = (Long) event.getMessage();
			placeVoiceNo(placeId);
		} else if (eventType.equals(EventType.PLACE_VOICE_XZ)) {
			Long placeId = (Long) event.getMessage();
			placeVoiceXz(placeId);
		} else if (eventType.equals(EventType.PLACE_VOICE_YES)) {
			Long placeId = (Long) event.getMessage();
			placeVoiceYes(placeId);
		} else if (eventType.equals(EventType.PERSONSET_PERSON_PLACE_CHANGED)) {
			HallPerson hallPerson = (HallPerson) event.getMessage();
			HallPlace hPlace = hallPerson.getPlace();
			Long movedPersonId = hallPerson.getPerson().getId();
			// Example: person 7 moves from place 3 to place 5, so personPlaces gives 3. Place 3 is
			// cleared only if it still names person 7, which keeps a seat that was already given
			// to someone else.
			Long oldPlaceId = personPlaces.get(movedPersonId);
			if (oldPlaceId != null
					&& movedPersonId.equals(model.getPlacePerson(oldPlaceId))) {
				model.setPlacePerson(oldPlaceId, null);
			}
			if (hPlace != null) {
				setPlacePerson(hPlace.getId(), hallPerson.getPerson().getId());
			} else {
				// A person who lost their place is stored under a null place key.
				setPlacePerson(null, hallPerson.getPerson().getId());
			}
		}

	}

	public void setModel(XFileAbstractModel model) {
		this.model = model;
	}

	public void chooseConference(HallConference hallConference) {
		model.setCurrentConference(new XHallConference(hallConference.getId(),
				hallConference.getName(), hallConference.getDate()));
	}

	/**
	 * A null theme clears the model's current theme.
	 */
	public void chooseTheme(HallTheme hallTheme) {
		if (hallTheme != null) {
			model.setCurrentTheme(new XHallTheme(hallTheme.getId(), hallTheme
					.getName(), hallTheme.getTime()));
		} else {
			model.setCurrentTheme(null);
		}
	}

	/**
	 * Linear search of the model's person set; it returns null for an unknown id or a null id,
	 * because a stored id compared with null never matches.
	 */
	private XHallPerson getPersonById(Long id) {
		Set<XHallPerson> personSet = model.getPersonSet();
		for (Iterator<XHallPerson> iterator = personSet.iterator(); iterator
				.hasNext();) {
			XHallPerson person = iterator.next();
			if (person.getId().equals(id)) {
				return person;
			}
		}
		return null;
	}

	/**
	 * Votes arriving while no round is open or while locked are dropped; an unknown place or
	 * person gives a null key in the voice map.
	 */
	public void placeVoiceNo(Long placeId) {
		if (model.isVoiceStarted() && !locked) {
			Long personId = model.getPlacePerson(placeId);
			XHallPerson xPerson = getPersonById(personId);
			model.addVoice(xPerson, VoiceType.NO);
		}
	}

	/**
	 * Same path as placeVoiceNo, recording XZ.
	 */
	public void placeVoiceXz(Long placeId) {
		if (model.isVoiceStarted() && !locked) {
			Long personId = model.getPlacePerson(placeId);
			XHallPerson xPerson = getPersonById(personId);
			model.addVoice(xPerson, VoiceType.XZ);
		}
	}

	public void placeVoiceYes(Long placeId) {
		if (model.isVoiceStarted() && !locked) {
			Long personId = model.getPlacePerson(placeId);
			XHallPerson xPerson = getPersonById(personId);
			model.addVoice(xPerson, VoiceType.YES);
		}
	}

	/**
	 * Raises the registered count by one, capped by the size of the person set. For example, with
	 * 3 persons and 3 registered, another call throws instead. The place argument is not read.
	 */
	public void registredPlace(HallPlace place) {
		int personCount = model.getPersonSet().size();
		int regPerson = model.getRegistredPerson();
		if (personCount > regPerson) {
			model.setRegistredPerson(regPerson + 1);
		} else {
			throw new UnsupportedOperationException(
					"There is all person are registred");
		}
	}

	/**
	 * The person's seat, if any, goes into the model only; personPlaces is not touched here.
	 */
	public void addPerson(HallPerson hallPerson) {
		Person person = hallPerson.getPerson();
		model.addPerson(new XHallPerson(person.getId(), person.getPersonf(),
				person.getPersoni(), person.getPersono(), hallPerson.getSk()));
		HallPlace place = hallPerson.getPlace();
		if (place != null) {
			model.setPlacePerson(place.getId(), person.getId());
		}
	}

	/**
	 * Removal uses a freshly built object, so it matches by XHallPerson equals and hashCode. The
	 * seat is cleared whenever the place holds any person.
	 */
	public void removePerson(HallPerson hallPerson) {
		Person person = hallPerson.getPerson();
		model.removePerson(new XHallPerson(person.getId(), person.getPersonf(),
				person.getPersoni(), person.getPersono(), hallPerson.getSk()));
		HallPlace place = hallPerson.getPlace();
		if (place != null && model.getPlacePerson(place.getId()) != null) {
			model.setPlacePerson(place.getId(), null);
		}
	}

	/**
	 * Lowers the registered count by one and throws at zero rather than going negative; the place
	 * argument is not read.
	 */
	public void unregistredPlace(HallPlace place) {
		int regPerson = model.getRegistredPerson();
		if (regPerson > 0) {
			model.setRegistredPerson(regPerson - 1);
		} else {
			throw new UnsupportedOperationException(
					"There is no registred person");
		}
	}

	public void endVoice() {
		// The flag is cleared before writing, so later votes are dropped even if the write fails;
		// IO and class-loading failures are only printed.
		model.setIsVoiceStarted(false);
		try {
			zipControl.writeVoices(model.getCurrentConference(), model
					.getCurrentTheme(), model.getCurVoices());
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Starts a fresh tally in which every registered person begins as silent, with the silent
	 * total taken from the registered count rather than the set size. Example: a count of 4 with 4
	 * registered persons gives silently 4 and four SILENTLY entries, and each vote then moves one
	 * unit out of silently in the model.
	 */
	public void startVoice() {
		model.setIsVoiceStarted(true);
		XHallVoices xHallVoices = new XHallVoices();
		xHallVoices.setVoicesSilently(model.getRegistredPerson());
		HashMap<XHallPerson, VoiceType> map = new HashMap<XHallPerson, VoiceType>();
		Set<XHallPerson> set = model.getRegistredPersons();
		for (Iterator<XHallPerson> iterator = set.iterator(); iterator.hasNext();) {
			XHallPerson person = iterator.next();
			map.put(person, VoiceType.SILENTLY);
		}
		xHallVoices.setVoiceMap(map);
		model.setCurVoices(xHallVoices);
	}

	/**
	 * Writes both directions: the model maps place to person and personPlaces maps person to
	 * place. A null place id becomes a key in both maps.
	 */
	public void setPlacePerson(Long placeId, Long personId) {
		model.setPlacePerson(placeId, personId);
		personPlaces.put(personId, placeId);
	}

	/**
	 * The path is kept even when the file control rejects it with an IOException, which is only
	 * printed.
	 */
	public void setFilePath(String filePath) {
		pathString = filePath;
		try {
			zipControl.setXFilePath(filePath);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void removeRegistredPerson(HallPerson hallPerson) {
		Person person = hallPerson.getPerson();
		model.removeRegistredPerson(new XHallPerson(
				person.getId(), person.getPersonf(),
				person.getPersoni(), person.getPersono(),hallPerson.getSk()));	
	}

	@Override
	public void addRegistregPerson(HallPerson hallPerson) {
		Person person = hallPerson.getPerson();
		model.addRegistredPerson(new XHallPerson(
				person.getId(), person.getPersonf(),
				person.getPersoni(), person.getPersono(),hallPerson.getSk()));
	}

}
