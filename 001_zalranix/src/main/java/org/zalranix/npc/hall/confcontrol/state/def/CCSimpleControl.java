/*
 * Drives a conference hall session through the states EDIT, REGISTRATION, CONFERENCE and LOCK. It
 * keeps the counts of persons, registered persons and votes in a CCModel, and it switches the
 * next, previous and lock controls on or off as the state changes. setConfControl registers this
 * object as a listener, so events reach onEvent, which turns them into calls on the add, del and
 * select methods. Each state change is announced through confControl.fireEvent before the model's
 * state is updated. init must run first, because it builds the view, model and progress panel that
 * most methods use; during a vote a TimerCounter thread counts down once per second.
 */
package org.zalranix.npc.hall.confcontrol.state.def;

import java.util.Collection;

import org.hibernate.Session;
import org.zalranix.npc.components.interfaces.DBSerivceContainer;
import org.zalranix.npc.core.db.hall.HallConference;
import org.zalranix.npc.core.db.hall.HallPerson;
import org.zalranix.npc.core.db.hall.HallPersonSet;
import org.zalranix.npc.core.db.hall.HallTheme;
import org.zalranix.npc.core.hall.engine.ProgresPanel;
import org.zalranix.npc.core.hall.engine.SourceType;
import org.zalranix.npc.core.hall.engine.SystemState;
import org.zalranix.npc.core.hall.engine.event.DefaultEvent;
import org.zalranix.npc.core.hall.engine.event.Event;
import org.zalranix.npc.core.hall.engine.event.EventListener;
import org.zalranix.npc.core.hall.engine.event.EventType;
import org.zalranix.npc.hall.confcontrol.ConfControl;
import org.zalranix.npc.hall.confcontrol.state.def.engine.CCControl;
import org.zalranix.npc.hall.confcontrol.state.def.engine.CCModel;
import org.zalranix.npc.hall.confcontrol.state.def.engine.CCView;

/**
 * 
 * Kontrola konferencji, sterowanie ca³o¶ci¹ pracy konferencji
 *
 */
public class CCSimpleControl implements CCControl, EventListener{
	private CCModel model; 
	private CCView view;
	private ConfControl confControl;
	/**
	 * Stored here as well as in the model so that a setAutoResultDemo call made before init still
	 * takes effect when init creates the model.
	 */
	private boolean isAutoResult;
	private ProgresPanel progresPanel;
	/**
	 * Marks the current countdown thread. startConference replaces it, and an older thread then
	 * sees counter != this, leaves its loop and does not end the vote; it is volatile because that
	 * thread reads it.
	 */
	volatile TimerCounter counter;

	
	/**
	 * May be null, in which case stopConference skips saving the theme.
	 */
	DBSerivceContainer dbService;
	String dbServiceLinkName;
	
	
    /**
     * Countdown for one vote. The constructor runs on the caller's thread and resets the timer,
     * while run counts down on its own thread.
     */
    class TimerCounter extends Thread{
        
    	/**
    	 * Resets the remaining time to the configured value. For example, a value of 60 gives
    	 * timer 60, a progress maximum of 60 and current progress 0.
    	 */
    	public TimerCounter(){
    		model.setTimer(model.getTimerValue());
    		progresPanel.setMaxTimeProgress(model.getTimerValue());
    		progresPanel.setCurTimeProgress(0);
    	}
        
        public void run(){
            try{
		    	// The value is decremented before each sleep, so with 60 the first pass gives
		    	// timer 59 and progress 60 - 59 = 1, and 60 passes take about 60 seconds. The loop
		    	// also ends when stopConference sets the timer to 0.
		    	while(counter == this && model.getTimer() > 0){
		            model.setTimer(model.getTimer() -1);
		            progresPanel.setCurTimeProgress(progresPanel.getMaxTimeProgress() - model.getTimer());
					sleep(1000);
                }
            }catch(InterruptedException e){
            	// The vote may already have been ended by the last vote or by hand, so it is only
            	// stopped if this thread is still current and the state is still CONFERENCE.
            	if (counter == this && model.getSystemState().equals(SystemState.CONFERENCE)){
            		stopConference();
            	}
                e.printStackTrace();
            }
            // After an early end the state is already REGISTRATION, so this check keeps
            // stopConference from running twice.
            if (counter == this && model.getSystemState().equals(SystemState.CONFERENCE)){
        		stopConference();
        	}
        }
    }
	
