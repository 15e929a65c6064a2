/*
 * Stores a hall as two byte arrays in the HALL table: the picture that is shown and a mask in
 * which every seat has its own colour. HallPlace keeps a colour per seat as an RGB integer, so a
 * mask pixel can be matched against those colours to find the seat that was hit.
 */
package org.zalranix.npc.core.db.hall;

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
 * Зал: изображение зала и маска мест (каждое место закрашено своим цветом), в байтах GIF.
 */
@Entity
@Table(schema = "npcdata", name = "HALL")
public class Hall implements DBObject {

	private static final long serialVersionUID = -6139461016521640155L;

	/**
	 * Null until the first save, when the generator named npcidentitygenerator assigns it.
	 */
	private Long id;
	private byte[] hallImage;
	private byte[] hallIndexImage;

	@Id
	@GeneratedValue(generator="npcidentitygenerator")
	@GenericGenerator(name="npcidentitygenerator", strategy = "org.zalranix.npc.core.db.NPCIdentityGenerator")
	@Column(name="HALL_ID", columnDefinition = NPCIdentityGenerator.IDENTITY_COLUMN)
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * Both image columns are declared with length 16777216, so the schema allows up to that many
	 * bytes per image.
	 */
	@Column(name="HALLIMAGE", length=16777216)
	public byte[] getHallImage() {
		return hallImage;
	}
	public void setHallImage(byte[] hallImage) {
		this.hallImage = hallImage;
	}

	@Column(name="HALLINDEXIMAGE", length=16777216)
	public byte[] getHallIndexImage() {
		return hallIndexImage;
	}
	public void setHallIndexImage(byte[] hallIndexImage) {
		this.hallIndexImage = hallIndexImage;
	}

	/**
	 * Returns the same Long as getId, so it is null for a hall that has not been saved yet.
	 */
	@Override
	public Serializable objId() {
		return id;
	}

	/**
	 * Uses the runtime class, so a plain instance reports org.zalranix.npc.core.db.hall.Hall,
	 * while a subclass instance reports its own class name.
	 */
	@Override
	public String objType() {
		return this.getClass().getName();
	}
}
