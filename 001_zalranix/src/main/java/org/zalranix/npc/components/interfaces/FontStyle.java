/*
 * Four font styles, each of which prints as a Russian description; parseString maps such a
 * description back to its constant.
 */
package org.zalranix.npc.components.interfaces;

public enum FontStyle {
	PLAIN("обычный"),
	BOLD("жирный"),
	ITALIC("курсивный"),
	BOLDNITALIC("жирный и курсивный");
	
	private String desc;
	FontStyle(String desc) {
		this.desc = desc;
	}
	public String toString() {
		return desc;
	}
	
	/**
	 * Matches the input against the descriptions, not the constant names.
	 * parseString(BOLD.toString()) gives BOLD, but parseString("BOLD"), null or any unknown text
	 * gives PLAIN.
	 */
	public static FontStyle parseString(String name) {
		if (name != null) {
			if (name.equals(PLAIN.toString()))
				return PLAIN;
			else if (name.equals(BOLD.toString()))
				return BOLD;
			else if (name.equals(ITALIC.toString()))
				return ITALIC;
			else if (name.equals(BOLDNITALIC.toString()))
				return BOLDNITALIC;
		}
		return PLAIN; //по умолчанию
	}
}