	/**
	 * konstruktor, tworzy instancjê
	 *
	 */
	public CCSimpleControl() {
		model = null;
		view = null;
	}
	
	/**
	 * Must be called before any state change, since every transition calls confControl.fireEvent.
	 */
	public void setConfControl(ConfControl confControl, DBSerivceContainer dbService, String dbServiceLinkName) {
		this.confControl = confControl;
		this.dbService = dbService;
		this.dbServiceLinkName = dbServiceLinkName;
		confControl.setJournalPanelEventListener(this);
	}

	/**
	 * Allowed in every state except LOCK, and has no upper bound.
	 */
	public void addPerson() {
		 checkOperationInState(SystemState.LOCK,"addPerson");

		int personCount = model.getPersonCount();
		model.setPersonCount(personCount + 1);
	}

	/**
	 * Refused in LOCK and EDIT, and never lets the registered count exceed the person count. In
	 * REGISTRATION with a theme chosen, one registered person is enough to enable the next step.
	 */
	public void addRegPerson() {
		 checkOperationInState(SystemState.LOCK, "addRegPerson");
		 checkOperationInState(SystemState.EDIT, "addRegPerson"); 
		
		if (model.getPersonCount() == model.getRegPersonCount()){
			throw new UnsupportedOperationException("all person are registed");
		}
		int regPersonCount = model.getRegPersonCount();
		model.setRegPersonCount(regPersonCount + 1);
		if (model.getSystemState().equals(SystemState.REGISTRATION) && model.getTheme() != null){
			model.setNextStateEnable(true);
		}
	}

	/**
	 * Only during CONFERENCE: one silent voter moves into the No tally and the vote progress
	 * advances. With 3 registered persons, the third vote brings the silent count to 0 and ends
	 * the vote.
	 */
	public void addVoiceNo() {
		checkOperationAvailableInState(SystemState.CONFERENCE, "addVoiceNo");
		checkFreePersons();
		int no = model.getVoicesNoCount();
		int silently = model.getVoicesSilentlyCount();
		if (silently == 0){
			throw new UnsupportedOperationException("all person are voiced");
		}
		model.setVoiceNoCount(no + 1);
		model.setVoicesSilentlyCount(silently - 1);
		progresPanel.setCurVoiceProgress(progresPanel.getCurVoiceProgress() + 1);
		if(model.getVoicesSilentlyCount() == 0){
			// auto stop conference
			stopConference();
		}
	}

	/**
	 * Same steps as addVoiceNo, but the vote goes into the XZ tally.
	 */
	public void addVoiceXZ() {
		checkOperationAvailableInState(SystemState.CONFERENCE, "addVoiceXZ");
		checkFreePersons();
		int xz = model.getVoicesXZCount();
		int silently = model.getVoicesSilentlyCount();
		if (silently == 0){
			throw new UnsupportedOperationException("all person are voiced");
		}
		model.setVoiceXZCount(xz + 1);
		model.setVoicesSilentlyCount(silently - 1);
		progresPanel.setCurVoiceProgress(progresPanel.getCurVoiceProgress() + 1);
		if(model.getVoicesSilentlyCount() == 0){
			// auto stop conference
			stopConference();
		}
	}

	/**
	 * Same steps as addVoiceNo, but the vote goes into the Yes tally.
	 */
	public void addVoiceYes() {
		checkOperationAvailableInState(SystemState.CONFERENCE, "addVoiceYes");
		checkFreePersons();
		int yes = model.getVoicesYesCount();
		int silently = model.getVoicesSilentlyCount();
		if (silently == 0){
			throw new UnsupportedOperationException("all person are voiced");
		}
		model.setVoiceYesCount(yes + 1);
		model.setVoicesSilentlyCount(silently - 1);
		progresPanel.setCurVoiceProgress(progresPanel.getCurVoiceProgress() + 1);
		if(model.getVoicesSilentlyCount() == 0){
			// auto stop conference
			stopConference();
		}
	}


