/*
 * Maps cell guard statuses and bank cell rental statuses to display colours through two static
 * lookups.
 */
package org.zalranix.npc.core.bank;

import java.awt.Color;

import org.zalranix.npc.core.bank.cell.CellStatus;
import org.zalranix.npc.core.bank.editor.BankCellStatus;

public class CellGUIFactory {
	public CellGUIFactory() {
		super();
		}
	@Deprecated
	public static Color getGraphics(CellStatus status) {
		if (CellStatus.ALARMED.equals(status))
			return Color.RED;
		if (CellStatus.GUARDED.equals(status))
			return Color.WHITE;
		if (CellStatus.UNGUARDED.equals(status))
			return Color.GRAY;
		if (CellStatus.OPENED.equals(status))
			return Color.GREEN;
		if (CellStatus.NA.equals(status))
			return Color.BLUE;
		// Any status without a mapping, null included, gives null, so callers must cope with
		// having no colour.
		return null;
		}

	@Deprecated
	public static Color getGraphics(BankCellStatus status) {
		if (BankCellStatus.FREE.equals(status))
			return Color.WHITE;
		if (BankCellStatus.OCCUPIED.equals(status))
			return Color.GRAY;
		if (BankCellStatus.EXPIRE.equals(status))
			return Color.RED;
		// FREE, OCCUPIED and EXPIRE are the only statuses mapped; every other value and null give
		// null.
		return null;
		}
	
	
}
