/*
 * Base for a hall seat device that turns on/off signals from three vote buttons into calls to
 * abstract vote actions, drives a registration LED and a voting LED through linked effectors, and
 * sends events to a linked hall manager. The linkOut methods and setPlaceId must be called before
 * init and start. init needs the database container to be available. start checks the other links
 * and the place id, then registers this object as a listener for four event types.
 */
package org.zalranix.npc.hall.placedev;

import java.util.ArrayList;
import java.util.Collection;

import org.zalranix.npc.components.interfaces.DBSerivceContainer;
import org.zalranix.npc.components.interfaces.Effector;
import org.zalranix.npc.components.interfaces.SensorListener;
import org.zalranix.npc.core.components.NPCAbstractComponent;
import org.zalranix.npc.core.hall.HallManager;
import org.zalranix.npc.core.hall.engine.SourceType;
import org.zalranix.npc.core.hall.engine.event.Event;
import org.zalranix.npc.core.hall.engine.event.EventListener;
import org.zalranix.npc.core.hall.engine.event.EventType;
import org.zalranix.npc.core.loger.LogType;
import org.zalranix.npc.core.utils.ServiceStatusChangeException;
import org.zalranix.npc.core.utils.WrongCurrentServiceStatus;

public abstract class PlaceDevHelper extends NPCAbstractComponent 
							implements SensorListener, EventListener{
	
	public static final String LINK_IN_VOICE_YES = "voiceYes";
	public static final String LINK_IN_VOICE_NO = "voiceNo";
	
	public static final String LINK_IN_VOICE_XZ = "voiceXZ";
	
	protected Effector registrationLED;
	protected String registrationLEDLinkName;
	protected Effector votingLED;
	protected String votingLEDLinkName;
	
	protected HallManager hallManager;
	
	protected String hallManagerLinkName;
	
	
	protected String placeId;
	
	protected boolean voiceYes;
	protected boolean voiceNo;
	protected boolean voiceXZ;
	
	protected Long placeDBId ;
	
	protected String dbServiceLinkName;
	
	protected DBSerivceContainer dbService;
	
	/**
	 * Null means nothing has been sent yet, so the first call of registrationLED or votingLED
	 * always reaches the effector.
	 */
	protected Boolean oldVotingLED;
	
	protected Boolean oldRegistrationLED;
	
	public PlaceDevHelper(){
		oldVotingLED = null;
		oldRegistrationLED = null;
		voiceYes = false;
		voiceNo = false;
		voiceXZ = false;
	}

	public void linkOutRegistrationLED(Effector effector,String effectorLinkName){
		this.registrationLED = effector;
		this.registrationLEDLinkName = effectorLinkName;
	}
	
	
	public void linkOutVotingLED(Effector effector,String effectorLinkName){
		this.votingLED = effector;
		this.votingLEDLinkName = effectorLinkName;	
	}
	
	
	public void linkOutHallManager(HallManager hallManager, String hallManagerLinkName){
		this.hallManager = hallManager;
		this.hallManagerLinkName = hallManagerLinkName;
	}
	
	public void linkOutDBServiceContainer(
			DBSerivceContainer dbSerivce, String dbSerivceLinkName) {
		this.dbServiceLinkName = dbSerivceLinkName;
		this.dbService = dbSerivce;
	}
	
	/**
	 * Acts on edges: a vote action runs only when a link goes from false to true, and the new
	 * value is stored either way.
	 */
	public void onSensor(String linkName, Boolean status) {
		
		this.getInstance().getLogger().log(
				this.getComponentName(),LogType.DEBUG, linkName + "status="+ status);
		
		// Example: voiceYes is false and true arrives, so actionVoiceYes runs. A second true does
		// nothing. A false resets the link, so the next press votes again. Unknown link names are
		// only logged.
		if(LINK_IN_VOICE_YES.equals(linkName)){
			if(status != voiceYes){
				if(status){
					actionVoiceYes();
				}
			}
			voiceYes = status;
		}else if(LINK_IN_VOICE_NO.equals(linkName)){
			if(status != voiceNo){
				if(status){
					actionVoiceNo();
				}
			}
			voiceNo = status;
		}else if(LINK_IN_VOICE_XZ.equals(linkName)){
			if(status != voiceXZ){
				if(status){
					actionVoiceXZ();
				}
			}
			voiceXZ = status;
		}
		
	}
	
	/**
	 * The event goes out under the link name stored by linkOutHallManager; start rejects a missing
	 * hall manager.
	 */
	protected void fireEvent(Event event){
		this.hallManager.fireEvent(this.hallManagerLinkName, event);
	}
	
	/**
	 * Writes only when the status differs from the last one sent, and does so on a new thread so
	 * the caller does not wait for the effector.
	 */
	protected void votingLED(final boolean status){
		
		if(oldVotingLED == null || oldVotingLED.booleanValue() != status){
			
			Thread thread = new Thread(){
				public void run(){
					votingLED.setEffectorStatus(
							votingLEDLinkName, status);
				}
			};
			thread.start();
			oldVotingLED = status;
			
		}
	}

	protected void registrationLED(final boolean status){
		if(oldRegistrationLED == null || oldRegistrationLED.booleanValue() != status){
			
			Thread thread = new Thread(){
				public void run(){
					registrationLED.setEffectorStatus(
							registrationLEDLinkName, status);
				}
			};
			thread.start();
			oldRegistrationLED = status;
			
		}
	}

	public abstract void actionVoiceYes();


	public abstract void actionVoiceNo();


	public abstract void actionVoiceXZ();
	
	/**
	 * Fails with UnsupportedOperationException when the database container reports that it is not
	 * available.
	 */
	public synchronized void init() throws WrongCurrentServiceStatus,
			ServiceStatusChangeException {
		super.init();
		
		if(!this.dbService.isAvailable()){
			throw new UnsupportedOperationException("Connection is not available");
		}
				
	}
	
	/**
	 * Runs the parent start first, then checks the links and the place id. Registering comes last,
	 * so no events are taken before these checks pass.
	 */
	@Override
	public synchronized void start() throws WrongCurrentServiceStatus,
			ServiceStatusChangeException {
		super.start();
		
		if(this.registrationLED == null){
			throw new UnsupportedOperationException("RegistrationLED link not found");
		}
		
		if(this.votingLED == null){
			throw new UnsupportedOperationException("votingLED link not found");
		}
		
		if(this.hallManager == null){
			throw new UnsupportedOperationException("hallManager link not found");
		}
		
		if(this.placeId == null){
			throw new UnsupportedOperationException("placeId property not found");
		}
		
		// These four event types are passed to addEventListener as the mask for this listener.
		Collection mask = new ArrayList();
		mask.add(EventType.CHANGE_SYSTEM_STATE);
		mask.add(EventType.PERSONSET_REGISTERED_PLACE);
		mask.add(EventType.PERSONSET_UNREGISTERED_PLACE);
		mask.add(EventType.PLACES_READY);
		
		this.hallManager.addEventListener(hallManagerLinkName, this, SourceType.PLACEDEV, mask);
	}

	public String getPlaceId() {
		return placeId;
	}

	public void setPlaceId(String placeId) {
		this.placeId = placeId;
	}

}
