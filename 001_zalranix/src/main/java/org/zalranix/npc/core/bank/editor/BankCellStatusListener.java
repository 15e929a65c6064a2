/*
 * Callback told that a box of a GUI cell changed status.
 */
package org.zalranix.npc.core.bank.editor;

public interface BankCellStatusListener {

	void bankCellStatusChanged(Long guiCellId, Integer box, BankCellStatus buisy);

}
