/*
 * Holds the display labels for the three screen-sizing modes that SizeMethod matches against.
 */
package org.zalranix.npc.core.gui;

public class NPCLang {
	
	public static final String MANUAL_NAME = "Ручная настройка";
	public static final String EXTENDED_NAME = "На все мониторы";
	public static final String SINGLE_NAME = "На одном мониторе";
	
	public NPCLang() {
	}
	
}
