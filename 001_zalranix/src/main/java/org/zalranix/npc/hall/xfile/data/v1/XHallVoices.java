/*
 * A serializable vote record holding an id, four tallies and a map from each XHallPerson to the
 * VoiceType they chose. Both constructors call initData, which gives a fresh empty map and version
 * 1. The id constructor sets id first, and initData leaves it untouched.
 */
package org.zalranix.npc.hall.xfile.data.v1;

import java.io.Serializable;
import java.util.HashMap;

import org.zalranix.npc.hall.xfile.engine.VoiceType;
import org.zalranix.npc.hall.xfile.engine.XFileVersion;

public class XHallVoices implements Serializable, XFileVersion {

	private static final long serialVersionUID = 2557221532021347971L;

	private Integer version;
	
	private Long id;
	
	private int voicesYes;
	
	private int voicesNo;
	
	private int voicesXz;
	
	private int voicesSilently;

	/**
	 * Keys follow XHallPerson equality, which ignores sk, so two people who match on id and names
	 * share one entry.
	 */
	private HashMap<XHallPerson, VoiceType> voiceMap;
	
	public XHallVoices() {
		this.initData();
	}
	
	public XHallVoices(Long id) {
		this.setId(id);
		this.initData();
	}

	private void initData() {
		this.voiceMap = new HashMap<XHallPerson, VoiceType>();
		this.setVersion(1);
	}
	
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}
	

	public HashMap<XHallPerson, VoiceType> getVoiceMap() {
		return voiceMap;
	}

	public void setVoiceMap(HashMap<XHallPerson, VoiceType> voiceMap) {
		this.voiceMap = voiceMap;
	}

	public int getVoicesNo() {
		return voicesNo;
	}

	public void setVoicesNo(int voicesNo) {
		this.voicesNo = voicesNo;
	}

	public int getVoicesSilently() {
		return voicesSilently;
	}

	public void setVoicesSilently(int voicesSilently) {
		this.voicesSilently = voicesSilently;
	}

	public int getVoicesXz() {
		return voicesXz;
	}

	public void setVoicesXz(int voicesXz) {
		this.voicesXz = voicesXz;
	}

	public int getVoicesYes() {
		return voicesYes;
	}

	public void setVoicesYes(int voicesYes) {
		this.voicesYes = voicesYes;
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
	public String toString() {
		
		// A null id prints as the word null after the fixed prefix.
		return "Голосование " + id;
	}

	@Override
	public int hashCode() {
		
		return 0;
	}

	@Override
	public boolean equals(Object obj) {
		XHallVoices hv = (XHallVoices) obj;
		
		// The id is checked only when this side's id is non-null, so a record with a null id
		// matches any other id. For example, null against 5 passes this step.
		if (id != null) {
			if (!id.equals(hv.id)) {
				return false;
			}
		}
		
		if (this.voicesNo != hv.voicesNo) {
			return false;
		}
		
		if (this.voicesYes != hv.voicesYes) {
			return false;
		}
		if (this.voicesXz != hv.voicesXz) {
			return false;
		}
		if (this.voicesSilently != hv.voicesSilently) {
			return false;
		}
		// HashMap equality compares entries, so both maps must hold the same people with the same
		// VoiceType.
		if (!this.getVoiceMap().equals(hv.getVoiceMap())) {
			return false;
		}
		
		return true;
	}
	
	
}
