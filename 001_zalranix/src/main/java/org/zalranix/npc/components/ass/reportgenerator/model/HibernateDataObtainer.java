/*
 * Answers report data queries with HQL on the session that hm.currentSession() returns at each
 * call. Each method builds a query, binds its parameters and hands it to list(). list() runs the
 * query and turns a HibernateException into a DataObtainingException carrying the original
 * message.
 */
package org.zalranix.npc.components.ass.reportgenerator.model;

import java.util.Date;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.zalranix.npc.components.ass.reportgenerator.exceptions.DataObtainingException;
import org.zalranix.npc.core.ass.db.logging.CardLog;
import org.zalranix.npc.core.db.npcdata.DayTypeOfYear;
import org.zalranix.npc.core.db.npcdata.Dept;
import org.zalranix.npc.core.db.npcdata.Person;
import org.zalranix.util.HibernateManager;

/**
 * Данные для отчетов из базы через сессию hibernate.
 */
public class HibernateDataObtainer implements DataObtainer {

	private final HibernateManager hm;

	public HibernateDataObtainer(HibernateManager hm) {
		this.hm = hm;
	}

	@Override
	public List<Dept> getDepts() {
		return list(hm.currentSession().createQuery("from Dept d order by d.dept"));
	}

	@Override
	public List<Person> getPersons(Dept dept) {
		// Persons are reached through their Job rows and are sorted by personf, then personi, then
		// persono.
		Query query = hm.currentSession().createQuery(
				"select j.person from Job j where j.dept = :dept order by j.person.personf, j.person.personi, j.person.persono");
		query.setParameter("dept", dept);
		return list(query);
	}

	@Override
	public List<DayTypeOfYear> getDayTypes(Date from, Date to) {
		Query query = hm.currentSession().createQuery(
				"from DayTypeOfYear d where d.day >= :from and d.day < :to");
		// from is bound inclusively and to exclusively, which matches the day range that construct
		// passes in.
		query.setTimestamp("from", from);
		query.setTimestamp("to", to);
		return list(query);
	}

	@Override
	public List<CardLog> getPasses(Person person, Date from, Date to) {
		// Only authorized passes are returned, sorted by log time. construct relies on this order
		// to split the passes into days with one forward index.
		Query query = hm.currentSession().createQuery(
				"from CardLog c where c.personID = :person and c.authorized = true"
				+ " and c.log.logDate >= :from and c.log.logDate < :to order by c.log.logDate");
		query.setLong("person", person.getId());
		query.setTimestamp("from", from);
		query.setTimestamp("to", to);
		return list(query);
	}

	@SuppressWarnings("unchecked")
	private <T> List<T> list(Query query) {
		try {
			// DataObtainingException is thrown without a throws clause, so it is unchecked and
			// propagates out of every getter.
			return query.list();
		} catch (HibernateException e) {
			throw new DataObtainingException("Ошибка чтения данных для отчета: " + e.getMessage(), e);
		}
	}
}
