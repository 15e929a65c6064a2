/*
 * Persists the shared part of a log entry in BASICLOG. That part records the domain, the instance
 * and component that wrote the entry, an integer type, a date and a message. Unlike the other
 * entities, its key comes from a plain @GeneratedValue, and it implements only Serializable, not
 * DBObject. toString renders every field on one line.
 */
package org.zalranix.npc.core.db.logging;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Общая часть записи журнала: кто, когда и что записал.
 * Записи доменов (CardLog, CellLog, FBSLog) ссылаются на неё по первичному ключу.
 */
@Entity
@Table(schema = "npcdata", name = "BASICLOG")
public class BasicLog implements Serializable {

	private static final long serialVersionUID = -2871402468297370871L;

	private Long id;
	private String componentName;
	private Integer type;
	private String instanceName;
	private Date logDate;
	private String message;
	private String domainName;

	/**
	 * A public no-argument constructor, which JPA needs to create instances when loading.
	 */
	public BasicLog() {
		super();
	}

	@Id
	@GeneratedValue
	@Column(name = "LOG_ID")
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	@Column(name = "COMPONENTNAME")
	public String getComponentName() {
		return componentName;
	}

	public void setComponentName(String componentName) {
		this.componentName = componentName;
	}

	@Column(name = "LOGTYPE")
	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	@Column(name = "INSTANCENAME")
	public String getInstanceName() {
		return instanceName;
	}

	public void setInstanceName(String instanceName) {
		this.instanceName = instanceName;
	}

	@Column(name = "LOGDATE")
	public Date getLogDate() {
		return logDate;
	}

	public void setLogDate(Date logDate) {
		this.logDate = logDate;
	}

	/**
	 * A message longer than 4000 characters does not fit the declared column length.
	 */
	@Column(name = "MESSAGE", length = 4000)
	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	@Column(name = "DOMAINNAME")
	public String getDomainName() {
		return domainName;
	}

	public void setDomainName(String domainName) {
		this.domainName = domainName;
	}

	@Override
	public String toString() {
		// For example, id 5, domain d, instance i, component c, type 2 and message m give "log 5:
		// <Date.toString()> d:i.c [2] m". Any null field appears as "null".
		return new StringBuilder("log ").append(id)
		.append(": ").append(logDate)
		.append(" ").append(domainName)
		.append(":").append(instanceName)
		.append(".").append(componentName)
		.append(" [").append(type).append("] ")
		.append(message)
		.toString();
	}
}
