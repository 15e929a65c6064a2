/*
 * Runs the depositary's serving cycle as a state machine: a client card in FREE whose cell is
 * guarded opens a CLIENT session, a guard card in CLIENT moves it to GUARD and sends a status
 * change for that cell, and an OPENED report in GUARD moves it to CELL. CLIENT and GUARD each run
 * a one-shot timer task whose expiry, through timerExpired, returns the depositary to FREE. Status
 * changes are not sent inline: changeCellStatus queues one entry per box handler and a daemon
 * worker thread delivers them in order. clientCellId ties the current session to status reports
 * arriving through depositaryCellStatusChanged and notifyRemoteLink.
 */
package org.zalranix.npc.components.bank.depositary;

import java.util.Collection;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.zalranix.npc.core.auth.AuthException;
import org.zalranix.npc.core.bank.cell.CellStatus;
import org.zalranix.npc.core.bank.db.BankCell;
import org.zalranix.npc.core.components.NPCComponentName;
import org.zalranix.npc.core.db.npcdata.Person;
import org.zalranix.npc.core.instance.exceptions.NoSuchComponentException;
import org.zalranix.npc.core.instance.exceptions.RemoteInvocationException;
import org.zalranix.npc.core.loger.LogType;
import org.zalranix.npc.core.utils.ServiceStatusChangeException;
import org.zalranix.npc.core.utils.WrongCurrentServiceStatus;
import org.zalranix.npc.interfaces.bank.NPCBoxHandler;

/**
 * Класс, моделирующий основное поведение хранилища.
 * Клиент, чья ячейка стоит на охране, прикладывает карту,
 * после чего авторизация сотрудника банка меняет статус этой ячейки.
 * Изменения статуса ячеек рассылаются обработчикам боксов через очередь.
 */
public class Depositary extends DepositaryHelper {

	private static final long serialVersionUID = 5089807738974758332L;

	private static final String GUARD_UNAUTHORIZED = "Сотрудник не авторизовался";
	private static final String GUARD_AUTHORIZED = "Авторизован сотрудник ";
	private static final String CLIENT_AUTHORIZED = "Авторизован клиент ";
	private static final String CLIENT_CANT_AUTHORIZE = "Клиент не может быть авторизован, ячейка не стоит на охране";
	
	private Timer timer;
	/**
	 * The one pending session timeout; timerExpired nulls it before acting so that
	 * stopTimerAndClear, reached from there, does not cancel the task that is running.
	 */
	private WaitingTimerTask timerTask;
	/**
	 * Id of the cell in the current session, or -1 once a session ends; every incoming status
	 * report is compared against it.
	 */
	private long clientCellId;
	private BankCell curClientCell;
	
	/**
	 * Pending deliveries, filled by changeCellStatus and drained only by DepositaryQueueThread.
	 */
	private ConcurrentLinkedQueue<ChangeCellStatusContainer> inQueue;
	/**
	 * Producers offer and notify under this monitor, and the worker checks and waits under it, so
	 * an entry cannot slip in between the worker's empty check and its wait.
	 */
	private Object inQueueLock;

	private DepositarySoundNotifier depositarySoundNotifier;

	public Depositary() {
		// A daemon timer does not keep the JVM alive. stop() cancels it, and start() replaces it,
		// since a cancelled Timer rejects any later schedule.
		timer = new Timer(true);
		setState(DepositaryState.NA);

		depositarySoundNotifier = new DepositarySoundNotifier();
		
		inQueueLock = new Object();
		inQueue = new ConcurrentLinkedQueue<ChangeCellStatusContainer>();
		// The worker starts with the object and stop() never ends it, so queued deliveries keep
		// draining in any state.
		DepositaryQueueThread depositaryQueueThread = new DepositaryQueueThread();
		depositaryQueueThread.start();
	}
	
	@Override
	public synchronized void start() throws WrongCurrentServiceStatus,
			ServiceStatusChangeException {
		timer.cancel();
		timer = new Timer(true);
		setState(DepositaryState.FREE);
		super.start();
	}
	
