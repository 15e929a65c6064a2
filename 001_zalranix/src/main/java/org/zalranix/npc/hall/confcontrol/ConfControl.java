/*
 * Conference control component that routes events. BUSY and IDLE events lock or unlock the
 * relation components registered under the event's source type. Every other event goes to each
 * listener whose mask contains its type, and then to the single journal-panel listener. init hands
 * the CCSimpleControl built by the helper a reference back to this component and the database
 * link. start announces the EDIT system state through the same routing.
 */
package org.zalranix.npc.hall.confcontrol;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.zalranix.npc.core.hall.engine.SourceType;
import org.zalranix.npc.core.hall.engine.SystemState;
import org.zalranix.npc.core.hall.engine.event.DefaultEvent;
import org.zalranix.npc.core.hall.engine.event.Event;
import org.zalranix.npc.core.hall.engine.event.EventListener;
import org.zalranix.npc.core.hall.engine.event.EventType;
import org.zalranix.npc.core.hall.engine.relation.DefaultRelation;
import org.zalranix.npc.core.hall.engine.relation.RelationComponent;
import org.zalranix.npc.core.utils.ServiceStatusChangeException;
import org.zalranix.npc.core.utils.WrongCurrentServiceStatus;

/**
 * Klasa przedstawiająca kontrolke NPC na normalnym ekranie
 */
public class ConfControl extends ConfControlHelper {
	private static final long serialVersionUID = 6850638555425926690L;
	EventListener eventListener;
	/**
	 * Maps each listener to the event types it accepts; adding the same listener again replaces
	 * its earlier mask.
	 */
	private Map<EventListener,Collection<EventType>> eventListeners;
	/**
	 * Relation components grouped by source type; BUSY and IDLE events pick their group by the
	 * event's source type.
	 */
	private Map<SourceType , Collection<RelationComponent>> relationsListeners;
	public ConfControl(){
		eventListeners = new HashMap<EventListener,Collection<EventType>>();
		relationsListeners = new HashMap<SourceType , Collection<RelationComponent>>();	}
	
	
	
	/** Inicjalizacja komponentu.
	 */
	@Override
	synchronized public void init() {
		super.init();
		// Must follow super.init(), which creates control; passes the database link stored by
		// linkOutDBServiceContainer.
		control.setConfControl(this , dbService , dbServiceLinkName);
		control.setAutoResultDemo(autoResult);			
	}
	
	/**
	 * Rozpoczecie pracy komponentu
	 */
	@Override
	synchronized public void start() throws WrongCurrentServiceStatus,
			ServiceStatusChangeException {
		super.start();				
		// Sent through fireEvent, so it reaches listeners whose mask holds CHANGE_SYSTEM_STATE and
		// then the journal listener.
		Event event = new DefaultEvent(EventType.CHANGE_SYSTEM_STATE, SystemState.EDIT, this, SourceType.CONFERENCE_CONTROL);
		fireEvent("",event);	
	}
	
	/** Zniszczenie komponentu.
	 */
	@Override
	synchronized public void destroy() throws WrongCurrentServiceStatus,
			ServiceStatusChangeException {
		super.destroy();	
	}
	
	/** Ustawia listener'a zdarzeń generowanych przez tę kontrolke.
	 * @param eventListener listener zdarzeń
	 */
	public void setJournalPanelEventListener(EventListener eventListener) {
		this.eventListener = eventListener;
	}
		
	@Override
	public void addEventListener(String linkName , EventListener eventListener ,SourceType sourceType, Collection<EventType> eventMask){
		// linkName and sourceType are not used; only the listener and its mask are stored.
		eventListeners.put(eventListener , eventMask);
	}
	
	@Override
	public void addRelation(String linkName , RelationComponent relationComponent , SourceType sourceType){
		// Appends to the existing group for this source type or starts a new Vector. Duplicates
		// are kept, so a component added twice is locked and unlocked twice per event.
		if (relationsListeners.get(sourceType) != null){
			Collection tmpCollection =  relationsListeners.get(sourceType) ;
			tmpCollection.add(relationComponent);			
			relationsListeners.put(sourceType, tmpCollection);			
		} else {
			Collection tmpCollection = new Vector();
			tmpCollection.add(relationComponent);			
			relationsListeners.put(sourceType, tmpCollection);
		}
	}
	
	/** Obsluga wydarzeñ.
	 * Przekazywanie zdarzeñ z tej miniaplikacji dalej.
	 * @param linkName - dummy
	 * @param event zdarzenie do przekazania dalej
	 */
	@Override
	public synchronized void fireEvent(String linkName, Event event) {
		// BUSY and IDLE return early, so they never reach the masked listeners or the journal
		// listener.
		if (event.getEventType().equals(EventType.BUSY)){
			for (RelationComponent component : this.relationsListeners.get(event.getSourceType()))
					component.lock(new DefaultRelation(event.getSourceType()));
			return;
		} else if (event.getEventType().equals(EventType.IDLE)){
			for (RelationComponent component : this.relationsListeners.get(event.getSourceType()))
				component.unlock(new DefaultRelation(event.getSourceType()));
			return;
		}
		// Delivery order follows HashMap iteration and is therefore unspecified.
		for (EventListener listener : this.eventListeners.keySet()){
			if (eventListeners.get(listener).contains(event.getEventType()) ) 
					listener.onEvent(event);
		}
		// The journal listener receives every event that got this far, whatever the masks say,
		// after the masked listeners.
		eventListener.onEvent(event);
	}

}
