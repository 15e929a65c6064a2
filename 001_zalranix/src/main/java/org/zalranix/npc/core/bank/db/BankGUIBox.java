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
 * Бокс на экране ячеек: столбец и строка, в которых он показан.
 */
@Entity
@Table(schema = "npcdata", name = "BANKGUIBOX")
public class BankGUIBox implements Serializable {

	private static final long serialVersionUID = -3563150651553366745L;

	private Long id;
	private BankCellGUI gui;
	private BankBox box;
	private Integer col;
	private Integer row;

	@Id
	@GeneratedValue
	@Column(name = "GUIBOX_ID")
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	@ManyToOne
	@JoinColumn(name = "GUI_ID")
	public BankCellGUI getGui() {
		return gui;
	}

	public void setGui(BankCellGUI gui) {
		this.gui = gui;
	}

	@ManyToOne
	@JoinColumn(name = "BOX_ID")
	public BankBox getBox() {
		return box;
	}

	public void setBox(BankBox box) {
		this.box = box;
	}

	@Column(name = "GUICOL")
	public Integer getCol() {
		return col;
	}

	public void setCol(Integer col) {
		this.col = col;
	}

	@Column(name = "GUIROW")
	public Integer getRow() {
		return row;
	}

	public void setRow(Integer row) {
		this.row = row;
	}
}