	@Override
	public synchronized void stop() throws WrongCurrentServiceStatus,
			ServiceStatusChangeException {
		// In NA both card handlers ignore input; cancel drops any pending timeout without running
		// it.
		setState(DepositaryState.NA);
		timer.cancel();
		super.stop();
	}
	
	/**
	 * Acts only in CLIENT. An AuthException or a null person leaves the session running under its
	 * client timeout.
	 */
	@Override
	protected void handleGuardian(Long cardId) {
		if (!DepositaryState.CLIENT.equals(getState())) {
			return;
		}
		
		Person guardian = null;
		try {
			guardian = authGuardian(cardId);
		} catch (AuthException e) {
			log(GUARD_UNAUTHORIZED + ", " + e.getMessage(), "", LogType.WARN);
			return;
		}
		
		if (guardian != null) {
			timerTask.cancel();
			log(GUARD_AUTHORIZED + guardian.toString(), "", LogType.LOG);
			setState(DepositaryState.GUARD);
			// Passes the guarded-cell check in changeCellStatus because the id is the current
			// session's.
			changeCellStatus(clientCellId);
			timerTask = new WaitingTimerTask();
			// If the cell is not reported OPENED before this fires, timerExpired queues a second
			// change for the same cell and returns to FREE.
			timer.schedule(timerTask, getGuardTimerWait());
		} else {
			log(GUARD_UNAUTHORIZED, "", LogType.FATAL);
		}
		
	}
	
	/**
	 * Requests for the current session's cell are ignored; any other cell is fanned out to every
	 * box handler, subject to the guarded-cell rule in changeCellStatus.
	 */
	public void changeStatus(String linkName, long clientCellId) {
		if (clientCellId != this.clientCellId) {
			changeCellStatus(clientCellId);
		}
	}
	
	/**
	 * Queues one entry per handler per link, e.g. two links with two and one handlers give three
	 * entries for one cell, then wakes the worker once; notify suffices because only
	 * DepositaryQueueThread waits on this lock.
	 */
	protected void changeCellStatus(long clientCellId) {
		// a guarded cell may only be changed if it belongs to the current client
		if (CellStatus.GUARDED.equals(getCellStatus(clientCellId)) && this.clientCellId != clientCellId) {
			return;
		}
		synchronized (inQueueLock) {
			Set<String> linksName = boxHandlers.keySet();
			for (String linkName : linksName) {
				Vector<NPCBoxHandler> bankHandlers = boxHandlers.get(linkName);
				for (NPCBoxHandler bankHandler : bankHandlers) {
					ChangeCellStatusContainer c = new ChangeCellStatusContainer(bankHandler, linkName, clientCellId);
					inQueue.offer(c);
				}
			}
			inQueueLock.notify();
		}
	}
	
	/**
	 * Returns the status from the first box map that holds the id, or null when none does; null is
	 * never GUARDED, so changeCellStatus lets unknown ids through.
	 */
	private CellStatus getCellStatus(long clientCellId) {
		Collection<Map<Long, CellStatus>> cellsStateCollection = cellStateMap.values();
		for (Map<Long, CellStatus> cellsStatus : cellsStateCollection) {
			if (!cellsStatus.containsKey(clientCellId)) {
				continue;
			}
			return cellsStatus.get(clientCellId);
		}
		return null;
	}
	
