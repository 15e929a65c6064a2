/*
 * Drives a hall demo display from hall events. It keeps a model of person, registration and vote
 * counts, the chosen theme and a countdown, and feeds a progress panel that the view shows. init()
 * builds the model, view and panel, then registers this object as a DEMO listener for a fixed set
 * of event types. onEvent sends each event to a mutator, and each mutator first checks the model's
 * system state. Entering a conference snapshots the counts and theme, resets the votes and starts
 * a one-second countdown thread. That thread shares the model and panel with the vote methods,
 * which zero the timer once nobody is left to vote.
 */
package org.zalranix.npc.hall.demo.state.def.control;

import java.awt.Color;
import java.awt.Font;
import java.awt.Image;
import java.awt.Toolkit;
import java.util.Collection;
import java.util.Vector;

import org.zalranix.npc.core.db.hall.HallPerson;
import org.zalranix.npc.core.db.hall.HallPersonSet;
import org.zalranix.npc.core.db.hall.HallTheme;
import org.zalranix.npc.core.db.npcdata.Person;
import org.zalranix.npc.core.hall.HallManager;
import org.zalranix.npc.core.hall.engine.ProgresPanel;
import org.zalranix.npc.core.hall.engine.SourceType;
import org.zalranix.npc.core.hall.engine.SystemState;
import org.zalranix.npc.core.hall.engine.event.Event;
import org.zalranix.npc.core.hall.engine.event.EventListener;
import org.zalranix.npc.core.hall.engine.event.EventType;
import org.zalranix.npc.hall.demo.state.def.model.AbstractDemoModel;
import org.zalranix.npc.hall.demo.state.def.model.SimpleDemoModel;
import org.zalranix.npc.hall.demo.state.def.view.AbstractDemoView;
import org.zalranix.npc.hall.demo.state.def.view.SimpleDemoView;

public class SimpleDemoControl implements AbstractDemoControl, EventListener {

	
	/**
	 * Created in init(); every mutator and the state checks read it, so no method other than the
	 * constructor and init() may run before init().
	 */
	private AbstractDemoModel model;
	
	private AbstractDemoView view;
	
	private HallManager hallManager;
	
	private String hallManagerLinkName;
	
	/**
	 * Created in init() and shared with the TimerCounter thread, which updates its time progress
	 * while the vote methods update its voice progress.
	 */
	ProgresPanel progresPanel;
	
	/**
	 * Countdown thread for one conference round. The model's timer field is the only stop signal:
	 * the thread ends once another method sets it to 0.
	 */
	class TimerCounter extends Thread{
		
		public TimerCounter() {
			// The constructor runs on the calling thread, so the timer is loaded from the theme's
			// configured value before start() is called. The values also take effect if the thread
			// is never started.
			model.setTimer(model.getTimerValue());
			progresPanel.setMaxTimeProgress(model.getTimerValue());
			progresPanel.setCurTimeProgress(0);
		}
		
		public void run(){
			try{
			
				// A timer already at 0 or below skips the loop, so the thread ends at once.
				// Because the check runs before each sleep, setting the timer to 0 stops it within
				// one second.
				while(model.getTimer()>0){					
					model.setTimer(model.getTimer()-1);
					// Progress counts elapsed seconds. Example: a value of 60 gives max 60, and
					// after 15 ticks the timer is 45, so the current progress is 60 - 45 = 15.
					progresPanel.setCurTimeProgress(progresPanel.getMaxTimeProgress()-model.getTimer());
					sleep(1000);
				}
			}catch (InterruptedException e) {
				// The stack trace is printed only if the interrupt comes while a conference is
				// still running.
				if(model.getSystemState().equals(SystemState.CONFERENCE))
					e.printStackTrace();
			}
		}
	}
	
	/**
	 * Latest countdown thread; it stays null until the first conference starts. The vote methods
	 * zero the timer only when it is set.
	 */
	TimerCounter counter;
	
	/**
	 * Both arguments are required; the link name is passed on to HallManager.addEventListener in
	 * init().
	 */
	public SimpleDemoControl(HallManager hallManager,String hallManagerLinkName){
		if(hallManager == null)
			throw new IllegalArgumentException("Hall manager is null.");
		this.hallManager=hallManager;
		if(hallManagerLinkName == null)
			throw new IllegalArgumentException("Hall manager link name is null.");
		this.hallManagerLinkName=hallManagerLinkName;
	}
	
