package org.zalranix.npc.core.db.apb;

/**
 * Стороны точки доступа: проход со стороны A ведёт из контура стороны A в контур стороны B,
 * со стороны B - наоборот.
 */
public class APBCommon {

	/**
	 * Sides are plain ints; 0 and 1 are the only side values defined here.
	 */
	public static final int SIDE_A = 0;

	public static final int SIDE_B = 1;

	private APBCommon() {
	}
}
