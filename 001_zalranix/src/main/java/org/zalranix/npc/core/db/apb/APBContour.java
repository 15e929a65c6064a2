/*
 * JPA entity for a contour, identified by a numeric id and carrying a text description; access
 * points refer to it on each of their two sides.
 */
package org.zalranix.npc.core.db.apb;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import org.zalranix.npc.core.db.DBObject;

@Entity
@Table(schema="npcdata", name="contour")
public class APBContour implements DBObject{

	private static final long serialVersionUID = -8625217436691114143L;
	
	@Id
	@Column(name="ID")
	private Long id;
	
	@Column(name="DESC")
	private String desc;

	public APBContour() {
		super();
	}

	public APBContour(Long id, String desc) {
		super();
		this.id = id;
		this.desc = desc;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	@Override
	public Serializable objId() {
		// Returns the numeric id, which stays null on an instance built with the no-argument
		// constructor until one is set.
		return this.id;
	}

	@Override
	public String objType() {
		return this.getClass().getName();
	}
}
