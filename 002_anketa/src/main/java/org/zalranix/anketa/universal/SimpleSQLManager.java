/*
 * Runs SQL through a buffer set from StaticJBossClientManager and turns result rows into items
 * named by descArray: a single row into one collection, or every row into a list of collections.
 * SQL and descArray are either stored with the setters, for the no-argument fill methods, or
 * passed in directly. The buffer set is released in finally, and any failure is reported as
 * SQLManagerException. main repeats one query as a manual load test.
 */
package org.zalranix.anketa.universal;

import java.util.Vector;

import javax.swing.JOptionPane;

import org.zalranix.anketa.engine.Item;
import org.zalranix.anketa.engine.ItemCollection;
import org.zalranix.anketa.engine.ItemCollectionList;
import org.zalranix.anketa.engine.ItemList;
import org.zalranix.anketa.engine.ItemPool;
import org.zalranix.anketa.engine.SQLManager;
import org.zalranix.anketa.exceptions.EmptyResultException;
import org.zalranix.anketa.exceptions.SQLManagerException;
import org.zalranix.anketa.exceptions.SuperfluousResultException;
import org.zalranix.jconnection.PassConnection.PassBufferSetRemote;
import org.zalranix.util.DialogJBossLogin;
import org.zalranix.util.MessagePanel;
import org.zalranix.util.StaticJBossClientManager;

/**
 * класс, исполняющий запрос в БД. Все исключения, за исключением,
 * собственно, <i>SQLManagerException</i> являются "обёрточными", то
 * бишь, оборачиваются в <i>SQLManagerException</i>
 */
public class SimpleSQLManager implements SQLManager {
	/**
	 * Read by the no-argument fill methods; the executeSQL variants overwrite it.
	 */
	private String	SQL			= null;
	/**
	 * Alias i names column i of every row, so the length must equal the column count of the
	 * result.
	 */
	private String[]	descArray	= null;

	/**
	 * функция получения значений запроса
	 * 
	 * @param itemCollection -- коллекция,
	 *            в которой располагается полученный
	 *            результат извлечения
	 * @param SQL
	 *            sql запрос;
	 * @param descArray
	 *            массив алиасов
	 * @throws SQLManagerException
	 */
	@Deprecated
	public synchronized void executeSQL(ItemCollection itemCollection, String SQL, String[] descArray) throws SQLManagerException {
		this.SQL = SQL;
		this.descArray = descArray;

		fillItemCollection(itemCollection);
	}

	@Deprecated
	public synchronized void executeSQL(ItemCollectionList itemCollectionList, String SQL, String[] descArray) throws SQLManagerException {
		this.SQL = SQL;
		this.descArray = descArray;

		fillItemCollectionList(itemCollectionList);
	}

	/**
	 * для предварительно установленных полей
	 */
	@Override
	public synchronized void fillItemCollection(ItemCollection itemCollection) throws SQLManagerException {
		fillItemCollection(itemCollection, SQL, descArray);
	}

	/**
	 * Demands exactly one row: none gives EmptyResultException, and more than one gives
	 * SuperfluousResultException naming each column where the first two rows differ.
	 */
	public synchronized void fillItemCollection(ItemCollection itemCollection, String SQL, String[] descArray)
			throws SQLManagerException {
		PassBufferSetRemote cbf = null;
		// The flags record how far setup got, so finally releases only what was acquired: remove
		// once the buffer set exists, clear once the query has run.
		boolean remove = false;
		boolean clear = false;
		try {
			cbf = StaticJBossClientManager.getBufferSet();
			remove = true;
			cbf.executeQuery(SQL);
			clear = true;

			// Two rows are enough to tell a unique result from a non-unique one.
			Vector<Object[]> vc = cbf.getVector(2);
			if ((vc == null) || (vc.size() < 1)) throw new EmptyResultException(SQL);
			if (vc.elementAt(0).length != descArray.length) throw new SQLManagerException("Количество колонок результирующей таблицы не равно размеру массива дескрипторов\n" + SQL);
			if (vc.size() > 1) {
				Object[] a = vc.elementAt(0);
				Object[] b = vc.elementAt(1);
				String fault = new String();
				for (int j = 0; j < a.length; j++) {
					// Columns are compared through Item equality; if the rows differ only in
					// column X, the message lists X with both values.
					if (!(new Item(descArray[j], a[j]).equals(new Item(descArray[j], b[j])))) {
						fault += ("\n\n" + descArray[j] + "\n" + a[j] + "\n" + b[j]);
					}
				}
				throw new SuperfluousResultException(SQL + ("\nПоля с различными значениями" + (fault.length() == 0 ? " отсутствуют" : (":\n" + fault))));
			}
			// Items are added to the given collection, which is not emptied first.
			for (int i = 0; i < descArray.length; i++) {
				itemCollection.add(new Item(descArray[i], vc.elementAt(0)[i]));
			}

		} catch (Exception ex) {
			// A SQLManagerException passes through unchanged; anything else is wrapped.
			if (ex instanceof SQLManagerException) throw (SQLManagerException) ex;
			throw new SQLManagerException(ex);
		} finally {
			// An exception thrown while releasing replaces any exception already propagating from
			// the try block.
			try {
				if (clear) cbf.clear();
				if (remove) cbf.remove();
			} catch (Exception ex) {
				throw new SQLManagerException(ex);
			}
		}
	}

