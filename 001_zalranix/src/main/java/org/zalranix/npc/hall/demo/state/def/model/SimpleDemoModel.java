/*
 * Keeps demo-screen state in fields and forwards changes to the attached AbstractDemoView, in most
 * setters only when the new value differs from the stored one. setView must be called before any
 * setter that reaches the view, because the constructor sets view to null. Two sets of values
 * exist: the live counts and theme, and the conference set of counts, conference theme and four
 * voice tallies. showResultDemo switches the view between them, and while results are shown or the
 * state is CONFERENCE, live count updates are stored but not forwarded.
 */
package org.zalranix.npc.hall.demo.state.def.model;

import java.awt.Color;
import java.awt.Font;
import java.awt.Image;

import org.zalranix.npc.core.db.hall.HallTheme;
import org.zalranix.npc.core.hall.engine.SystemState;
import org.zalranix.npc.hall.demo.state.def.view.AbstractDemoView;

public class SimpleDemoModel implements AbstractDemoModel{

	private int personCount;
	private int personRegCount;
	private int voiceYes;
	private int voiceNo;
	private int voiceXz;
	private int voiceSilently;

	private int timer;

	private int timerValue;

	private boolean showResult;
	private boolean showTimer;
	private boolean isProgresVisible;
	/**
	 * Percent modes and the last-registered-person panel start switched on; the setters below only
	 * notify the view when these flags change.
	 */
	private boolean isProcentTime=true;
	private boolean isProcentVoice=true;
	private boolean isShowLastRegistredPerson=true;

	private AbstractDemoView view;

	private Image animationImage;
	private Image image;

	private HallTheme theme;
	private HallTheme confTheme;
	
	private int confPerson;

	private int confRegPerson;

	
	
	private Font font;

	
	private String lastRegistredPersonInfo;

	
	private Color backgroundColor=Color.LIGHT_GRAY;
	private Color foregroundColor=Color.BLACK;
	private SystemState state=SystemState.EDIT;

	public int getPersonCount() {
		return personCount;
	}

	
	public int getPersonRegCount() {
		return personRegCount;
	}

	
	public int getTimer() {
		return timer;
	}


	

	public SimpleDemoModel() {
		personCount=0;
		personRegCount=0;
		timer=0;
		isProgresVisible=false;
		showResult=false;
		view=null;
		
		confPerson=0;
		confRegPerson=0;
		// A non-null default is needed because setDefFont calls equals on the stored font.
		font=new Font("Dialog", Font.PLAIN, 12);
		lastRegistredPersonInfo="";
	}

	
	public void setPersonCount(int peronCount) {
		// Equal values are ignored, so calling setPersonCount(5) twice sends only one update to
		// the view.
		if(this.personCount!=peronCount){
			// The count is stored even when it is not shown, so showResultDemo(false) can later
			// restore it on the view.
			this.personCount = peronCount;
			if(getSystemState()==SystemState.CONFERENCE 
					|| showResult){
				//don't show
			}else{
				view.setPersonCount(peronCount);
			}
		}
	}


	public void setPersonRegCount(int personRegCount) {
		if(this.personRegCount!=personRegCount){
			this.personRegCount = personRegCount;
			if(getSystemState()==SystemState.CONFERENCE 
					|| showResult){
				//don't show
			}else{
				view.setPersonRegCount(personRegCount);
			}
		}
	}

	
	public void setTheme(HallTheme theme) {
		this.theme=theme;
		// The theme is held back from the view while results are shown; switching results off
		// pushes the stored theme.
		if(!showResult)
			view.setTheme(theme);
	}

	
	public void setTimer(int timer) {
		if(this.timer!=timer){
			this.timer = timer;
			view.setTimer(timer);
		}
	}