	/* (non-Javadoc)
	 * @see org.zalranix.npc.hall.demo.state.def.control.AbstractDemoControl#init()
	 */
	public void init(){
		
		// The model must exist before setView, because setView passes the view on to the model.
		model = new SimpleDemoModel();
		setModel(model);
		view = new SimpleDemoView();
		setView(view);
		
		// The panel is created before registration so that event handlers, such as votes, never
		// meet a null panel.
		progresPanel=new ProgresPanel();
		progresPanel.setBarHeight(50);
		
		view.setProgresPanel(progresPanel);
		
		// Only these event types reach onEvent. A type left out here is never delivered, even
		// though onEvent may handle it.
		Collection<EventType> eventMask = new Vector<EventType>();
		
		eventMask.add(EventType.CHANGE_SYSTEM_STATE);
		eventMask.add(EventType.RESULT_DEMO);
		
		eventMask.add(EventType.PERSONSET_CHANGED);
		
		eventMask.add(EventType.PERSONSET_REGISTERED_PLACE);
		eventMask.add(EventType.PERSONSET_UNREGISTERED_PLACE);
		eventMask.add(EventType.PERSONSET_ADD_PERSON);
		eventMask.add(EventType.PERSONSET_REMOVE_PERSON);
		
		eventMask.add(EventType.CHOOSE_THEME);
		
		eventMask.add(EventType.PLACE_VOICE_YES);
		eventMask.add(EventType.PLACE_VOICE_NO);
		eventMask.add(EventType.PLACE_VOICE_XZ);
		
		hallManager.addEventListener(hallManagerLinkName, this, SourceType.DEMO, eventMask);
		
	}
	
	/* (non-Javadoc)
	 * @see org.zalranix.npc.hall.demo.state.def.control.AbstractDemoControl#addPerson()
	 */
	public void addPerson(){
		// No bound check here; a matching PERSONSET_CHANGED later overwrites the count outright.
		model.setPersonCount(model.getPersonCount()+1);
	}
	
	/* (non-Javadoc)
	 * @see org.zalranix.npc.hall.demo.state.def.control.AbstractDemoControl#addRegPerson(org.zalranix.npc.core.db.hall.HallPerson)
	 */
	public void addRegPerson(HallPerson hallPerson){
		// Registration is refused while the hall is locked or being edited.
		checkOperationInState(SystemState.LOCK,"setPersonRegCount");
		checkOperationInState(SystemState.EDIT,"setPersonRegCount");
		
		// Keeps the registered count at or below the person count. Example: with 5 persons and 5
		// registered, a sixth registration throws before any change.
		if(model.getPersonCount()<=model.getPersonRegCount())
			throw new UnsupportedOperationException("All person are registred");
		
		// A null person passes the checks but changes nothing.
		if(hallPerson != null){
			model.setPersonRegCount(model.getPersonRegCount()+1);
			
			//show last registred person if possible
			if(!model.getShowRegistredPerson() && !model.getSystemState().equals(SystemState.CONFERENCE)){
				model.setShowRegistredPerson(true);
			}
			
			Person person = hallPerson.getPerson();
			if(person != null){
				// Joins the three name parts with single spaces into the HTML banner text.
				String personInfo = person.getPersonf()+" "+person.getPersoni()+" "+person.getPersono();
				model.setLastRegistredPersonInfo("<html>Зарегистрировался: " +
						personInfo +
						"</html>");
			}
		}
	}

	/* (non-Javadoc)
	 * @see org.zalranix.npc.hall.demo.state.def.control.AbstractDemoControl#delPerson()
	 */
	public void delPerson(){
		model.setPersonCount(model.getPersonCount()-1);
	}

	/* (non-Javadoc)
	 * @see org.zalranix.npc.hall.demo.state.def.control.AbstractDemoControl#delRegPerson()
	 */
	public void delRegPerson(){
		// Refused only in LOCK, unlike addRegPerson, which is also refused in EDIT. The next check
		// stops the count from going below 0.
		checkOperationInState(SystemState.LOCK,"setPersonRegCount");
		
		if(model.getPersonRegCount()<=0)
			throw new UnsupportedOperationException("All person are registred");
		
		model.setPersonRegCount(model.getPersonRegCount()-1);
	}

