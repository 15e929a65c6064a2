/*
 * Maps a row of the SYNCJOURNAL table in the npcdata schema, pairing a remote identifier, which is
 * the primary key, with a local one. The mapping annotations sit on the getters, so the
 * persistence provider reads and writes the fields through the accessors.
 */
package org.zalranix.npc.core.db.sync;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(schema = "npcdata", name = "SYNCJOURNAL")
public class OracleTransaction {
	private Long remoteId;
	private Long localId;

	public OracleTransaction() {
	}

	@Column(name = "LOCAL_ID")
	public Long getLocalId() {
		return localId;
	}

	public void setLocalId(Long localId) {
		this.localId = localId;
	}

	@Id
	@Column(name = "REMOTE_ID")
	public Long getRemoteId() {
		return remoteId;
	}

	public void setRemoteId(Long remoteId) {
		this.remoteId = remoteId;
	}

	/**
	 * Identity rests on remoteId alone: localId is ignored, and two instances that both lack a
	 * remoteId count as equal.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj instanceof OracleTransaction) {
			OracleTransaction t = (OracleTransaction) obj;
			if (remoteId == null) {
				if (t.remoteId == null) {
					return true;
				}
				return false;
			}
			return remoteId.equals(t.remoteId);
		}
		return false;
	}

	@Override
	public int hashCode() {
		// A null remoteId hashes to 0, which matches equals treating all null keys as one.
		return remoteId == null ? 0 : remoteId.hashCode();
	}

	@Override
	public String toString() {
		return new StringBuilder("Transaction: remoteId=").append(remoteId).append(", localId=").append(localId)
				.toString();
	}
}
