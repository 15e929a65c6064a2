package org.zalranix.npc.core.bank.db;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * Ячейка бокса: её номер для клиентов и место в боксе.
 */
@Entity
@Table(schema = "npcdata", name = "BANKCELL")
public class BankCell implements Serializable {

	private static final long serialVersionUID = 6805457530839236016L;

	private Long id;
	private Integer cellNum;
	private Integer position;
	private BankBox box;

	@Id
	@GeneratedValue
	@Column(name = "CELL_ID")
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	@Column(name = "CELLNUM")
	public Integer getCellNum() {
		return cellNum;
	}

	public void setCellNum(Integer cellNum) {
		this.cellNum = cellNum;
	}

	/**
	 * Место ячейки в боксе, начиная с 1.
	 */
	@Column(name = "CELLPOSITION")
	public Integer getPosition() {
		return position;
	}

	public void setPosition(Integer position) {
		this.position = position;
	}

	@ManyToOne
	@JoinColumn(name = "BOX_ID")
	public BankBox getBox() {
		return box;
	}

	public void setBox(BankBox box) {
		this.box = box;
	}

	@Override
	public String toString() {
		return String.valueOf(cellNum);
	}
}
