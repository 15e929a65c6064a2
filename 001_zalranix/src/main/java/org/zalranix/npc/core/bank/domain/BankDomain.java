/*
 * Describes the bank part of the data model to the shared Domain base: its name, its log handler
 * and the entity classes it maps. One instance is created lazily by getInstance and reused on
 * later calls.
 */
package org.zalranix.npc.core.bank.domain;

import org.zalranix.npc.core.bank.db.BankBox;
import org.zalranix.npc.core.bank.db.BankCell;
import org.zalranix.npc.core.bank.db.BankCellGUI;
import org.zalranix.npc.core.bank.db.BankDepositary;
import org.zalranix.npc.core.bank.db.BankGUIBox;
import org.zalranix.npc.core.bank.db.BankPersonCell;
import org.zalranix.npc.core.bank.db.logging.CellLog;
import org.zalranix.npc.core.bank.logger.BankLogHandler;
import org.zalranix.npc.core.domain.Domain;
import org.zalranix.npc.core.loger.LogHandler;
import org.zalranix.npc.old.Cell;

public class BankDomain extends Domain {

	private static BankDomain instance;
	
	@SuppressWarnings("unchecked")
	private BankDomain() {
		super();
	}

	@Override
	protected LogHandler createLogHandler() {
		return new BankLogHandler();
	}

	@Override
	public String getName() {
		return "Bank";
	}

	@Override
	public Class<?>[] getAnnotatedClasses() {
		return new Class<?>[]{ 
				BankCell.class, 
				BankBox.class, 
				BankCellGUI.class, 
				BankGUIBox.class,
				BankDepositary.class,
				BankPersonCell.class,
				CellLog.class,
				Cell.class,
		};
	}
	
	/**
	 * Creates the instance on the first call and returns that same object afterwards, typed as the
	 * base Domain.
	 */
	public static Domain getInstance(){
		if(instance == null){
			instance = new BankDomain();
		}
		return instance;
	}
	
}
