/*
 * Extends the six-cell box to eight cells by adding accessors and lock links for cells 07 and 08,
 * each delegating to the shared box by cell number. The public constructor passes 8 down the chain
 * to Box02, and Box02's loop creates every cell used here.
 */
package org.zalranix.npc.components.bank.box;

import org.zalranix.npc.components.interfaces.Effector;

/**
 * Бокс депозитария типа BOX_08: ячейки бокса Box06 и ещё 07-08.
 */
public class Box08 extends Box06 {

	private static final long serialVersionUID = 1953382618829013117L;

	public Box08() {
		this(8);
	}

	/**
	 * Box12 passes 12 through this constructor, and any count passed here must reach at least 8 so
	 * that cells 07 and 08 exist.
	 */
	protected Box08(int cellCount) {
		super(cellCount);
	}

	public Integer getCellNum07() {
		return box.getCell(7).getNum();
	}

	public void setCellNum07(Integer cellNum) {
		box.getCell(7).setNum(cellNum);
	}

	public Long getCellDbId07() {
		return box.getCell(7).getDbId();
	}

	public void setCellDbId07(Long cellDbId) {
		box.getCell(7).setDbId(cellDbId);
	}

	public void linkOutLock07(Effector effector, String effectorLinkName) {
		box.initCell(7, effector, effectorLinkName);
	}

	public Integer getCellNum08() {
		return box.getCell(8).getNum();
	}

	public void setCellNum08(Integer cellNum) {
		box.getCell(8).setNum(cellNum);
	}

	public Long getCellDbId08() {
		return box.getCell(8).getDbId();
	}

	public void setCellDbId08(Long cellDbId) {
		box.getCell(8).setDbId(cellDbId);
	}

	public void linkOutLock08(Effector effector, String effectorLinkName) {
		box.initCell(8, effector, effectorLinkName);
	}
}
