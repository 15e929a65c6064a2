/*
 * Runs the person filter state of the person set. init builds the model and view and subscribes to
 * hall events. Both actions answer by firing a PERSONSET_STATE_CHANGED event: cancel targets
 * PersonSetState.DEFAULT, and OK targets PersonSetState.PERSONLIST with the result of a
 * case-insensitive substring query over the three person fields. A card code lookup reuses OK with
 * the found person's values. Every outgoing event goes through hallManager under the link name
 * given at construction.
 */
package org.zalranix.npc.hall.personset.state.personfilter.control;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.Query;
import org.hibernate.Session;
import org.zalranix.npc.components.interfaces.DBSerivceContainer;
import org.zalranix.npc.core.db.npcdata.Person;
import org.zalranix.npc.core.hall.AbstractControl;
import org.zalranix.npc.core.hall.HallManager;
import org.zalranix.npc.core.hall.engine.SourceType;
import org.zalranix.npc.core.hall.engine.event.DefaultEvent;
import org.zalranix.npc.core.hall.engine.event.Event;
import org.zalranix.npc.core.hall.engine.event.EventType;
import org.zalranix.npc.core.hall.engine.interfaces.Model;
import org.zalranix.npc.core.hall.engine.interfaces.View;
import org.zalranix.npc.core.hall.engine.relation.Relation;
import org.zalranix.npc.core.hall.engine.relation.RelationComponent;
import org.zalranix.npc.hall.personset.PersonSetState;
import org.zalranix.npc.hall.personset.state.personfilter.PSPersFilterProperties;
import org.zalranix.npc.hall.personset.state.personfilter.model.PSPersFilterModel;
import org.zalranix.npc.hall.personset.state.personfilter.view.PSPersFilterView;

/**
 * Control Person Filter
 */
public class PSPersFilterControl extends AbstractControl 
							  	 implements PSPersFilterProperties,	RelationComponent {

	private HallManager hallManager;
	private String hallManagerLinkName;

	public PSPersFilterControl(HallManager hallManager, String hallManagerLinkName, 
							   DBSerivceContainer dbContainer) {

		super(dbContainer);

		// Both hall references are required because every action and every received event is
		// routed through them.
		if (hallManager==null)
			throw new IllegalArgumentException("Hall manager is null.");
		
		if (hallManagerLinkName==null)
			throw new IllegalArgumentException("Hall manager link name is null.");
		
		this.hallManager=hallManager;
		this.hallManagerLinkName = hallManagerLinkName;
	}
	
	/**
	 * Initialize resources.
	 */
	public void init() {
		// init must run before any action, since it sets the model and view and is the only place
		// this control subscribes to hall events.
		Model model = new PSPersFilterModel();
		this.setModel(model);
		
		View view = new PSPersFilterView();
		this.setView(view);
		
		// Add listening of events
		List<EventType> eventMask = new ArrayList<EventType>();
		eventMask.add(EventType.CHANGE_SYSTEM_STATE);
		eventMask.add(EventType.PERSONSET_CHANGED);
		// Subscribes for CHANGE_SYSTEM_STATE and PERSONSET_CHANGED from the PERSONSET source.
		this.hallManager.addEventListener(hallManagerLinkName, this, SourceType.PERSONSET, eventMask);
	}
	/******
	 * action Methods
	 *******/
	public void actionCancel() {
		Object[] message = new Object[2];
		Event event;
		
		// Slot 0 carries the target state; cancel leaves slot 1 null because it sends no
		// properties.
		message[0]=PersonSetState.DEFAULT;
		
		event = new DefaultEvent(EventType.PERSONSET_STATE_CHANGED, message, this, SourceType.PERSONSET_PERSONFILTER);
		
		this.hallManager.fireEvent(this.hallManagerLinkName, event);
	}

	public void actionOk(String personf, String personi, String persono) {
		Object[] message = new Object[2];
		Event event;
		
		message[0]=PersonSetState.PERSONLIST;
		Map<Object,Object> properties =new HashMap<Object,Object>();
		// Null fields become empty strings, which the query wraps into %% and so match any value;
		// the view already sends blank text as null, so a blank field acts as match-all here. The
		// found list is stored under propertyList in slot 1.
		properties.put("propertyList", loadPersonsByFilter((personf!=null)?personf:"", (personi!=null)?personi:"", (persono!=null)?persono:""));
		message[1]= properties;
		
		event = new DefaultEvent(EventType.PERSONSET_STATE_CHANGED, message, this, SourceType.PERSONSET_PERSONFILTER);
		
		this.hallManager.fireEvent(this.hallManagerLinkName, event);
	}

	/**
	 *****
	 * Begin RelationComponent interface implementation. 
	 */
	public void lock(Relation relation){}

	public void unlock(Relation relation){}

	/**
	 ****
	 * end RelationComponent interface implementation.
	 */

	public void onEvent(Event event){
		// Any event received is passed on unchanged to the hall manager under this control's link
		// name.
		this.hallManager.fireEvent(hallManagerLinkName,event);
	}
	
	private ArrayList<Person> loadPersonsByFilter(String f, String i, String o){
	    	   	
		Session session = this.openSession();
    	// Each column is uppercased and compared with LIKE against the uppercased value wrapped in
    	// %, which makes the test a case-insensitive substring match; for f = "iv", personf must
    	// contain "IV". Results are sorted by the three fields in turn.
    	Query q = session.createQuery(
            "select person from Person person where upper(person.personf) like :personf and upper(person.personi) like :personi and upper(person.persono) like :persono " +
            "order by personf,personi,persono");
        
        q.setString("personf", "%"+f.toUpperCase()+"%");
        q.setString("personi", "%"+i.toUpperCase()+"%");
        q.setString("persono", "%"+o.toUpperCase()+"%");
        
        ArrayList<Person> conferenceList = (ArrayList)q.list();
	    
        this.closeSession(session);
        
	    return conferenceList;
	}
	
/**
 * Finds the person owning the card with this code and, if there is one, filters by that person's
 * three field values; with no match nothing is fired. If several rows come back, the first is
 * used. Because the filter is a substring match, other persons whose fields contain those values
 * also appear in the list.
 */
public void loadPersonByCardCode(Long cardCode){
		
		Person person = null;
		Session session = this.openSession();
    	
		Query q = session.createQuery(
        	"select c.person from Card c where c.code = :cardCode ");
        
        q.setParameter("cardCode", cardCode);
        if(q.list().size()!=0)
        	person = (Person)(q.list().get(0));
        
	    this.closeSession(session);
	    
	    if(person!=null)
	    	actionOk(person.getPersonf(), person.getPersoni(), person.getPersono());
	}
	
}
