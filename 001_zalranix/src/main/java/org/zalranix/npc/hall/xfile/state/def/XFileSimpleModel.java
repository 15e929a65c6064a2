/*
 * Holds hall state in plain fields and collections: the chosen conference and theme, the
 * open-round flag, the current tally, the known persons, the registered persons with a separate
 * counter, and a place-to-person map. Accessors read or replace fields directly, and the getters
 * return the live collections, so callers that change them change the model. addVoice is the one
 * method with logic: it updates the tally for a single vote.
 */
package org.zalranix.npc.hall.xfile.state.def;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import org.zalranix.npc.hall.xfile.data.v1.XHallConference;
import org.zalranix.npc.hall.xfile.data.v1.XHallPerson;
import org.zalranix.npc.hall.xfile.data.v1.XHallTheme;
import org.zalranix.npc.hall.xfile.data.v1.XHallVoices;
import org.zalranix.npc.hall.xfile.engine.VoiceType;

public class XFileSimpleModel implements XFileAbstractModel {
	XHallConference curConference;
	XHallTheme curTheme;
	XHallVoices curVoices;

	boolean isVoiceStarted;
	Set<XHallPerson> personSet;
	Set<XHallPerson> registredPersonSet;
	/**
	 * Keys are place ids and values are person ids; a null value marks an empty seat, and HashMap
	 * also allows a null key.
	 */
	HashMap<Long, Long> personPlaces;
	int registredPerson;

	public XFileSimpleModel() {
		initData();
	}

	private void initData() {
		// Starts with an empty tally so getCurVoices returns an object before the first round
		// opens.
		curVoices = new XHallVoices();
		isVoiceStarted = false;
		personSet = new HashSet<XHallPerson>();
		registredPersonSet= new HashSet<XHallPerson>();
		personPlaces = new HashMap<Long, Long>();
		registredPerson = 0;
	}

	public XHallConference getCurrentConference() {
		return curConference;
	}

	public XHallTheme getCurrentTheme() {
		return curTheme;
	}

	public void setCurrentConference(XHallConference conference) {
		this.curConference = conference;
	}

	public void setCurrentTheme(XHallTheme theme) {
		curTheme = theme;
	}

	public boolean isVoiceStarted() {
		return isVoiceStarted;
	}

	public void setIsVoiceStarted(boolean isStarted) {
		isVoiceStarted = isStarted;
	}

	/**
	 * Every call raises the chosen counter and then subtracts one from the silent total. So YES,
	 * NO or XZ moves one unit from silent to that counter, and SILENTLY leaves the silent total
	 * unchanged. Example: with silently 4 and YES 0, addVoice(p, YES) gives YES 1 and silently 3.
	 */
	public void addVoice(XHallPerson xHallPerson, VoiceType voiceType) {
		HashMap<XHallPerson, VoiceType> map = curVoices.getVoiceMap();
		map.put(xHallPerson, voiceType);
		curVoices.setVoiceMap(map);
		if (voiceType.equals(VoiceType.YES)) {
			curVoices.setVoicesYes(curVoices.getVoicesYes() + 1);
		} else if (voiceType.equals(VoiceType.NO)) {
			curVoices.setVoicesNo(curVoices.getVoicesNo() + 1);
		} else if (voiceType.equals(VoiceType.XZ)) {
			curVoices.setVoicesXz(curVoices.getVoicesXz() + 1);
		} else if (voiceType.equals(VoiceType.SILENTLY)) {
			curVoices.setVoicesSilently(curVoices.getVoicesSilently() + 1);
		}
		curVoices.setVoicesSilently(curVoices.getVoicesSilently() - 1);
	}

	public XHallVoices getCurVoices() {
		return curVoices;
	}

	/**
	 * Set curVoices
	 */
	public void setCurVoices(XHallVoices curVoices) {
		this.curVoices = curVoices;
	}

	public void addPerson(XHallPerson xPerson) {
		personSet.add(xPerson);
	}

	public Set<XHallPerson> getPersonSet() {
		return personSet;
	}

	public void setPersonSet(Set<XHallPerson> personSet) {
		this.personSet = personSet;
	}

	/**
	 * 
	 * @param placeId
	 * @param personId
	 *        null if no person id set
	 */
	public void setPlacePerson(Long placeId, Long personId) {
		personPlaces.put(placeId, personId);
	}

	public void removePerson(XHallPerson xPerson) {
		personSet.remove(xPerson);
	}

	public int getRegistredPerson() {
		return registredPerson;
	}

	public void setRegistredPerson(int num) {
		registredPerson = num;
	}

	public Long getPlacePerson(Long placeId) {
		return personPlaces.get(placeId);
	}

	@Override
	public void addRegistredPerson(XHallPerson person) {
		registredPersonSet.add(person);
	}

	@Override
	public Set<XHallPerson> getRegistredPersons() {
		return registredPersonSet;
	}

	@Override
	public void removeRegistredPerson(XHallPerson person) {
		registredPersonSet.remove(person);
	}

}
