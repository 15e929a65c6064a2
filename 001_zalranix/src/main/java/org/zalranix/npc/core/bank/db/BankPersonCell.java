package org.zalranix.npc.core.bank.db;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.zalranix.npc.core.db.NPCIdentityGenerator;
import org.zalranix.npc.core.db.npcdata.Person;

/**
 * Договор клиента на ячейку: номер договора и срок действия.
 */
@Entity
@Table(schema = "npcdata", name = "BANKPERSONCELL")
public class BankPersonCell implements Serializable {

	private static final long serialVersionUID = -8250164245436012353L;

	private Long id;
	private Person person;
	private BankCell bankCell;
	private String contract;
	private Date dateFrom;
	private Date dateTo;

	@Id
	@GeneratedValue
	@Column(name = "PERSONCELL_ID")
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	@ManyToOne
	@JoinColumn(name = "PERSON_ID", columnDefinition = NPCIdentityGenerator.KEY_REFERENCE_COLUMN)
	public Person getPerson() {
		return person;
	}

	public void setPerson(Person person) {
		this.person = person;
	}

	@ManyToOne
	@JoinColumn(name = "CELL_ID")
	public BankCell getBankCell() {
		return bankCell;
	}

	public void setBankCell(BankCell bankCell) {
		this.bankCell = bankCell;
	}

	@Column(name = "CONTRACT")
	public String getContract() {
		return contract;
	}

	public void setContract(String contract) {
		this.contract = contract;
	}

	@Column(name = "DATEFROM")
	public Date getDateFrom() {
		return dateFrom;
	}

	public void setDateFrom(Date dateFrom) {
		this.dateFrom = dateFrom;
	}

	@Column(name = "DATETO")
	public Date getDateTo() {
		return dateTo;
	}

	public void setDateTo(Date dateTo) {
		this.dateTo = dateTo;
	}
}
