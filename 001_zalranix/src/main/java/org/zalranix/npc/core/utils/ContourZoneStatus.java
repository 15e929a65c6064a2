/*
 * Enumerates the states a guarded or fire zone can be in. Each state carries colors for
 * indication, status and text, an indication delay, flags for locking the zone and allowing
 * alerts, a log level, and a display name and description. Two further flags are not passed in but
 * derived in the constructor from other arguments. Callers read every value through getters, and
 * nothing changes after the constants are built.
 */
package org.zalranix.npc.core.utils;

import static org.zalranix.npc.core.utils.ContourZoneStatusColor.COLOR_BLACK;
import static org.zalranix.npc.core.utils.ContourZoneStatusColor.COLOR_BLUE;
import static org.zalranix.npc.core.utils.ContourZoneStatusColor.COLOR_GRAY;
import static org.zalranix.npc.core.utils.ContourZoneStatusColor.COLOR_RED;
import static org.zalranix.npc.core.utils.ContourZoneStatusColor.COLOR_WHITE;
import static org.zalranix.npc.core.utils.ContourZoneStatusColor.COLOR_YELLOW;

import java.awt.Color;

import org.zalranix.npc.core.loger.LogType;

/**
 * <p>Перечисление возможных статусов охранной зоны с цветовыми атрибутами</p>
 */
public enum ContourZoneStatus
{
	/**
	 * Нет соединения с охранной зоной
	 */
	CONNECTION_NA(COLOR_GRAY, COLOR_GRAY, COLOR_BLACK, 0, true, true, LogType.WARN, "Связь не доступна", "Нет соединения с охранной/пожарной зоной или соединение было потеряно. Охранная/пожарная зона не может быть взята под охрану/активирована до устранения всех неисправностей"),
	/**
	 * Обрыв
	 */
	BREAK(Color.PINK.darker(), new Color(211, 33, 102), Color.BLACK, 500, true, true, LogType.WARN, "Обрыв", "На ШС пожарного извещателя(или пожарной шахты) произошел обрыв. Пожарная зона не может быть активирована до устранения всех неисправностей"),
	
	/**
	 * Короткое замыкание
	 */
	FUSE(new Color(255, 204, 102), new Color(211, 33, 102), Color.BLACK, 500, true, true, LogType.WARN, "Короткое замыкание", "На охранном/пожарном извещателе(или пожарной шахте) произошло короткое замыкание. Охранная/пожарная зона не может быть взята под охрану/активирована до устранения всех неисправностей"),
	/**
	 * Нарушение блокировки
	 */
	LOCK_VIOLATION(Color.ORANGE.darker(), new Color(211, 33, 102), Color.BLACK, 500, true, true, LogType.WARN, "Нарушение блокировки", "На охранном извещателе произошло нарушение блокировки. Возможен факт взлома извещателя, охранная зона не может быть взята под охрану до устранения всех неисправностей"),
	/**
	 * Охранная зона в данный момент находится под охраной
	 */
	GUARD(COLOR_BLUE, COLOR_BLUE, COLOR_BLACK, 0, false, false, LogType.LOG, "Охраняется/активна", "Охранная зона в данный момент находится под охраной"),
	/**
	 * Охранная зона в данный момент НЕ находится под охраной
	 */
	UNGUARD(COLOR_YELLOW, COLOR_YELLOW, COLOR_BLACK, 0, false, false, LogType.LOG, "Не охраняется/не активна", "Охранная зона в данный момент не находится под охраной"),
	/**
	 * В охранной зоне зафиксировано нарушение
	 */
	VIOLATION(COLOR_RED, COLOR_RED, COLOR_WHITE, 0, false, true, LogType.ERROR, "Тревога", "В охранной зоне зафиксировано нарушение"),
	/**
	 * Совершен санкционированный доступ к охранной зоне.
	 */
	AUTHORIZED_ACCESS(COLOR_BLACK, COLOR_BLACK, COLOR_WHITE, 0, false, false, LogType.LOG, "Санкционированный доступ", "Совершен санкционированный доступ к охранной зоне"),
	/**
	 * В охранной зоне было зафиксировано нарушение, тревога закрыта.
	 */
	VIOLATION_CLOSED(COLOR_BLUE, COLOR_RED, COLOR_BLACK, 0, false, true, LogType.ERROR, "Тревога,закрыто", "В охранной зоне было зафиксировано нарушение");
	
	/**
	 * True only when indicationDelay is positive. Among the constants that holds for BREAK, FUSE
	 * and LOCK_VIOLATION, whose delay is 500; the others pass 0 and get false.
	 */
	private final boolean indicationAvailable;
	/**
	 * Derived from whether a status color was given; every constant passes a non-null status
	 * color, so this is true for each of them.
	 */
	private final boolean statusAvailable;
	private final Color indicationColor;
	private final Color statusColor;
	private final Color textColor;
	private final int indicationDelay;
	private final String name;
	private final String description;
	/**
	 * Set from the lock argument and returned by isLockZone. It is true for CONNECTION_NA, BREAK,
	 * FUSE and LOCK_VIOLATION, whose descriptions say the zone cannot be armed until the fault is
	 * cleared.
	 */
	private final boolean lockSecurityZone;
	/**
	 * True for the four fault states plus VIOLATION and VIOLATION_CLOSED; false for GUARD, UNGUARD
	 * and AUTHORIZED_ACCESS.
	 */
	private final boolean alertAvailable;
	private final LogType logType;

	/**
	 * Arguments are positional, with name and description last after the log type, so a new
	 * constant must keep this order. VIOLATION_CLOSED shows that indication and status colors may
	 * differ (blue and red).
	 */
	private ContourZoneStatus(Color colorIndication, Color colorStatus, Color colorText, int indicationDelay, boolean lock, boolean alertAvailable, LogType logType, String name, String description)
	{
		this.indicationColor = colorIndication;
		this.statusColor = colorStatus;
		this.textColor = colorText;
		this.indicationDelay = indicationDelay;
		this.lockSecurityZone = lock;
		this.alertAvailable = alertAvailable;
		this.logType = logType;
		this.name = name;
		this.description = description;

		// Derived here rather than passed in, so they always match the delay and status color: a
		// delay of 500 gives true, and 0 gives false.
		this.indicationAvailable = indicationDelay > 0;
		this.statusAvailable = colorStatus != null;
	}

	public boolean isIndicationAvailable()
	{
		return indicationAvailable;
	}

	public boolean isStatusAvailable()
	{
		return statusAvailable;
	}

	public boolean isLockZone()
	{
		return lockSecurityZone;
	}

	public Color indicationColor()
	{
		return indicationColor;
	}

	public Color statusColor()
	{
		return statusColor;
	}

	public int indicationDelay()
	{
		return indicationDelay;
	}

	public String statusName()
	{
		return this.name;
	}

	public String statusDescription()
	{
		return this.description;
	}

	public boolean isAlertAvailable()
	{
		return alertAvailable;
	}

	public LogType getLogType()
	{
		return logType;
	}

	public Color getTextColor()
	{
		return textColor;
	}
}
