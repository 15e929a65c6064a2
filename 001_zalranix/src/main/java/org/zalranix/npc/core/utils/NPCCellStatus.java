/*
 * Lists four states of a cell, each with indication, status and text colors, a log level, and a
 * display name and description, all read through getters. The entries repeat the values of
 * AUTHORIZED_ACCESS, VIOLATION, GUARD and UNGUARD in ContourZoneStatus, so an edit to one enum is
 * not carried over to the other.
 */
package org.zalranix.npc.core.utils;

import static org.zalranix.npc.core.utils.ContourZoneStatusColor.COLOR_BLACK;
import static org.zalranix.npc.core.utils.ContourZoneStatusColor.COLOR_BLUE;
import static org.zalranix.npc.core.utils.ContourZoneStatusColor.COLOR_RED;
import static org.zalranix.npc.core.utils.ContourZoneStatusColor.COLOR_WHITE;
import static org.zalranix.npc.core.utils.ContourZoneStatusColor.COLOR_YELLOW;

import java.awt.Color;

import org.zalranix.npc.core.loger.LogType;

public enum NPCCellStatus
{
	OPEN(COLOR_BLACK, COLOR_BLACK, COLOR_WHITE, LogType.LOG, "Санкционированный доступ", "Совершен санкционированный доступ к охранной зоне"),
	ALARM(COLOR_RED, COLOR_RED, COLOR_WHITE, LogType.ERROR, "Тревога", "В охранной зоне зафиксировано нарушение"),
	GUARD(COLOR_BLUE, COLOR_BLUE, COLOR_BLACK, LogType.LOG, "Охраняется/активна", "Охранная зона в данный момент находится под охраной"),
	UNGUARD(COLOR_YELLOW, COLOR_YELLOW, COLOR_BLACK, LogType.LOG, "Не охраняется/не активна", "Охранная зона в данный момент не находится под охраной");

	private final String name;
	private final String description;
	private final Color indicationColor;
	private final Color statusColor;
	private final Color textColor;
	private LogType logType;

	/**
	 * Unlike ContourZoneStatus there is no delay and no lock or alert flag; arguments run colors,
	 * log type, then name and description.
	 */
	private NPCCellStatus(Color indicationColor, Color statusColor, Color textColor, LogType logType, String name, String description)
	{
		this.name = name;
		this.description = description;
		this.indicationColor = indicationColor;
		this.statusColor = statusColor;
		this.textColor = textColor;
		this.logType = logType;
	}

	/**
	 * Returns the display name instead of the constant name, so string concatenation and UI lists
	 * show the human text; use name() to get the identifier.
	 */
	@Override
	public String toString()
	{
		return name;
	}
	public LogType getLogType()
	{
		return logType;
	}

	public String getName()
	{
		return name;
	}

	public String getDescription()
	{
		return description;
	}

	public Color getIndicationColor()
	{
		return indicationColor;
	}

	public Color getStatusColor()
	{
		return statusColor;
	}

	public Color getTextColor()
	{
		return textColor;
	}
}
