/*
 * Runs one controller in which a query's OutMap feeds a printer's InMap, and checks the receipts
 * and a file on disk. Each card goes through the same steps: set the argument, pulse the query's
 * InControl, then pulse the printer's InControl. The launcher's command runs apart from the call,
 * so the test polls for the file that the command creates.
 */
package org.zalranix.npc.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import gnu.io.CommPortIdentifier;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

import org.junit.After;
import org.junit.Test;
import org.zalranix.npc.components.commandlauncher.NPCCommandLauncher;
import org.zalranix.npc.components.interfaces.MapListener;
import org.zalranix.npc.components.interfaces.SensorListener;
import org.zalranix.npc.components.interfaces.StringListener;
import org.zalranix.npc.components.printer.NPCPrinter;
import org.zalranix.npc.components.sqlexecutor.NPCSQLExecutor;
import org.zalranix.npc.standin.serial.ReceiptPrinter;

/**
 * The SQL executor asks the Oracle server (its stand-in driver hands on to HSQLDB) by its default
 * driver, the receipt printer prints the answer, the command launcher runs a command. An unknown
 * card's query hands on no earlier row; a failed query blocks the print only until a query
 * succeeds again.
 */
public class DatabaseServicesTest {

	private TestController controller;

	@After
	public void stop() throws Exception {
		if (controller != null)
			controller.stop();
	}

	@Test
	public void queryAnswerIsPrintedAndCommandRuns() throws Exception {
		// The in-memory database name here matches the connection opened below, so the CLIENTS
		// table made by this test is the one the query reads.
		System.setProperty("npc.oracle.url", "jdbc:hsqldb:mem:oracle");
		Class.forName("org.hsqldb.jdbcDriver");
		Connection oracle = DriverManager.getConnection("jdbc:hsqldb:mem:oracle", "sa", "");
		Statement statement = oracle.createStatement();
		statement.execute("create table CLIENTS (CARD varchar(20), NAME varchar(50))");
		statement.execute("insert into CLIENTS values ('77', 'Иванов')");
		ReceiptPrinter printer = new ReceiptPrinter();
		// Registers the ReceiptPrinter under the serial port name COM1, and the asserts read what
		// it received through getReceipts().
		CommPortIdentifier.addPortName("COM1", CommPortIdentifier.PORT_SERIAL, printer);
		// The nanoTime suffix keeps the name unique, so a file left over from an earlier run
		// cannot pass the check.
		File done = new File(System.getProperty("java.io.tmpdir"), "npc-command-" + System.nanoTime());

		controller = new TestController("db")
				.component("Query", NPCSQLExecutor.class, "ConnectionURL", "jdbc:oracle:thin:@127.0.0.1:1521:mdb",
						"Sql", "select NAME from CLIENTS where CARD = '#arg1#'")
				.component("Printer", NPCPrinter.class, "Template", "Клиент: #NAME#")
				.component("Launcher", NPCCommandLauncher.class, "Command", "touch " + done.getAbsolutePath())
				.link("Query", "OutMap", "Printer", "InMap", MapListener.class)
				.start();
		StringListener query = controller.get("Query");
		SensorListener queryControl = controller.get("Query");
		SensorListener print = controller.get("Printer");

		// The value given to InArg1 replaces #arg1# in the Sql attribute, so this asks for card
		// '77'.
		query.onString("InArg1", "77");
		queryControl.onSensor("InControl", true);
		print.onSensor("InControl", true);
		assertEquals("Клиент: Иванов\n", printer.getReceipts().get(0));

		// No row matches card '99', and the printer shows null for #NAME# instead of keeping
		// Иванов from the earlier query.
		query.onString("InArg1", "99");
		queryControl.onSensor("InControl", true);
		print.onSensor("InControl", true);
		assertEquals("Клиент: null\n", printer.getReceipts().get(1));

		// With the table dropped, this pulse makes the query fail; the next receipt shows that
		// printing works again once a later query succeeds.
		statement.execute("drop table CLIENTS");
		queryControl.onSensor("InControl", true);
		statement.execute("create table CLIENTS (CARD varchar(20), NAME varchar(50))");
		statement.execute("insert into CLIENTS values ('77', 'Петров')");
		query.onString("InArg1", "77");
		queryControl.onSensor("InControl", true);
		print.onSensor("InControl", true);
		assertEquals("Клиент: Петров\n", printer.getReceipts().get(2));

		controller.<SensorListener> get("Launcher").onSensor("InExecCommand", true);
		long end = System.currentTimeMillis() + 5000;
		while (!done.exists() && System.currentTimeMillis() < end)
			Thread.sleep(50);
		// delete() returns true only if the file exists, so the call both checks that the command
		// ran and removes the file.
		assertTrue("command ran", done.delete());
	}
}
