package org.zalranix.npc.interfaces.bank;

import org.zalranix.npc.components.interfaces.NPCSimpleLoggerHandler;
import org.zalranix.npc.core.bank.cell.CellStatus;
import org.zalranix.npc.core.bank.editor.BankCellStatus;
import org.zalranix.npc.core.loger.LogType;

/**
 * Log sink for bank cell events, with one overload per status type.
 */
public interface NPCBankCellLoggerHandler extends NPCSimpleLoggerHandler
{
	
	/**
	 * Logowanie zdarzenia z komórki sejfu
	 * @param msg
	 */
	public void log (String bankName, String cellName, LogType logType,
			CellStatus status, String msg);
	
	
	/**
	 * Analogiczne do metody log, ale przyjmuje BankCellStatus
	 * @param msg
	 */
	public void log (String sourceComponent,String targetComponent, LogType logType,
			
			BankCellStatus status, String msg);
	
	}
