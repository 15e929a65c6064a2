package org.zalranix.jconnection.PassConnection;

import java.rmi.RemoteException;

import org.zalranix.jconnection.exceptions.DBException;

/**
 * Удалённое соединение пользователя с базой данных на сервере приложений
 * (JNDI-имя {@link #JNDI_NAME}). Запросы и сохранения, полученные через него,
 * идут в одной транзакции, которую завершают commit() и rollBack().
 */
public interface PassConnRemote {

	public static final String JNDI_NAME = "PassConn/remote";

	/**
	 * Открывает соединение от имени пользователя.
	 */
	public void open(String login, String password) throws RemoteException, DBException;

	/**
	 * Ends the transaction shared by everything created from this connection: buffer sets and
	 * transaction managers.
	 */
	public void commit() throws RemoteException, DBException;

	/**
	 * Discards all stores made through this connection in the current transaction.
	 */
	public void rollBack() throws RemoteException, DBException;

	/**
	 * Новый набор буферов для чтения результата запроса по этому соединению.
	 */
	public PassBufferSetRemote createBufferSet() throws RemoteException, DBException;

	/**
	 * Менеджер сохранения TransactionVector-ов по этому соединению.
	 */
	public PassTransactionManagerRemote createTransactionManager() throws RemoteException, DBException;

	/**
	 * Закрывает соединение.
	 */
	public void remove() throws RemoteException, DBException;
}
