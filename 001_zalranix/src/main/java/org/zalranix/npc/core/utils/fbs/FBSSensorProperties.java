/*
 * Serializable settings record for one sensor: its name and type, the access-listening choice, its
 * normal state, the icon image name and region colour, and the name and normal state of a linked
 * effector. The full constructor sets every field, while the empty one leaves all of them null so
 * setters can fill them in. Equality and hashing use only a subset of the fields, so two records
 * can be equal while holding different normal states or effectors.
 */
package org.zalranix.npc.core.utils.fbs;

import java.awt.Color;
import java.io.Serializable;

/**
 * Индивидуальные настройки по конкретному сенсору.
 */
public class FBSSensorProperties implements Serializable {
	
	private static final long serialVersionUID = -4011143745878335544L;

	/** 
	 * Наименование сенсора. 
	 */
	private String sensorName;
	
	/**
	 * Тип сенсора.
	 */
	private FBSType sensorType;
	
	/** 
	 * Игнорировать ли действия оператора по работе с данным 
	 * датчиком.
	 */
	private FBSSecureIgnore secureIgnore; 
	
	/** 
	 * Нормальное состояние датчика. 
	 */
	private FBSSensorNormalState sensorNormalState;
	
	/** 
	 * Иконка сенсора (на вкладке,  сенсора оборудования и т.п.). 
	 */
	private String indexImageName;
	
	/**
	 * Цвет региона иконки сенсора (цвет выбирается специально
	 * подготовленный заранее).
	 */
	private Color region;
	
	/** 
	 * Наименование исполнительного устройства. 
	 */
	private String effectorName;
	
	/** 
	 * Нормальное состояние исполнительного устройства. 
	 */
	private FBSSensorNormalState effectorNormalStateName;

	/**
	 * The argument order differs from the field order: the effector pair comes before the image
	 * name and colour, so callers must pass indexImageName seventh and region last.
	 */
	public FBSSensorProperties(String sensorName, FBSType sensorType, 
			FBSSecureIgnore sensorSecureIgnore, FBSSensorNormalState normalState,
			String effectorName, FBSSensorNormalState effectorNormalState,
			String indexImageName, Color region) {
		this.sensorName = sensorName;
		this.sensorType = sensorType;
		this.secureIgnore = sensorSecureIgnore;
		this.indexImageName = indexImageName;
		this.sensorNormalState = normalState;
		this.effectorName = effectorName;
		this.effectorNormalStateName = effectorNormalState;
		this.region = region;
	}
	
	/**
	 * Leaves every field null, so the getters return null and equals treats two such records as
	 * equal.
	 */
	public FBSSensorProperties() {
	}
	
	public String getSensorName() {
		return sensorName;
	}

	public void setSensorName(String sensorName) {
		this.sensorName = sensorName;
	}

	public FBSType getSensorType() {
		return sensorType;
	}

	public void setSensorType(FBSType sensorType) {
		this.sensorType = sensorType;
	}

	public FBSSecureIgnore getSensorSecureIgnore() {
		return this.secureIgnore;
	}

	public void setSensorSecureIgnore(FBSSecureIgnore secureIgnore) {
		this.secureIgnore = secureIgnore;
	}
	
	public String getIndexImageName() {
		return indexImageName;
	}

	public void setIndexImageName(String indexImageName) {
		this.indexImageName = indexImageName;
	}

	public Color getRegion() {
		return this.region;
	}

	public void setRegion(Color region) {
		this.region = region;
	}

	public FBSSensorNormalState getSensorNormalState() {
		return this.sensorNormalState;
	}

	public void setSensorNormalState(
			FBSSensorNormalState sensorNormalState) {
		this.sensorNormalState = sensorNormalState;
	}

	public String getEffectorName() {
		return this.effectorName;
	}

	public void setEffectorName(String effectorName) {
		this.effectorName = effectorName;
	}

	/**
	 * The getter and setter names differ: the setter is setEffectorNormalStateName, while this
	 * getter drops the Name suffix, but both work on the same field.
	 */
	public FBSSensorNormalState getEffectorNormalState() {
		return this.effectorNormalStateName;
	}

	public void setEffectorNormalStateName(
			FBSSensorNormalState effectorNormalStateName) {
		this.effectorNormalStateName = effectorNormalStateName;
	}

	/**
	 * Combines the same five fields that equals compares, in the order indexImageName, region,
	 * secureIgnore, sensorName, sensorType. It starts at 1 and, for each field, multiplies by 31
	 * and adds that field's hash, or 0 for null. With every field null the result is 31^5 =
	 * 28629151, and records that are equal under equals always hash alike.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((indexImageName == null) ? 0 : indexImageName.hashCode());
		result = prime * result + ((region == null) ? 0 : region.hashCode());
		result = prime * result + ((secureIgnore == null) ? 0 : secureIgnore.hashCode());
		result = prime * result + ((sensorName == null) ? 0 : sensorName.hashCode());
		result = prime * result + ((sensorType == null) ? 0 : sensorType.hashCode());
		return result;
	}

	/**
	 * Requires the exact same class, then compares indexImageName, region, secureIgnore,
	 * sensorName and sensorType, treating two nulls as equal. sensorNormalState, effectorName and
	 * effectorNormalStateName play no part in the comparison.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		FBSSensorProperties other = (FBSSensorProperties) obj;
		if (indexImageName == null) {
			if (other.indexImageName != null)
				return false;
		} else if (!indexImageName.equals(other.indexImageName))
			return false;
		if (region == null) {
			if (other.region != null)
				return false;
		} else if (!region.equals(other.region))
			return false;
		if (secureIgnore == null) {
			if (other.secureIgnore != null)
				return false;
		} else if (!secureIgnore.equals(other.secureIgnore))
			return false;
		if (sensorName == null) {
			if (other.sensorName != null)
				return false;
		} else if (!sensorName.equals(other.sensorName))
			return false;
		if (sensorType == null) {
			if (other.sensorType != null)
				return false;
		} else if (!sensorType.equals(other.sensorType))
			return false;
		return true;
	}
}
