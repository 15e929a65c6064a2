/*
 * Links a selected person to their bank-cell contract and works out whether each bank cell is
 * free, occupied or expired. When the PersonModel reports a new selection, update() loads that
 * person's BankPersonCell and its BankCell into the two item models. actionCheck validates the
 * form values and actionSave persists them. After any save or delete, the affected cells are
 * re-evaluated with checkBankCell, and the result is pushed to the registered
 * BankCellStatusListeners.
 */
package org.zalranix.npc.core.bank.editor;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import org.zalranix.npc.core.bank.db.BankCell;
import org.zalranix.npc.core.bank.db.BankPersonCell;
import org.zalranix.npc.core.db.npcdata.Person;
import org.zalranix.npc.core.dbadmin.editor.DBManager;
import org.zalranix.npc.core.dbadmin.editor.PersonModel;

public class BankPersonCellEngine implements Observer {

	private static final String CELL_NUMBER_FIELD = "номер ячейки";
	private static final String DATE_FIELD_NAME =
		"срок действия договора";
	private static final String CONTRACT_NUMBER_FIELD_NAME =
			"номер договора";
	
	/**
	 * Kept only when the DBManager passed in is a BankDBManager; every database call below goes
	 * through it.
	 */
	private BankDBManager dbManager;
	private BankPersonCellModel bankPersonCellModel;
	private BankCellModel bankCellModel;
	private PersonModel personModel;
	private Collection<BankCellStatusListener> bankCellStatusListeners;
	
	public BankPersonCellEngine(DBManager dbManager, BankPersonCellModel bankPersonCellModel,
			BankCellModel bankCellModel, PersonModel personModel) {
		
		if( dbManager instanceof BankDBManager ) {
			this.dbManager = (BankDBManager) dbManager;
		}
		this.bankPersonCellModel = bankPersonCellModel;
		this.bankCellModel = bankCellModel;
		this.personModel = personModel;
		
		this.bankCellStatusListeners = new ArrayList<BankCellStatusListener>();
	}

	public void selectBankCellByDbId(long cellDbId) {
		BankCell bankCell = dbManager.selectBankCell(cellDbId);
		bankCellModel.setSelectedItem(bankCell);
		
		checkBankCell(bankCell);
	}

	public void checkBankCells(long cellGUIDbId) {
		Collection<BankCell> bankCells = dbManager.selectBankCells(cellGUIDbId);
		for (BankCell bankCell : bankCells) {
			checkBankCell(bankCell);
		}
	}
	
	/**
	 * Null cells are skipped, so callers can pass an old or new cell that may not exist. The
	 * status is computed from all person-cell records bound to the cell.
	 */
	public void checkBankCell(BankCell bankCell) {
		if( bankCell != null ) {
			BankCellStatus status = getStatus(dbManager.selectBankPersonCells(bankCell));
			notifyBankCellStatusListeners(bankCell.getId(),status,bankCell.getCellNum());
		}
	}

	public void addBankCellStatusListener(BankCellStatusListener bankCellStatusListener) {
		bankCellStatusListeners.add(bankCellStatusListener);
	}

	private void notifyBankCellStatusListeners(Long cellDbId, BankCellStatus expire, Integer cellNumm) {
		for (BankCellStatusListener bankCellStatusListener : bankCellStatusListeners) {
			bankCellStatusListener.bankCellStatusChanged(cellDbId, cellNumm, expire);
		}
	}

	@Override
	public void update(Observable o, Object arg) {
		// Three cases: no person clears the contract and leaves the cell model alone; an unsaved
		// person gets an empty contract and no cell; a stored person gets their stored contract
		// and its cell, or a new contract bound to them if none exists.
		if( "SELECTED PERSON UPDATED EVENT".equals(arg) ) {
			PersonModel personModel = (PersonModel) o;
			Person selectedPerson = (Person)personModel.getSelectedItem();
			BankCell bankCell = null;
			if( selectedPerson == null ) {
				// физическое лицо не выбрано
				bankPersonCellModel.setSelectedItem(null);
				return;
			} else if( selectedPerson.getId() == null ) {
				// физическое лицо не создано в БД
				bankPersonCellModel.setSelectedItem(new BankPersonCell());
			} else {
				// выбрана нормальная запись
				BankPersonCell bankPersonCell = dbManager.selectBankPersonCell(selectedPerson);
				if( bankPersonCell != null ) {
					bankCell = bankPersonCell.getBankCell();
				} else {
					bankPersonCell = new BankPersonCell();
					bankPersonCell.setPerson(selectedPerson);
				}
				bankPersonCellModel.setSelectedItem(bankPersonCell);
			}
			// установка ячейки
			bankCellModel.setSelectedItem(bankCell);
		}
	}
	
