/*
 * Maps one row of npcdata.MESSAGEACTION, a message text sent to a set of groups. The link to Group
 * is many-to-many through npcdata.GROUP2MESSAGEACTION, joined on MESSAGEACTION_ID and NPCGROUP_ID.
 * No cascade is declared on that link, so groups must already be persisted before an action that
 * refers to them is saved. Identity rests on the generated id alone, which objId also returns.
 */
package org.zalranix.npc.core.db.npcdata;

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
import javax.persistence.OrderBy;
import javax.persistence.Table;

import org.hibernate.annotations.GenericGenerator;
import org.zalranix.npc.core.db.DBObject;
import org.zalranix.npc.core.db.NPCIdentityGenerator;

@Entity
@Table(schema = "npcdata", name = "MESSAGEACTION")
public class MessageAction implements DBObject {

	private static final long serialVersionUID = -4510373184549583553L;
	
	private Long id;
	private String message;
	private Set<Group> groups;
	
	/**
	 * Starts with an empty set so getGroups is never null on a new instance unless setGroups is
	 * passed null.
	 */
	public MessageAction() {
		groups = new HashSet<Group>();
	}
	
	@Id
	@GeneratedValue(generator="npcidentitygenerator")
	@GenericGenerator(name="npcidentitygenerator", strategy = "org.zalranix.npc.core.db.NPCIdentityGenerator")
	@Column(name="MESSAGEACTION_ID", columnDefinition = NPCIdentityGenerator.IDENTITY_COLUMN)
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	@Column(name="MESSAGE")
	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	/**
	 * Asks the persistence provider to load the linked groups in ascending id order.
	 */
	@ManyToMany
	@JoinTable(schema = "npcdata", name = "GROUP2MESSAGEACTION", 
		joinColumns = @JoinColumn(name="MESSAGEACTION_ID", columnDefinition = NPCIdentityGenerator.KEY_REFERENCE_COLUMN),
		inverseJoinColumns = @JoinColumn(name="NPCGROUP_ID", columnDefinition = NPCIdentityGenerator.KEY_REFERENCE_COLUMN))
	@OrderBy("id asc")
	public Set<Group> getGroups() {
		return groups;
	}

	public void setGroups(Set<Group> groups) {
		this.groups = groups;
	}

	/**
	 * Compares ids only, so message and groups are ignored and two unsaved actions with null ids
	 * count as equal.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) return true;
		if (obj instanceof MessageAction) {
			MessageAction messageAction = (MessageAction)obj;
			return (null==id?messageAction.id==null:id.equals(messageAction.id));
		} else {
			return false;
		}
	}

	/**
	 * Hashes the id alone, returning 0 while it is null, to match equals.
	 */
	@Override
	public int hashCode() {
		return id==null?0:id.hashCode();
	}

	/**
	 * Shows the action by its message text, which may be null.
	 */
	@Override
	public String toString() {
		return getMessage();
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
