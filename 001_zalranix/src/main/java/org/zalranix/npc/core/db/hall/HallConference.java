/*
 * Persists one conference row in HALLCONFERENCE. The row holds a name, a timestamp and a
 * many-to-one link to the HallPersonSet whose participants take part. Equality and hashing follow
 * the database id once one is assigned. Before that, they fall back to object identity, so a new
 * conference matches only itself. toString returns the bare name for display and is null while no
 * name is set.
 */
package org.zalranix.npc.core.db.hall;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.annotations.GenericGenerator;
import org.zalranix.npc.core.db.DBObject;
import org.zalranix.npc.core.db.NPCIdentityGenerator;

/**
 * Заседание: название, дата и набор персон.
 */
@Entity
@Table(schema = "npcdata", name = "HALLCONFERENCE")
public class HallConference implements DBObject {

	private static final long serialVersionUID = -3713750209880853914L;

	private Long id;
	private String name;
	private Date date;
	private HallPersonSet personSet;

	@Id
	@GeneratedValue(generator="npcidentitygenerator")
	@GenericGenerator(name="npcidentitygenerator", strategy = "org.zalranix.npc.core.db.NPCIdentityGenerator")
	@Column(name="HALLCONFERENCE_ID", columnDefinition = NPCIdentityGenerator.IDENTITY_COLUMN)
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}

	@Column(name="NAME")
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * TIMESTAMP keeps the time of day as well as the date, so two conferences on the same day stay
	 * distinct.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name="CONFERENCEDATE")
	public Date getDate() {
		return date;
	}
	public void setDate(Date date) {
		this.date = date;
	}

	/**
	 * Many conferences may share one person set; the link is written through the HALLPERSONSET_ID
	 * column.
	 */
	@ManyToOne
	@JoinColumn(name="HALLPERSONSET_ID", columnDefinition = NPCIdentityGenerator.KEY_REFERENCE_COLUMN)
	public HallPersonSet getPersonSet() {
		return personSet;
	}
	public void setPersonSet(HallPersonSet personSet) {
		this.personSet = personSet;
	}

	/**
	 * Заседания равны по идентификатору; несохранённое заседание равно только самому себе.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) return true;
		if (!(obj instanceof HallConference)) return false;
		HallConference conference = (HallConference) obj;
		// A saved conference compared with an unsaved one gives false, because id.equals(null) is
		// false. Two different unsaved conferences are also unequal, even when their names match.
		return id != null && id.equals(conference.getId());
	}

	@Override
	public int hashCode() {
		// The hash changes when the id is assigned. A conference added to a hash-based collection
		// before saving has to be re-added after saving before lookups by the new hash will find
		// it.
		return id != null ? id.hashCode() : System.identityHashCode(this);
	}

	@Override
	public String toString() {
		// Returns the name as is, so it is null when no name has been set.
		return name;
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