	public void actionSave(String contract, Date dateFrom, Date dateTo, Boolean cellDisable) {
		BankPersonCell selectedBankPersonCell = (BankPersonCell)bankPersonCellModel.getSelectedItem();
		// старая ячейка для освобождения
		BankCell oldBankCell = selectedBankPersonCell != null ? selectedBankPersonCell.getBankCell() : null;
		if( cellDisable ) {
			// удаление ячейки
			if( selectedBankPersonCell != null ) {
				dbManager.delete(selectedBankPersonCell);
				// Rechecking the released cell lets the listeners see its new status.
				checkBankCell(oldBankCell);
				bankPersonCellModel.setSelectedItem(new BankPersonCell());
			}
		} else {
			// изменение или сохранение ячейки
			selectedBankPersonCell.setPerson((Person)personModel.getSelectedItem());
			selectedBankPersonCell.setContract(contract);
			// новая ячейка занимаемая
			BankCell selectedBankCell = (BankCell)bankCellModel.getSelectedItem();
			// The stored cell is replaced only when a cell is selected; otherwise the contract
			// keeps the cell it already had.
			if( selectedBankCell != null ) {
				selectedBankPersonCell.setBankCell(selectedBankCell);
			}
			selectedBankPersonCell.setDateFrom(dateFrom);
			selectedBankPersonCell.setDateTo(dateTo);
			dbManager.saveOrUpdate(selectedBankPersonCell);
			// Both the old and the new cell are rechecked, since moving a contract changes the
			// status of each; the two may be the same cell or null.
			checkBankCell(oldBankCell);
			checkBankCell(selectedBankCell);
			
			bankPersonCellModel.setSelectedItem(selectedBankPersonCell);
		}
	}
	
	/**
	 * Returns the field names that need attention, and an empty collection when the cell is being
	 * disabled. The end date is checked for emptiness only when a start date is present and
	 * differs from it; a start date after the end date adds the date field too.
	 */
	public Collection<String> actionCheck(String contractNumber, Date dateFrom,
			Date dateTo, boolean cellDisable) {
		Collection<String> wrongFields = new Vector<String>();
		if( !cellDisable ) {
			checkEmptyField(contractNumber, CONTRACT_NUMBER_FIELD_NAME, wrongFields);
			checkEmptyField(dateFrom, DATE_FIELD_NAME, wrongFields );
			checkEmptyField(bankCellModel.getSelectedItem(), CELL_NUMBER_FIELD, wrongFields );
			if( dateFrom != null && dateFrom.equals(dateTo) == false ) {
				checkEmptyField(dateTo, DATE_FIELD_NAME, wrongFields );
			}
			if( dateFrom != null && dateTo != null && dateFrom.after(dateTo) ) {
				wrongFields.add(DATE_FIELD_NAME);
			}
		}
		return wrongFields;
	}

	private void checkEmptyField(Object fieldValue, String fieldName, Collection<String> wrongFields) {
		if( fieldValue == null || fieldValue.toString().equals("") ) {
			wrongFields.add(fieldName);
		}
	}
		
	/**
	 * Starts as FREE. Any record whose period has already ended returns EXPIRE at once, even if
	 * another record covers today. A record covering today sets OCCUPIED, but scanning continues
	 * so that a later expired record still wins. A record that starts in the future leaves the
	 * status unchanged.
	 */
	private BankCellStatus getStatus(Collection<BankPersonCell> bankPersonCells) {
		BankCellStatus bankCellStatus = BankCellStatus.FREE;
		Date sysDate = new Date(System.currentTimeMillis());
		for (BankPersonCell bankPersonCell : bankPersonCells) {
			Date dateFrom = clearTime(bankPersonCell.getDateFrom(), false);
			Date dateTo = clearTime(bankPersonCell.getDateTo(), true);
			if( sysDate.after(dateFrom) && sysDate.after(dateTo) ) {
				return BankCellStatus.EXPIRE;
			} else if( sysDate.after(dateFrom) && sysDate.before(dateTo) ) {
				bankCellStatus = BankCellStatus.OCCUPIED;
			}
		}
		return bankCellStatus;
	}
	
	private Date clearTime(Date date, boolean roundToUpper) {
		if( date == null ) {
			return date;
		}
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.clear(Calendar.HOUR_OF_DAY);
		calendar.clear(Calendar.MINUTE);
		calendar.clear(Calendar.SECOND);
		calendar.clear(Calendar.MILLISECOND);
		// The end date is moved a day later, so with an end date on the 10th the comparison uses a
		// moment on the 11th, and the cell still counts as occupied on the 10th itself.
		if( roundToUpper ) {
			calendar.add(Calendar.DAY_OF_YEAR, 1);
		}
		return calendar.getTime();
	}
	

}
