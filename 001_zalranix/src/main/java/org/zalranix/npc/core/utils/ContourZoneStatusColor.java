/*
 * Shared palette of six status colors, statically imported by ContourZoneStatus and NPCCellStatus
 * so that both enums use the same Color instances.
 */
package org.zalranix.npc.core.utils;

import java.awt.Color;

public class ContourZoneStatusColor {

	/**
	 * Красный
	 */
	public static final Color COLOR_RED = new Color(197, 10, 65);
	/**
	 * Жёлтый
	 */
	public static final Color COLOR_YELLOW = new Color(255, 221, 0);
	/**
	 * Синий
	 */
	public static final Color COLOR_BLUE = new Color(174, 187, 219);
	/**
	 * Чёрный
	 */
	public static final Color COLOR_BLACK = new Color(35, 31, 32);
	/**
	 * Серый
	 */
	public static final Color COLOR_GRAY = new Color(210, 210, 210);
	/**
	 * Белый
	 */
	public static final Color COLOR_WHITE = Color.WHITE;

}
