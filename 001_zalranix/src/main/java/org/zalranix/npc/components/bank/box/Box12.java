/*
 * The largest box in the chain, adding accessors and lock links for cells 09 to 12, each
 * delegating to the shared box by cell number. Unlike the smaller boxes it has no constructor
 * taking a count, so its size is fixed at twelve cells.
 */
package org.zalranix.npc.components.bank.box;

import org.zalranix.npc.components.interfaces.Effector;

/**
 * Бокс депозитария типа BOX_12: ячейки бокса Box08 и ещё 09-12.
 */
public class Box12 extends Box08 {

	private static final long serialVersionUID = -6139148851160254902L;

	public Box12() {
		// Calls super(12) directly instead of a count constructor of its own. The count passes
		// through Box08, Box06 and Box04 to Box02, whose loop creates cells 1 to 12, so every cell
		// number this class uses exists.
		super(12);
	}

	public Integer getCellNum09() {
		return box.getCell(9).getNum();
	}

	public void setCellNum09(Integer cellNum) {
		box.getCell(9).setNum(cellNum);
	}

	public Long getCellDbId09() {
		return box.getCell(9).getDbId();
	}

	public void setCellDbId09(Long cellDbId) {
		box.getCell(9).setDbId(cellDbId);
	}

	public void linkOutLock09(Effector effector, String effectorLinkName) {
		box.initCell(9, effector, effectorLinkName);
	}

	public Integer getCellNum10() {
		return box.getCell(10).getNum();
	}

	public void setCellNum10(Integer cellNum) {
		box.getCell(10).setNum(cellNum);
	}

	public Long getCellDbId10() {
		return box.getCell(10).getDbId();
	}

	public void setCellDbId10(Long cellDbId) {
		box.getCell(10).setDbId(cellDbId);
	}

	public void linkOutLock10(Effector effector, String effectorLinkName) {
		box.initCell(10, effector, effectorLinkName);
	}

	public Integer getCellNum11() {
		return box.getCell(11).getNum();
	}

	public void setCellNum11(Integer cellNum) {
		box.getCell(11).setNum(cellNum);
	}

	public Long getCellDbId11() {
		return box.getCell(11).getDbId();
	}

	public void setCellDbId11(Long cellDbId) {
		box.getCell(11).setDbId(cellDbId);
	}

	public void linkOutLock11(Effector effector, String effectorLinkName) {
		box.initCell(11, effector, effectorLinkName);
	}

	public Integer getCellNum12() {
		return box.getCell(12).getNum();
	}

	public void setCellNum12(Integer cellNum) {
		box.getCell(12).setNum(cellNum);
	}

	public Long getCellDbId12() {
		return box.getCell(12).getDbId();
	}

	public void setCellDbId12(Long cellDbId) {
		box.getCell(12).setDbId(cellDbId);
	}

	/**
	 * The lock for cell 12 is attached through initCell with the linked effector and its link
	 * name, the same way as every lower-numbered cell.
	 */
	public void linkOutLock12(Effector effector, String effectorLinkName) {
		box.initCell(12, effector, effectorLinkName);
	}
}
