package org.zalranix.npc.core.profiling;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Удаленный слушатель отладки (профилирования) контроллера. Загрузчик контроллеров передает ему
 * каждый снятый вызов, а по его часам вычисляет время вызова на стороне слушателя.
 */
public interface NPCProfileListener extends Remote {

	/**
	 * Принимает описание вызова.
	 */
	public void profileInvoke(NPCInvokeStaticDescriptor invoke) throws RemoteException;

	/**
	 * @return показание System.nanoTime() на стороне слушателя
	 */
	public long nanoTime() throws RemoteException;

	/**
	 * @return текущее время на стороне слушателя, мс
	 */
	public long getLocalTime() throws RemoteException;
}
