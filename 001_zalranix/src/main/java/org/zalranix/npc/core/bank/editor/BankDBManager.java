/*
 * Runs the bank editor's database reads and writes through Hibernate, opening a new session from
 * the DBSerivceContainer for each call and closing it before returning. Lookup methods load cells,
 * person cells, cards and groups, and most call Hibernate.initialize on what they return so it
 * stays readable once the session has closed. Write methods save, update or delete one object, or
 * every object of a collection, inside one session. The cell selectors are package-private.
 */
package org.zalranix.npc.core.bank.editor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.hibernate.Hibernate;
import org.hibernate.Query;
import org.hibernate.Session;
import org.zalranix.npc.components.interfaces.DBSerivceContainer;
import org.zalranix.npc.core.bank.db.BankBox;
import org.zalranix.npc.core.bank.db.BankCell;
import org.zalranix.npc.core.bank.db.BankCellGUI;
import org.zalranix.npc.core.bank.db.BankGUIBox;
import org.zalranix.npc.core.bank.db.BankPersonCell;
import org.zalranix.npc.core.db.npcdata.Card;
import org.zalranix.npc.core.db.npcdata.Group;
import org.zalranix.npc.core.db.npcdata.Person;
import org.zalranix.npc.core.dbadmin.editor.AdminDBManager;

public class BankDBManager extends AdminDBManager {

	private DBSerivceContainer dbService;

	public BankDBManager(DBSerivceContainer dbService, String string) {
		super(dbService, string);
		this.dbService = dbService;
	}
	
	@Deprecated
	public DBSerivceContainer getDBService() {
		return dbService;
	}

	/**
	 * Returns true when at least one Card has the given code; iterate fetches identifiers first,
	 * so hasNext only checks for a match and loads no Card.
	 */
	public boolean checkCardCode(Long cardCode) {
		boolean hasCard = false;
		Session session = openSession();
		Query query = session.createQuery("select c from Card c where c.code = :code");
		query.setParameter("code", cardCode);
		hasCard = query.iterate().hasNext();
		closeSession(session);
		return hasCard;
	}
	
	private void closeSession(Session session) {
		dbService.closeSession(session);
	}

	private Session openSession() {
		Session session = dbService.openSession();
		return session;
	}

	public Person reloadPerson(Person person) {
		Session session = openSession();
		// Re-fetches the given person in this session so its lazy fields can be loaded here; the
		// argument is replaced by the object found.
		Query query = session.createQuery("from Person p where p=:p");
		query.setParameter("p", person);
		person = (Person) query.uniqueResult();
		// Loads the proxy and the cards while the session is open, since lazy fields cannot load
		// after closing; CardEngine reads the cards of the reloaded person.
		Hibernate.initialize(person);
		Hibernate.initialize(person.getCards());
		closeSession(session);
		return person;
	}
	
	public void delete(Object obj) {
		Session session = openSession();
		session.delete(obj);
		closeSession(session);
	}

	public void saveOrUpdate(Object obj) {
		Session session = openSession();
		session.saveOrUpdate(obj);
		closeSession(session);
	}
	
	/**
	 * Saves every object of the collection in one shared session rather than one session each; an
	 * empty collection just opens and closes a session.
	 */
	public void saveOrUpdate(Collection<?> objects) {
		Session session = openSession();
		for (Object obj : objects) {
			session.saveOrUpdate(obj);
		}
		closeSession(session);
	}
	
	/**
	 * Walks from the BankCellGUI with that id through its GUI boxes to each BankBox and its cells,
	 * gathering them all; an unknown id gives an empty collection.
	 */
	Collection<BankCell> selectBankCells(long cellGUIDbId) {
		Collection<BankCell> cells = new ArrayList<BankCell>();
		Session session = openSession();
		Query query = session.createQuery("from BankCellGUI bcGUI where bcGUI.id=:cellGUIDbId");
		query.setParameter("cellGUIDbId", cellGUIDbId);
		BankCellGUI bankCellGUI = (BankCellGUI) query.uniqueResult();
		if (bankCellGUI != null) {
			Collection<BankGUIBox> boxesGui = bankCellGUI.getBoxes();
			for (BankGUIBox bankGUIBox : boxesGui) {
				BankBox box = bankGUIBox.getBox();
				Collection<BankCell> bankCells = box.getCells();
				for (BankCell bankCell : bankCells) {
					// Each cell is initialized while the session is open so its state is readable
					// after closing; the boxes passed on the way are not initialized explicitly.
					Hibernate.initialize(bankCell);
					cells.add(bankCell);
				}
			}
		}
		closeSession(session);
		return cells;
	}
	
	/**
	 * Returns null when the person has no BankPersonCell; uniqueResult throws if more than one
	 * matches.
	 */
	BankPersonCell selectBankPersonCell(Person selectedPerson) {
		Session session = openSession();
		Query query = session.createQuery("select bpc from BankPersonCell bpc where bpc.person = :person");
		query.setParameter("person", selectedPerson);
		BankPersonCell bankPersonCell = (BankPersonCell) query.uniqueResult();
		if(bankPersonCell !=null){
			Hibernate.initialize(bankPersonCell);
		}
		closeSession(session);
		return bankPersonCell;
	}
	
	Collection<BankPersonCell> selectBankPersonCells(BankCell bankCell) {
		Session session = openSession();
		Query query = session.createQuery("select bpc from BankPersonCell bpc where bpc.bankCell=:bankCell");
		query.setParameter("bankCell", bankCell);
		// Hibernate's iterate loads each BankPersonCell by id as it is reached; unlike the other
		// selectors, these are not initialized explicitly.
		Iterator iterate = query.iterate();
		ArrayList<BankPersonCell> bankPersonCells = new ArrayList<BankPersonCell>();
		while (iterate.hasNext()) {
			bankPersonCells.add((BankPersonCell) iterate.next());
		}
		closeSession(session);
		return bankPersonCells;
	}

	/**
	 * Returns null when no cell has that id.
	 */
	BankCell selectBankCell(long cellDbId) {
		Session session = openSession();
		Query query = session.createQuery("select c from BankCell c where c.id=:cellDbId");
		query.setParameter("cellDbId", cellDbId);
		BankCell uniqueResult = (BankCell)query.uniqueResult();
		if (uniqueResult != null) {
			Hibernate.initialize(uniqueResult);
		}
		closeSession(session);
		return uniqueResult;
	}

	public List<Card> selectCards(Person selectedPerson) {
		List<Card> cards = new ArrayList<Card>();
		Session session = openSession();
		Query query = session.createQuery("select c from Card c where c.person = :person");
		query.setParameter("person", selectedPerson);
		Iterator it = query.iterate();
		while (it.hasNext()) {
			Card temp = (Card) it.next();
			Hibernate.initialize(temp);
			cards.add(temp);
		}
		closeSession(session);
		return cards;
	}

	/**
	 * Keys each group by its id, so each group appears once; no groups give an empty map.
	 */
	public Map<Long, Group> selectGroups() {
		Map<Long, Group> groups = new HashMap<Long, Group>();
		Session session = openSession();
		Query query = session.createQuery("from Group");
		Iterator it = query.iterate();
		while (it.hasNext()) {
			Group temp = (Group) it.next();
			Hibernate.initialize(temp);
			groups.put(temp.getId(), temp);
		}
		closeSession(session);
		return groups;
	}

}
