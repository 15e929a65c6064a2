/*
 * Wraps a box of cells as a component: every status change the box reports is logged and then
 * fanned out, one queue entry per registered listener, to a daemon thread that delivers the
 * entries in order. The constructor starts that thread and hooks the box's own listener before any
 * outside call can arrive, and start guards the box before the inherited start runs.
 * addCellStatusListener replays the current status of each cell through the same path, so
 * listeners already registered receive those statuses again too. The queue and inQueueLock are
 * shared between the threads that enqueue and the delivery thread, which waits on that lock.
 */
package org.zalranix.npc.core.bank;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.zalranix.npc.components.interfaces.Effector;
import org.zalranix.npc.components.interfaces.SensorListener;
import org.zalranix.npc.core.bank.box.Box;
import org.zalranix.npc.core.bank.box.SimpleBox;
import org.zalranix.npc.core.bank.cell.Cell;
import org.zalranix.npc.core.bank.cell.CellStatus;
import org.zalranix.npc.core.bank.cell.CellStatusListener;
import org.zalranix.npc.core.components.NPCAbstractComponent;
import org.zalranix.npc.core.components.NPCComponentName;
import org.zalranix.npc.core.instance.exceptions.NoSuchComponentException;
import org.zalranix.npc.core.instance.exceptions.RemoteInvocationException;
import org.zalranix.npc.core.loger.LogType;
import org.zalranix.npc.core.utils.ServiceStatusChangeException;
import org.zalranix.npc.core.utils.WrongCurrentServiceStatus;
import org.zalranix.npc.interfaces.bank.NPCBoxHandler;
import org.zalranix.npc.interfaces.bank.NPCCellStatusListener;

