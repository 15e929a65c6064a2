/*
 * Checks the cell states that BankPersonCellEngine reports for one GUI. The test saves a GUI and a
 * box placed on it at column 0, row 0. It then adds two cells to that box, each with its own
 * person and contract. One contract ended a day ago and the other runs thirty more days.
 * checkBankCells runs for the GUI's id, and the statuses reach a listener that keys them by cell
 * database id.
 */
package org.zalranix.npc.core.bank.editor;

import static org.junit.Assert.assertEquals;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.hibernate.Session;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.zalranix.npc.components.dbmanager.NPCDBManager;
import org.zalranix.npc.core.bank.db.BankBox;
import org.zalranix.npc.core.bank.db.BankCell;
import org.zalranix.npc.core.bank.db.BankCellGUI;
import org.zalranix.npc.core.bank.db.BankGUIBox;
import org.zalranix.npc.core.bank.db.BankPersonCell;
import org.zalranix.npc.core.bank.domain.BankDomain;
import org.zalranix.npc.core.db.npcdata.Person;
import org.zalranix.npc.core.dbadmin.editor.PersonModel;
import org.zalranix.npc.core.domain.DomainStorage;

public class BankCellExpiryTest {

	/**
	 * The value is 86,400,000 ms. The long literal keeps products such as 30 * DAY in long
	 * arithmetic, since 2,592,000,000 would overflow an int.
	 */
	private static final long DAY = 24L * 60 * 60 * 1000;

	private static NPCDBManager dbService;

	@BeforeClass
	public static void initManager() throws Exception {
		DomainStorage.getInstance().register(BankDomain.getInstance());
		dbService = new NPCDBManager();
		// The manager takes the address without the JDBC prefix, as in the other database tests.
		dbService.setProperty("ConnectionURL", System.getProperty("npc.hsqldb.url", "jdbc:hsqldb:hsql://127.0.0.1/npc").replaceFirst("^jdbc:hsqldb:hsql://", ""));
		dbService.init();
	}

	@AfterClass
	public static void destroyManager() throws Exception {
		dbService.destroy();
	}

	/** The cell states PersonLab reports to AdminGui: a contract ended yesterday makes its cell EXPIRE. */
	@Test
	public void cellWithEndedContractIsExpired() {
		// All dates come from this one instant, so "yesterday" and "thirty days on" are measured
		// from the same point.
		long now = System.currentTimeMillis();
		Session session = dbService.openSession();
		BankCellGUI gui = new BankCellGUI();
		session.save(gui);
		BankBox box = new BankBox();
		box.setType("BOX_02");
		session.save(box);
		BankGUIBox guiBox = new BankGUIBox();
		guiBox.setGui(gui);
		guiBox.setBox(box);
		guiBox.setCol(0);
		guiBox.setRow(0);
		session.save(guiBox);
		BankCell ended = newCell(session, box, 1, new Date(now - 30 * DAY), new Date(now - DAY));
		BankCell running = newCell(session, box, 2, new Date(now - 30 * DAY), new Date(now + 30 * DAY));
		dbService.closeSession(session);

		BankPersonCellEngine engine = new BankPersonCellEngine(new BankDBManager(dbService, "DB"),
				new BankPersonCellModel(), new BankCellModel(), new PersonModel());
		final Map<Long, BankCellStatus> states = new HashMap<Long, BankCellStatus>();
		// The map keeps only the last status reported for each cell; an earlier one for the same
		// id is overwritten.
		engine.addBankCellStatusListener(new BankCellStatusListener() {
			public void bankCellStatusChanged(Long cellDbId, Integer cellNum, BankCellStatus status) {
				states.put(cellDbId, status);
			}
		});
		// Only cells of this GUI's id are checked, so cells left by other runs do not reach the
		// map under these ids.
		engine.checkBankCells(gui.getId());

		assertEquals(BankCellStatus.EXPIRE, states.get(ended.getId()));
		assertEquals(BankCellStatus.OCCUPIED, states.get(running.getId()));
	}

	/**
	 * Saves a cell, a person and a contract that binds them for the given dates. The cell number
	 * is 100 plus the position, so position 1 gives 101. The cell is returned after save, when
	 * Hibernate has assigned the id that the listener keys on.
	 */
	private static BankCell newCell(Session session, BankBox box, int position, Date dateFrom, Date dateTo) {
		BankCell cell = new BankCell();
		cell.setBox(box);
		cell.setPosition(position);
		cell.setCellNum(100 + position);
		session.save(cell);
		Person person = new Person();
		person.setPersonf("Клиент " + position);
		session.save(person);
		BankPersonCell contract = new BankPersonCell();
		contract.setPerson(person);
		contract.setBankCell(cell);
		contract.setContract("Д-" + position);
		contract.setDateFrom(dateFrom);
		contract.setDateTo(dateTo);
		session.save(contract);
		return cell;
	}
}
