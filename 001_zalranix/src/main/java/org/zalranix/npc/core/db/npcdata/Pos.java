/*
 * Maps a job position name to table npcdata.POS as a JPA entity. NPCIdentityGenerator assigns its
 * key, and the key column is declared with that generator's IDENTITY_COLUMN definition. objId and
 * objType give the DBObject interface that key and the class name.
 */
package org.zalranix.npc.core.db.npcdata;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

import org.hibernate.annotations.GenericGenerator;
import org.zalranix.npc.core.db.DBObject;
import org.zalranix.npc.core.db.NPCIdentityGenerator;

/**
 * Должность.
 */
@Entity
@Table(schema = "npcdata", name = "POS")
public class Pos implements DBObject {

	private static final long serialVersionUID = 7472357924567232683L;

	private Long id;
	private String pos;

	@Id
	@GeneratedValue(generator="npcidentitygenerator")
	@GenericGenerator(name="npcidentitygenerator", strategy = "org.zalranix.npc.core.db.NPCIdentityGenerator")
	@Column(name="POS_ID", columnDefinition = NPCIdentityGenerator.IDENTITY_COLUMN)
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * Наименование должности.
	 */
	@Column(name="POS")
	public String getPos() {
		return pos;
	}

	public void setPos(String pos) {
		this.pos = pos;
	}

	@Override
	public String toString() {
		// The entity prints as its bare name, and this returns null when no name is set.
		return getPos();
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
