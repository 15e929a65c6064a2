/*
 * Declares the state of a hall demo screen and the operations that change it. The state covers
 * live person and registered-person counts, a timer, four voting tallies, a current theme, and a
 * separate conference theme with its own counts. It also covers display settings such as font,
 * colours, progress visibility and percent flags. An implementation is given a view through
 * setView and passes state changes on to it.
 */
package org.zalranix.npc.hall.demo.state.def.model;

import java.awt.Color;
import java.awt.Font;
import java.awt.Image;

import org.zalranix.npc.core.db.hall.HallTheme;
import org.zalranix.npc.core.hall.engine.SystemState;
import org.zalranix.npc.hall.demo.state.def.view.AbstractDemoView;

public interface AbstractDemoModel {

	void setTimer(int timer);
	
	int getTimer();
	
	void setTheme(HallTheme theme);
	
	HallTheme getTheme();
	
	void showResultDemo(boolean show);
	
	void setPersonCount(int peron);

	void ShowTimer(boolean show);

	int getPersonCount();
	
	void setPersonRegCount(int personReg);
	
	int getPersonRegCount();
	
	void setView(AbstractDemoView view);

	void setSystemState(SystemState state);

	SystemState getSystemState();

	void startConference();

	void setVoiceYes(int voiceYes);

	void setVoiceNo(int voiceNo);

	void setVoiceXZ(int voiceXZ);

	void setVoiceSilently(int voiceSilently);

	int getVoiceNo();

	int getVoiceYes();

	int getVoiceXZ();

	int getVoiceSilently();

	int getTimerValue();

	void setTimerValue(int timerValue);

	/**
	 * The conf values form a second set, apart from the live counts and theme, that is shown for a
	 * conference or its results.
	 */
	int getConfPerson();

	int getConfRegPerson();

	void setConfPerson(int person);

	void setConfRegPerson(int person);

	void setConfTheme(HallTheme theme);

	HallTheme getConfTheme();

	void setDefFont(Font font);

	Font getDefFont();

	void setForegroundColor(Color color);
	
	Color getForegroundColor();
	
	void setBackgroundColor(Color color);
	
	Color getBackgroundColor();
	
	void setProgresVisible(boolean isVisible);
	
	void setIsProcentTime(boolean isProcent);
	
	void setIsProcentVoice(boolean isProcent);

	void setShowRegistredPerson(boolean show);

	boolean getShowRegistredPerson();

	void setLastRegistredPersonInfo(String info);

	String getLastRegistredPersonInfo();

	void setAnimationImage(Image image);

	void setImage(Image image);
}