	/**
	 * Refused in LOCK; the count never goes below zero.
	 */
	public void delPerson() {
		checkOperationInState(SystemState.LOCK,"delPerson");
		int personCount = model.getPersonCount();
		if (personCount == 0){
			throw new UnsupportedOperationException("all person are deleted");
		}
		model.setPersonCount(personCount - 1);
	}

	/**
	 * Refused in LOCK. In REGISTRATION, dropping to zero registered persons disables the next
	 * step, since a vote needs voters.
	 */
	public void delRegPerson() {
		checkOperationInState(SystemState.LOCK, "delRegPerson");
		int regPersonCount = model.getRegPersonCount();
		if (regPersonCount == 0){
			throw new UnsupportedOperationException("there is no reg persons");
		}
		model.setRegPersonCount(regPersonCount - 1);
		if (model.getSystemState().equals(SystemState.REGISTRATION) && model.getRegPersonCount() == 0){
			model.setNextStateEnable(false);
		}
	}

	public CCModel getModel() {
		return model;
	}

	public CCView getView() {
		return view;
	}

	/**
	 * initalizuje komponent, tworzy widok i model oraz inicalizuje sk³adowe
	 *
	 */
	public void init(){
		// The view is set before the model so that setModel can hand the existing view to the
		// model. The session starts in EDIT with the next button visible but disabled until a
		// theme is chosen.
		this.setView(new CCSimpleView());
		this.setModel(new CCSimpleModel());
		progresPanel = new ProgresPanel();
		view.setProgresPanel(progresPanel);
		model.setSystemState(SystemState.EDIT);
		model.setNextStateEnable(false);
		model.setNextStateVisible(true);
		model.setPrevStateEnable(false);
		model.setPrevStateVisible(false);
		model.setLockAviable(false);
		model.setAutoResultDemo(isAutoResult);
	}

	/**
	 * Refused when already locked or in EDIT. The current state is stored so that unlockSystem can
	 * return to it.
	 */
	public void lockSystem() {
		if (SystemState.LOCK.equals(model.getSystemState())){
			throw new UnsupportedOperationException("system is already lock");
		}
		checkOperationInState(SystemState.EDIT, "lockSystem");
		SystemState oldState = model.getSystemState();
		model.setOldSystemState(oldState);
		Event event = new DefaultEvent(EventType.CHANGE_SYSTEM_STATE, SystemState.LOCK, this, SourceType.CONFERENCE_CONTROL);
		confControl.fireEvent("", event);
		model.setSystemState(SystemState.LOCK);
		model.setLock(true);
	}

	/**
	 * Refused only during CONFERENCE. A null conference also clears the theme and disables the
	 * next step.
	 */
	public void selectConference(HallConference conference) {
		checkOperationInState(SystemState.CONFERENCE, "selectConference");
		model.setNextStateEnable(conference != null);
		model.setConference(conference);
		if (conference == null){
			selectTheme(null);
		}
	}

	/**
	 * Refused during CONFERENCE and ignored while no conference is chosen. A non-null theme copies
	 * its time into the configured timer value.
	 */
	public void selectTheme(HallTheme theme) {
		checkOperationInState(SystemState.CONFERENCE, "selectTheme");
		if (model.getConference() == null){
			return;
		}
		model.setTheme(theme);

		if (theme == null){
			if (model.getSystemState().equals(SystemState.REGISTRATION)){
				model.setNextStateEnable(false);
			}
		}else{
			setTimer(theme.getTime());
			// In REGISTRATION the next step also needs at least one registered person, while in
			// EDIT a theme alone is enough.
			if(model.getSystemState().equals(SystemState.REGISTRATION)){
				if(model.getRegPersonCount() > 0){
					model.setNextStateEnable(true);
				}else{
					model.setNextStateEnable(false);
				}
			}else if(model.getSystemState().equals(SystemState.EDIT)){
				model.setNextStateEnable(true);
			}
		}
	}