	/**
	 * Acts only in FREE. A cell that is not GUARDED is logged and the state stays FREE.
	 */
	@Override
	protected void handleClient(Long clientId) {
		if (!DepositaryState.FREE.equals(getState())) {
			return;
		}
		
		Person client = null;
		try {
			client = authClient(clientId);
		} catch (AuthException e) {
			log("Клиент не авторизовался, " + e.getMessage(), "", LogType.WARN);
			clearFace();
			return;
		}
		
		if (client != null) {
			curClientCell = getClientCell(clientId);
			// no cell under a running contract: getClientCell has refused the client
			if (curClientCell == null) {
				return;
			}
			if (CellStatus.GUARDED.equals(getCellStatus(curClientCell.getId()))) {
				setState(DepositaryState.CLIENT);
				clientCellId = curClientCell.getId();
				log(CLIENT_AUTHORIZED + client.toString(), "Ячейка " + curClientCell.getCellNum(), LogType.LOG);
				// Calls the parent directly, bypassing this class's override, which would start or
				// stop sound and would send a CLIENT session straight back to FREE for any status
				// of its cell other than UNGUARDED.
				super.depositaryCellStatusChanged(CellStatus.ACTIVE, curClientCell.getId());
				timerTask = new WaitingTimerTask();
				// If no guard authorises before this fires, timerExpired reports the cell GUARDED
				// again.
				timer.schedule(timerTask, getClientTimerWait());
				setFace(client);
			} else {
				log(CLIENT_CANT_AUTHORIZE, "Ячейка " + curClientCell.getCellNum(), LogType.WARN);
			}
		} else {
			log("Клиент не авторизовался", "", LogType.WARN);
			clearFace();
		}
	}
	
	private void timerExpired() {
		timerTask = null;
		if (DepositaryState.CLIENT.equals(getState())) {
			// Goes through the override, which itself resets to FREE, clears the face and sets
			// clientCellId to -1.
			depositaryCellStatusChanged(CellStatus.GUARDED, curClientCell.getId());
			clearFace();
		} else if (DepositaryState.GUARD.equals(getState())) {
			clearFace();
			changeCellStatus(clientCellId);
		}
		setState(DepositaryState.FREE);
		curClientCell = null;
		clientCellId = -1;
	}
	
	/**
	 * After the parent records the status, sound follows the status's own flag. For the session's
	 * cell: OPENED in GUARD opens the CELL phase; in CLIENT any status but UNGUARDED, or
	 * DISCONNECTED in GUARD, ends the session; in CELL any status other than OPENED ends it.
	 */
	@Override
	protected void depositaryCellStatusChanged(CellStatus status, Long cellId) {
		super.depositaryCellStatusChanged(status, cellId);
		if (status.isSoundNotify()) {
			depositarySoundNotifier.startSoundNotify(cellId, status);
		} else {
			depositarySoundNotifier.stopSoundNotify(cellId);
		}

		if (clientCellId == cellId) {
			if (CellStatus.OPENED.equals(status)) {
				if (DepositaryState.GUARD.equals(getState())) {
					setState(DepositaryState.CELL);
					stopTimerAndClear();
				}
			} else if ((DepositaryState.CLIENT.equals(getState()) && !CellStatus.UNGUARDED.equals(status)) ||
					(DepositaryState.GUARD.equals(getState()) && CellStatus.DISCONNECTED.equals(status))) {
				setState(DepositaryState.FREE);
				stopTimerAndClear();
				clientCellId = -1;
			} else if (DepositaryState.CELL.equals(getState())) {
				setState(DepositaryState.FREE);
				clientCellId = -1;
			}
		}
	}
	
