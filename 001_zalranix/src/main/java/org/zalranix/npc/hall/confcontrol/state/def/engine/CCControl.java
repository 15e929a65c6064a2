/*
 * Declares the controller side of a conference-control triad. The controller is bound to one
 * CCView and one CCModel and exposes parameterless operator actions: registration, the sitting,
 * the system lock, person counts, vote buttons and the result display. It also takes theme and
 * conference choice, an auto-result flag, a timer value, and stepping the SystemState forward or
 * back.
 */
package org.zalranix.npc.hall.confcontrol.state.def.engine;

import org.zalranix.npc.core.db.hall.HallConference;
import org.zalranix.npc.core.db.hall.HallTheme;

public interface CCControl {

    public void init();

    public void setView(CCView view);

    public CCView getView();

    public void setModel(CCModel model);

    public CCModel getModel();

    public void startRegistration();

    public void stopRegistration();

    public void startConference();

    public void stopConference();

    public void lockSystem();

    public void unlockSystem();

    /**
     * Takes no argument, unlike the lockSystem and unlockSystem pair.
     */
    public void setSystemLock();

    public void addPerson();

    public void delPerson();

    public void addRegPerson();

    public void delRegPerson();

    public void startResultDemo();

    public void stopResultDemo();

    /**
     * Cменить показываемую тему
     */
    public void selectTheme(HallTheme hallTheme);

    public void selectConference(HallConference conference);

    public void addVoiceYes();

    public void addVoiceNo();

    public void addVoiceXZ();

    public void setAutoResultDemo(boolean autoResultDemo);

    public void actionNextSystemState();

    public void actionPrevSystemState();

    public boolean isAutoResultDemo();

    public void setTimer(int timer);

    public void setResultDemo();
}
