/*
 * Pairs a cell number with the NPCCellStatus it moved to; both are set once in the constructor and
 * read through getters, and either may be null.
 */
package org.zalranix.npc.core.utils;

/**
 * <p> Событие изменения состояния кармана(ячейки) прибора ИСПК</p>
 */

public class NPCCellStatusChangeEvent
{
	private Integer cellNumber;
	private NPCCellStatus cellStatus;

	public NPCCellStatusChangeEvent(Integer cellNumber, NPCCellStatus cellStatus)
	{
		try {
			this.cellNumber = cellNumber;
			this.cellStatus = cellStatus;
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	public Integer getCellNumber()
	{
		return cellNumber;
	}

	public NPCCellStatus getCellStatus()
	{
		return cellStatus;
	}
}
