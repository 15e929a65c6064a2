/*
 * Ties one Person to a HallPersonSet and, optionally, to a HallPlace. Two Boolean flags,
 * registered and sk, both start as FALSE on new objects. toString joins getPersonf, getPersoni and
 * getPersono with single spaces and skips empty parts. compareTo orders participants by that
 * string without regard to case. No equals is overridden, so two different participants with the
 * same name compare as 0 while still being unequal.
 */
package org.zalranix.npc.core.db.hall;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.hibernate.annotations.GenericGenerator;
import org.zalranix.npc.core.db.DBObject;
import org.zalranix.npc.core.db.NPCIdentityGenerator;
import org.zalranix.npc.core.db.npcdata.Person;

/**
 * Участник в наборе персон: персона, её место, отметка о регистрации и о счётной комиссии (sk).
 * Участники упорядочены по фамилии, имени и отчеству.
 */
@Entity
@Table(schema = "npcdata", name = "HALLPERSON")
public class HallPerson implements DBObject, Comparable<HallPerson> {

	private static final long serialVersionUID = -2585930359525779281L;

	private Long id;
	private Person person;
	private HallPersonSet personSet;
	private HallPlace place;
	/**
	 * Only new objects get these FALSE defaults. On load, Hibernate calls the setters, so a NULL
	 * column yields null here.
	 */
	private Boolean registered = Boolean.FALSE;
	private Boolean sk = Boolean.FALSE;

	@Id
	@GeneratedValue(generator="npcidentitygenerator")
	@GenericGenerator(name="npcidentitygenerator", strategy = "org.zalranix.npc.core.db.NPCIdentityGenerator")
	@Column(name="HALLPERSON_ID", columnDefinition = NPCIdentityGenerator.IDENTITY_COLUMN)
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * Many participant rows may point at the same Person, one per set they belong to.
	 */
	@ManyToOne
	@JoinColumn(name="PERSON_ID", columnDefinition = NPCIdentityGenerator.KEY_REFERENCE_COLUMN)
	public Person getPerson() {
		return person;
	}
	public void setPerson(Person person) {
		this.person = person;
	}

	/**
	 * This side owns the link behind HallPersonSet.persons. Calling setPersonSet, not merely
	 * adding to that set, is what writes HALLPERSONSET_ID.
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
	 * May be null for a participant without a seat.
	 */
	@ManyToOne
	@JoinColumn(name="HALLPLACE_ID", columnDefinition = NPCIdentityGenerator.KEY_REFERENCE_COLUMN)
	public HallPlace getPlace() {
		return place;
	}
	public void setPlace(HallPlace place) {
		this.place = place;
	}

	@Column(name="REGISTERED")
	public Boolean getRegistered() {
		return registered;
	}
	public void setRegistered(Boolean registered) {
		this.registered = registered;
	}

	@Column(name="SK")
	public Boolean getSk() {
		return sk;
	}
	public void setSk(Boolean sk) {
		this.sk = sk;
	}

	@Override
	public int compareTo(HallPerson o) {
		// The comparison is case-insensitive. For example, "ab cd" and "AB CD" compare as 0, so a
		// sorted set would keep only one of them.
		return toString().compareToIgnoreCase(o.toString());
	}

	@Override
	public String toString() {
		// A participant without a person gets the empty string, which sorts before every non-empty
		// name.
		if (person == null) {
			return "";
		}
		StringBuilder builder = new StringBuilder();
		for (String part : new String[] { person.getPersonf(), person.getPersoni(), person.getPersono() }) {
			// Null and empty parts are skipped. For example, parts "X", "" and "Z" give "X Z" with
			// a single space.
			if (part != null && part.length() > 0) {
				if (builder.length() > 0) builder.append(' ');
				builder.append(part);
			}
		}
		return builder.toString();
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
