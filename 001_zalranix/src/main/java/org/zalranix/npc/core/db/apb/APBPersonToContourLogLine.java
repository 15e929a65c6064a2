/*
 * JPA entity that stores one passage record per row under a generated id, so the same person and
 * card can appear many times, and each row is tagged with the name of the component that wrote it.
 * It carries the same passage fields as APBPersonToContourLog and converts both ways. One
 * constructor copies a log and adds the component name, and getLog rebuilds a log, leaving out the
 * id and the component name.
 */
package org.zalranix.npc.core.db.apb;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

import org.zalranix.npc.core.db.DBObject;

@Entity
@Table(schema = "npcdata", name = "personcontourline")
public class APBPersonToContourLogLine implements DBObject{

	private static final long serialVersionUID = -4459208215098954799L;
	
	/**
	 * Assigned by the persistence provider, so it is null on new instances until they are
	 * persisted; objId returns it unchanged.
	 */
	@Id
	@GeneratedValue
	@Column(name="ID")
	private Long id;
	
	@Column(name="DBMCOMPONENTNAME")
	private String dbmComponentName;

	@Column(name="TIME")
	private Date time;

	@Column(name="PERSON_ID")
	private Long personId;
	
	@Column(name="CARD_CODE")
	private Long cardCode;
	
	@Column(name="ACCESSPOINT_NAME")
	private String accessPointName;
	
	@Column(name="FROM_CONTOUR_ID")
	private Long fromContourId;

	@Column(name="TO_CONTOUR_ID")
	private Long toContourId;
	
	public APBPersonToContourLogLine() {
		super();
	}

	/**
	 * Copies every passage field from the given log, which must not be null, and leaves id unset
	 * so that persistence generates one.
	 */
	public APBPersonToContourLogLine(APBPersonToContourLog apbPersonToContourLog, String componentIdentifier) {
		super();
		this.dbmComponentName = componentIdentifier;
		this.time = apbPersonToContourLog.getTime();
		this.personId = apbPersonToContourLog.getPersonId();
		this.cardCode = apbPersonToContourLog.getCardCode();
		this.accessPointName = apbPersonToContourLog.getAccessPointName();
		this.fromContourId = apbPersonToContourLog.getFromContourId();
		this.toContourId = apbPersonToContourLog.getToContourId();
		
	}

	/**
	 * The argument order differs from the log's constructor: person id and card code come before
	 * time here.
	 */
	public APBPersonToContourLogLine(String dbmComponentName,
			Long personId, Long cardCode,
			Date time, String accessPointName,
			Long fromContourId, Long toContourId) {
		super();
		this.dbmComponentName = dbmComponentName;
		this.personId = personId;
		this.cardCode = cardCode;
		this.time = time;
		this.accessPointName = accessPointName;
		this.fromContourId = fromContourId;
		this.toContourId = toContourId;
	}
	
	/**
	 * Returns a new log built from this line's fields, so a line built from a log and converted
	 * back gives a log with equal field values.
	 */
	public APBPersonToContourLog getLog(){
		return new APBPersonToContourLog(this.time, 
				this.personId, 
				this.cardCode, 
				this.accessPointName, 
				this.fromContourId, 
				this.toContourId);
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getDbmComponentName() {
		return dbmComponentName;
	}

	public void setDbmComponentName(String dbmComponentName) {
		this.dbmComponentName = dbmComponentName;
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
		return id;
	}
	
	@Override
	public String objType() {
		return this.getClass().getName();
	}
}