	/* (non-Javadoc)
	 * @see org.zalranix.npc.hall.demo.state.def.control.AbstractDemoControl#setTheme(org.zalranix.npc.core.db.hall.HallTheme)
	 */
	public void setTheme(HallTheme theme){
		// A theme cannot change during a conference, since the conference uses the theme captured
		// when it started.
		checkOperationInState(SystemState.CONFERENCE,"setPersonRegCount");
		
		if(theme != null){
			// A theme with no font of its own takes the default font. The theme object itself is
			// changed.
			if(theme.getFont() == null && model.getDefFont() != null)
				theme.setFont(model.getDefFont());
		}
		
		// The timer value follows the theme: a null theme gives 0, otherwise the theme's time. A
		// running countdown is not affected; only the next conference uses the new value.
		model.setTheme(theme);
		if(theme==null)
			setTimer(0);
		else
			setTimer(theme.getTime());
	}

	/* (non-Javadoc)
	 * @see org.zalranix.npc.hall.demo.state.def.control.AbstractDemoControl#setTimer(int)
	 */
	public void setTimer(int timer){
		checkOperationInState(SystemState.CONFERENCE,"setPersonRegCount");
		model.setTimerValue(timer);		
	}
	
	/* (non-Javadoc)
	 * @see org.zalranix.npc.hall.demo.state.def.control.AbstractDemoControl#starResultDemo()
	 */
	public void starResultDemo(){
		// Result demo can only be started or stopped in REGISTRATION. Hiding the progress panel
		// first keeps the two displays from overlapping.
		checkOperationAvailableInState(SystemState.REGISTRATION, "startResultDemo");
		
		model.setProgresVisible(false);
		model.showResultDemo(true);
	}

	/* (non-Javadoc)
	 * @see org.zalranix.npc.hall.demo.state.def.control.AbstractDemoControl#stopResultDemo()
	 */
	public void stopResultDemo(){
		checkOperationAvailableInState(SystemState.REGISTRATION, "stopResultDemo");
		
		model.showResultDemo(false);
	}
	
	// helper functions //
	
	// throw UnsupportedOperationException in state "state"
	protected void checkOperationInState(SystemState state,String operation){	
		// Blocks the operation in exactly one state and allows it in all others.
		if(state.equals(model.getSystemState()))
			throw new UnsupportedOperationException(operation+" is not available in "+state+" mode");
	}
	
	// check operation in state "state"
	protected void checkOperationAvailableInState(SystemState state,String operation){	
		// The opposite of checkOperationInState: the operation is allowed only in the given state.
		if(!state.equals(model.getSystemState()))
			throw new UnsupportedOperationException(operation+" is available only in "+state+" mode");
	}
	
	/* (non-Javadoc)
	 * @see org.zalranix.npc.hall.demo.state.def.control.AbstractDemoControl#setModel(org.zalranix.npc.hall.demo.state.def.model.AbstractDemoModel)
	 */
	public void setModel(AbstractDemoModel model){
		this.model=model;
	}
	
	/* (non-Javadoc)
	 * @see org.zalranix.npc.hall.demo.state.def.control.AbstractDemoControl#setView(org.zalranix.npc.hall.demo.state.def.view.AbstractDemoView)
	 */
	public void setView(AbstractDemoView view){
		this.view=view;
		// Needs a model already set, so setModel must come first.
		model.setView(view);
	}
	
	/* (non-Javadoc)
	 * @see org.zalranix.npc.hall.demo.state.def.control.AbstractDemoControl#getView()
	 */
	public AbstractDemoView getView(){
		return view;
	}

