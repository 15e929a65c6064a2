/*
 * JPA entity recording, for a person and card pair, a passage through an access point from one
 * contour to another at a given time. Its primary key is the personId and cardCode pair described
 * by APBAccessLogID, so the table can hold only one row per pair. The line entity differs here,
 * because its generated id allows many rows per pair. APBPersonToContourLogLine converts to and
 * from this type.
 */
package org.zalranix.npc.core.db.apb;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.IdClass;
import javax.persistence.Table;

import org.zalranix.npc.core.db.DBObject;

@Entity
@Table(schema="npcdata", name="personcontour")
@IdClass(APBAccessLogID.class)
public class APBPersonToContourLog implements DBObject{

	private static final long serialVersionUID = -5848956821279591778L;
	
	@Column(name="TIME")
	private Date time;

	@Id
	private Long personId;
	
	@Id
	private Long cardCode;
	
	@Column(name="ACCESSPOINT_NAME")
	private String accessPointName;
	
	@Column(name="FROM_CONTOUR_ID")
	private Long fromContourId;

	@Column(name="TO_CONTOUR_ID")
	private Long toContourId;
	
	public APBPersonToContourLog() {
		super();
	}

	public APBPersonToContourLog(Date time,
			Long personId, Long cardCode, String accessPointName,
			Long fromContourId, Long toContourId) {
		super();
		this.time = time;
		this.personId = personId;
		this.cardCode = cardCode;
		this.accessPointName = accessPointName;
		this.fromContourId = fromContourId;
		this.toContourId = toContourId;
	}

	public Date getTime() {
		return time;
	}

	public void setTime(Date time) {
		this.time = time;
	}

	public Long getPersonId() {
		return personId;
	}

	public void setPersonId(Long personIc) {
		this.personId = personIc;
	}

	public Long getCardCode() {
		return cardCode;
	}

	public void setCardCode(Long cardCode) {
		this.cardCode = cardCode;
	}

	public String getAccessPointName() {
		return accessPointName;
	}

	public void setAccessPointName(String accessPointName) {
		this.accessPointName = accessPointName;
	}

	public Long getFromContourId() {
		return fromContourId;
	}

	public void setFromContourId(Long fromContourId) {
		this.fromContourId = fromContourId;
	}

	public Long getToContourId() {
		return toContourId;
	}

	public void setToContourId(Long toContourId) {
		this.toContourId = toContourId;
	}
	
	@Override
	public Serializable objId() {
		// Builds a new key object on each call from the two id fields.
		return new APBAccessLogID(this.personId, this.cardCode);
	}

	@Override
	public String objType() {
		return this.getClass().getName();
	}
}
