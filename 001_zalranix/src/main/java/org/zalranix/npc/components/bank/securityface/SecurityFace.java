/*
 * Wraps a SecurityFaceGUI panel as a face component and fills it with a person and that person's
 * bank cell contract. init builds the panel with the bounds given to the superclass constructor
 * and then calls super.init; getComponent hands back that one panel whatever link name is asked
 * for. setData needs the database service from linkOutDBServiceContainer first: it opens a
 * session, takes the first BankPersonCell for the person, loads it while the session is open,
 * closes the session and passes both to the panel.
 */
package org.zalranix.npc.components.bank.securityface;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.util.Iterator;

import org.hibernate.Hibernate;
import org.hibernate.Query;
import org.hibernate.Session;
import org.zalranix.npc.components.interfaces.DBSerivceContainer;
import org.zalranix.npc.core.bank.db.BankPersonCell;
import org.zalranix.npc.core.components.NPCAbstractFaceComponent;
import org.zalranix.npc.core.db.npcdata.Person;
import org.zalranix.npc.core.utils.ServiceStatusChangeException;
import org.zalranix.npc.core.utils.WrongCurrentServiceStatus;
import org.zalranix.npc.interfaces.bank.SecurityFaceHandler;

public class SecurityFace extends NPCAbstractFaceComponent implements
		SecurityFaceHandler {

	private static final long serialVersionUID = -6796916293611135499L;
	
	/**
	 * Fixed bounds of 500x270 at the origin go to the superclass constructor, and init reads them
	 * back to place and size the panel.
	 */
	private static final Dimension PROPERTY_DIMENSION = new Dimension(500, 270);
	private static final Point PROPERTY_LOCATION = new Point(0, 0);
	
	private SecurityFaceGUI gui;
	private DBSerivceContainer dbService;

	/**
	 * Конструктор. С размерами и расположением компонента сразу все определено.
	 */
	public SecurityFace() {
		super(PROPERTY_LOCATION.x, PROPERTY_LOCATION.y, PROPERTY_DIMENSION.width, PROPERTY_DIMENSION.height);
	}
	
	/* (non-Javadoc)
	 * @see org.zalranix.npc.core.components.NPCAbstractFaceComponent#init()
	 */
	@Override
	public synchronized void init() throws WrongCurrentServiceStatus, ServiceStatusChangeException {
		// The panel exists only after init, so getComponent returns null and setData cannot draw
		// before init has run.
		gui = new SecurityFaceGUI();
		gui.setLocation(getPositionX(), getPositionY());
		gui.setSize(getSizeWidth(), getSizeHeight());
		super.init();
	}
	
	/* (non-Javadoc)
	 * @see org.zalranix.npc.core.components.NPCAbstractFaceComponent#getComponent(java.lang.String)
	 */
	@Override
	public Component getComponent(String linkName) {
		return gui;
	}

	/* (non-Javadoc)
	 * @see org.zalranix.npc.interfaces.bank.SecurityFaceHandler#setData(java.lang.String, org.zalranix.npc.core.db.npcdata.Person)
	 */
	@Override
	public void setData(String linkName, Person person) {
		BankPersonCell bpc = null;
		if(person != null) {
			Session session = dbService.openSession();
			Query query = session.createQuery("from BankPersonCell where person = :person");
			query.setEntity("person", person);
			// Only the first matching cell is used; when the query finds none, bpc stays null and
			// the panel empties its contract, date and cell fields.
			Iterator it = query.iterate();
			if(it.hasNext()) {
				bpc = (BankPersonCell)it.next();
				// Loading the entity here, before close, lets the panel read its contract, dates
				// and cell after the session is gone.
				Hibernate.initialize(bpc); 
			}
			session.close();
		}
		// A null person skips the query entirely and makes the panel clear all its fields.
		gui.setData(person, bpc);
	}

	/* (non-Javadoc)
	 * @see org.zalranix.npc.interfaces.bank.SecurityFaceHandler#linkOutDBServiceContainer(org.zalranix.npc.components.interfaces.DBSerivceContainer, java.lang.String)
	 */
	public void linkOutDBServiceContainer(DBSerivceContainer dbSerivce,
			String dbSerivceLinkName) {
		dbService = dbSerivce;
	}
}
