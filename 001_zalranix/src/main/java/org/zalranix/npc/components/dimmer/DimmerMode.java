/*
 * Two dimmer modes, each with a display label and two flags: whether long-click movement keeps
 * cycling past the limits, and whether each new long click reverses the direction.
 */
package org.zalranix.npc.components.dimmer;

public enum DimmerMode {
	SINGLE_DIRECTION("Одно направление", false, true),
	BOTH_DIRECTIONS("Два направления", true, false);

	private String desc;
	private boolean continuous;
	private boolean reversable;

	DimmerMode(String desc, boolean continuous, boolean reversable) {
		this.desc = desc;
		this.continuous = continuous;
		this.reversable = reversable;
	}

	public boolean isContinuous() {
		return continuous;
	}

	public boolean isReversable() {
		return reversable;
	}

	public String getDesc() {
		return desc;
	}

	/**
	 * Matches the label ignoring case and returns null when no mode matches.
	 */
	public static DimmerMode getMode(String desc) {
		for (DimmerMode mode : DimmerMode.values()) {
			if (desc.equalsIgnoreCase(mode.getDesc()))
				return mode;
		}
		return null;
	}
}
