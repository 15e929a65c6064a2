/*
 * Extends the two-cell box to four cells by adding property accessors and lock links for cells 03
 * and 04. Each accessor passes straight to the shared box field by cell number. The cells exist
 * only because the counting constructors chain down to Box02, whose loop creates cells 1 to
 * cellCount.
 */
package org.zalranix.npc.components.bank.box;

import org.zalranix.npc.components.interfaces.Effector;

/**
 * Бокс депозитария типа BOX_04: ячейки бокса Box02 и ещё 03-04.
 */
public class Box04 extends Box02 {

	private static final long serialVersionUID = 5529016532804126338L;

	public Box04() {
		this(4);
	}

	/**
	 * The accessors in this class assume cellCount is at least 4, because Box02 creates only cells
	 * 1 to cellCount.
	 */
	protected Box04(int cellCount) {
		super(cellCount);
	}

	public Integer getCellNum03() {
		return box.getCell(3).getNum();
	}

	public void setCellNum03(Integer cellNum) {
		box.getCell(3).setNum(cellNum);
	}

	public Long getCellDbId03() {
		return box.getCell(3).getDbId();
	}

	public void setCellDbId03(Long cellDbId) {
		box.getCell(3).setDbId(cellDbId);
	}

	public void linkOutLock03(Effector effector, String effectorLinkName) {
		box.initCell(3, effector, effectorLinkName);
	}

	public Integer getCellNum04() {
		return box.getCell(4).getNum();
	}

	public void setCellNum04(Integer cellNum) {
		box.getCell(4).setNum(cellNum);
	}

	public Long getCellDbId04() {
		return box.getCell(4).getDbId();
	}

	public void setCellDbId04(Long cellDbId) {
		box.getCell(4).setDbId(cellDbId);
	}

	public void linkOutLock04(Effector effector, String effectorLinkName) {
		box.initCell(4, effector, effectorLinkName);
	}
}
