/*
 * Declares what a hall-state control accepts: choosing a conference and theme, adding and removing
 * persons, registering and unregistering places, casting per-place votes, and opening and closing
 * a voting round.
 */
package org.zalranix.npc.hall.xfile.state.def;

import org.zalranix.npc.core.db.hall.HallConference;
import org.zalranix.npc.core.db.hall.HallPerson;
import org.zalranix.npc.core.db.hall.HallPlace;
import org.zalranix.npc.core.db.hall.HallTheme;

public interface XFileAbstractControl {
	public void setFilePath(String filePath);
	public void setModel(XFileAbstractModel model);
	public void chooseConference(HallConference hallConference);
	public void chooseTheme(HallTheme hallTheme);
	public void addPerson(HallPerson hallPerson);	
	public void removePerson(HallPerson hallPerson);
	public void addRegistregPerson(HallPerson hallPerson);
	public void removeRegistredPerson(HallPerson hallPerson);
	public void registredPlace(HallPlace place);
	public void unregistredPlace(HallPlace place);
	/**
	 * Votes name a place id, not a person; in the implementation shown the place is resolved to a
	 * person through the mapping setPlacePerson maintains.
	 */
	public void placeVoiceNo(Long placeId);
	public void placeVoiceYes(Long placeId);
	public void placeVoiceXz(Long placeId);
	
	public void startVoice();
	public void endVoice();
	
	public void setPlacePerson(Long placeId, Long personId);
}