	public void showResultDemo(boolean showResult) {
		// On a mode change the view is repainted from the set that matches the new mode. True
		// sends confPerson, confRegPerson, confTheme and the four tallies, and false sends the
		// live counts and theme.
		if(this.showResult!=showResult){
			this.showResult = showResult;
			view.showResultDemo(showResult);
			if(!showResult){
				view.setPersonCount(personCount);
				view.setPersonRegCount(personRegCount);
				view.setTheme(getTheme());
			}else{
				view.setPersonCount(getConfPerson());
				view.setPersonRegCount(getConfRegPerson());
				view.setTheme(getConfTheme());
				view.setVoiceNo(voiceNo);
				view.setVoiceYes(voiceYes);
				view.setVoiceXZ(voiceXz);
				view.setVoiceSilently(voiceSilently);
			}
		}
	}

	
	public void ShowTimer(boolean showTimer) {
		if(this.showTimer!=showTimer){
			this.showTimer = showTimer;
			// The current timer is sent before visibility changes, so the view shows an up-to-date
			// value when it appears.
			view.setTimer(timer);
			view.showTimer(showTimer);
		}
	}

	
	public void setView(AbstractDemoView view) {
		this.view = view;
	}

	
	public SystemState getSystemState() {
		return state;
	}

	
	public void setSystemState(SystemState state) {
		this.state=state;
	}
	
	
	/**
	 * Pushes the conference theme and counts without touching showResult or the stored system
	 * state.
	 */
	public void startConference(){
		view.setTheme(getConfTheme());
		view.setPersonCount(getConfPerson());
		view.setPersonRegCount(getConfRegPerson());
	}

	
	/**
	 * The voice setters only store their values; the view receives them when showResultDemo(true)
	 * is called.
	 */
	public void setVoiceNo(int voiceNo) {
		if(this.voiceNo!=voiceNo)
			this.voiceNo=voiceNo;
	}


	
	public void setVoiceSilently(int voiceSilently) {
		this.voiceSilently=voiceSilently;
	}


	
	public void setVoiceXZ(int voiceXZ) {
		this.voiceXz=voiceXZ;
	}


	
	public void setVoiceYes(int voiceYes) {
		this.voiceYes=voiceYes;
	}


	
	public int getVoiceNo() {
		return voiceNo;
	}


	
	public int getVoiceSilently() {
		return voiceSilently;
	}


	
	public int getVoiceXZ() {
		return voiceXz;
	}


	
	public int getVoiceYes() {
		return voiceYes;
	}


	
	public int getTimerValue() {
		return timerValue;
	}


	
	public void setTimerValue(int timerValue) {
		this.timerValue=timerValue;
	}


	
	public int getConfPerson() {
		return confPerson;
	}


	
	public int getConfRegPerson() {
		return confRegPerson;
	}


	
	public void setConfPerson(int confPerson) {
		this.confPerson=confPerson;
	}


	
	public void setConfRegPerson(int confRegPerson) {
		this.confRegPerson=confRegPerson;
	}


	
	public HallTheme getConfTheme() {
		return confTheme;
	}


	
	public void setConfTheme(HallTheme theme) {
		confTheme=theme;
		
	}


	
	public HallTheme getTheme() {
		return theme;
	}


	
	public Font getDefFont() {
		return font;
	}


	
	public void setDefFont(Font font) {
		if(!getDefFont().equals(font)){
			this.font = font;
			view.setDefFont(font);
		}
	}


	
	public Color getBackgroundColor() {
		return backgroundColor;
	}


	
	public Color getForegroundColor() {
		return foregroundColor;
	}


	
	public void setBackgroundColor(Color backgroundColor) {
		if(!getBackgroundColor().equals(backgroundColor)){
			this.backgroundColor = backgroundColor;
			view.setBackgroundColor(backgroundColor);
		}
	}


	
	public void setForegroundColor(Color foregroundColor) {
		if(!getForegroundColor().equals(foregroundColor)){
			this.foregroundColor = foregroundColor;
			view.setForegroundColor(foregroundColor);
		}
	}


	
	public void setProgresVisible(boolean isVisible) {
		if(isProgresVisible!=isVisible){
			this.isProgresVisible = isVisible;
			view.setProgresVisible(isVisible);
		}
	}


	
	public void setIsProcentTime(boolean isProcent) {
		if(isProcentTime!=isProcent){
			isProcentTime = isProcent;
			view.setIsProcentTime(isProcent);
		}
	}


	
	public void setIsProcentVoice(boolean isProcent) {
		if(isProcentVoice!=isProcent){
			isProcentVoice = isProcent;
			view.setIsProcentVoice(isProcent);
		}
	}


	
	public String getLastRegistredPersonInfo() {
		return lastRegistredPersonInfo;
	}


	
	public boolean getShowRegistredPerson() {
		return isShowLastRegistredPerson;
	}


	
	/**
	 * The info is stored even while the panel is hidden, so setShowRegistredPerson(true) can
	 * display it later.
	 */
	public void setLastRegistredPersonInfo(String info) {
		this.lastRegistredPersonInfo = info;
		if(isShowLastRegistredPerson)
			view.showRegistredPerson(info);
	}


	
	public void setShowRegistredPerson(boolean show) {
		// No equality check here, so every call sends a show or hide to the view.
		this.isShowLastRegistredPerson = show;
		if(show)
			view.showRegistredPerson(lastRegistredPersonInfo);
		else
			view.hideRegistredPerson();
	}


	
	public void setAnimationImage(Image image) {
		// Images are compared by reference, so passing the same object again does nothing, while a
		// distinct object is forwarded even if its pixels match.
		if(this.animationImage!=image){
			this.animationImage=image;
			view.setAnimationImage(image);
		}
		
	}


	
	public void setImage(Image image) {
		if(this.image!=image){
			this.image=image;
			view.setImage(image);
		}
		
	}




}
