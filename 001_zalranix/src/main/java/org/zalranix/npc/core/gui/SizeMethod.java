/*
 * Names the three screen-sizing modes, each carrying its NPCLang label as its toString text.
 */
package org.zalranix.npc.core.gui;

public enum SizeMethod {
	SINGLE(NPCLang.SINGLE_NAME),
	EXTENEDED(NPCLang.EXTENDED_NAME),
	MANUAL(NPCLang.MANUAL_NAME); 
	
	private String name;
	
	SizeMethod(String name) {
		this.name = name;
	}
	
	/**
	 * Matches the label ignoring case; null or any unmatched text falls back to SINGLE.
	 */
	public static SizeMethod parseString(String value) {
		if (NPCLang.SINGLE_NAME.equalsIgnoreCase(value)) {
			return SINGLE;
		} else if (NPCLang.EXTENDED_NAME.equalsIgnoreCase(value)) {
			return EXTENEDED;
		} else if (NPCLang.MANUAL_NAME.equalsIgnoreCase(value)) {
			return MANUAL;
		} else {
			return SINGLE;
		}
	}
	
	@Override
    public String toString() {
		return name;
    }
}
