/*
 * Persists an access card in CARD, linked many-to-one to its Person through PERSON_ID. It holds a
 * numeric code, an external card number, a validity window of dateFrom and dateTo, an isActive
 * flag and a reason text. The entity validates nothing: any date order or flag combination is
 * stored as given. Person.cards is the inverse side of this link, keyed by this card's id.
 */
package org.zalranix.npc.core.db.npcdata;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.hibernate.annotations.GenericGenerator;
import org.zalranix.npc.core.db.DBObject;
import org.zalranix.npc.core.db.NPCIdentityGenerator;

/**
 * Карта доступа персоны: код, считываемый считывателем, и срок действия.
 */
@Entity
@Table(schema = "npcdata", name = "CARD")
public class Card implements DBObject {

	private static final long serialVersionUID = 8235581366402927442L;

	private Long id;
	private Person person;
	private Long code;
	private Long extCardNum;
	private Date dateFrom;
	private Date dateTo;
	private Boolean isActive;
	private String inactiveReason;

	@Id
	@GeneratedValue(generator="npcidentitygenerator")
	@GenericGenerator(name="npcidentitygenerator", strategy = "org.zalranix.npc.core.db.NPCIdentityGenerator")
	@Column(name="CARD_ID", columnDefinition = NPCIdentityGenerator.IDENTITY_COLUMN)
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * This side owns the link, so setPerson, not putting the card into Person.cards, is what
	 * writes PERSON_ID.
	 */
	@ManyToOne
	@JoinColumn(name="PERSON_ID", columnDefinition = NPCIdentityGenerator.KEY_REFERENCE_COLUMN)
	public Person getPerson() {
		return person;
	}

	public void setPerson(Person person) {
		this.person = person;
	}

	/**
	 * A Long code, so leading zeros of a printed card number are not preserved.
	 */
	@Column(name="CODE")
	public Long getCode() {
		return code;
	}

	public void setCode(Long code) {
		this.code = code;
	}

	/**
	 * Номер пропуска во внешней системе.
	 */
	@Column(name="EXTCARDNUM")
	public Long getExtCardNum() {
		return extCardNum;
	}

	public void setExtCardNum(Long extCardNum) {
		this.extCardNum = extCardNum;
	}

	@Column(name="DATEFROM")
	public Date getDateFrom() {
		return dateFrom;
	}

	public void setDateFrom(Date dateFrom) {
		this.dateFrom = dateFrom;
	}

	@Column(name="DATETO")
	public Date getDateTo() {
		return dateTo;
	}

	public void setDateTo(Date dateTo) {
		this.dateTo = dateTo;
	}

	/**
	 * No default is set, unlike the HallPerson flags, so a new card has null here until a value is
	 * assigned.
	 */
	@Column(name="ISACTIVE")
	public Boolean getIsActive() {
		return isActive;
	}

	public void setIsActive(Boolean isActive) {
		this.isActive = isActive;
	}

	@Column(name="INACTIVEREASON")
	public String getInactiveReason() {
		return inactiveReason;
	}

	public void setInactiveReason(String inactiveReason) {
		this.inactiveReason = inactiveReason;
	}

	@Override
	public String toString() {
		// String.valueOf turns a null code into "null"; code 123456 gives "123456".
		return String.valueOf(code);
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