	/* (non-Javadoc)
	 * @see org.zalranix.npc.core.hall.engine.event.EventListener#onEvent(org.zalranix.npc.core.hall.engine.event.Event)
	 */
	public void onEvent(Event event){
		
		//theme
		if(event.getEventType().equals(EventType.CHOOSE_THEME)){
			
			// The message may be null; setTheme then clears the theme and sets the timer value to
			// 0.
			setTheme((HallTheme)event.getMessage());
		}			
		
		//person set
		else if(event.getEventType().equals(EventType.PERSONSET_CHANGED)){
			
			// A null set is ignored. Otherwise the person count is replaced by the size of the new
			// set, not added to.
			HallPersonSet hallPersonSet=(HallPersonSet)event.getMessage();
			
			if(hallPersonSet != null)			
			{				
				int personCount=hallPersonSet.getPersons().size();
				
				model.setPersonCount(personCount);
				
				model.setPersonRegCount(0);		//all user need to register with new person set
				
			}
			
		}
		
		else if(event.getEventType().equals(EventType.PERSONSET_ADD_PERSON)){
			addPerson();
		}
		else if(event.getEventType().equals(EventType.PERSONSET_REMOVE_PERSON)){
			HallPerson person=(HallPerson)event.getMessage();
			// The registered count is reduced before the total, so it never goes above the person
			// count. This path still fails in LOCK because of delRegPerson's state check.
			if(person.getRegistered())delRegPerson();
			delPerson();
		}
		else if(event.getEventType().equals(EventType.PERSONSET_REGISTERED_PLACE)){
			HallPerson person=(HallPerson)event.getMessage();
			
			addRegPerson(person);			
		}
		else if(event.getEventType().equals(EventType.PERSONSET_UNREGISTERED_PLACE)){
			delRegPerson();			
		}
		
		//voice
		else if(event.getEventType().equals(EventType.PLACE_VOICE_YES)){
			addVoiceYes();
		}
		else if(event.getEventType().equals(EventType.PLACE_VOICE_NO)){
			addVoiceNo();
		}
		else if(event.getEventType().equals(EventType.PLACE_VOICE_XZ)){
			addVoiceXZ();
		}
		
		//system states
		else if(event.getEventType().equals(EventType.CHANGE_SYSTEM_STATE)){
			
			setSystemState((SystemState)event.getMessage());
				
		}
		else if(event.getEventType().equals(EventType.RESULT_DEMO)){
			
			// The Boolean message picks start or stop; both need REGISTRATION.
			boolean b=((Boolean)event.getMessage()).booleanValue();
			if(b) starResultDemo();
			
			else stopResultDemo();
			
		}
	}
	
	
	/* (non-Javadoc)
	 * @see org.zalranix.npc.hall.demo.state.def.control.AbstractDemoControl#addVoiceNo()
	 */
	public void addVoiceNo(){
		// A vote moves one voter from the silent count to a category. Example: 3 registered gives
		// 3 silent; after a yes, a no and an abstain the silent count is 0 and a fourth vote
		// throws.
		checkOperationAvailableInState(SystemState.CONFERENCE, "addVoiceNo");
		
		if(model.getVoiceSilently()<=0)
			throw new UnsupportedOperationException("Все зарегистрированные пользователи уже проголосовали");
		
		model.setVoiceNo(model.getVoiceNo()+1);
		model.setVoiceSilently(model.getVoiceSilently()-1);
		
		// The panel's voice maximum is the registered count, so the bar is full once everyone has
		// voted.
		progresPanel.setCurVoiceProgress(progresPanel.getCurVoiceProgress()+1);	
		// When the last silent voter votes, the countdown stops early and the timer is hidden.
		if(model.getVoiceSilently()==0){
			if(counter!=null)model.setTimer(0);
			model.ShowTimer(false);
		}
		
	}

	/* (non-Javadoc)
	 * @see org.zalranix.npc.hall.demo.state.def.control.AbstractDemoControl#addVoiceSielently()
	 */
	public void addVoiceSilently(){
		// Adds a silent voter without any upper bound check.
		checkOperationAvailableInState(SystemState.CONFERENCE, "addVoiceSielently");
		
		model.setVoiceSilently(model.getVoiceSilently()+1);
	
	}

	/* (non-Javadoc)
	 * @see org.zalranix.npc.hall.demo.state.def.control.AbstractDemoControl#addVoiceXZ()
	 */
	public void addVoiceXZ(){
		checkOperationAvailableInState(SystemState.CONFERENCE, "addVoiceXZ");
		
		if(model.getVoiceSilently()<=0)
			throw new UnsupportedOperationException("Все зарегистрированные пользователи уже проголосовали");
		
		model.setVoiceXZ(model.getVoiceXZ()+1);
		model.setVoiceSilently(model.getVoiceSilently()-1);
		
		progresPanel.setCurVoiceProgress(progresPanel.getCurVoiceProgress()+1);
		if(model.getVoiceSilently()==0){
			if(counter!=null)model.setTimer(0);
			model.ShowTimer(false);
		}
	}

	/* (non-Javadoc)
	 * @see org.zalranix.npc.hall.demo.state.def.control.AbstractDemoControl#addVoiceYes()
	 */
	public void addVoiceYes(){
		checkOperationAvailableInState(SystemState.CONFERENCE, "addVoiceYes");
		
		if(model.getVoiceSilently()<=0)
			throw new UnsupportedOperationException("Все зарегистрированные пользователи уже проголосовали");		
		
		// Same steps as addVoiceNo, applied to the yes count.
		model.setVoiceYes(model.getVoiceYes()+1);
		model.setVoiceSilently(model.getVoiceSilently()-1);
		progresPanel.setCurVoiceProgress(progresPanel.getCurVoiceProgress()+1);	
		if(model.getVoiceSilently()==0){
			if(counter!=null)model.setTimer(0);
			model.ShowTimer(false);
		}
		
	}
	