	/**
	 * Reads batches from getVector(400) until it returns null. Each row becomes a new ItemPool
	 * appended to the list, which is not cleared first. The column count is checked on the first
	 * row of every batch.
	 */
	public synchronized void fillItemCollectionList(ItemCollectionList itemCollectionList, String SQL, String[] descArray)
			throws SQLManagerException {
		PassBufferSetRemote cbf = null;
		boolean remove = false;
		boolean clear = false;
		try {
			cbf = StaticJBossClientManager.getBufferSet();
			remove = true;
			cbf.executeQuery(SQL);
			clear = true;

			Vector<Object[]> vc;
			while ((vc = cbf.getVector(400)) != null) {
				if (vc.elementAt(0).length != descArray.length) throw new SQLManagerException("Количество колонок результирующей таблицы не равно размеру массива дескрипторов\n" + SQL);

				ItemCollection ic;
				for (int j = 0; j < vc.size(); j++) {
					ic = new ItemPool();
					for (int i = 0; i < descArray.length; i++) {
						ic.add(new Item(descArray[i], vc.elementAt(j)[i]));
					}
					itemCollectionList.add(ic);
				}
			}
		} catch (Exception ex) {
			if (ex instanceof SQLManagerException) throw (SQLManagerException) ex;
			throw new SQLManagerException(ex);
		} finally {
			try {
				if (clear) cbf.clear();
				if (remove) cbf.remove();
			} catch (Exception ex) {
				throw new SQLManagerException(ex);
			}
		}
	}

	/**
	 * для предварительно установленных полей
	 */
	@Override
	public synchronized void fillItemCollectionList(ItemCollectionList itemCollectionList)
			throws SQLManagerException {
		fillItemCollectionList(itemCollectionList, SQL, descArray);
	}

	public synchronized void setSQL(String sql) {
		SQL = sql;
	}

	public String getSQL() {
		return SQL;
	}

	public synchronized void setDescArray(String[] descs) {
		descArray = descs;
	}

	public String[] getDescArray() {
		return descArray;
	}

	/**
	 * Logs in through a dialog, then runs the same query 1000 times, printing every tenth pass. i
	 * reports the failed attempt, and the program always exits.
	 */
	public static void main(String args[]) {
		int i = -1;
		try {
			DialogJBossLogin login = new DialogJBossLogin(null, "WJ Testing", "jnp://appserver.example:1099", 5);
			login.setVisible(true);
			if (login.getPassConnRemote() == null) return;
			StaticJBossClientManager.setPassConnRemote(login.getPassConnRemote());

			SimpleSQLManager sm = new SimpleSQLManager();
			ItemCollectionList listNotifyICL = new ItemList();
			for (i = 1; i <= 1000; i++) {
				// Needed because filling appends to the list.
				listNotifyICL.removeAll();
				sm.setSQL("select objid from aspirant");
				sm.setDescArray(new String[] {"OBJID"});
				sm.fillItemCollectionList(listNotifyICL);
				if (i % 10 == 0) System.out.println(i);
			}
		} catch (SQLManagerException ex) {
			System.out.println("Неудачная попытка -- " + i);
			JOptionPane.showMessageDialog(null,
					new MessagePanel(ex), "Ошибка",
					JOptionPane.ERROR_MESSAGE);
		} catch (Exception ex) {
			ex.printStackTrace();
			JOptionPane.showMessageDialog(null,
					new MessagePanel(ex), "Ошибка",
					JOptionPane.ERROR_MESSAGE);
		} finally {
			// Stops the client manager only if a transaction manager exists; System.exit runs in
			// the inner finally either way.
			if (StaticJBossClientManager.getPassTransactionManagerRemote() != null) try {
				StaticJBossClientManager.stop();
			} catch (Exception ex) {
				ex.printStackTrace();
				JOptionPane.showMessageDialog(null,
						new MessagePanel(
								ex), "Ошибка",
						JOptionPane.ERROR_MESSAGE);
			} finally {
				System.exit(0);
			}
		}

	}

}
