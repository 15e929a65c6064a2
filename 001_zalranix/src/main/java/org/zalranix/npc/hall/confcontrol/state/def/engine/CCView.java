/*
 * Declares the display side of the conference-control triad: a view bound to one CCControl that
 * receives values pushed to it. These cover the SystemState, person and vote counters, the timer,
 * journal text, progress panel, and enable and visibility flags for result, lock, timer, progress
 * and next or previous state. A separate update call is also declared alongside these setters.
 */
package org.zalranix.npc.hall.confcontrol.state.def.engine;

import org.zalranix.npc.core.hall.engine.ProgresPanel;
import org.zalranix.npc.core.hall.engine.SystemState;

public interface CCView {

    public void setControl(CCControl control);

    public CCControl getControl();

    public void setSystemState(SystemState systemState);

    public void setResultVisible(boolean resultDemoShow);

    public void setTimerVisible(boolean visibleTimer);

    public void setResultDemo(boolean resultDemo);

    public void setResultDemoEnable(boolean resultDemoEnable);

    public void setLockAvaiable(boolean resultDemoLockAviable);

    public void setNextStateEnable(boolean enableNextState);

    public void setPrevStateEnable(boolean enablePrevState);

    public void setNextStateVisible(boolean visibleNextState);

    public void setPrevStateVisible(boolean visblePrevState);


    /**
     * Mirrors CCModel.setPersonCount; the registered count arrives separately through
     * setRegPersonCount.
     */
    public void setPersonCount(int agaunPersons);

    public void setRegPersonCount(int regPersons);

    public void setVoicesYes(int yes);

    public void setVoicesNo(int no);

    public void setVoicesXZ(int xz);

    public void setVoicesSilently(int silently);

    public void update();

    public void setTimer(int timer);

    public void setJournalMessage(String message);

    public void setProgressVisible(boolean visibleProgressResultDemo);

    public void setProgresPanel(ProgresPanel progresPanel);


}
