/*
 * Base for the places component, holding the linked hall manager, the database service and the
 * panel. It acts as a HallManager itself by passing each addEventListener, addRelation and
 * fireEvent call straight to the linked hall manager. linkOutHallManager must run before any of
 * those calls, because until then the delegate field is null.
 */
package org.zalranix.npc.hall.places;

import java.awt.Component;
import java.util.Collection;

import javax.swing.JPanel;

import org.zalranix.npc.components.interfaces.DBSerivceContainer;
import org.zalranix.npc.components.interfaces.NPCFaceComponent;
import org.zalranix.npc.core.components.NPCAbstractFaceComponent;
import org.zalranix.npc.core.hall.HallManager;
import org.zalranix.npc.core.hall.engine.SourceType;
import org.zalranix.npc.core.hall.engine.event.Event;
import org.zalranix.npc.core.hall.engine.event.EventListener;
import org.zalranix.npc.core.hall.engine.event.EventType;
import org.zalranix.npc.core.hall.engine.relation.RelationComponent;

public class PlacesHelper
	extends NPCAbstractFaceComponent
    implements NPCFaceComponent,HallManager{

	private static final long serialVersionUID = 1392022858414785813L;
	
	protected JPanel gui;
    
	protected HallManager hallManager;

	protected String hallManagerLinkName;

	
	protected DBSerivceContainer dbService;
	
	protected String dbServiceLinkName;

	public PlacesHelper(){
		
	}

	/**
	 * Ignores the name and returns the single panel, which stays null until a subclass init
	 * assigns it.
	 */
	public Component getComponent(String name) {
		return gui;
	}

    
    /**
     * Stores the manager and link name that the delegating methods and subclasses use for all
     * later calls.
     */
    public void linkOutHallManager(
            HallManager hallManager,
            String linkName) {
        this.hallManager=hallManager;
        this.hallManagerLinkName=linkName;
        
    }

	@Override
	public void addEventListener(
							String linkName,
							EventListener eventListener,
							SourceType sourceType,
							Collection<EventType> eventMask) {
			this.hallManager.addEventListener(
						linkName, eventListener,
						sourceType, eventMask);
	}

	@Override
	public void addRelation(String linkName,
								RelationComponent relationComponent,
								SourceType sourceType) {

		this.hallManager.addRelation(linkName,
					relationComponent, sourceType);
	}

	@Override
	public void fireEvent(
			String linkName,
			Event event) {

			this.hallManager.fireEvent(linkName, event);

	}

	/**
	 * Supplies the database service that subclasses check and pass on during init.
	 */
	public void linkOutDBServiceContainer(
			DBSerivceContainer dbService,
			String dbServiceLinkName) {
		this.dbService=dbService;
		this.dbServiceLinkName=dbServiceLinkName;
	}
	
}
