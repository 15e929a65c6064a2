/*
 * Represents whether a sensor or effector is normally closed or normally open, pairing each
 * display label with a Boolean. Two shared instances and the STATES array list the choices.
 * getBoolean turns the held choice into its flag: true for NORMAL_TRUE and false for NORMAL_FALSE.
 */
package org.zalranix.npc.core.utils.fbs;

import java.io.Serializable;

public class FBSSensorNormalState implements Serializable {

	private static final long serialVersionUID = 581168082036342600L;

	public enum ACTION_ENUM {
		NORMAL_TRUE("Нормально замкнут", true),
		NORMAL_FALSE("Нормально разомкнут", false);
		
		private String name;
		private Boolean bool;

		ACTION_ENUM(String name, Boolean bool) {
			this.name = name;
			this.bool = bool;
		}

		public Boolean getBoolean() {
			return this.bool;
		}
		
		@Override
		public String toString() {
			return name;
		}
	}

	public static final FBSSensorNormalState NORMAL_TRUE = new FBSSensorNormalState(ACTION_ENUM.NORMAL_TRUE);
	public static final FBSSensorNormalState NORMAL_FALSE = new FBSSensorNormalState(ACTION_ENUM.NORMAL_FALSE);
	
	public static final FBSSensorNormalState[] STATES = { NORMAL_TRUE, NORMAL_FALSE };
	
	private ACTION_ENUM normalState;
	
	private FBSSensorNormalState(ACTION_ENUM action) {
		this.normalState = action;
	}
	
	public ACTION_ENUM getState() {
		return normalState;
	}
	
	@Override
	public String toString() {
		return normalState.toString();
	}

	public void setState(ACTION_ENUM state) {
		this.normalState = state;
	}

	/**
	 * Delegates to the enum, so it throws NullPointerException when the state was set to null,
	 * while hashCode and equals both accept null.
	 */
	public Boolean getBoolean() {
		return this.normalState.getBoolean();
	}
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((normalState == null) ? 0 : normalState.hashCode());
		return result;
	}

	/**
	 * Compares only the held enum, so a deserialized copy still equals the matching shared
	 * instance even though it is a new object.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		FBSSensorNormalState other = (FBSSensorNormalState) obj;
		if (normalState == null) {
			if (other.normalState != null)
				return false;
		} else if (!normalState.equals(other.normalState))
			return false;
		return true;
	}
}
