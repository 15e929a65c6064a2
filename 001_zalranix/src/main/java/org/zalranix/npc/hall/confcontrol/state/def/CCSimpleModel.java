/*
 * Holds the conference-control screen's state (attendance and vote counts, system state,
 * navigation-button flags, lock, result demo, timer, progress and journal text) and pushes each
 * change to an attached CCView, and for attendance and most vote counts also to the current
 * HallTheme. Most setters compare against the stored value and call the view only when it differs,
 * so repeated identical calls cause no redraw. The setters that notify the view call it without a
 * null check, so setView with a non-null view must come first. setView then asks the view to
 * refresh itself, and setTheme copies the current counts into a newly attached theme.
 */
package org.zalranix.npc.hall.confcontrol.state.def;

import org.zalranix.npc.core.db.hall.HallConference;
import org.zalranix.npc.core.db.hall.HallTheme;
import org.zalranix.npc.core.hall.engine.SystemState;
import org.zalranix.npc.hall.confcontrol.state.def.engine.CCModel;
import org.zalranix.npc.hall.confcontrol.state.def.engine.CCView;

public class CCSimpleModel implements CCModel {

    /**
     * Counts start at 0, and the change-only setters skip equal values, so setting a count to 0
     * before any other value never reaches the view or theme.
     */
    private int personCount = 0;
    private int regPersonCount = 0;
    private int voicesNoCount = 0;
    private int voicesXZCount = 0;
    private int voicesYesCount = 0;
    private int voicesSilentlyCount = 0;
    private CCView view = null;
    private HallConference conference = null;
    private HallTheme conferenceTheme = null;
    /**
     * Only stored and returned here; nothing in this class moves systemState into it.
     */
    private SystemState oldSystemState = null;
    private SystemState systemState;
    private HallTheme theme;
    private boolean autoResultDemo;
    private boolean resultDemoActive;
    private boolean resultDemoEnable;
    /**
     * Navigation flags start with next disabled and previous enabled; setLock reads these stored
     * flags to decide which view buttons to touch.
     */
    private boolean nextStateEnable = false;
    private boolean prevStateEnanable = true;
    private boolean nextStateVisible = true;
    private boolean prevStateVisible = true;
    private boolean isLocked = false;
    private boolean isProgresVisible = false;
    private boolean isResultVisible = false;
    private boolean isLockAvaiable = true;
    private boolean isTimerVisible;
    /**
     * Accumulates every journal line, newest first, starting from an empty string.
     */
    private String journalMessage = "";
    /**
     * timer is shown through the view, while timerValue is only stored for callers to read back.
     */
    private int timer;
    private int timerValue;

    /**
     * view is still null here, so these defaults reach the screen only through the update call
     * made in setView.
     */
    public CCSimpleModel() {
        super();
        resultDemoActive = false;
        resultDemoEnable = true;
    }

    public HallConference getConference() {
        return conference;
    }

    public HallTheme getConferenceTheme() {
        return conferenceTheme;
    }

    public SystemState getOldSystemState() {
        return oldSystemState;
    }

    public int getPersonCount() {
        return personCount;
    }

    public int getRegPersonCount() {
        return regPersonCount;
    }

    public SystemState getSystemState() {
        return systemState;
    }

    public HallTheme getTheme() {
        return theme;
    }

    public CCView getView() {
        return view;
    }

    public int getVoicesNoCount() {
        return voicesNoCount;
    }

    public int getVoicesSilentlyCount() {
        return voicesSilentlyCount;
    }

    public int getVoicesXZCount() {
        return voicesXZCount;
    }

    public int getVoicesYesCount() {
        return voicesYesCount;
    }

    public boolean isAutoResultDemo() {
        return autoResultDemo;
    }

    public boolean isResultDemoActive() {
        return resultDemoActive;
    }

    public boolean isResultDemoEnable() {
        return resultDemoEnable;
    }

    public void setAutoResultDemo(boolean autoResultDemo) {
        this.autoResultDemo = autoResultDemo;
    }

    public void setConference(HallConference conference) {
        this.conference = conference;
    }

    public void setConferenceTheme(HallTheme conferenceTheme) {
        this.conferenceTheme = conferenceTheme;
    }

    public void setOldSystemState(SystemState oldSystemState) {
        this.oldSystemState = oldSystemState;
    }

    /**
     * Pushes to the view only on change, then to the theme if one is attached; calling
     * setPersonCount(5) twice notifies once.
     */
    public void setPersonCount(int personCount) {
        if (this.personCount != personCount) {
            this.personCount = personCount;
            view.setPersonCount(personCount);
            if(theme != null)
            	theme.setPersonCount(personCount);
        }
    }

    public void setRegPersonCount(int regPersonCount) {
        if (this.regPersonCount != regPersonCount) {
            this.regPersonCount = regPersonCount;
            view.setRegPersonCount(regPersonCount);
            if(theme != null)
            	theme.setRegisteredCount(regPersonCount);
        }
    }

    public void setResultDemoActive(boolean resultDemoActive) {
        if (this.resultDemoActive != resultDemoActive) {
            this.resultDemoActive = resultDemoActive;
            view.setResultDemo(resultDemoActive);
        }
    }

    public void setResultDemoEnable(boolean resultDemoEnable) {
        if (this.resultDemoEnable != resultDemoEnable) {
            this.resultDemoEnable = resultDemoEnable;
            view.setResultDemoEnable(resultDemoEnable);
        }
    }

