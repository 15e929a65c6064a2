/*
 * Maps a journal record to table npcdata.FBSLOG, attaching a sensor and a sensor state to one
 * BasicLog entry. The "foreign" generator copies the BasicLog's key into LOG_ID, so both rows
 * share one id. PERSIST and MERGE cascade to the log, so saving this entity also saves a new or
 * detached BasicLog.
 */
package org.zalranix.npc.core.fbs.db;

import javax.persistence.CascadeType;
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
import org.zalranix.npc.core.db.logging.BasicLog;

/**
 * Запись журнала ИРП: датчик и его состояние; первичный ключ берётся из связанного BasicLog.
 */
@Entity
@Table(name = "FBSLOG", schema = "npcdata")
public class FBSLog {

	private Long id;
	private BasicLog log;
	private FBSSensor sensor;
	private FBSSensorState state;

	public FBSLog() {
		super();
	}

	/**
	 * The log must be set before persisting, because the id is taken from it.
	 */
	@Id
	@GeneratedValue(generator = "foreign")
	@GenericGenerator(name = "foreign", strategy = "foreign", parameters = @Parameter(name = "property", value = "log"))
	@Column(name = "LOG_ID")
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * Only PERSIST and MERGE cascade, so deleting this record leaves its BasicLog row in place.
	 */
	@OneToOne(cascade = {CascadeType.PERSIST, CascadeType.MERGE})
	@PrimaryKeyJoinColumn
	public BasicLog getLog() {
		return log;
	}

	public void setLog(BasicLog log) {
		this.log = log;
	}

	/**
	 * Many records may point to the same sensor.
	 */
	@ManyToOne
	@JoinColumn(name = "SENSOR_ID")
	public FBSSensor getSensor() {
		return sensor;
	}

	public void setSensor(FBSSensor sensor) {
		this.sensor = sensor;
	}

	/**
	 * Many records may share the same state row.
	 */
	@ManyToOne
	@JoinColumn(name = "STATE_ID")
	public FBSSensorState getState() {
		return state;
	}

	public void setState(FBSSensorState state) {
		this.state = state;
	}
}
