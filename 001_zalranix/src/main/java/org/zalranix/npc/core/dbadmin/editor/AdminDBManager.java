/*
 * Runs the card editor's database work through Hibernate. Each method opens its own session from
 * the injected service and closes it through the same service before returning. Because the
 * results outlive their session, lookups force-load the entities and the collections callers need
 * while the session is still open. Writes go through saveOrUpdate or delete, each in a short
 * session of its own.
 */
package org.zalranix.npc.core.dbadmin.editor;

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
import org.zalranix.npc.core.db.npcdata.Card;
import org.zalranix.npc.core.db.npcdata.Group;
import org.zalranix.npc.core.db.npcdata.Person;
import org.zalranix.npc.core.db.npcdata.Rule;

public class AdminDBManager implements DBManager
{
	//db service interface
	private DBSerivceContainer dbService = null;

	public AdminDBManager (DBSerivceContainer dbService, String dbServiceLinkName)
	{
		this.dbService = dbService;
	}

	/**
	 * Reports whether any Card has the given code; only the presence of a first result is checked,
	 * and nothing is loaded.
	 */
	public boolean checkCardCode(Long cardCode)
	{
		boolean codeExist = false;
		Session session = openSession();
		Query query = session.createQuery("select c from Card c where c.code = :code");
		query.setParameter("code", cardCode);

		Iterator iterator = query.iterate();
		if (iterator.hasNext()) 
			codeExist = true;

		closeSession(session);
		return codeExist;
	}

	private void closeSession(Session session)
	{
		dbService.closeSession(session);
	}

	@Deprecated
	public DBSerivceContainer getDBService()
	{
		return dbService;
	}

	private Session openSession()
	{
		return dbService.openSession();
	}

	/**
	 * Fetches the person again by entity match in a fresh session and initializes its cards and
	 * groups, so both collections can be read after the session closes.
	 */
	public Person reloadPerson(Person person)
	{
		Session session = openSession();
		Query q = session.createQuery("from Person p where p=:p");
		q.setParameter("p", person);
		person = (Person)q.uniqueResult();
		Hibernate.initialize(person.getCards());
		Hibernate.initialize(person.getGroups());
		closeSession(session);
		return person;
	}

	public void delete(Object entity)
	{
		//открываем сессию
		Session session = openSession();

		session.delete(entity);

		closeSession(session);
	}

	public void saveOrUpdate(Object entity)
	{
		Session session = openSession();

		session.saveOrUpdate(entity);

		closeSession(session);
	}

	/**
	 * Every entity is passed to saveOrUpdate within one session, in the collection's iteration
	 * order.
	 */
	public void saveOrUpdate(Collection<?> updatedModels)
	{
		//открываем сессию
		Session session = openSession();	
		for(Object item : updatedModels)
		{
			session.saveOrUpdate(item);
		}
		closeSession(session);
	}

	public List<Card> selectCards(Person person)
	{
		//список найденых карт
		List<Card> cards = new ArrayList<Card>();

		Session session = openSession();

		Query query = session.createQuery("select c from Card c where c.person = :person");
		query.setParameter("person", person);

		Iterator iterator = query.iterate();
		while (iterator.hasNext()) 
		{
			final Card card = (Card) iterator.next();
			// Query.iterate yields entities that are fetched by identifier on demand, so each card
			// is initialized here before the session closes.
			Hibernate.initialize(card);

			cards.add(card);
		}

		closeSession(session);

		return cards;
	}

	public Map<Long, Group> selectGroups()
	{
		//список найденых групп
		Map<Long, Group> groups = new HashMap<Long, Group>();

		//открываем сессию
		Session session = openSession();

		Query query = session.createQuery("from Group");

		Iterator iterator = query.iterate();
		while (iterator.hasNext()) 
		{
			final Group group = (Group) iterator.next();
			Hibernate.initialize(group);

			// Groups are keyed by their id; selectRules builds its map the same way.
			groups.put(group.getId(), group);
		}

		closeSession(session);

		return groups;
	}

	public Map<Long, Rule> selectRules() 
	{
		//список найденых правил
		Map<Long, Rule> rules = new HashMap<Long, Rule>();

		Session session = openSession();

		Query query = session.createQuery("from Rule");		

		Iterator iterator = query.iterate();
		while (iterator.hasNext()) 
		{
			final Rule rule = (Rule) iterator.next();
			Hibernate.initialize(rule);

			rules.put(rule.getId(), rule);
		}

		closeSession(session);

		return rules;
	}
}