public abstract class AbstractBoxComponent extends NPCAbstractComponent implements SensorListener, NPCCellStatusListener,
						NPCBoxHandler {
	private static final long serialVersionUID = 1628426641854771816L;
	protected Box box;
	private Collection<NPCCellStatusListener> cellStatusListeners = new ArrayList<NPCCellStatusListener>();
	/**
	 * Entries stay here until the delivery thread has handed them over or dropped them, so the
	 * head is always the oldest undelivered notification.
	 */
	private ConcurrentLinkedQueue<CellStatusListenerContainer> inQueue;
	/**
	 * Guards each batch of offers and is the monitor the delivery thread waits on, so a notify
	 * issued under it cannot slip in between that thread's empty check and its wait.
	 */
	private Object inQueueLock;
	
	public AbstractBoxComponent() {
		super();
		
		inQueueLock = new Object();
		inQueue = new ConcurrentLinkedQueue<CellStatusListenerContainer>();
		// The thread is a daemon, so it does not keep the JVM running once other threads end.
		BoxQueueThread queueThread = new BoxQueueThread();
		queueThread.start();
		
		box = new SimpleBox();
		cellStatusListeners = new ArrayList<NPCCellStatusListener>();
		box = new SimpleBox();
		// Changes made inside the box are bridged into cellStateChanged with this component's
		// name, so they are logged and queued exactly like changes reported from outside.
		box.addCellStatusListener(new CellStatusListener() {
			
			@Override
			public void cellStateChanged(Cell cell) {
				AbstractBoxComponent.this.cellStateChanged(cell.getStatus(), cell.getDbId(), getComponentName());				
				}
			});	
			}
	
	@Override
	public synchronized void start() throws WrongCurrentServiceStatus, ServiceStatusChangeException {
		// If guarding throws, the inherited start is never reached and the component keeps its
		// previous status.
		box.guard();
		super.start();
		}
	
	@Override
	public void addCellStatusListener(NPCCellStatusListener cellStatusListener) {
		cellStatusListeners.add(cellStatusListener);
		// Holding the lock across the whole replay keeps other threads from slotting their entries
		// between the replayed cells; the nested lock in cellStateChanged is reentrant.
		synchronized (inQueueLock) {
			for (Cell cell : box.getCells()) {
				try {
					cellStateChanged(cell.getStatus(), cell.getDbId(), getComponentName());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	@Override
	public void cellStateChanged(CellStatus status, Long dbId, NPCComponentName componentName) {
		Cell cell = box.getCellforID(dbId);
		getInstance().getLogger().log(getComponentName(), LogType.LOG,
				"Ячейка " + cell.getNum() +
				" поменяла статус на " + status);
		// Iterating a copy lets listeners be added during the loop; being a set, it gives a
		// listener registered twice a single entry per change.
		Collection<NPCCellStatusListener> copy = new HashSet<NPCCellStatusListener>(cellStatusListeners);
		synchronized (inQueueLock) {
			for (NPCCellStatusListener cellStatusListener : copy) {
				CellStatusListenerContainer cellStatusListenerContainer = new CellStatusListenerContainer(cellStatusListener, status, dbId, componentName);
				inQueue.offer(cellStatusListenerContainer);
			}
			// Entries are offered before notify, so the woken thread finds them.
			inQueueLock.notify();
		}
	}
	
	@Override
	public void changeStatus(String linkName, long cellDbId) {
		// linkName is not used; the cell is chosen by its database id alone.
		box.changeStatus(cellDbId);
	}
	
	public void linkOutAlarm(Effector effector, String effectorLinkName) {
		box.initAlarm(effector, effectorLinkName);
		// The notifier tagged "alarm" is built on the instance logger and attached to the effector
		// that drives the alarm.
		LoggerModuleConnectionNotifier moduleConnectionNotifier = new LoggerModuleConnectionNotifier(getInstance().getLogger(), this, "alarm");
		effector.addModuleConnectionNotifier(moduleConnectionNotifier);
	}
	
	public void linkOutBeep(Effector effector, String effectorLinkName) {
		box.initBeep(effector, effectorLinkName);
		LoggerModuleConnectionNotifier moduleConnectionNotifier = new LoggerModuleConnectionNotifier(getInstance().getLogger(), this, "beep");
		effector.addModuleConnectionNotifier(moduleConnectionNotifier);

	}
	
	/**
	 * Delivers queued cell status notifications to the listeners; a delivery to
	 * an unreachable controller is retried after a pause, any other failed one
	 * is dropped.
	 */
	class BoxQueueThread extends Thread {
		public BoxQueueThread() {
			super("BoxQueueThread");
			setDaemon(true);
		}
		@Override
		public void run() {
			while(true) {
				try {
					synchronized (inQueueLock) {
						// Re-checking in a loop covers spurious wakeups; yield runs before each
						// wait.
						while (inQueue.size() == 0) {
							Thread.yield();
							inQueueLock.wait();
						}
					}
					// The head entry is only peeked, so while the listener's controller cannot be
					// reached it stays at the head and later entries wait for it.
					while (inQueue.peek() != null) {
						// Stays false only after a RemoteInvocationException, which is the one
						// case where the same entry is tried again.
						boolean remove = false;
						try {
							CellStatusListenerContainer cellStatusListenerContainer = 
								inQueue.peek();
							NPCCellStatusListener cellStatusListener = cellStatusListenerContainer.getCellStatusListener();
							CellStatus status = cellStatusListenerContainer.getStatus();
							Long dbId = cellStatusListenerContainer.getDbId();
							NPCComponentName componentName = cellStatusListenerContainer.getComponentName();
							cellStatusListener.cellStateChanged(status, dbId, componentName);
							remove = true;
						} catch (NoSuchComponentException e) {
							e.printStackTrace();
							remove = true;
						} catch (RemoteInvocationException e) {
							// The listener's controller cannot be reached; the same entry is
							// retried after one second, so it arrives once the link is back.
							Thread.yield();
							sleep(1000);
						} catch (Exception e) {
							// Any other failure will fail again on retry, so the entry is
							// dropped and later entries are not held back.
							e.printStackTrace();
							remove = true;
							}
						if (remove) {
							inQueue.poll();
							}
					}
				} catch (InterruptedException e) {
					// The interrupt flag is cleared and the outer loop resumes, so the thread
					// keeps delivering until the JVM exits.
					Thread.interrupted();
				}
			}
		}
	}
	
	/**
	 * One pending delivery: the target listener together with the arguments to pass to its
	 * cellStateChanged.
	 */
	private class CellStatusListenerContainer {
		private NPCCellStatusListener cellStatusListener;
		private CellStatus status;
		private Long dbId;
		private NPCComponentName componentName;
		public CellStatusListenerContainer(NPCCellStatusListener cellStatusListener,
								CellStatus status,
								Long dbId,
								NPCComponentName componentName) {
			this.cellStatusListener = cellStatusListener;
			this.status = status;
			this.dbId = dbId;
			this.componentName = componentName;
		}
		
		public NPCCellStatusListener getCellStatusListener() {
			return cellStatusListener;
		}

		public CellStatus getStatus() {
			return status;
		}

		public Long getDbId() {
			return dbId;
		}

		public NPCComponentName getComponentName() {
			return componentName;
		}
		
	}
}
