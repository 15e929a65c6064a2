package org.zalranix.jconnection.PassConnection;

import java.rmi.RemoteException;
import java.util.Vector;

import org.zalranix.jconnection.exceptions.DBException;

/**
 * Результат запроса на сервере, читаемый порциями строк.
 */
public interface PassBufferSetRemote {

	/**
	 * Runs the query on the server. Rows are then read in portions with getVector() until it
	 * returns null.
	 */
	public void executeQuery(String sql) throws RemoteException, DBException;

	/**
	 * Следующие не более count строк результата (каждая -- массив значений колонок),
	 * или null, если строк больше нет.
	 */
	public Vector<Object[]> getVector(int count) throws RemoteException, DBException;

	/**
	 * Закрывает результат запроса.
	 */
	public void clear() throws RemoteException, DBException;

	/**
	 * Освобождает набор на сервере.
	 */
	public void remove() throws RemoteException, DBException;
}
