/*
 * Persists a person's passport in PASSPORT, keyed by the same PERSON_ID as the owning Person
 * through the foreign generator. It holds serial, number, issue date and issuing office.
 * Person.passport is the inverse side with cascade ALL, so saving or removing the person carries
 * over to this row.
 */
package org.zalranix.npc.core.db.npcdata;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.OneToOne;
import javax.persistence.PrimaryKeyJoinColumn;
import javax.persistence.Table;

import org.hibernate.annotations.GenericGenerator;
import org.hibernate.annotations.Parameter;
import org.zalranix.npc.core.db.DBObject;

/**
 * Паспорт персоны; ключ - ключ персоны.
 */
@Entity
@Table(schema = "npcdata", name = "PASSPORT")
public class Passport implements DBObject {

	private static final long serialVersionUID = -6128617337937316180L;

	private Long id;
	private Person person;
	private String serial;
	private String num;
	private Date issueDate;
	private String issueOffice;

	/**
	 * The id is taken from the person property at save time, so setPerson must be called first.
	 */
	@Id
	@GeneratedValue(generator = "foreign")
	@GenericGenerator(name = "foreign", strategy = "foreign", parameters = @Parameter(name = "property", value = "person"))
	@Column(name="PERSON_ID")
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * The join is on the shared primary key, so no extra column links the two rows.
	 */
	@OneToOne
	@PrimaryKeyJoinColumn
	public Person getPerson() {
		return person;
	}

	public void setPerson(Person person) {
		this.person = person;
	}

	/**
	 * Serial and number are kept as strings, so leading zeros and non-digit characters survive.
	 */
	@Column(name="SERIAL")
	public String getSerial() {
		return serial;
	}

	public void setSerial(String serial) {
		this.serial = serial;
	}

	@Column(name="NUM")
	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	@Column(name="ISSUEDATE")
	public Date getIssueDate() {
		return issueDate;
	}

	public void setIssueDate(Date issueDate) {
		this.issueDate = issueDate;
	}

	@Column(name="ISSUEOFFICE")
	public String getIssueOffice() {
		return issueOffice;
	}

	public void setIssueOffice(String issueOffice) {
		this.issueOffice = issueOffice;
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
