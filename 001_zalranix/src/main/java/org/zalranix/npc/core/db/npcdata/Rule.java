/*
 * Maps to table npcdata.RULE and pairs a params string with one Group. checkRule decides PERMIT or
 * DENY for a person only by whether that group is among the person's groups, and params takes no
 * part in the check.
 */
package org.zalranix.npc.core.db.npcdata;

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
 * Правило доступа: группа, члены которой допускаются туда, что названо в params
 * (контур точки доступа или имя правила синхронизации).
 */
@Entity
@Table(schema = "npcdata", name = "RULE")
public class Rule implements DBObject {

	private static final long serialVersionUID = -5384150613190911384L;

	/**
	 * Результат проверки персоны правилом.
	 */
	public enum Result {
		PERMIT,
		DENY
	}

	private Long id;
	private String params;
	/**
	 * Holds the Group entity itself, not a number, and is stored through column NPCGROUP_ID.
	 */
	private Group authSubjectId;

	@Id
	@GeneratedValue(generator="npcidentitygenerator")
	@GenericGenerator(name="npcidentitygenerator", strategy = "org.zalranix.npc.core.db.NPCIdentityGenerator")
	@Column(name="RULE_ID", columnDefinition = NPCIdentityGenerator.IDENTITY_COLUMN)
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	@Column(name="PARAMS")
	public String getParams() {
		return params;
	}

	public void setParams(String params) {
		this.params = params;
	}

	/**
	 * Группа, к которой относится правило.
	 */
	@ManyToOne
	@JoinColumn(name="NPCGROUP_ID", columnDefinition = NPCIdentityGenerator.KEY_REFERENCE_COLUMN)
	public Group getAuthSubjectId() {
		return authSubjectId;
	}

	public void setAuthSubjectId(Group authSubjectId) {
		this.authSubjectId = authSubjectId;
	}

	/**
	 * Персона допускается, если она состоит в группе правила.
	 */
	public Result checkRule(Person person) {
		// A null person, a null rule group or a null group collection each fall through to DENY.
		// Otherwise contains on the person's collection decides, so the result depends on how that
		// collection compares Group elements. Example: a person in groups A and B gets PERMIT from
		// a rule for B and DENY from a rule for C.
		if (person != null && authSubjectId != null
				&& person.getGroups() != null && person.getGroups().contains(authSubjectId)) {
			return Result.PERMIT;
		}
		return Result.DENY;
	}

	@Override
	public String toString() {
		// A rule with params "door1" prints as "door1: " followed by its group's text. Null params
		// print as "null".
		return params + ": " + authSubjectId;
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