	/**
	 * setModel and setView each link to the other when it exists, so the two can be set in either
	 * order.
	 */
	public void setModel(CCModel model) {
		this.model = model;
		if (model != null){
			if(getView() != null){
				model.setView(getView());
			}
		}
	}

	public void setView(CCView view) {
		this.view = view;
		if (view != null){
			view.setControl(this);
		}
		if (getModel() != null){
			getModel().setView(view);
		}
	}

	/**
	 * Requires REGISTRATION, a conference and a theme. A result demo that is still running is
	 * stopped before the vote begins.
	 */
	public void startConference() {
		checkOperationAvailableInState(SystemState.REGISTRATION, "startConference");
		HallConference conference = model.getConference();
		if (conference == null){
			throw new UnsupportedOperationException("can't startConference with null conference");
		}
		HallTheme theme = model.getTheme();
		if (theme == null){
			throw new UnsupportedOperationException("can't startConference with null theme");
		}
		model.setConferenceTheme(theme);
		if (model.isResultDemoActive()){
			stopResultDemo();
		}
		
		Event event = new DefaultEvent(EventType.CHANGE_SYSTEM_STATE, SystemState.CONFERENCE, this, SourceType.CONFERENCE_CONTROL);
		confControl.fireEvent("", event);
		
		model.setSystemState(SystemState.CONFERENCE);
		model.setResultDemoEnable(false);
		model.setTimerVisible(true);
		// Constructing the counter resets the timer now, but the thread is only started at the
		// end, after the tallies and flags are set.
		counter = new TimerCounter();
		
		// zerowanie licznikow glosowania
		model.setVoicesSilentlyCount(model.getRegPersonCount());
		progresPanel.setMaxVoiceProgress(model.getRegPersonCount());
		progresPanel.setCurVoiceProgress(0);
		model.setVoiceNoCount(0);
		model.setVoiceYesCount(0);
		model.setVoiceXZCount(0);
		
		
		model.setNextStateEnable(true);
		model.setNextStateVisible(true);
		model.setPrevStateVisible(false);
		model.setPrevStateEnable(false);
		model.setResultVisible(false);
		model.setProgressVisible(true);
		model.setLockAviable(true);
		
		counter.start();
	}

	/**
	 * Refused when already in REGISTRATION or in LOCK. The next step is enabled only when a theme
	 * is chosen and at least one person is registered.
	 */
	public void startRegistration() {
		checkOperationInState(SystemState.REGISTRATION, "startRegistration");
		checkOperationInState(SystemState.LOCK, "startRegistration");
		
		Event event = new DefaultEvent(EventType.CHANGE_SYSTEM_STATE, SystemState.REGISTRATION, this, SourceType.CONFERENCE_CONTROL);
		confControl.fireEvent("", event);
		
		model.setSystemState(SystemState.REGISTRATION);
		if(model.getTheme() != null){
			if(model.getRegPersonCount() > 0){
				model.setNextStateEnable(true);
			}else{
				model.setNextStateEnable(false);
			}
		}else{
			model.setNextStateEnable(false);
		}
		model.setPrevStateEnable(true);
		model.setPrevStateVisible(true);
		model.setLockAviable(true);
	}

	/**
	 * Needs the enabled flag, which stopConference sets, and an inactive demo; it sends
	 * RESULT_DEMO with true.
	 */
	public void startResultDemo() {
		if(!model.isResultDemoEnable()){
			throw new UnsupportedOperationException("resultDemo is not enable");
		}
		if(model.isResultDemoActive()){
			throw new UnsupportedOperationException("resultDemo is already active");
		}
		Event event = new DefaultEvent(EventType.RESULT_DEMO, true, this, SourceType.CONFERENCE_CONTROL);
		confControl.fireEvent("", event);
		model.setResultDemoActive(true);
	}

