/*
 * Persists one agenda item in HALLTHEME. It holds a name of up to 4096 characters, the time
 * allowed for voting, a java.awt.Font for the results screen, and a many-to-one link to its
 * HallConference. It also holds five result counters: personCount, registeredCount, voiceYes,
 * voiceNo and voiceXZ. The entity only stores these counters and computes none of them. Equality
 * follows the saved id, so HallProtocol can hold themes in a HashSet.
 */
package org.zalranix.npc.core.db.hall;

import java.awt.Font;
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

/**
 * Тема (вопрос повестки) заседания: название, время на голосование в секундах, шрифт для экрана
 * результатов и итоги голосования.
 */
@Entity
@Table(schema = "npcdata", name = "HALLTHEME")
public class HallTheme implements DBObject {

	private static final long serialVersionUID = 2087318318566003215L;

	private Long id;
	private String name;
	/**
	 * A primitive int, so a new theme starts with 0 seconds.
	 */
	private int time;
	private Font font;
	private HallConference conference;
	/**
	 * The counters are primitive ints starting at 0, and Hibernate cannot load a NULL column into
	 * them, so these columns need values.
	 */
	private int personCount;
	private int registeredCount;
	private int voiceYes;
	private int voiceNo;
	private int voiceXZ;

	@Id
	@GeneratedValue(generator="npcidentitygenerator")
	@GenericGenerator(name="npcidentitygenerator", strategy = "org.zalranix.npc.core.db.NPCIdentityGenerator")
	@Column(name="HALLTHEME_ID", columnDefinition = NPCIdentityGenerator.IDENTITY_COLUMN)
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}

	@Column(name="NAME", length=4096)
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}

	@Column(name="THEMETIME")
	public int getTime() {
		return time;
	}
	public void setTime(int time) {
		this.time = time;
	}

	/**
	 * Font is Serializable and has no converter here, so Hibernate stores it as serialized bytes.
	 * The declared length of 65536 bounds that byte column.
	 */
	@Column(name="FONT", length=65536)
	public Font getFont() {
		return font;
	}
	public void setFont(Font font) {
		this.font = font;
	}

	/**
	 * Many themes may belong to one conference through HALLCONFERENCE_ID.
	 */
	@ManyToOne
	@JoinColumn(name="HALLCONFERENCE_ID", columnDefinition = NPCIdentityGenerator.KEY_REFERENCE_COLUMN)
	public HallConference getConference() {
		return conference;
	}
	public void setConference(HallConference conference) {
		this.conference = conference;
	}

	@Column(name="PERSONCOUNT")
	public int getPersonCount() {
		return personCount;
	}
	public void setPersonCount(int personCount) {
		this.personCount = personCount;
	}

	@Column(name="REGISTEREDCOUNT")
	public int getRegisteredCount() {
		return registeredCount;
	}
	public void setRegisteredCount(int registeredCount) {
		this.registeredCount = registeredCount;
	}

	@Column(name="VOICEYES")
	public int getVoiceYes() {
		return voiceYes;
	}
	public void setVoiceYes(int voiceYes) {
		this.voiceYes = voiceYes;
	}

	@Column(name="VOICENO")
	public int getVoiceNo() {
		return voiceNo;
	}
	public void setVoiceNo(int voiceNo) {
		this.voiceNo = voiceNo;
	}

	@Column(name="VOICEXZ")
	public int getVoiceXZ() {
		return voiceXZ;
	}
	public void setVoiceXZ(int voiceXZ) {
		this.voiceXZ = voiceXZ;
	}

	/**
	 * Темы равны по идентификатору; несохранённая тема равна только самой себе.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) return true;
		if (!(obj instanceof HallTheme)) return false;
		HallTheme theme = (HallTheme) obj;
		// An unsaved theme is equal only to itself, because a null id makes this expression false.
		return id != null && id.equals(theme.getId());
	}

	@Override
	public int hashCode() {
		// The hash changes once the id is assigned. A theme put into HallProtocol.themes before it
		// is saved has to be re-added to be found afterwards.
		return id != null ? id.hashCode() : System.identityHashCode(this);
	}

	@Override
	public String toString() {
		// Returns the name, which is null if unset.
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
