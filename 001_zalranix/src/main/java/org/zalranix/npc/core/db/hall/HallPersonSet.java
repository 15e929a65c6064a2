/*
 * Groups the participants of a conference in HALLPERSONSET. The persons collection is the inverse
 * side of HallPerson.personSet, and getPersonsRetBoard filters it by the sk flag. Equality follows
 * the saved id; an unsaved set is equal only to itself. toString returns the name.
 */
package org.zalranix.npc.core.db.hall;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.hibernate.annotations.GenericGenerator;
import org.zalranix.npc.core.db.DBObject;
import org.zalranix.npc.core.db.NPCIdentityGenerator;

/**
 * Набор персон заседания. Удаление набора удаляет и его участников.
 */
@Entity
@Table(schema = "npcdata", name = "HALLPERSONSET")
public class HallPersonSet implements DBObject {

	private static final long serialVersionUID = 8906369683930452781L;

	private Long id;
	private String name;
	/**
	 * Starts as an empty HashSet, so getPersons is non-null on new objects; on load, Hibernate
	 * replaces it through setPersons.
	 */
	private Set<HallPerson> persons = new HashSet<HallPerson>();

	@Id
	@GeneratedValue(generator="npcidentitygenerator")
	@GenericGenerator(name="npcidentitygenerator", strategy = "org.zalranix.npc.core.db.NPCIdentityGenerator")
	@Column(name="HALLPERSONSET_ID", columnDefinition = NPCIdentityGenerator.IDENTITY_COLUMN)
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
	 * Adding a participant here alone writes nothing, because mappedBy makes HallPerson.personSet
	 * the owner. Only REMOVE is cascaded, so each new participant has to be saved on its own.
	 */
	@OneToMany(mappedBy="personSet", cascade=CascadeType.REMOVE)
	public Set<HallPerson> getPersons() {
		return persons;
	}
	public void setPersons(Set<HallPerson> persons) {
		this.persons = persons;
	}

	/**
	 * Участники счётной комиссии (отметка sk), для протокола.
	 */
	@Transient
	public Set<HallPerson> getPersonsRetBoard() {
		// A fresh set is built on each call, so changing the result does not touch persons.
		// Boolean.TRUE.equals treats a null sk as not set.
		Set<HallPerson> retBoard = new HashSet<HallPerson>();
		for (HallPerson person : persons) {
			if (Boolean.TRUE.equals(person.getSk())) {
				retBoard.add(person);
			}
		}
		return retBoard;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) return true;
		if (!(obj instanceof HallPersonSet)) return false;
		HallPersonSet personSet = (HallPersonSet) obj;
		return id != null && id.equals(personSet.getId());
	}

	@Override
	public int hashCode() {
		// The hash switches from identity to id hash when the set is saved. An instance stored in
		// a hash-based collection before saving must be re-added afterwards.
		return id != null ? id.hashCode() : System.identityHashCode(this);
	}

	@Override
	public String toString() {
		// Null when no name has been set.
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
