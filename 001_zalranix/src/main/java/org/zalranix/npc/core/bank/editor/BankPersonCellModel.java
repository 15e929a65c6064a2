package org.zalranix.npc.core.bank.editor;

import org.zalranix.npc.core.bank.db.BankPersonCell;
import org.zalranix.npc.core.dbadmin.editor.AbstractItemModel;

/**
 * Item model for the currently selected BankPersonCell, which BankPersonCellEngine fills; its
 * event name is passed to AbstractItemModel's constructor.
 */
public class BankPersonCellModel extends AbstractItemModel<BankPersonCell> {

	public static final String EVENT_SELECED_BANK_PERSON_CELL_UPDATED =
		"EventSelectedBankPersonCellUpdated";
	
	public BankPersonCellModel() {
		super(EVENT_SELECED_BANK_PERSON_CELL_UPDATED);
	}

}
