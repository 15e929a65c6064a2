/*
 * A serializable person record with an id, three name parts and a boolean flag. initData stamps
 * version 1 and is called by both constructors.
 */
package org.zalranix.npc.hall.xfile.data.v1;

import java.io.Serializable;

import org.zalranix.npc.hall.xfile.engine.XFileVersion;

public class XHallPerson implements Serializable, XFileVersion {
	
	
	private static final long serialVersionUID = 2488550592232483104L;

	private Integer version;
	
	private Long id;
	
	private String personf;
	
	private String personi;
	
	private String persono;
	
	private boolean sk;
	
	
	public XHallPerson() {
		this.initData();
	}

	public XHallPerson(Long id, String person_f, String person_i,
			String person_o, boolean sk) {
		this.initData();
		this.setId(id);
		this.setPersonf(person_f);
		this.setPersoni(person_i);
		this.setPersono(person_o);
		this.setSk(sk);
	}
	
	private void initData() {
		this.setVersion(1);
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getPersonf() {
		return personf;
	}

	public void setPersonf(String personf) {
		this.personf = personf;
	}

	public String getPersoni() {
		return personi;
	}

	public void setPersoni(String personi) {
		this.personi = personi;
	}

	public String getPersono() {
		return persono;
	}

	public void setPersono(String persono) {
		this.persono = persono;
	}
	
	public boolean isSk() {
		return sk;
	}

	public void setSk(boolean sk) {
		this.sk = sk;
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
	 * A constant hash stays consistent with equals whatever the fields hold, but every instance
	 * hashes alike; XHallVoices keys its voice map by these objects.
	 */
	@Override
	public int hashCode() {
		return 0;
	}

	/**
	 * Compares id and the three name fields with null-safe checks, so two nulls match. sk is not
	 * compared, so people differing only in it are equal.
	 */
	@Override
	public boolean equals(Object obj) {
		XHallPerson p = (XHallPerson) obj;

		// The cast lets null through, so equals(null) returns false here.
		if (p == null) {
			return false;
		}
		if (this.id == null ?  p.id != null 
				: !this.id.equals(p.id)) {
			
			return false;
		}
		if (this.personf == null ?  p.personf != null 
				: !this.personf.equals(p.personf)) {
			
			return false;
		}
		if (this.personi == null ?  p.personi != null 
				: !this.personi.equals(p.personi)) {
			
			return false;
		}
		if (this.persono == null ?  p.persono != null 
				: !this.persono.equals(p.persono)) {
			
			return false;
		}	
		
		return true;
	}

	
	
	
}
