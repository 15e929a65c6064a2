/*
 * Serializable setting that ties a sensor type to the Boolean value used to model a violation and
 * to the PictureAction to run for it. The no-argument constructor leaves all three null for
 * setters to fill.
 */
package org.zalranix.npc.core.utils.fbs;

import java.io.Serializable;

import org.zalranix.npc.core.utils.indeximage.PictureAction;

/**
 * Установки по типам датчиков.
 */
public class FBSSensorTypeProperties implements Serializable {
	
	private static final long serialVersionUID = 1253501313794650848L;

	/**
	 * Для какого типа датчика присваиваются настройки.
	 */
	private FBSType sensorType;
	
	/**
	 * Каким значением моделировать нарушение?
	 */
	private Boolean value;
	
	/**
	 * Действие и параметры для нарушения, указанного в value.
	 */
	private PictureAction pictureAction;

	public FBSSensorTypeProperties(FBSType sensorType, Boolean value,
			PictureAction pictureAction) {
		this.sensorType = sensorType;
		this.value = value;
		this.pictureAction = pictureAction;
	}
	
	public FBSSensorTypeProperties() {
	}
	
	public FBSType getSensorType() {
		return sensorType;
	}

	public void setSensorType(FBSType sensorType) {
		this.sensorType = sensorType;
	}

	public Boolean getValue() {
		return value;
	}

	public void setValue(Boolean value) {
		this.value = value;
	}

	/**
	 * Calls PictureAction.createEmptyPictureAction() whenever no action is stored, so callers get
	 * that result instead of null. The field stays null, so every such call invokes the factory
	 * again.
	 */
	public PictureAction getPictureAction() {
		if (pictureAction != null) {
			return pictureAction;
		}
		return PictureAction.createEmptyPictureAction();
	}

	public void setPictureAction(PictureAction pictureAction) {
		this.pictureAction = pictureAction;
	}

	/**
	 * Reads the field rather than the getter, so a stored null counts as 0 and the getter's
	 * fallback plays no part. pictureAction, sensorType and value are mixed in that order with the
	 * multiplier 31.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((pictureAction == null) ? 0 : pictureAction.hashCode());
		result = prime * result + ((sensorType == null) ? 0 : sensorType.hashCode());
		result = prime * result + ((value == null) ? 0 : value.hashCode());
		return result;
	}

	/**
	 * Compares all three fields with null-aware checks, so two instances built with the empty
	 * constructor are equal.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		FBSSensorTypeProperties other = (FBSSensorTypeProperties) obj;
		if (pictureAction == null) {
			if (other.pictureAction != null)
				return false;
		} else if (!pictureAction.equals(other.pictureAction))
			return false;
		if (sensorType == null) {
			if (other.sensorType != null)
				return false;
		} else if (!sensorType.equals(other.sensorType))
			return false;
		if (value == null) {
			if (other.value != null)
				return false;
		} else if (!value.equals(other.value))
			return false;
		return true;
	}
}
