package org.zalranix.npc.components.bank.box;

import org.zalranix.npc.components.interfaces.Effector;
import org.zalranix.npc.core.bank.AbstractBoxComponent;
import org.zalranix.npc.core.bank.cell.SimpleCell;

/**
 * Бокс депозитария типа BOX_02. Атрибуты CellNumNN и CellDbIdNN - номер ячейки и её id в базе
 * (их пишет нумератор ячеек конфигуратора), линки LockNN - замки ячеек, входящие
 * линки InDoorNN - датчики дверей (true - дверь закрыта). Боксы на 4, 6, 8 и 12 ячеек
 * наследуют его и добавляют атрибуты и линки своих ячеек.
 */
public class Box02 extends AbstractBoxComponent {

	private static final long serialVersionUID = -3786001225137457121L;

	private static final String IN_DOOR = "InDoor";

	public Box02() {
		this(2);
	}

	/**
	 * Creates cells 1..cellCount. Every getCellNumNN, setCellDbIdNN and linkOutLockNN of this
	 * class and its subclasses needs cell NN to exist here. For example, Box04() creates cells
	 * 1-4.
	 */
	protected Box02(int cellCount) {
		super();
		for (int i = 1; i <= cellCount; i++) {
			box.addCell(i, new SimpleCell());
		}
	}

	/**
	 * Сигнал датчика двери с линка InDoorNN идёт ячейке NN; прочие линки не разбираются.
	 */
	public void onSensor(String linkName, Boolean status) {
		if (linkName != null && linkName.startsWith(IN_DOOR)) {
			// The suffix after "InDoor" is parsed as the cell index: "InDoor03" goes to cell 3. A
			// non-numeric suffix throws NumberFormatException.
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

	/**
	 * Binds cell 1 to the effector and link that drive its lock.
	 */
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
}
