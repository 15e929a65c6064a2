/*
 * Persists a department in DEPT, with one Interval per DayType held in a map. The intervals are
 * the inverse side of Interval.dept and are loaded eagerly. Equality compares ids and treats two
 * unsaved departments as equal.
 */
package org.zalranix.npc.core.db.npcdata;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.MapKey;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import org.hibernate.annotations.GenericGenerator;
import org.zalranix.npc.core.db.DBObject;
import org.zalranix.npc.core.db.NPCIdentityGenerator;

/**
 * Подразделение и его рабочее время по типам дней.
 */
@Entity
@Table(schema = "npcdata", name = "DEPT")
public class Dept implements DBObject {

	private static final long serialVersionUID = -2650719426152367290L;

	private Long id;
	private String dept;
	/**
	 * Keyed by each Interval's dayType property, so the map holds at most one interval per day
	 * type.
	 */
	private Map<DayType, Interval> intervals;

	public Dept() {
		// Starts with an empty map, so getIntervals is non-null on new objects.
		intervals = new HashMap<DayType, Interval>();
	}

	@Id
	@GeneratedValue(generator="npcidentitygenerator")
	@GenericGenerator(name="npcidentitygenerator", strategy = "org.zalranix.npc.core.db.NPCIdentityGenerator")
	@Column(name="DEPT_ID", columnDefinition = NPCIdentityGenerator.IDENTITY_COLUMN)
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * Наименование подразделения.
	 */
	@Column(name="DEPT")
	public String getDept() {
		return dept;
	}

	public void setDept(String dept) {
		this.dept = dept;
	}

	/**
	 * Интервалы сохраняются и удаляются вместе с подразделением.
	 */
	@OneToMany(mappedBy = "dept", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
	@MapKey(name = "dayType")
	public Map<DayType, Interval> getIntervals() {
		return intervals;
	}

	public void setIntervals(Map<DayType, Interval> intervals) {
		this.intervals = intervals;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) return true;
		if (obj instanceof Dept) {
			Dept dept = (Dept)obj;
			// Two unsaved departments, both with null ids, are equal here, unlike the hall
			// entities, which fall back to identity.
			return (null==id?dept.id==null:id.equals(dept.id));
		} else {
			return false;
		}
	}

	@Override
	public int hashCode() {
		// Every unsaved department hashes to 0, so distinct new departments in one HashSet
		// collapse into a single entry.
		return id==null?0:id.hashCode();
	}

	@Override
	public String toString() {
		// Returns the name, which is null if unset.
		return getDept();
	}

	@Override
	public Serializable objId() {
		return id;
	}

	@Override
	public String objType() {
		return this.getClass().getName();
	}
}
