/*
 * Wraps a three-way choice in a serializable object: unset, listen, or don't listen to sensor
 * access. Its display text is the enum label. Three shared instances and the ACTIONS array offer
 * the choices, for example to fill a selection list, and equality and hashing depend only on the
 * held state.
 */
package org.zalranix.npc.core.utils.fbs;

import java.io.Serializable;

/**
 * Для объектно-ориентированного отношения к отслеживанию доступа к датчику.
 */
public class FBSSecureIgnore implements Serializable {

	private static final long serialVersionUID = 581168082036342600L;

	public enum ACTION_ENUM {
		NONE("<Не задано>"),
		LISTEN_SENSOR("Отслеживать доступ к сенсору"),
		DONT_LISTEN_SENSOR("Не отслеживать доступ к сенсору");
		
		private String name;

		ACTION_ENUM(String name) {
			this.name = name;
		}

		@Override
		public String toString() {
			return name;
		}
	}

	public static final FBSSecureIgnore NONE = new FBSSecureIgnore(ACTION_ENUM.NONE);
	public static final FBSSecureIgnore LISTEN_SENSOR = new FBSSecureIgnore(ACTION_ENUM.LISTEN_SENSOR);
	public static final FBSSecureIgnore DONT_LISTEN_SENSOR = new FBSSecureIgnore(ACTION_ENUM.DONT_LISTEN_SENSOR);
	
	public static final FBSSecureIgnore[] ACTIONS = { NONE, LISTEN_SENSOR, DONT_LISTEN_SENSOR };
	
	private ACTION_ENUM state;
	
	private FBSSecureIgnore(ACTION_ENUM action) {
		this.state = action;
	}
	
	public ACTION_ENUM getState() {
		return state;
	}
	
	@Override
	public String toString() {
		// Throws NullPointerException if setState was given null.
		return state.toString();
	}

	public void setState(ACTION_ENUM state) {
		this.state = state;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((state == null) ? 0 : state.hashCode());
		return result;
	}

	/**
	 * Compares by state rather than by identity, so an instance read back from serialization
	 * equals the shared constant with the same state, even though it is a new object.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		FBSSecureIgnore other = (FBSSecureIgnore) obj;
		if (state == null) {
			if (other.state != null)
				return false;
		} else if (!state.equals(other.state))
			return false;
		return true;
	}
}
