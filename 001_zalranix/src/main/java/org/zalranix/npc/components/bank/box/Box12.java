package org.zalranix.npc.components.bank.box;

import org.zalranix.npc.components.interfaces.Effector;
import org.zalranix.npc.core.bank.AbstractBoxComponent;
import org.zalranix.npc.core.bank.cell.SimpleCell;

/**
 * Бокс депозитария типа BOX_12. Атрибуты CellNumNN и CellDbIdNN - номер ячейки и её id в базе
 * (их пишет нумератор ячеек конфигуратора), линки LockNN - замки ячеек, входящие
 * линки InDoorNN - датчики дверей (true - дверь закрыта).
 */
public class Box12 extends AbstractBoxComponent {

	private static final long serialVersionUID = -6139148851160254902L;

	private static final int CELL_COUNT = 12;

	private static final String IN_DOOR = "InDoor";

	public Box12() {
		super();
		for (int i = 1; i <= CELL_COUNT; i++) {
			box.addCell(i, new SimpleCell());
		}
	}

	/**
	 * Сигнал датчика двери с линка InDoorNN идёт ячейке NN; прочие линки не разбираются.
	 */
	public void onSensor(String linkName, Boolean status) {
		if (linkName != null && linkName.startsWith(IN_DOOR)) {
			box.doorAction(Integer.parseInt(linkName.substring(IN_DOOR.length())), status);
		}
	}

	public Integer getCellNum01() {
		return box.getCell(1).getNum();
	}

	public void setCellNum01(Integer cellNum) {
		box.getCell(1).setNum(cellNum);
	}

	public Long getCellDbId01() {
		return box.getCell(1).getDbId();
	}

	public void setCellDbId01(Long cellDbId) {
		box.getCell(1).setDbId(cellDbId);
	}

	public void linkOutLock01(Effector effector, String effectorLinkName) {
		box.initCell(1, effector, effectorLinkName);
	}

	public Integer getCellNum02() {
		return box.getCell(2).getNum();
	}

	public void setCellNum02(Integer cellNum) {
		box.getCell(2).setNum(cellNum);
	}

	public Long getCellDbId02() {
		return box.getCell(2).getDbId();
	}

	public void setCellDbId02(Long cellDbId) {
		box.getCell(2).setDbId(cellDbId);
	}

	public void linkOutLock02(Effector effector, String effectorLinkName) {
		box.initCell(2, effector, effectorLinkName);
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

	public void linkOutLock12(Effector effector, String effectorLinkName) {
		box.initCell(12, effector, effectorLinkName);
	}
}
