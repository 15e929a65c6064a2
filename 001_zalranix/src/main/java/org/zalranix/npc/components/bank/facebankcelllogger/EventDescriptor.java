/*
 * Mutable holder pairing a log type with an optional cell status and an optional bank cell status.
 * The simple logger stores one in the first column of each table row, and the renderer reads it
 * back to pick that row's icon and colours.
 */
package org.zalranix.npc.components.bank.facebankcelllogger;

import org.zalranix.npc.core.bank.cell.CellStatus;
import org.zalranix.npc.core.bank.editor.BankCellStatus;
import org.zalranix.npc.core.loger.LogType;

public class EventDescriptor {
	
	private LogType logType;
	private CellStatus cellStatus;
	private BankCellStatus bankCellStatus;
	
	/**
	 * Either status may be null. The renderer prefers cellStatus over bankCellStatus and falls
	 * back to the log type's colours when both are null.
	 */
	public EventDescriptor(LogType logType, CellStatus cellStatus, BankCellStatus bankCellStatus) {
		super();
		this.logType = logType;
		this.cellStatus = cellStatus;
		this.bankCellStatus = bankCellStatus;
	}
	
	public LogType getLogType() {
		return logType;
	}

	public void setLogType(LogType logType) {
		this.logType = logType;
	}

	public CellStatus getCellStatus() {
		return cellStatus;
	}

	public void setCellStatus(CellStatus cellStatus) {
		this.cellStatus = cellStatus;
	}

	public BankCellStatus getBankCellStatus() {
		return bankCellStatus;
	}

	public void setBankCellStatus(BankCellStatus bankCellStatus) {
		this.bankCellStatus = bankCellStatus;
	} 
	
}
