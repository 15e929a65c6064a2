package org.zalranix.npc.components.ass.reportgenerator.model;

import java.util.Date;
import java.util.List;

import org.zalranix.npc.core.ass.db.logging.CardLog;
import org.zalranix.npc.core.db.npcdata.DayTypeOfYear;
import org.zalranix.npc.core.db.npcdata.Dept;
import org.zalranix.npc.core.db.npcdata.Person;

/**
 * Источник данных для отчетов по рабочему времени.
 * При ошибке чтения методы бросают
 * {@link org.zalranix.npc.components.ass.reportgenerator.exceptions.DataObtainingException}.
 */
public interface DataObtainer {

	/**
	 * @return все отделы.
	 */
	public List<Dept> getDepts();

	/**
	 * @return персоны, работающие в отделе.
	 */
	public List<Person> getPersons(Dept dept);

	/**
	 * @return типы дней производственного календаря с from включительно по to исключительно.
	 */
	public List<DayTypeOfYear> getDayTypes(Date from, Date to);

	/**
	 * @return разрешенные проходы персоны с from включительно по to исключительно в порядке времени.
	 */
	public List<CardLog> getPasses(Person person, Date from, Date to);
}
