/*
 * Maps one card-authorisation record to the npcdata.CARDLOG table as a one-to-one extension of a
 * BasicLog, sharing that log's key. It records the card code, the access point, the result and its
 * text, the person, and the contours moved from and to. The class holds state only and has no
 * logic beyond toString. The deprecated person and inout accessors alias personID and the legacy
 * inOut column.
 */
package org.zalranix.npc.core.ass.db.logging;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.OneToOne;
import javax.persistence.PrimaryKeyJoinColumn;
import javax.persistence.Table;

import org.hibernate.annotations.GenericGenerator;
import org.hibernate.annotations.Parameter;
import org.zalranix.npc.core.db.logging.BasicLog;

@Entity
@Table(name = "CARDLOG", schema = "npcdata")
public class CardLog {

	private static final long serialVersionUID = 7176161149144567850L;

	/**
	 * The foreign generator copies the id from the linked log property, so log must be set before
	 * persisting; LOG_ID then equals the BasicLog key.
	 */
	@Id
	@GeneratedValue(generator = "foreign")
	@GenericGenerator(name = "foreign", strategy = "foreign", parameters = @Parameter(name = "property", value = "log"))
	@Column(name = "LOG_ID")
	private Long id;

	/**
	 * Persisting or merging a CardLog cascades to its BasicLog, but removal does not; the join
	 * uses the shared primary key rather than a separate foreign-key column.
	 */
	@OneToOne(cascade = { CascadeType.PERSIST, CascadeType.MERGE })
	@PrimaryKeyJoinColumn
	private BasicLog log;

	@Column(name = "CARDCODE")
	private Long cardCode;

	@Column(name = "ACCESSPOINTNAME")
	private String accessPointName;

	/**
	 * Primitive field, so a new record reads as not authorized until the setter is called.
	 */
	@Column(name = "AUTHORIZED")
	private boolean authorized;

	@Column(name = "AUTHRESULTTEXT")
	private String authResultText;

	@Column(name = "PERSON_ID")
	private Long personID;

	@Column(name = "PERSON_FIO")
	private String personFIO;

	@Column(name = "FROMCONTOURID")
	private Long fromContourID;

	@Column(name = "FROMCONTOURNAME")
	private String fromContourName;

	@Column(name = "TOCONTOURID")
	private Long toContourID;

	@Column(name = "TOCONTOURNAME")
	private String toContourName;

	/**
	 * Backs only the deprecated getInout/setInout pair; toString leaves it out.
	 */
	@Deprecated
	@Column(name = "INOUT")
	private boolean inOut;

	/**
	 * The no-argument constructor lets JPA instantiate rows when loading.
	 */
	public CardLog() {
		super();
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public BasicLog getLog() {
		return log;
	}

	public void setLog(BasicLog log) {
		this.log = log;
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

	public boolean isAuthorized() {
		return authorized;
	}

	public void setAuthorized(boolean authorized) {
		this.authorized = authorized;
	}

	public String getAuthResultText() {
		return authResultText;
	}

	public void setAuthResultText(String authResultText) {
		this.authResultText = authResultText;
	}

	public Long getPersonID() {
		return personID;
	}

	public void setPersonID(Long personID) {
		this.personID = personID;
	}

	public String getPersonFIO() {
		return personFIO;
	}

	public void setPersonFIO(String personFIO) {
		this.personFIO = personFIO;
	}

	public Long getFromContourID() {
		return fromContourID;
	}

	public void setFromContourID(Long fromContourID) {
		this.fromContourID = fromContourID;
	}

	public String getFromContourName() {
		return fromContourName;
	}

	public void setFromContourName(String fromContourName) {
		this.fromContourName = fromContourName;
	}

	public Long getToContourID() {
		return toContourID;
	}

	public void setToContourID(Long toContourID) {
		this.toContourID = toContourID;
	}

	public String getToContourName() {
		return toContourName;
	}

	public void setToContourName(String toContourName) {
		this.toContourName = toContourName;
	}

	@Override
	public String toString() {
		// Lists every mapped column except the BasicLog link and inOut; the id is printed as the
		// log it belongs to, since it equals the linked log's key.
		StringBuffer sb = new StringBuffer();
		sb.append("cardLog for log: ");
		sb.append(id);

		sb.append(", cardcode: ");
		sb.append(cardCode);

		sb.append(", accessPointName: ");
		sb.append(accessPointName);

		sb.append(", authorized: ");
		sb.append(authorized);

		sb.append(", authResultText: ");
		sb.append(authResultText);

		sb.append(", personID: ");
		sb.append(personID);

		sb.append(", personFIO: ");
		sb.append(personFIO);

		sb.append(", fromCcontourID: ");
		sb.append(fromContourID);

		sb.append(", fromContourName: ");
		sb.append(fromContourName);

		sb.append(", toContourID: ");
		sb.append(toContourID);

		sb.append(", toContourName: ");
		sb.append(toContourName);

		return sb.toString();
	}

	/**
	 * Alias of getPersonID that reads the same field.
	 */
	@Deprecated
	public Long getPerson() {
		return this.personID;
	}

	/**
	 * Alias of setPersonID; both setters write the same personID field.
	 */
	@Deprecated
	public void setPerson(Long personID) {
		this.personID = personID;
	}

	/**
	 * Uses a get prefix for a boolean and reads the legacy INOUT column.
	 */
	@Deprecated
	public boolean getInout() {
		return this.inOut;
	}

	@Deprecated
	public void setInout(boolean inOut) {
		this.inOut = inOut;
	}
}
