/*
 * Persists a person's job row in JOB. Its primary key PERSON_ID is copied from the linked Person,
 * so the two rows share one key. The dept and pos links are many-to-one, so many jobs can point at
 * one Dept or Pos. Person.job is the inverse side and cascades saves and removals here.
 */
package org.zalranix.npc.core.db.npcdata;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.persistence.PrimaryKeyJoinColumn;
import javax.persistence.Table;

import org.hibernate.annotations.GenericGenerator;
import org.hibernate.annotations.Parameter;
import org.zalranix.npc.core.db.DBObject;
import org.zalranix.npc.core.db.NPCIdentityGenerator;

/**
 * Место работы персоны: подразделение и должность; ключ - ключ персоны.
 */
@Entity
@Table(schema = "npcdata", name = "JOB")
public class Job implements DBObject {

	private static final long serialVersionUID = 5523694120843180229L;

	private Long id;
	private Person person;
	private Dept dept;
	private Pos pos;

	/**
	 * The foreign generator copies person.getId() on save, so person must be set, and have an id,
	 * before persisting. Otherwise no key can be generated.
	 */
	@Id
	@GeneratedValue(generator = "foreign")
	@GenericGenerator(name = "foreign", strategy = "foreign", parameters = @Parameter(name = "property", value = "person"))
	@Column(name="PERSON_ID")
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * The link is joined on the primary key itself, so the JOB table has no separate foreign-key
	 * column for it.
	 */
	@OneToOne
	@PrimaryKeyJoinColumn
	public Person getPerson() {
		return person;
	}

	public void setPerson(Person person) {
		this.person = person;
	}

	/**
	 * The links are written through DEPT_ID and POS_ID, and either may be null.
	 */
	@ManyToOne
	@JoinColumn(name="DEPT_ID", columnDefinition = NPCIdentityGenerator.KEY_REFERENCE_COLUMN)
	public Dept getDept() {
		return dept;
	}

	public void setDept(Dept dept) {
		this.dept = dept;
	}

	@ManyToOne
	@JoinColumn(name="POS_ID", columnDefinition = NPCIdentityGenerator.KEY_REFERENCE_COLUMN)
	public Pos getPos() {
		return pos;
	}

	public void setPos(Pos pos) {
		this.pos = pos;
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
