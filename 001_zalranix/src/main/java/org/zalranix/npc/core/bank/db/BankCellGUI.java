package org.zalranix.npc.core.bank.db;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.Table;

/**
 * Экран ячеек (AdminGui, GuardGui): какие боксы на нём и где.
 */
@Entity
@Table(schema = "npcdata", name = "BANKCELLGUI")
public class BankCellGUI implements Serializable {

	private static final long serialVersionUID = 1902585457862604932L;

	private Long id;
	private Set<BankGUIBox> boxes;

	public BankCellGUI() {
		boxes = new HashSet<BankGUIBox>();
	}

	@Id
	@GeneratedValue
	@Column(name = "GUI_ID")
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	@OneToMany(mappedBy = "gui")
	public Set<BankGUIBox> getBoxes() {
		return boxes;
	}

	public void setBoxes(Set<BankGUIBox> boxes) {
		this.boxes = boxes;
	}
}
