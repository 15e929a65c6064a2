package org.zalranix.npc.core.bank.db;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Депозитарий (хранилище) - объединяет боксы ячеек одного узла.
 */
@Entity
@Table(schema = "npcdata", name = "BANKDEPOSITARY")
public class BankDepositary implements Serializable {

	private static final long serialVersionUID = 4393733297446417406L;

	private Long id;

	@Id
	@GeneratedValue
	@Column(name = "DEPOSITARY_ID")
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}
}
