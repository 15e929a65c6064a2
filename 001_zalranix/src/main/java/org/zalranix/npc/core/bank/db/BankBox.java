package org.zalranix.npc.core.bank.db;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.Table;

/**
 * Бокс ячеек депозитария.
 */
@Entity
@Table(schema = "npcdata", name = "BANKBOX")
public class BankBox implements Serializable {

	private static final long serialVersionUID = -1164508364744337012L;

	private Long id;
	private String type;
	private BankDepositary dep;
	private Set<BankCell> cells;

	public BankBox() {
		cells = new HashSet<BankCell>();
	}

	@Id
	@GeneratedValue
	@Column(name = "BOX_ID")
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * Тип бокса (число ячеек), как его называет конфигуратор.
	 */
	@Column(name = "BOXTYPE")
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	@ManyToOne
	@JoinColumn(name = "DEPOSITARY_ID")
	public BankDepositary getDep() {
		return dep;
	}

	public void setDep(BankDepositary dep) {
		this.dep = dep;
	}

	@OneToMany(mappedBy = "box")
	@OrderBy("position asc")
	public Set<BankCell> getCells() {
		return cells;
	}

	public void setCells(Set<BankCell> cells) {
		this.cells = cells;
	}
}
