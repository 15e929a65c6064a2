/*
 * Maps one row of npcdata.CELLLOG, tying a general BasicLog entry to the BankCell it concerns. The
 * row shares its primary key with its BasicLog, and many such rows may point at one BankCell
 * through CELL_ID.
 */
package org.zalranix.npc.core.bank.db.logging;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.persistence.PrimaryKeyJoinColumn;
import javax.persistence.Table;

import org.hibernate.annotations.GenericGenerator;
import org.hibernate.annotations.Parameter;
import org.zalranix.npc.core.bank.db.BankCell;
import org.zalranix.npc.core.db.logging.BasicLog;

@Entity
@Table(name = "CELLLOG", schema = "npcdata")
public class CellLog {
	
	private Long id;
	private BasicLog log;
	private BankCell cell;

	public CellLog() {
		super();
	}

	/**
	 * The id is not generated on its own: the foreign generator copies the id of the object in the
	 * log property, so log must be set before the CellLog is persisted.
	 */
	@Id
	@GeneratedValue(generator = "foreign")
	@GenericGenerator(name = "foreign", strategy ="foreign", parameters =@Parameter(name = "property", value = "log"))
	@Column(name = "LOG_ID")
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}
	
	/**
	 * PrimaryKeyJoinColumn joins on LOG_ID itself, with no separate foreign key column; persist
	 * and merge cascade, so saving a new CellLog also saves its new BasicLog, while removal does
	 * not cascade.
	 */
	@OneToOne(cascade = {CascadeType.PERSIST, CascadeType.MERGE})
	@PrimaryKeyJoinColumn
	public BasicLog getLog() {
		return log;
	}
	
	public void setLog(BasicLog log) {
		this.log = log;
	}

	/**
	 * Persist, merge and refresh cascade to the BankCell, but removal does not, so deleting a CellLog keeps its BankCell.
	 */
	@ManyToOne(cascade = {CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH})
	@JoinColumn(name = "CELL_ID")
	public BankCell getCell() {
		return cell;
	}

	public void setCell(BankCell cell) {
		this.cell = cell;
	}
	
}
