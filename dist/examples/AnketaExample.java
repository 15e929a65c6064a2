/*
 * Runs the anketa workflow end to end against a HSQLDB server. It first recreates tables CITY and
 * PERSON over JDBC, then logs in through JNDI and makes the connection shared. Next it builds a
 * form whose elements are bound to PERSON columns, fills and stores it, and searches with a query
 * built by SQLGenerator. Finally it deletes the stored row and shows that the list is empty.
 */
import java.awt.GridLayout;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Hashtable;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;
import org.zalranix.anketa.SQLGenerator.SQLGenerator;
import org.zalranix.anketa.elements.*;
import org.zalranix.anketa.engine.*;
import org.zalranix.anketa.universal.SimpleDeleteManager;
import org.zalranix.anketa.universal.SimpleStoreManager;
import org.zalranix.jconnection.PassConnection.PassConnRemote;
import org.zalranix.util.StaticJBossClientManager;

/** The README's anketa example: a form filled, stored, found and deleted on the HSQLDB server. */
public class AnketaExample {
	/**
	 * Naming used both by the store manager and by SQLGenerator; it registers table PERSON and a
	 * LIKE operation for criteria on PERSON.NAME.
	 */
	static class Naming extends AbstractNamingToolKit {
		protected void initialize() {
			registerObject("PERSON", "PERSON", "PERSON");
			registerOperation("PERSON", "NAME", "LIKE");
		}
	}

	public static void main(String[] args) throws Exception {
		Class.forName("org.hsqldb.jdbcDriver");
		try (Connection c = DriverManager.getConnection("jdbc:hsqldb:hsql://127.0.0.1/npc", "sa", "");
				Statement s = c.createStatement()) {
			// IF EXISTS lets the example run again on a database that still has the tables from an
			// earlier run.
			s.execute("DROP TABLE PERSON IF EXISTS");
			s.execute("DROP TABLE CITY IF EXISTS");
			s.execute("CREATE TABLE CITY (OBJID DECIMAL PRIMARY KEY, NAME VARCHAR(40))");
			s.execute("INSERT INTO CITY VALUES (1, 'Москва')");
			s.execute("INSERT INTO CITY VALUES (2, 'Тула')");
			// PERSON.CITY holds the OBJID of a CITY row, which the combo below stores while it
			// shows NAME.
			s.execute("CREATE TABLE PERSON (OBJID DECIMAL PRIMARY KEY, NAME VARCHAR(40), AGE DECIMAL, BORN TIMESTAMP, CITY DECIMAL)");
		}
		// log in to the application server (its stand-in runs the SQL on the HSQLDB server)
		Hashtable<String, String> env = new Hashtable<String, String>();
		env.put(Context.INITIAL_CONTEXT_FACTORY, "org.jnp.interfaces.NamingContextFactory");
		env.put(Context.PROVIDER_URL, "jnp://127.0.0.1:1099");
		PassConnRemote conn = (PassConnRemote) new InitialContext(env).lookup(PassConnRemote.JNDI_NAME);
		conn.open("sa", "");
		// Besides sharing the connection, this also creates its transaction manager. getBufferSet
		// fails with DBException while no connection is set.
		StaticJBossClientManager.setPassConnRemote(conn);

		// the form: text, number, date, SQL combo and a list of found persons
		ElementInvisible objid = new ElementInvisible("PERSON.OBJID");
		ElementTextField name = new ElementTextField("PERSON.NAME");
		name.addTextFilter(new UpperCaseFilter());
		ElementNumber age = new ElementNumber("PERSON.AGE");
		ElementDate born = new ElementDate("PERSON.BORN");
		ElementComboBoxSQL city = new ElementComboBoxSQL("PERSON.CITY", "select objid, name from city order by name",
				new String[] {"OBJID", "NAME"}, "NAME", "OBJID");
		ElementListSQL found = new ElementListSQL(new ColumnDesc[] {new ColumnDesc("Имя", "NAME", 200), new ColumnDesc("Возраст", "AGE", 60)},
				null, new String[] {"OBJID", "NAME", "AGE"});
		ElementPanel panel = new ElementPanel() {};
		JPanel form = new JPanel(new GridLayout(0, 1));
		// Every element goes into the panel, so its item is part of the collection. Only elements
		// with a component are laid out, so one whose getComponent() is null takes part in storing
		// without being shown.
		for (AbstractAnketaElement e : new AbstractAnketaElement[] {objid, name, age, born, city, found}) {
			panel.addElement(e);
			if (e.getComponent() != null) form.add(e.getComponent());
		}
		ElementPanelRenderer renderer = new ElementPanelRenderer();
		renderer.setComponent(form);
		renderer.addElement(panel);
		Naming naming = new Naming();
		SimpleStoreManager storeManager = new SimpleStoreManager(naming);
		storeManager.addPrefix("PERSON");
		renderer.setStoreManager(storeManager);
		// updateStoredModel takes the empty form as the stored copy, so isDataChanged afterwards
		// compares the typed values against it.
		renderer.updateComponent();
		renderer.updateStoredModel();

		// filled in as a user types: the filters make "Пётр Ёлкин" upper case without Ё
		((JTextField) name.getComponent()).setText("Пётр Ёлкин");
		((JTextField) age.getComponent()).setText("42");
		// The date is typed in the day format dd/MM/yyyy.
		born.getTextField().setText("01/02/1983");
		((JComboBox) city.getComponent()).setSelectedItem("Тула");
		System.out.println("changed against the stored item: " + renderer.isDataChanged());
		renderer.store(1);
		// OBJID is read back from the item collection after store, where it is expected to have
		// been set for the new row.
		BigDecimal id = (BigDecimal) renderer.getItemCollection().getVal("PERSON.OBJID");
		System.out.println("stored as OBJID " + id + ", changed: " + renderer.isDataChanged());

		// found: SQLGenerator builds the query from the criteria, the list runs it
		ItemCollection criteria = new ItemPool();
		criteria.add(new Item("PERSON.NAME", "елкин"));
		SQLGenerator generator = new SQLGenerator(criteria, naming);
		generator.addSelectedField("PERSON.OBJID");
		generator.addSelectedField("PERSON.NAME");
		generator.addSelectedField("PERSON.AGE");
		generator.addORDERBY("PERSON.NAME");
		generator.prepareSQL();
		System.out.println(generator.getSQL());
		found.setSQL(generator.getSQL());
		found.updateComponent();
		// Takes row 0, so the search must have found the stored person.
		ItemCollection row = found.getItemCollectionList().getItemCollectionAt(0);
		System.out.println("found: " + row.getVal("NAME") + ", " + row.getVal("AGE"));

		// Deletes the PERSON row by the OBJID read after storing; the refreshed list then reports
		// how many rows are still found.
		new SimpleDeleteManager(naming).store(id, 1, "PERSON");
		found.updateComponent();
		System.out.println("after delete found: " + found.getItemCollectionList().size());
		StaticJBossClientManager.stop();
		System.exit(0);
	}
}
