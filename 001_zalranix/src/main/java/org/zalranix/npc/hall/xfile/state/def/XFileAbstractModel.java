/*
 * Declares the state a control reads and writes: the chosen conference and theme, whether a voting
 * round is open, the current round's tally, the known persons with their place assignments, and
 * the registered persons.
 */
package org.zalranix.npc.hall.xfile.state.def;

import java.util.Set;

import org.zalranix.npc.hall.xfile.data.v1.XHallConference;
import org.zalranix.npc.hall.xfile.data.v1.XHallPerson;
import org.zalranix.npc.hall.xfile.data.v1.XHallTheme;
import org.zalranix.npc.hall.xfile.data.v1.XHallVoices;
import org.zalranix.npc.hall.xfile.engine.VoiceType;

public interface XFileAbstractModel {

	public void setCurrentConference(XHallConference conference);
	public XHallConference getCurrentConference();
	public void setCurrentTheme(XHallTheme theme);
	public XHallTheme getCurrentTheme();

	public boolean isVoiceStarted();

	public void setIsVoiceStarted(boolean isVoiceStarted);
	public void addVoice(XHallPerson xHallPerson, VoiceType voiceType);
	public XHallVoices getCurVoices();
	public void setCurVoices(XHallVoices curVoices);
	
	public void setPersonSet(Set<XHallPerson> personSet);
	public Set<XHallPerson> getPersonSet();
	public void addPerson(XHallPerson person);
	public void removePerson(XHallPerson person);
	public void setPlacePerson(Long placeId, Long personId);
	
	
	/**
	 * The registered count is separate from the registered set and nothing here keeps them equal;
	 * in the control shown, place registration moves the count and person registration changes the
	 * set.
	 */
	public void setRegistredPerson(int registredPerson);
	public int getRegistredPerson();
	public Long getPlacePerson(Long placeId);
	
	public void addRegistredPerson(XHallPerson person);
	public void removeRegistredPerson(XHallPerson person);
	public Set<XHallPerson> getRegistredPersons();

}
