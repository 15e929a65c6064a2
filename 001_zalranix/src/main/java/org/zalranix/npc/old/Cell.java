/*
 * JPA entity for table CELL in schema npcdata, with property access because the mapping
 * annotations sit on the getters. A row holds a generated key, a physical number, a many-to-one
 * card reference through CARD_ID, a contract text, and the guard and client pass columns.
 */
package org.zalranix.npc.old;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.zalranix.npc.core.db.NPCIdentityGenerator;
import org.zalranix.npc.core.db.npcdata.Card;

/**
 * Банковская ячейка прежней схемы: физический номер, карта клиента, договор
 * и пароли охранника и клиента.
 */
@Entity
@Table(schema = "npcdata", name = "CELL")
public class Cell implements Serializable {

	private static final long serialVersionUID = -3093722137650148845L;

	/**
	 * These fields carry no annotations; the persistence provider reads and writes them through
	 * the annotated getters and matching setters.
	 */
	private Long id;
	private Integer physicalNum;
	private Card card;
	private String contract;
	private String g_pass;
	private String c_pass;

	/**
	 * Filled in by the persistence provider with the default generation strategy, so it stays null
	 * until the cell is persisted.
	 */
	@Id
	@GeneratedValue
	@Column(name = "CELL_ID")
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	@Column(name = "PHYSICALNUM")
	public Integer getPhysicalNum() {
		return physicalNum;
	}

	public void setPhysicalNum(Integer physicalNum) {
		this.physicalNum = physicalNum;
	}

	/**
	 * The join column takes its SQL column definition from
	 * NPCIdentityGenerator.KEY_REFERENCE_COLUMN rather than from a type derived here.
	 */
	@ManyToOne
	@JoinColumn(name = "CARD_ID", columnDefinition = NPCIdentityGenerator.KEY_REFERENCE_COLUMN)
	public Card getCard() {
		return card;
	}

	public void setCard(Card card) {
		this.card = card;
	}

	@Column(name = "CONTRACT")
	public String getContract() {
		return contract;
	}

	public void setContract(String contract) {
		this.contract = contract;
	}

	/**
	 * Пароль охранника.
	 */
	@Column(name = "G_PASS")
	public String getG_pass() {
		return g_pass;
	}

	public void setG_pass(String g_pass) {
		this.g_pass = g_pass;
	}

	/**
	 * Пароль клиента.
	 */
	@Column(name = "C_PASS")
	public String getC_pass() {
		return c_pass;
	}

	public void setC_pass(String c_pass) {
		this.c_pass = c_pass;
	}
}
