/*
 * Declares the display side of the hall demo. It has setters through which a model pushes counts,
 * timer, voting tallies, theme, font, colours, progress and percent settings, and images, plus a
 * get/set pair for an AbstractDemoControl.
 */
package org.zalranix.npc.hall.demo.state.def.view;

import java.awt.Color;
import java.awt.Font;
import java.awt.Image;

import org.zalranix.npc.core.db.hall.HallTheme;
import org.zalranix.npc.core.hall.engine.ProgresPanel;
import org.zalranix.npc.hall.demo.state.def.control.AbstractDemoControl;

public interface AbstractDemoView {

	void setPersonCount(int peronCount);

	void setPersonRegCount(int personRegCount);

	void setTheme(HallTheme theme);

	void setTimer(int timer);

	void showResultDemo(boolean showResult);

	void setControl(AbstractDemoControl control);

	AbstractDemoControl getControl();

	void showTimer(boolean showTimer);

	void setVoiceYes(int voiceYes);

	void setVoiceNo(int voiceNo);
		
	void setVoiceXZ(int voiceXZ);
	
	void setVoiceSilently(int voiceSilently);

	void setDefFont(Font font);

	void setForegroundColor(Color color);

	void setBackgroundColor(Color color);

	void setProgresVisible(boolean isVisible);

	void setProgresPanel(ProgresPanel panel);

	void setIsProcentVoice(boolean isProcent);

	void setIsProcentTime(boolean isProcent);

	/**
	 * showRegistredPerson and hideRegistredPerson together toggle the last-registered-person
	 * display; the model resends the stored info on each show.
	 */
	void showRegistredPerson(String personInfo);

	void hideRegistredPerson();

	void setAnimationImage(Image image);

	void setImage(Image image);
}
