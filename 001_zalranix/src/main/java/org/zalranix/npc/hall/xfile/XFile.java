/*
 * A HallManager component that passes listener registration, relations and events straight to the
 * HallManager linked in through XFileHelper, and builds its file control when started. start runs
 * the parent start, then creates an XFileSimpleControl from the linked manager and link name and
 * hands it the current fileURL. So linkOutHallManager and setFileURL must be called before start
 * for the control to see them.
 */
package org.zalranix.npc.hall.xfile;

import java.util.Collection;

import org.zalranix.npc.core.hall.engine.SourceType;
import org.zalranix.npc.core.hall.engine.event.Event;
import org.zalranix.npc.core.hall.engine.event.EventListener;
import org.zalranix.npc.core.hall.engine.event.EventType;
import org.zalranix.npc.core.hall.engine.relation.RelationComponent;
import org.zalranix.npc.core.utils.ServiceStatusChangeException;
import org.zalranix.npc.core.utils.WrongCurrentServiceStatus;
import org.zalranix.npc.hall.xfile.state.def.XFileAbstractControl;
import org.zalranix.npc.hall.xfile.state.def.XFileSimpleControl;

public class XFile extends XFileHelper {
	
	/**
	 * Stays null until start creates it.
	 */
	XFileAbstractControl control;
	
	public XFile() {
		
	}
	
	
	@Override
	public synchronized void init() throws WrongCurrentServiceStatus,
			ServiceStatusChangeException {
		
		super.init();
	}
	
	
	@Override
	public synchronized void start() throws WrongCurrentServiceStatus,
			ServiceStatusChangeException {
		
		super.start();
		
		control = new XFileSimpleControl(hallManager, hallManagerLinkName);
		control.setFilePath(fileURL);
	}
	
	/**
	 * These delegating methods need linkOutHallManager to have been called first, since
	 * hallManager is used without a null check.
	 */
	@Override
	public void addEventListener(String link, EventListener listener,
			SourceType sourceType, Collection<EventType> mask) {
		hallManager.addEventListener(link, listener, sourceType, mask);
	}
	
	@Override
	public void addRelation(String link, RelationComponent component,
			SourceType sourceType) {
		hallManager.addRelation(link, component, sourceType);
	}
	
	@Override
	public void fireEvent(String link, Event evt) {
		hallManager.fireEvent(link, evt);
	}

}
