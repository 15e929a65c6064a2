/*
 * Lists the states a bank cell can have; toString gives each state's display label.
 */
package org.zalranix.npc.core.bank.editor;

public enum BankCellStatus {
	EXPIRE("ПРОСРОЧЕНА"),
	OCCUPIED("ЗАНЯТА"), 
	FREE("СВОБОДНА");

	private String name;
	
	BankCellStatus(String name){
		this.name = name;
	}

	@Override
	public String toString() {
		return name;
	}
	
}
