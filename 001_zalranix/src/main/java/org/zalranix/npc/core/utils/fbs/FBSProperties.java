/*
 * Holds the three lists of saved settings: per-sensor entries, per-tab entries and per-sensor-type
 * entries, which are created empty and then read or replaced through plain accessors. The getters
 * hand out the stored lists themselves, so a caller that adds to a returned list changes this
 * object's state.
 */
package org.zalranix.npc.core.utils.fbs;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FBSProperties implements Serializable {
	
	private static final long serialVersionUID = -3510720788198795096L;

	/**
	 * Индивидуальные настройки по датчикам.
	 */
	private List<FBSSensorProperties> sensorProperties;
	
	/**
	 * Настройки по вкладкам.
	 */
	private List<FBSTabProperties> tabProperties;
	
	/**
	 * Настройки по типам сенсоров.
	 */
	private List<FBSSensorTypeProperties> sensorTypeProperties;
	
	/**
	 * Because the lists start empty, the getters return a list rather than null, unless a setter
	 * later stores null.
	 */
	public FBSProperties() {
		sensorProperties = new ArrayList<FBSSensorProperties>();
		tabProperties = new ArrayList<FBSTabProperties>();
		sensorTypeProperties = new ArrayList<FBSSensorTypeProperties>();
	}

	public List<FBSSensorProperties> getSensorProperties() {
		return sensorProperties;
	}

	public void setSensorProperties(List<FBSSensorProperties> sensorProperties) {
		this.sensorProperties = sensorProperties;
	}

	public List<FBSTabProperties> getTabProperties() {
		return tabProperties;
	}

	public void setTabProperties(List<FBSTabProperties> tabProperties) {
		this.tabProperties = tabProperties;
	}

	public List<FBSSensorTypeProperties> getSensorTypeProperties() {
		return sensorTypeProperties;
	}

	public void setSensorTypeProperties(
			List<FBSSensorTypeProperties> sensorTypeProperties) {
		this.sensorTypeProperties = sensorTypeProperties;
	}
}