	/**
	 * Returns to REGISTRATION. The demo is enabled before startResultDemo, which throws otherwise.
	 * Setting the timer to 0 makes the countdown thread leave its loop.
	 */
	public void stopConference() {
		checkOperationAvailableInState(SystemState.CONFERENCE, "stopConference");
		
		model.setResultDemoEnable(true);
		Event event = new DefaultEvent(EventType.CHANGE_SYSTEM_STATE, SystemState.REGISTRATION, this, SourceType.CONFERENCE_CONTROL);
		confControl.fireEvent("", event);
		model.setResultDemoEnable(true);
		if(model.isAutoResultDemo()){
			startResultDemo();
		}
		model.setSystemState(SystemState.REGISTRATION);
		model.setTimer(0);
		model.setProgressVisible(false);
		model.setResultVisible(true);
		model.setTimerVisible(false);
		
		model.setNextStateEnable(true);
		model.setNextStateVisible(true);
		model.setPrevStateEnable(true);
		model.setPrevStateVisible(true);
		model.setLockAviable(true);
		
		// The theme is written through a Hibernate session; this is skipped when there is no
		// service or no session.
		if(dbService != null){
			Session session = dbService.openSession();
			if (session != null){
				session.saveOrUpdate(model.getTheme());
				dbService.closeSession(session);
			}
		}
		
	}

	/**
	 * Only from REGISTRATION: goes back to EDIT, hides the result and hides and disables the
	 * previous button.
	 */
	public void stopRegistration() {
		checkOperationAvailableInState(SystemState.REGISTRATION, "stopRegistration");
		Event event = new DefaultEvent(EventType.CHANGE_SYSTEM_STATE, SystemState.EDIT, this, SourceType.CONFERENCE_CONTROL);
		confControl.fireEvent("", event);
		model.setSystemState(SystemState.EDIT);
		model.setNextStateEnable(true);
		model.setNextStateVisible(true);
		model.setPrevStateEnable(false);
		model.setPrevStateVisible(false);
		model.setResultVisible(false);
		model.setLockAviable(false);
	}

	/**
	 * Mirror of startResultDemo: it needs an active demo and sends RESULT_DEMO with false.
	 */
	public void stopResultDemo() {
		if(!model.isResultDemoEnable()){
			throw new UnsupportedOperationException("resultDemo is not enable");
		}
		if(!model.isResultDemoActive()){
			throw new UnsupportedOperationException("resultDemo is already inactive");
		}
		Event event = new DefaultEvent(EventType.RESULT_DEMO, false, this, SourceType.CONFERENCE_CONTROL);
		confControl.fireEvent("", event);
		model.setResultDemoActive(false);
	}

	/**
	 * Restores the state remembered by lockSystem and announces it first.
	 */
	public void unlockSystem() {
		if (!SystemState.LOCK.equals(model.getSystemState())){
			throw new UnsupportedOperationException("system is not locked");
		}
		SystemState oldState = model.getOldSystemState();
		Event event = new DefaultEvent(EventType.CHANGE_SYSTEM_STATE, oldState, this, SourceType.CONFERENCE_CONTROL);
		confControl.fireEvent("", event);
		model.setSystemState(oldState);
		model.setLock(false);
	}

	/**
	 * verify if operation with given params is available in a moment
	 * if not then throw UnsupportedOperationException
	 * @param state state in which the operation is not available
	 * @param operation operation name
	 */
	protected void checkOperationInState(SystemState state, String operation){
		if (state.equals(model.getSystemState())){
			throw new UnsupportedOperationException(operation + " is not available in " + state + " mode");
		}
	}

	/**
	 * verify if operation with given params is available in a moment
	 * if not then throw UnsupportedOperationException
	 * @param state state which must be set to make operation available
	 * @param operation operation name
	 */
	protected void checkOperationAvailableInState(SystemState state, String operation){
		if (!state.equals(model.getSystemState())){
			throw new UnsupportedOperationException(operation + " is available only in " + state + " mode");
		}
	}
	
	/**
	 * Throws once every registered person has voted, so no vote goes past the registered count.
	 */
	protected void checkFreePersons(){
		if (model.getVoicesSilentlyCount()==0){
			throw new UnsupportedOperationException("all reg persons are voited");
		}
	}

