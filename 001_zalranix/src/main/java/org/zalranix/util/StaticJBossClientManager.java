package org.zalranix.util;

import java.rmi.RemoteException;

import org.zalranix.jconnection.PassConnection.PassBufferSetRemote;
import org.zalranix.jconnection.PassConnection.PassConnRemote;
import org.zalranix.jconnection.PassConnection.PassTransactionManagerRemote;
import org.zalranix.jconnection.exceptions.DBException;

/**
 * Общее для приложения соединение с сервером приложений (JBoss):
 * задаётся один раз после входа (см. DialogJBossLogin), затем через него
 * выполняются запросы и сохранения.
 */
public class StaticJBossClientManager {

	private static PassConnRemote passConnRemote = null;

	private static PassTransactionManagerRemote passTransactionManagerRemote = null;

	private StaticJBossClientManager() {
	}

	/**
	 * Делает соединение общим и получает для него менеджер сохранения.
	 */
	public static synchronized void setPassConnRemote(PassConnRemote conn) throws RemoteException, DBException {
		passConnRemote = conn;
		// The transaction manager comes from the same connection; a null connection clears both
		// fields.
		passTransactionManagerRemote = (conn == null) ? null : conn.createTransactionManager();
	}

	public static PassConnRemote getPassConnRemote() {
		return passConnRemote;
	}

	/**
	 * null, пока соединение не задано.
	 */
	public static PassTransactionManagerRemote getPassTransactionManagerRemote() {
		return passTransactionManagerRemote;
	}

	/**
	 * Новый набор буферов для запроса; после чтения его освобождают clear() и remove().
	 */
	public static PassBufferSetRemote getBufferSet() throws RemoteException, DBException {
		if (passConnRemote == null) {
			// Checked first, so a query before login fails with DBException rather than
			// NullPointerException.
			throw new DBException("Нет соединения с сервером приложений");
		}
		return passConnRemote.createBufferSet();
	}

	/**
	 * Закрывает общее соединение.
	 */
	public static synchronized void stop() throws RemoteException, DBException {
		PassConnRemote conn = passConnRemote;
		// Fields are cleared before remove(), so even if remove() throws, the closed connection is
		// no longer handed out.
		passConnRemote = null;
		passTransactionManagerRemote = null;
		if (conn != null) {
			conn.remove();
		}
	}
}
