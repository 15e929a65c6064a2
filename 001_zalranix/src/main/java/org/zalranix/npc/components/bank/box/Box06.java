/*
 * Extends the four-cell box to six cells by adding accessors and lock links for cells 05 and 06,
 * each delegating to the shared box by cell number. The public constructor passes 6 down the chain
 * to Box02, and Box02's loop creates every cell used here.
 */
package org.zalranix.npc.components.bank.box;

import org.zalranix.npc.components.interfaces.Effector;

/**
 * Бокс депозитария типа BOX_06: ячейки бокса Box04 и ещё 05-06.
 */
public class Box06 extends Box04 {

	private static final long serialVersionUID = -7407297730125880452L;

	public Box06() {
		this(6);
	}

	/**
	 * Larger boxes pass their own count here, and it must reach at least 6 so that cells 05 and 06
	 * are created.
	 */
	protected Box06(int cellCount) {
		super(cellCount);
	}

	public Integer getCellNum05() {
		return box.getCell(5).getNum();
	}

	public void setCellNum05(Integer cellNum) {
		box.getCell(5).setNum(cellNum);
	}

	public Long getCellDbId05() {
		return box.getCell(5).getDbId();
	}

	public void setCellDbId05(Long cellDbId) {
		box.getCell(5).setDbId(cellDbId);
	}

	public void linkOutLock05(Effector effector, String effectorLinkName) {
		box.initCell(5, effector, effectorLinkName);
	}

	public Integer getCellNum06() {
		return box.getCell(6).getNum();
	}

	public void setCellNum06(Integer cellNum) {
		box.getCell(6).setNum(cellNum);
	}

	public Long getCellDbId06() {
		return box.getCell(6).getDbId();
	}

	public void setCellDbId06(Long cellDbId) {
		box.getCell(6).setDbId(cellDbId);
	}

	public void linkOutLock06(Effector effector, String effectorLinkName) {
		box.initCell(6, effector, effectorLinkName);
	}
}