	/**
	 * Reads from the model, so it needs init to have run.
	 */
	public boolean isAutoResultDemo() {
		return model.isAutoResultDemo();
	}
	
	public void setAutoResultDemo(boolean auto) {
		isAutoResult = auto;
		if(model != null){
			model.setAutoResultDemo(auto);
		}
	}

	/**
	 * The next button moves EDIT to REGISTRATION, REGISTRATION to CONFERENCE and CONFERENCE back
	 * to REGISTRATION, and it unlocks LOCK.
	 */
	public void actionNextSystemState() {
		SystemState curState = model.getSystemState();
		if(curState.equals(SystemState.EDIT)){
			startRegistration();
		}else if(curState.equals(SystemState.REGISTRATION)){
			startConference();
		}else if(curState.equals(SystemState.CONFERENCE)){
			stopConference();
		}else if(curState.equals(SystemState.LOCK)){
			unlockSystem();
		}
	}

	/**
	 * Only REGISTRATION has a previous step, which goes back to EDIT; every other state is
	 * ignored.
	 */
	public void actionPrevSystemState() {
		SystemState curState = model.getSystemState();
		if(curState.equals(SystemState.REGISTRATION)){
			stopRegistration();
		}
	}

	/**
	 * Toggles the lock using the model's lock flag rather than the state.
	 */
	public void setSystemLock() {
		if(!model.isLock()){
			lockSystem();
		}else{
			unlockSystem();
		}
	}

	@Override
	public void onEvent(Event event) {
		// Every event is logged to the journal before it is dispatched. The cast expects a
		// DefaultEvent, and exceptions thrown by the handlers propagate to the sender.
		model.addJournalMesaage(((DefaultEvent)event).toString());
		if (event.getEventType().equals(EventType.CHOOSE_CONFERENCE )){
			selectConference((HallConference)event.getMessage());
		}else if(event.getEventType().equals(EventType.CHOOSE_THEME)){
			selectTheme((HallTheme)event.getMessage());
		}else if(event.getEventType().equals(EventType.PLACE_VOICE_YES)){
			addVoiceYes();
		}else if(event.getEventType().equals(EventType.PLACE_VOICE_NO)){
			addVoiceNo();
		}else if(event.getEventType().equals(EventType.PLACE_VOICE_XZ)){
			addVoiceXZ();
		}else if(event.getEventType().equals(EventType.PERSONSET_REGISTERED_PLACE)){
			addRegPerson();
		}else if(event.getEventType().equals(EventType.PERSONSET_ADD_PERSON)){
			addPerson();
		}else if(event.getEventType().equals(EventType.PERSONSET_REMOVE_PERSON)){
			HallPerson person = (HallPerson)event.getMessage();
			// Removing a registered person lowers the registered count first and then the total.
			if(person.getRegistered()){
				delRegPerson();
			}
			delPerson();
		}else if(event.getEventType().equals(EventType.PERSONSET_UNREGISTERED_PLACE)){
			delRegPerson();
		}else if(event.getEventType().equals(EventType.PERSONSET_CHANGED)){
			// Recounts from scratch, and a null set gives 0 and 0. For example, 4 persons with 2
			// registered sets 4 and 2; the next-step flags are left unchanged.
			HallPersonSet hallPersonSet = (HallPersonSet)event.getMessage();
			int personCount = 0;
			int personReg = 0;
			if(hallPersonSet != null){
				Collection persons = hallPersonSet.getPersons();
				personCount = persons.size();
				for(HallPerson xPerson :(Collection<HallPerson>)persons){
					if(xPerson.getRegistered()){
						personReg++;
					}
				}
			}
			model.setPersonCount(personCount);
			model.setRegPersonCount(personReg);
		}
	}

	/**
	 * Sets the configured time, not the running countdown, so it takes effect at the next
	 * TimerCounter construction.
	 */
	public void setTimer(int timer) {
		model.setTimerValue(timer);
	}

	/**
	 * Toggles the result demo, so the enabled checks in start and stop still apply.
	 */
	public void setResultDemo() {
		if(model.isResultDemoActive()){
			stopResultDemo();
		}else{
			startResultDemo();
		}
	}

}