	/* (non-Javadoc)
	 * @see org.zalranix.npc.hall.demo.state.def.control.AbstractDemoControl#setSystemState(org.zalranix.npc.core.hall.engine.SystemState)
	 */
	public void setSystemState(SystemState state){
		
		// The state is stored first because the other methods check the model state, not the
		// argument. The previous state tells the unlock of a round (LOCK to CONFERENCE) from a
		// new round.
		SystemState prevState=model.getSystemState();
		model.setSystemState(state);
				
		// Unlocking goes on with the round it locked: its votes and its countdown, which ran
		// through the lock, are kept; only the timer and progress the lock hid are shown again.
		if(model.getSystemState().equals(SystemState.CONFERENCE) && SystemState.LOCK.equals(prevState)){
			model.ShowTimer(true);
			model.setProgresVisible(true);
		}
		else if(model.getSystemState().equals(SystemState.CONFERENCE)){
			
			model.showResultDemo(false);
			model.setShowRegistredPerson(false);
			
			//conference 
			model.setConfPerson(model.getPersonCount());
			model.setConfRegPerson(model.getPersonRegCount());
			model.setConfTheme(model.getTheme());
			model.startConference();
			
			//voices
			model.setVoiceSilently(model.getPersonRegCount());
			model.setVoiceNo(0);
			model.setVoiceYes(0);
			model.setVoiceXZ(0);

			model.ShowTimer(true);
			
			progresPanel.setMaxVoiceProgress(model.getPersonRegCount());
			progresPanel.setCurVoiceProgress(0);
			
			//clear timer
			counter=new TimerCounter();
			
			model.setProgresVisible(true);
			
			// The thread is started only after the panel is made visible, so the first tick is
			// shown.
			counter.start();	
		}
		else{
			
			// Leaving a conference sets the timer to 0, which makes a running counter thread
			// finish its loop. A lock leaves it counting, as the operator's counter does.
			if(counter!=null && !state.equals(SystemState.LOCK))model.setTimer(0);
			// Hidden for every state other than CONFERENCE, LOCK included; unlocking shows it
			// again.
			model.ShowTimer(false);		
			
			model.setProgresVisible(false);
			model.showResultDemo(false);
		}		
	}

	/* (non-Javadoc)
	 * @see org.zalranix.npc.hall.demo.state.def.control.AbstractDemoControl#setBackgroundColor(java.awt.Color)
	 */
	public void setBackgroundColor(Color color){
		model.setBackgroundColor(color);
	}
	
	/* (non-Javadoc)
	 * @see org.zalranix.npc.hall.demo.state.def.control.AbstractDemoControl#setDefFont(java.awt.Font)
	 */
	public void setDefFont(Font font){
		// The default font is stored for themes without one. A null font is stored in the model
		// but leaves the panel's font unchanged.
		model.setDefFont(font);
		if(font!=null)
			progresPanel.setFont(font);
	}

	/* (non-Javadoc)
	 * @see org.zalranix.npc.hall.demo.state.def.control.AbstractDemoControl#setForegroundColor(java.awt.Color)
	 */
	public void setForegroundColor(Color color){
		model.setForegroundColor(color);
	}

	/* (non-Javadoc)
	 * @see org.zalranix.npc.hall.demo.state.def.control.AbstractDemoControl#setIsProcentTime(boolean)
	 */
	public void setIsProcentTime(boolean isInProcent){
		model.setIsProcentTime(isInProcent);
	}

	/* (non-Javadoc)
	 * @see org.zalranix.npc.hall.demo.state.def.control.AbstractDemoControl#setIsProcentVoice(boolean)
	 */
	public void setIsProcentVoice(boolean isInProcent){
		model.setIsProcentVoice(isInProcent);
	}

	/* (non-Javadoc)
	 * @see org.zalranix.npc.hall.demo.state.def.control.AbstractDemoControl#setAnimationImage(java.lang.String)
	 */
	public void setAnimationImage(String animationImage){
		
		model.setAnimationImage(loadImage(animationImage));
		
	}

	/**
	 * Uses the AWT default toolkit; the returned Image may load its pixels later, not when this
	 * method returns.
	 */
	private Image loadImage(String imageString){		
		Image image=Toolkit.getDefaultToolkit().
			getImage(imageString);
		return image;		
	}
	
	/* (non-Javadoc)
	 * @see org.zalranix.npc.hall.demo.state.def.control.AbstractDemoControl#setImage(java.lang.String)
	 */
	public void setImage(String imageString){
		
		model.setImage(loadImage(imageString));
		
	}

}
