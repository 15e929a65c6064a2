/*
 * Persists a protocol row in HALLPROTOCOL with a name and a many-to-many set of HallTheme entries.
 * The links live in the join table HALLPROTOCOLTHEME, and this side owns them, so adding or
 * removing a theme in the set changes that table on flush. One theme may belong to several
 * protocols.
 */
package org.zalranix.npc.core.db.hall;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.Table;

import org.hibernate.annotations.GenericGenerator;
import org.zalranix.npc.core.db.DBObject;
import org.zalranix.npc.core.db.NPCIdentityGenerator;

/**
 * Протокол голосования: номер протокола и темы, итоги которых в него входят.
 */
@Entity
@Table(schema = "npcdata", name = "HALLPROTOCOL")
public class HallProtocol implements DBObject {

	private static final long serialVersionUID = -5281794338516093514L;

	private Long id;
	private String name;
	/**
	 * Starts empty and non-null; Hibernate replaces it through setThemes on load.
	 */
	private Set<HallTheme> themes = new HashSet<HallTheme>();

	@Id
	@GeneratedValue(generator="npcidentitygenerator")
	@GenericGenerator(name="npcidentitygenerator", strategy = "org.zalranix.npc.core.db.NPCIdentityGenerator")
	@Column(name="HALLPROTOCOL_ID", columnDefinition = NPCIdentityGenerator.IDENTITY_COLUMN)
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
	 * No cascade is declared, so every theme added here must already be saved. The set relies on
	 * HallTheme.equals, which compares ids, so two distinct unsaved themes stay separate entries.
	 */
	@ManyToMany
	@JoinTable(schema = "npcdata", name = "HALLPROTOCOLTHEME",
			joinColumns = @JoinColumn(name = "HALLPROTOCOL_ID", columnDefinition = NPCIdentityGenerator.KEY_REFERENCE_COLUMN),
			inverseJoinColumns = @JoinColumn(name = "HALLTHEME_ID", columnDefinition = NPCIdentityGenerator.KEY_REFERENCE_COLUMN))
	public Set<HallTheme> getThemes() {
		return themes;
	}
	public void setThemes(Set<HallTheme> themes) {
		this.themes = themes;
	}

	@Override
	public Serializable objId() {
		// Null until the protocol is saved.
		return id;
	}

	@Override
	public String objType() {
		return this.getClass().getName();
	}
}
