package org.zalranix.jconnection.PassConnection;

import java.rmi.RemoteException;

import org.zalranix.TransactionVector.TransactionVector;
import org.zalranix.jconnection.exceptions.DBException;

/**
 * Сохранение объектов, собранных в TransactionVector.
 */
public interface PassTransactionManagerRemote {

	/**
	 * Выполняет операции вектора по порядку и возвращает его же с OBJID
	 * новых объектов в картах сохранённых записей.
	 */
	public TransactionVector store(TransactionVector tv) throws RemoteException, DBException;
}