    public void setSystemState(SystemState systemState) {
        if (this.systemState != systemState) {
            this.systemState = systemState;
            view.setSystemState(systemState);
        }
    }

    /**
     * Brings a newly attached theme in line with the current person, registered, no, yes and XZ
     * counts. The silent count is never passed to a theme. Passing null just detaches without
     * touching the old theme.
     */
    public void setTheme(HallTheme theme) {
        this.theme = theme;
        if(theme != null) {
        	theme.setPersonCount(getPersonCount());
        	theme.setRegisteredCount(getRegPersonCount());
        	theme.setVoiceNo(getVoicesNoCount());
        	theme.setVoiceYes(getVoicesYesCount());
        	theme.setVoiceXZ(getVoicesXZCount());
        }
    }

    public int getTimer() {
        return timer;
    }

    public void setTimer(int timer) {
        if (this.timer != timer) {
            this.timer = timer;
            view.setTimer(timer);
        }
    }

    /**
     * update lets the view read the whole model at once, since the setters only report later
     * changes.
     */
    public void setView(CCView view) {
        this.view = view;
        if (view != null)
            view.update();
    }

    /**
     * Unlike the attendance setters, the vote setters notify the view and theme on every call,
     * even when the value is unchanged.
     */
    public void setVoiceNoCount(int i) {
        this.voicesNoCount = i;
        view.setVoicesNo(i);
        if(theme != null)
        	theme.setVoiceNo(i);
    }

    public void setVoiceXZCount(int i) {
        this.voicesXZCount = i;
        view.setVoicesXZ(i);
        if(theme != null)
        	theme.setVoiceXZ(i);
    }

    public void setVoiceYesCount(int i) {
        this.voicesYesCount = i;
        view.setVoicesYes(i);
        if(theme != null)
        	theme.setVoiceYes(i);
    }

    /**
     * The silent count goes to the view only, never to the theme.
     */
    public void setVoicesSilentlyCount(int i) {
        this.voicesSilentlyCount = i;
        view.setVoicesSilently(i);
    }

    public void setNextStateEnable(boolean enable) {
        if (this.nextStateEnable != enable) {
            this.nextStateEnable = enable;
            view.setNextStateEnable(enable);
        }
    }

    public void setNextStateVisible(boolean enable) {
        if (this.nextStateVisible != enable) {
            this.nextStateVisible = enable;
            view.setNextStateVisible(enable);
        }
    }

    @Override
    public void setPrevStateEnable(boolean enable) {
        if (this.prevStateEnanable != enable) {
            this.prevStateEnanable = enable;
            view.setPrevStateEnable(enable);
        }
    }

    @Override
    public void setPrevStateVisible(boolean enable) {
        if (this.prevStateVisible != enable) {
            this.prevStateVisible = enable;
            view.setPrevStateVisible(enable);
        }
    }

    public boolean getNextStateEnable() {
        return nextStateEnable;
    }

    public boolean getNextStateVisible() {
        return nextStateVisible;
    }

    @Override
    public boolean getPrevStateEnable() {
        return this.prevStateEnanable;
    }

    @Override
    public boolean getPrevStateVisible() {
        return prevStateVisible;
    }

    @Override
    public void setLock(boolean lock) {
        // Locking changes only what the view shows; the stored enable flags stay as they are, so
        // unlocking restores each button from them. Only buttons whose stored flag is enabled are
        // touched. Example: previous enabled and next disabled, setLock(true) disables previous on
        // the view and leaves next alone, and setLock(false) re-enables previous.
        if (lock != isLocked) {
            isLocked = lock;
            if (getPrevStateEnable())
                view.setPrevStateEnable(!lock);
            if (getNextStateEnable())
                view.setNextStateEnable(!lock);
        }
    }

    @Override
    public boolean isLock() {
        return isLocked;
    }

    @Override
    public void setResultVisible(boolean visible) {
        if (isResultVisible != visible) {
            isResultVisible = visible;
            view.setResultVisible(visible);
        }
    }

    @Override
    public boolean getResultVisible() {
        return isResultVisible;
    }

    @Override
    public boolean isLockAvaiable() {
        return isLockAvaiable;
    }

    @Override
    public void setLockAviable(boolean avaiable) {
        // Same change-only pattern, so the view hears about lock availability only when it flips.
        if (isLockAvaiable != avaiable) {
            isLockAvaiable = avaiable;
            view.setLockAvaiable(avaiable);
        }
    }

    @Override
    public boolean getTimerVisible() {
        return isTimerVisible;
    }

    @Override
    public void setTimerVisible(boolean visible) {
        if (isTimerVisible != visible) {
            isTimerVisible = visible;
            view.setTimerVisible(visible);
        }
    }

    @Override
    public void addJournalMesaage(String message) {
        // Prepends, so after "A" then "B" the text is "B\nA\n"; the whole accumulated text is sent
        // to the view on each call.
        journalMessage = message + "\n" + journalMessage;
        view.setJournalMessage(journalMessage);
    }

    @Override
    public void setTimerValue(int value) {
        // Stores without notifying the view, unlike setTimer.
        this.timerValue = value;
    }
    
    @Override
    public int getTimerValue() {
        return this.timerValue;
    }

	@Override
	public void setProgressVisible(boolean visible) {
		// The view is told only when visibility actually changes.
		if(isProgresVisible != visible) {
			isProgresVisible = visible;
			view.setProgressVisible(visible);
		}
	}

}
