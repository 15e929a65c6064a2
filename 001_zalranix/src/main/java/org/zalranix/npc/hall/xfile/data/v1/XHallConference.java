package org.zalranix.npc.hall.xfile.data.v1;

import java.io.Serializable;
import java.util.Date;

import org.zalranix.npc.hall.xfile.engine.XFileVersion;

/**
 * Serialized conference record; the version field tags the data format and is always set to 1 by
 * the constructors.
 */
public class XHallConference implements Serializable, XFileVersion {

	private static final long serialVersionUID = -7056117915064993955L;

	private Integer version;
	
	private Long id;
	
	private String name;
	
	private Date date;
	
	public XHallConference() {
		setVersion(1);
	}

	public XHallConference(Long id, String name, Date date) {
		this();
		this.setId(id);
		this.setName(name);
		this.setDate(date);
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
	
	
	

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	@Override
	public String toString() {
		return name;
	}

	@Override
	public Integer getVersion() {
		return version;
	}

	@Override
	public void setVersion(Integer version) {
		this.version = version;
	}

	/**
	 * Fields are compared on this side, so a null id, name or date here throws instead of
	 * returning false. The date is compared by its time, since one read back from the database
	 * is a Timestamp.
	 */
	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof XHallConference)) {
			return false;
		}
		XHallConference c = (XHallConference) obj;
		if (!this.id.equals(c.id)) {
			return false;
		}
		if (!this.name.equals(c.name)) {
			return false;
		}
		if (this.date.getTime() != c.getDate().getTime()) {
			return false;
		}		
		return true;
	}

	@Override
	public int hashCode() {
		// The hash multiplies the three field hashes, so any null field throws and any zero hash
		// zeroes the whole result.
		return name.hashCode() * id.hashCode() * date.hashCode() ;
	}
 
}
