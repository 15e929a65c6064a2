/*
 * Maps one row of npcdata.INTERVALS: the working hours and lunch break that a department keeps on
 * one kind of day. Each row ties a Dept to a DayType and stores four Date values for work begin
 * and end and lunch begin and end. The DayType is stored by constant name. Equality and hashing
 * look only at the department and day type, so an interval stands for one department-and-day-type
 * slot whatever its times or id.
 */
package org.zalranix.npc.core.db.npcdata;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.hibernate.annotations.GenericGenerator;
import org.zalranix.npc.core.db.DBObject;
import org.zalranix.npc.core.db.NPCIdentityGenerator;

@Entity
@Table(schema = "npcdata", name = "INTERVALS")
public class Interval implements DBObject {

	private static final long serialVersionUID = 378995448712261949L;

	private Long id;
	private Dept dept;
	private DayType dayType;
	private Date workBegin;
	private Date workEnd;
	private Date lunchBegin;
	private Date lunchEnd;
	
	@Id
	@GeneratedValue(generator="npcidentitygenerator")
	@GenericGenerator(name="npcidentitygenerator", strategy = "org.zalranix.npc.core.db.NPCIdentityGenerator")
	@Column(name="INTERVAL_ID", columnDefinition = NPCIdentityGenerator.IDENTITY_COLUMN)
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	
	@Enumerated(EnumType.STRING)
	@Column(name="DAYTYPE")
	public DayType getDayType() {
		return dayType;
	}
	public void setDayType(DayType dayType) {
		this.dayType = dayType;
	}
	/**
	 * Saving, merging or refreshing an interval propagates to its Dept; removing an interval
	 * leaves the shared department in place.
	 */
	@ManyToOne(cascade = {CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH})
	@JoinColumn(name="DEPT_ID", columnDefinition = NPCIdentityGenerator.KEY_REFERENCE_COLUMN)
	public Dept getDept() {
		return dept;
	}
	public void setDept(Dept dept) {
		this.dept = dept;
	}
	@Column(name="LUNCHBEGIN")
	public Date getLunchBegin() {
		return lunchBegin;
	}
	public void setLunchBegin(Date lunchBegin) {
		this.lunchBegin = lunchBegin;
	}
	@Column(name="LUNCHEND")
	public Date getLunchEnd() {
		return lunchEnd;
	}
	public void setLunchEnd(Date lunchEnd) {
		this.lunchEnd = lunchEnd;
	}
	@Column(name="WORKBEGIN")
	public Date getWorkBegin() {
		return workBegin;
	}
	public void setWorkBegin(Date workBegin) {
		this.workBegin = workBegin;
	}
	@Column(name="WORKEND")
	public Date getWorkEnd() {
		return workEnd;
	}
	public void setWorkEnd(Date workEnd) {
		this.workEnd = workEnd;
	}

	/**
	 * Equal when day type and department both match, with null matching null; id and all four
	 * times are ignored, so two intervals for the same slot with different hours compare equal.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) return true;
		if (!(obj instanceof Interval)) return false;
		Interval interval = (Interval)obj;
		if (null==dayType?interval.dayType != null : !dayType.equals(interval.dayType)) return false;
		if (null==dept?interval.dept != null : !dept.equals(interval.dept)) return false;
		return true;
	}
	
	/**
	 * Combines the two fields used by equals; with both null the result is 17, and with a non-null
	 * day type and dept it is 17 + 37*dayTypeHash + 37*deptHash.
	 */
	@Override
	public int hashCode() {
		int hashCode = 17;
		hashCode += 37*(null == dayType ? 0 : dayType.hashCode());
		hashCode += 37*(null == dept ? 0 : dept.hashCode());
		return hashCode;
	}
	
	/**
	 * Uses the department's id rather than the whole Dept, so a WORKDAY interval for dept 5 prints
	 * as Interval "Рабочий" for Dept: 5, and one with no dept ends in null.
	 */
	@Override
	public String toString() {
		Long id = dept == null ? null : dept.getId();
		return new StringBuilder("Interval \"")
		.append(dayType)
		.append("\" for Dept: ")
		.append(id)
		.toString();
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
