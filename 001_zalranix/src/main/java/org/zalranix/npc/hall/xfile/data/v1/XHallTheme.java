/*
 * A serializable theme record with an id, a name and an int time. Only the three-argument
 * constructor sets version to 1; the no-argument one leaves it null.
 */
package org.zalranix.npc.hall.xfile.data.v1;

import java.io.Serializable;

import org.zalranix.npc.hall.xfile.engine.XFileVersion;

public class XHallTheme implements Serializable, XFileVersion {

	private static final long serialVersionUID = -92599877927422480L;

	private Integer version;
	
	private Long id;
	
	private String name;
	
	private int time;

	public XHallTheme() {
	}

	public XHallTheme(Long id, String name, int time) {
		this.setId(id);
		this.setName(name);
		this.setTime(time);
		this.setVersion(1);
	}
	
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getTime() {
		return time;
	}

	public void setTime(int time) {
		this.time = time;
	}
	
	
	

	@Override
	public Integer getVersion() {
		return version;
	}

	@Override
	public void setVersion(Integer version) {
		this.version = version;
	}

	@Override
	public int hashCode() {

		// Multiplies the three values, so a time of 0 gives hash 0. Equal themes share all three
		// values and so get the same hash.
		return this.id.hashCode()*this.name.hashCode()*this.time ;
	}

	@Override
	public boolean equals(Object obj) {
		// Compares id, name and time, calling equals on this side's id and name.
		XHallTheme th = (XHallTheme) obj;
		
		if (!this.id.equals(th.id)) {
			return false;
		}
		if (!this.name.equals(th.getName())) {
			return false;
		}
		if (this.time != th.time) {
			return false;
		}
		
		return true;
	}
	
	

	@Override
	public String toString() {
		return name;
	}
	
	
	
}
