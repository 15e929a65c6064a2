package org.zalranix.npc.hall.confcontrol.state.def.engine;

import org.zalranix.npc.core.db.hall.HallConference;
import org.zalranix.npc.core.db.hall.HallTheme;
import org.zalranix.npc.core.hall.engine.SystemState;

/**
 * State of the conference-control panel: system state, head counts, vote counts, timer and the
 * flags for what the view enables or shows.
 */
public interface CCModel {
    // set/get view

    public void setView(CCView view);

    public CCView getView();

    //set/get system state

    public void setSystemState(SystemState systemState);

    public SystemState getSystemState();

    // set/get old system state

    public void setOldSystemState(SystemState oldSystemState);

    public SystemState getOldSystemState();

    // количество агаунившихся

    public void setPersonCount(int personCount);

    public int getPersonCount();

    // количество зарегистрированных

    public void setRegPersonCount(int regPersonCount);

    public int getRegPersonCount();

    // включен ли сам результат работы голосования
    public void setResultDemoActive(boolean resultDemoActive);

    public boolean isResultDemoActive();

    // доступен ли результат
    public void setResultDemoEnable(boolean resultDemoEnable);

    public boolean isResultDemoEnable();

    // set/get theme

    public void setTheme(HallTheme theme);

    public HallTheme getTheme();

    // set/get conference theme

    public void setConferenceTheme(HallTheme conferenceTheme);

    public HallTheme getConferenceTheme();

    // set/get conference

    public void setConference(HallConference conference);

    public HallConference getConference();

    // set/get значение что проголосовали за

    public void setVoiceYesCount(int voicesYesCount);

    public int getVoicesYesCount();

    // set/get значение что проголосовали против

    public void setVoiceNoCount(int voicesNoCount);

    public int getVoicesNoCount();

    // set/get значение что воздержалось

    public void setVoiceXZCount(int voicesXZCount);

    public int getVoicesXZCount();

    // set/get значение молчавших

    public void setVoicesSilentlyCount(int voicesSilentlyCount);

    public int getVoicesSilentlyCount();

    // set/get значение таймера

    public void setTimer(int timer);

    public int getTimer();

    //set/get значение авторежим заседания

    public void setAutoResultDemo(boolean autoResultDemo);

    public boolean isAutoResultDemo();

    //setter/getter enable/visible for next/prev state

    public void setNextStateEnable(boolean enableNextState);

    public void setNextStateVisible(boolean visibleNextState);

    public void setPrevStateEnable(boolean enablePrevState);

    public void setPrevStateVisible(boolean visblePrevState);

    public boolean getNextStateEnable();

    public boolean getNextStateVisible();

    public boolean getPrevStateEnable();

    public boolean getPrevStateVisible();

    //demo result

    public void setResultVisible(boolean resultDemoShow);

    public boolean getResultVisible();

    //lock

    public void setLockAviable(boolean resultDemoLockAviable);

    public boolean isLockAvaiable();

    public void setLock(boolean lockOn);

    public boolean isLock();

    //timer

    public void setTimerVisible(boolean visibleTimer);

    public boolean getTimerVisible();

    //journal

    public void addJournalMesaage(String message);

    //result demo timer
    public void setTimerValue(int timerValue);

    public int getTimerValue();

    //visible progresBar
    public void setProgressVisible(boolean visibleProgressResultDemo);
}
