/*
 * Four text alignments, each of which prints as a Russian description; parseString maps such a
 * description back to its constant.
 */
package org.zalranix.npc.components.interfaces;

public enum TextAlignment {
	CENTER("по центру"),
	LEFT("по левому краю"),
	RIGHT("по правому краю"),
	WIDTH("по ширине");
	
	private String desc;
	TextAlignment(String desc) {
		this.desc = desc;
	}
	public String toString() {
		return desc;
	}
	
	/**
	 * Unlike FontStyle, the fallback here is RIGHT. parseString(CENTER.toString()) gives CENTER,
	 * while null, "CENTER" or any unknown text gives RIGHT.
	 */
	public static TextAlignment parseString(String name) {
		if (name != null) {
			if (name.equals(CENTER.toString()))
				return CENTER;
			else if (name.equals(LEFT.toString()))
				return LEFT;
			else if (name.equals(RIGHT.toString()))
				return RIGHT;
			else if (name.equals(WIDTH.toString()))
				return WIDTH;
		}
		return RIGHT; //по умолчанию
	}
}