	/**
	 * Components without a cell map are passed over here, and the parent is notified after the
	 * lock is released.
	 */
	@Override
	public void notifyRemoteLink(
			Collection<NPCComponentName> components, Boolean isNewConnection) {
		// Components that have no cell map are skipped. The parent class is always notified.
		synchronized (cellStateMap) {
			for (NPCComponentName boxName : components) {
				if (!cellStateMap.containsKey(boxName)) {
					continue;
				}
				try {
				// Only a change in connection state is acted on; a box with no recorded status
				// compares unequal and is processed.
				if (!isNewConnection.equals(boxConnectionStatus.get(boxName))) {
					Map<Long, CellStatus> cellsStatus = cellStateMap.get(boxName);
					if (isNewConnection) {
						Set<Long> cellsId = cellsStatus.keySet();
						for (Long cellId : cellsId) {
							CellStatus cellStatus = cellsStatus.get(cellId);
							// On reconnection UNGUARDED cells get a change queued, while every
							// other cell has its stored status reported again.
							if (CellStatus.UNGUARDED.equals(cellStatus)) {
								changeCellStatus(cellId);
							} else {
								depositaryCellStatusChanged(cellStatus, cellId);
							}
						}
					} else {
						Set<Long> cellsId = cellsStatus.keySet();
						for (Long cellId : cellsId) {
							// Losing the box of the session's cell ends the session first, so the
							// REMOTEDISCONNECTED report below no longer matches clientCellId.
							if (clientCellId == cellId) {
								setState(DepositaryState.FREE);
								stopTimerAndClear();
								clientCellId = -1;
							}
							depositaryCellStatusChanged(CellStatus.REMOTEDISCONNECTED, cellId);
						}
					}					
				}
				} catch (Exception e) {
					// A failure on one component is printed and the loop moves on to the next.
					e.printStackTrace();
				}
			}
		}
		super.notifyRemoteLink(components, isNewConnection);
	}
	
	/**
	 * Tolerates a null timerTask and always clears the face.
	 */
	private void stopTimerAndClear() {
		if (timerTask != null) {
			timerTask.cancel();
		}
		timerTask = null;
		clearFace();
	}
	
	class DepositaryQueueThread extends Thread {
		public DepositaryQueueThread() {
			super("DepositaryQueueThread");
			setDaemon(true);
		}
		
		@Override
		public void run() {
			while (true) {
				try {
					synchronized (inQueueLock) {
						// Re-checked after every wake-up, which also covers spurious wake-ups.
						while (inQueue.size() == 0) {
							Thread.yield();
							inQueueLock.wait();
						}
					}
					ChangeCellStatusContainer container;
					// An entry is peeked and is polled only after it has been handled. While the
					// box's controller cannot be reached it stays at the head and is retried after
					// a one second pause. A missing component or any other failure is logged and
					// dropped.
					while ((container = inQueue.peek()) != null) {
						boolean isPollRequired = false;
						try {
							NPCBoxHandler bankHandler = container.getBankHandler();
							String linkName = container.getLinkName();
							long clientCellId = container.getClientCellId();
							bankHandler.changeStatus(linkName, clientCellId);
							isPollRequired = true;
						} catch (NoSuchComponentException e) {
							NoSuchComponentException ex = e;
							ex.printStackTrace();
							isPollRequired = true;
						} catch (RemoteInvocationException e) {
							Exception ex = e;
							System.err.println("-------------------------");
							System.err.println(ex.getMessage());
							System.err.println("-------------------------");
							Thread.yield();
							// Nothing is polled here, so every later entry waits behind this one
							// until it is delivered or fails some other way.
							sleep(1000);
						} catch (Exception e) {
							e.printStackTrace();
							isPollRequired = true;
						}
						if (isPollRequired) {
							// Removes exactly the peeked entry, because this thread is the only
							// one that polls.
							inQueue.poll();
						}
					}
				} catch (InterruptedException e) {
					// прерывание игнорируется, поток продолжает обработку очереди
					Thread.interrupted();
				}
			}
		}
	}
	
	private class ChangeCellStatusContainer {

		private NPCBoxHandler bankHandler;
		private String linkName;
		private long clientCellId;

		public ChangeCellStatusContainer(NPCBoxHandler bankHandler,
				String linkName, long clientCellId) {
			super();
			this.bankHandler = bankHandler;
			this.linkName = linkName;
			this.clientCellId = clientCellId;
		}

		public NPCBoxHandler getBankHandler() {
			return bankHandler;
		}

		public String getLinkName() {
			return linkName;
		}

		public long getClientCellId() {
			return clientCellId;
		}

	}

	/**
	 * A fresh instance is made for every phase because Timer.schedule rejects a task that has
	 * already been scheduled or cancelled.
	 */
	private class WaitingTimerTask extends TimerTask {

		@Override
		public void run() {
			timerExpired();
		}

	}

}
