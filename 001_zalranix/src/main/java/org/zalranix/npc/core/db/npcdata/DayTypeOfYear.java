/*
 * Maps one row of npcdata.DAYTYPESOFYEAR, pairing a calendar date with the DayType assigned to it.
 * The date itself is the primary key and is also what objId reports, so a row is identified by its
 * day. The day type is stored by constant name, not by its display label.
 */
package org.zalranix.npc.core.db.npcdata;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

import org.hibernate.annotations.GenericGenerator;
import org.zalranix.npc.core.db.DBObject;

@Entity
@Table(schema = "npcdata", name = "DAYTYPESOFYEAR")
public class DayTypeOfYear implements DBObject {

	private Date day;
	private DayType dayType;
	
	private static final long serialVersionUID = 6379127988844662582L;

	@Id
	@GeneratedValue(generator="npcidentitygenerator")
	@GenericGenerator(name="npcidentitygenerator", strategy = "org.zalranix.npc.core.db.NPCIdentityGenerator")
	@Column(name="DAY")
	public Date getDay() {
		return day;
	}
	public void setDay(Date day) {
		this.day = day;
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
	 * Two instances are equal only when both the date and the day type match, where two nulls
	 * count as a match.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) return true;
		if (obj instanceof DayTypeOfYear) {
			DayTypeOfYear dtoy = (DayTypeOfYear)obj;
			if (null==day?dtoy.day != null : !day.equals(dtoy.day)) return false;
			return null==dayType?dtoy.dayType == null : dayType.equals(dtoy.dayType);
		} else {
			return false;
		}
	}
	
	/**
	 * Hashes the date alone, which stays consistent with equals because equal instances always
	 * share the same date.
	 */
	@Override
	public int hashCode() {
		return null == day ? 0 : day.hashCode();
	}
	
	/**
	 * Returns null rather than a string when no date is set.
	 */
	@Override
	public String toString() {
		return null==day?null:day.toString();
	}
	
	@Override
	public Serializable objId() {
		return day;
	}
	@Override
	public String objType() {
		return this.getClass().getName();
	}
}
