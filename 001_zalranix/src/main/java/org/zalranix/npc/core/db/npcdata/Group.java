/*
 * Maps one row of npcdata.NPCGROUP, a named group with an optional description, keyed by a
 * generated Long id. Identity follows the id alone, which is what objId returns, so two Group
 * objects loaded for the same row compare equal. MessageAction links to groups through a join
 * table.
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

@Entity
@Table(schema = "npcdata", name = "NPCGROUP")
public class Group implements DBObject {

	private static final long serialVersionUID = -3216886647927579296L;
	private Long id;
	private String name;
	private String description;

	@Id
	@GeneratedValue(generator="npcidentitygenerator")
	@GenericGenerator(name="npcidentitygenerator", strategy = "org.zalranix.npc.core.db.NPCIdentityGenerator")
	@Column(name="NPCGROUP_ID", columnDefinition = NPCIdentityGenerator.IDENTITY_COLUMN)
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	@Column(name="DESCRIPTION")
	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	@Column(name="NAME")
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Compares ids only, so name and description play no part, and two unsaved groups whose ids
	 * are both null count as equal.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) return true;
		if (obj instanceof Group) {
			Group group = (Group)obj;
			return (null==id?group.id==null:id.equals(group.id));
		} else {
			return false;
		}
	}

	/**
	 * Hashes the id alone, returning 0 while it is null, to match equals.
	 */
	@Override
	public int hashCode() {
		return id==null?0: id.hashCode();
	}

	/**
	 * Shows the group by its name, so an unnamed group prints as null.
	 */
	@Override
	public String toString() {
		return getName();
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
