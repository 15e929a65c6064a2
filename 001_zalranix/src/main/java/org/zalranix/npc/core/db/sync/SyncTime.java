/*
 * Maps the SYNCTIME table in the npcdata schema as an entity whose only mapped column is its ID
 * primary key.
 */
package org.zalranix.npc.core.db.sync;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(schema = "npcdata", name = "SYNCTIME")
public class SyncTime {

	private Long id;

	public SyncTime() {
	}

	@Id
	@Column(name = "ID")
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

}
