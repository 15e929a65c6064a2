/*
 * Item model for the BankCell selected in the editor; it passes the base model the event name for
 * updates to that selection.
 */
package org.zalranix.npc.core.bank.editor;

import org.zalranix.npc.core.bank.db.BankCell;
import org.zalranix.npc.core.dbadmin.editor.AbstractItemModel;

public class BankCellModel extends AbstractItemModel<BankCell>{
	
    public static final String EVENT_SELECTED_BANK_CELL_UPDATED = "EventSelectedBankCellUpdated";

	@SuppressWarnings("unchecked")
	public BankCellModel() {
		super(EVENT_SELECTED_BANK_CELL_UPDATED);
	}
}
