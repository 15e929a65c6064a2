/*
 * Moves a scene between closed (0) and open (1) by switching a direction effector and a moving
 * effector, and times each run with a background thread. Commands reach setValue from the scene
 * link or the UI link, and end-sensor events reach onSensor. Six flags record which source started
 * the current move and in which direction, and isStopped is true only when all six are clear. Each
 * move starts a new daemon MoveLeftTask or MoveRightTask, which sleeps for the travel time left
 * according to currentStatus and then switches the effectors off. stopMoving interrupts these
 * tasks, and every change of position or state is pushed as a string to each registered listener
 * through setFaceValue.
 */
package org.zalranix.npc.components.engine;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.Timer;

import org.zalranix.npc.components.interfaces.ConnectionStatus;
import org.zalranix.npc.components.interfaces.NPCUniversalLogicalInterface;
import org.zalranix.npc.core.components.universalvalue.NPCUniversalObject;
import org.zalranix.npc.core.components.universalvalue.interfaces.NPCUniversalContainer;
import org.zalranix.npc.core.instance.exceptions.NoSuchComponentException;
import org.zalranix.npc.core.instance.exceptions.RemoteInvocationException;
import org.zalranix.npc.core.loger.LogType;
import org.zalranix.npc.core.utils.ServiceStatusChangeException;
import org.zalranix.npc.core.utils.WrongCurrentServiceStatus;

import sun.reflect.generics.reflectiveObjects.NotImplementedException;

/**
 * Управляет двигателем через эффекторы направления и движения.
 */
public class Engine extends EngineHelper {
	private static final long serialVersionUID = -6444526908221574693L;
	/**
	 * Last reported connection state; while it is CONNECTION_NA, setValue ignores every command
	 * except PING.
	 */
	private ConnectionStatus status;
	protected transient Timer timer;
	/**
	 * The most recently started task for each direction, replaced on every moveDown or moveUp
	 * call; stopMoving interrupts whichever of them is non-null.
	 */
	protected transient MoveLeftTask leftTask;
	protected transient MoveRightTask rightTask;

	// Текущее состояние сцены 1 - открыто, 0 - закрыто, между ними - полуоткрыто
	private Float currentStatus;
	/**
	 * Each flag names the source that started a move (scene, end sensor or UI) and the direction;
	 * a move normally sets one flag, and finishing or stopping clears them.
	 */
	boolean movLeftByScene; boolean movRightByScene;
	boolean movLeftBySensor; boolean movRightBySensor;
	boolean movLeftByUI; boolean movRightByUI;
	
	private long timeBefore;
	
	/**
	 * Selects whether fireConnectionState reports DEVICE_IS_ONLINE or DEVICE_IS_OFFLINE.
	 */
	private boolean deviceOnline;
	/**
	 * Maps each listener to the link name it is sent values on; a listener is dropped once it
	 * throws NoSuchComponentException.
	 */
	private Map<NPCUniversalLogicalInterface, String> universalListeners;


	/**
	 * Moves toward position 0: down or left, the closed state.
	 */
	public class MoveLeftTask extends Thread {
		/**
		 * Non-zero only while the effectors are running, so interrupt can tell whether any travel
		 * has to be subtracted from the position.
		 */
		private long timeBefore = 0;
		private boolean needWaiting;
		/** {@inheritDoc} */
		@Override
		public void run() {
			try {
				if (needWaiting) {
					// Optional pause before a reversal; its length comes from getTimeToWait.
					this.sleep(getTimeToWait());
				}
				setButtonStatus("DEVICE_MOVING_DOWN");
				timeBefore = System.currentTimeMillis();

				// Direction false selects left or down, and moving true starts the motor.
				directionEffector.setEffectorStatus(directionEffLinkName, false);
				movingEffector.setEffectorStatus(movingEffLinkName, true);

				// Ждём, пока сцена дойдёт до нижнего положения
				this.sleep(getTimeLeftToLeftBottom());
				directionEffector.setEffectorStatus(directionEffLinkName, false);
				movingEffector.setEffectorStatus(movingEffLinkName, false);

				// On a full run, clears all three left flags and reports the closed position.
				setStopped();
				setCurrentStatus(0F);
				timeBefore = 0;
			} catch (InterruptedException e) {
				// Прерывание означает остановку движения
			}
		}

		/** {@inheritDoc} */
		@Override
		public void interrupt() {
			// If the task is interrupted during the pause or after finishing, timeBefore is 0 and
			// the position stays as it is.
			if (timeBefore != 0) {
				long timeAfter = System.currentTimeMillis();
				// Fraction of full travel covered. For example, with getTimeToLeft 10000 ms and
				// 2500 ms elapsed the fraction is 0.25, so a position of 0.8 becomes 0.55; the
				// result is clamped at 0.
				Float moved = new Float((float)(timeAfter - timeBefore)/getTimeToLeft());
				moved = getCurrentStatus() - moved;
				if (moved < 0) {
					moved = 0F;
				}
				setCurrentStatus(moved);
				timeBefore = 0;
			}
			// Wakes the sleeping run, which catches the exception and exits without touching the
			// effectors; stopMoving switches them off itself.
			super.interrupt();
		}
		
		private void setStopped() {
			Engine.this.movLeftByScene = false;
			Engine.this.movLeftByUI = false;
			Engine.this.movLeftBySensor = false;
		}

		/**
		 * @param needWaiting the needWaiting to set
		 */
		public void setNeedWaiting(boolean needWaiting) {
			this.needWaiting = needWaiting;
		}

	}

	/**
	 * Mirror of MoveLeftTask that moves toward position 1: up or right, the open state.
	 */
	public class MoveRightTask extends Thread {
		private long timeBefore;
		private boolean needWaiting;

		/** {@inheritDoc} */
		@Override
		public void run() {
			try {
				if (needWaiting) {
					this.sleep(getTimeToWait());
				}
				setButtonStatus("DEVICE_MOVING_UP");
				timeBefore = System.currentTimeMillis();
				// Direction true selects right or up.
				directionEffector.setEffectorStatus(directionEffLinkName, true);
				movingEffector.setEffectorStatus(movingEffLinkName, true);

				// Ждём, пока сцена дойдёт до верхнего положения
				this.sleep(getTimeLeftToRightTop());
				directionEffector.setEffectorStatus(directionEffLinkName, false);
				movingEffector.setEffectorStatus(movingEffLinkName, false);

				setStopped();
				setCurrentStatus(1F);
				timeBefore = 0;
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		/** {@inheritDoc} */
		@Override
		public void interrupt() {
			if (timeBefore != 0) {
				long timeAfter = System.currentTimeMillis();
				// For example, with getTimeToRight 10000 ms and 4000 ms elapsed, a position of 0.5
				// becomes 0.9; the result is clamped at 1.
				Float moved = new Float((float)(timeAfter - timeBefore)/getTimeToRight());
				moved = getCurrentStatus() + moved;
				if (moved > 1) {
					moved = 1F;
				}
				setCurrentStatus(moved);
				timeBefore = 0;
			}
			super.interrupt();
		}
		
		private void setStopped() {
			Engine.this.movRightByScene = false;
			Engine.this.movRightByUI = false;
			Engine.this.movRightBySensor = false;
		}

		/**
		 * @param needWaiting the needWaiting to set
		 */
		public void setNeedWaiting(boolean needWaiting) {
			this.needWaiting = needWaiting;
		}


	}

	/**
	 * The scene is assumed closed until start or a completed move sets another position.
	 */
	public Engine() {
		currentStatus = 0F;
		this.universalListeners = new HashMap<NPCUniversalLogicalInterface, String>();
	}

	/** {@inheritDoc} */
	@Override
	public synchronized void init() throws WrongCurrentServiceStatus,
			ServiceStatusChangeException {
		this.timer = new Timer();
		super.init();
	}

	/** {@inheritDoc} */
	@Override
	public synchronized void start() throws WrongCurrentServiceStatus,
			ServiceStatusChangeException {
		super.start();

		// If the default direction is the "right or up" label, the scene is assumed closed and
		// runs up the full distance; otherwise it is assumed open and runs down.
		if ("Вправо или вверх".equals(defaultMovingDirection)) {
			movRightByScene = true;
			setCurrentStatus(0F);
			moveUp(false);
		} else {
			movLeftByScene = true;
			setCurrentStatus(1F);
			moveDown(false);
		}
	}

	public NPCUniversalContainer getValue()
			throws RemoteInvocationException, NoSuchComponentException {
		throw new NotImplementedException();
	}

	/** {@inheritDoc} */
	@Override
	public void setValue(String componentName, String linkName,
			NPCUniversalContainer container)
			throws RemoteInvocationException, NoSuchComponentException {
		// PING is answered with the connection state even while the device is unreachable.
		String mayBeCommand = container.getStringValue();

		if ("PING".equals(mayBeCommand)) {
			this.fireConnectionState();
		} else {
			if (ConnectionStatus.CONNECTION_NA.equals(status)) {
				// Не реагируем
				return;
			}

			String stringValue = container.getStringValue();
			// Commands are matched without regard to case; UP and RIGHT are treated the same.
			if ("UP".equalsIgnoreCase(stringValue) || "RIGHT".equalsIgnoreCase(stringValue)) {
				// From the scene: start if idle, or reverse an opposite scene-driven move after a
				// pause; a move started by the UI or a sensor is left alone.
				if ("InScene".equals(linkName)) {
					if (isStopped()) {
						movRightByScene = true;
						moveUp(false);
					} else {
						if (movLeftByScene) {
							stopMoving();
							movRightByScene = true;
							sendSceneFailed();
							movLeftByScene = false;
							// Ждем паузу
							moveUp(true);
						}
					}
				} else if ("InUniversal".equals(linkName)) {
					// From the UI: start if idle; take over a scene-driven move in either
					// direction with a pause; or treat a second UI press as stop. A move driven
					// only by a sensor is ignored.
					if (isStopped()) {
						movRightByUI = true;
						moveUp(false);
					} else {
						if (movLeftByScene || movRightByScene) {
							stopMoving();
							movRightByScene = false;
							movLeftByScene = false;
							sendSceneFailed();
							movRightByUI = true;
							moveUp(true);
						} else if (movLeftByUI || movRightByUI) {
							stopMoving();
							movLeftByUI = false;
							movRightByUI = false;
						}
					}
				}
			} else  if ("DOWN".equalsIgnoreCase(stringValue) || "LEFT".equalsIgnoreCase(stringValue)) {
				// Same rules as UP, with the directions swapped.
				if ("InScene".equals(linkName)) {
					if (isStopped()) {
						movLeftByScene = true;
						moveDown(false);
					} else {
						if (movRightByScene) {
							stopMoving();
							movLeftByScene = true;
							sendSceneFailed();
							movRightByScene = false;
							moveDown(true);
						}
					}
				} else if ("InUniversal".equals(linkName)) {
					if (isStopped()) {
						movLeftByUI = true;
						moveDown(false);
					} else {
						if (movLeftByScene || movRightByScene) {
							stopMoving();
							movRightByScene = false;
							movLeftByScene = false;
							sendSceneFailed();
							movLeftByUI = true;
							moveDown(true);
						} else if (movLeftByUI || movRightByUI) {
							stopMoving();
							movLeftByUI = false;
							movRightByUI = false;
						}
					}
				}
			} else if ("STOP".equalsIgnoreCase(stringValue)) {
				// STOP clears every flag, so the next command from any source counts as starting
				// from rest.
				stopMoving();
				movLeftByScene = false; movRightByScene = false;
				movLeftBySensor = false; movRightBySensor = false;
				movLeftByUI = false; movRightByUI = false;
			}

		}
	}

	/**
	 *  Заглушка: сигнал о сбое сцены пока не отправляется.
	 */
	private void sendSceneFailed() {
	}

	/**
	 * Interrupting first lets each task update currentStatus from its elapsed time; the effectors
	 * are then switched off whatever the task state.
	 */
	private void stopMoving() {
		if (rightTask != null) {
			rightTask.interrupt();
		}
		if (leftTask != null) {
			leftTask.interrupt();
		}
		directionEffector.setEffectorStatus(directionEffLinkName, false);
		movingEffector.setEffectorStatus(movingEffLinkName, false);
	}

	/**
	 * Each call creates a fresh thread; as a daemon it does not keep the JVM alive.
	 */
	private void moveUp(boolean wait) {
		rightTask = new MoveRightTask();
		rightTask.setDaemon(true);
		rightTask.setNeedWaiting(wait);
		rightTask.start();
	}

	private void moveDown(boolean wait) {
		leftTask = new MoveLeftTask();
		leftTask.setDaemon(true);
		leftTask.setNeedWaiting(wait);
		leftTask.start();
	}

	private void fireConnectionState() {
		NPCUniversalContainer container = new NPCUniversalObject();
		// Reports the flag kept by notifyOnConnection to all listeners.
		if (!deviceOnline) {
			container.setStringValue("DEVICE_IS_OFFLINE");
		} else {
			container.setStringValue("DEVICE_IS_ONLINE");
		}
		setFaceValue(container);
	}

	/**
	 * Реагируем на изменение связи с периферийным устройством.
	 */
	public void notifyOnConnection(ConnectionStatus status) {
		// The status is always stored, but only CONNECTION_NA and HAS_CONNECTION change
		// deviceOnline.
		this.status = status;
		if (ConnectionStatus.CONNECTION_NA.equals(status)) {
			deviceOnline = false;
		} else if (ConnectionStatus.HAS_CONNECTION.equals(status)) {
			deviceOnline = true;
		}
		fireConnectionState();
	}


	/**
	 * Добавляет слушатель статуса устройства для дальнейшей посылки значений.
	 */
	public void addUniversalObjectListener(String linkName, NPCUniversalLogicalInterface logicalInterface) {
		// Keyed by listener, so adding the same listener again only replaces its link name.
		universalListeners.put(logicalInterface, linkName);
	}

	private long getTimeLeftToLeftBottom() {
		// Time to reach 0 from the current position, plus 10 ms. For example, 10000 ms full travel
		// at position 0.4 gives 4000 + 10 = 4010 ms.
		return (new Float(getTimeToLeft() * currentStatus)).longValue() + 10;
	}

	private long getTimeLeftToRightTop() {
		// Time to reach 1. For example, 10000 ms full travel at 0.4 gives 10000 - 4000 + 10 = 6010
		// ms.
		return getTimeToRight() - (new Float(getTimeToRight() * currentStatus)).longValue() + 10;
	}
	
	/**
	 * Устанавливаем состояние двигателя в зависимости от датчика. 
	 */
	public void onSensor(String linkName, Boolean status) {
		// Either end sensor sends DEVICE_DISABLED when active and DEVICE_ENABLED when released.
		if (linkName.equals("InSensorLeftDown")|| linkName.equals("InSensorRightUp")) {
			setButtonStatus(status ? "DEVICE_DISABLED" : "DEVICE_ENABLED");
		}
		
		if (linkName.equals("InSensorLeftDown")) {
			// Active left-down sensor: a move to the right driven by a sensor is only cancelled; a
			// scene or UI move to the right is reversed with a pause; otherwise the left run
			// continues or starts under sensor control without a pause.
			if (status) {
				if (movLeftBySensor) {
					// Уже движемся. Повторности не нужно
				} else {
					// Останавливаем движение
					stopMoving();
					if (movRightBySensor) {
						movRightBySensor = false;
					} else if (movRightByScene || movRightByUI) {
						movRightByScene = false;
						movRightByUI = false;
						movLeftBySensor = true;
						// Двигаемся с паузой
						moveDown(true);
					} else if (movLeftByScene || movLeftByUI || isStopped()) {
						// Двигаемся по сцене, UI или по кнопке
						movLeftByScene = false; movLeftByUI = false;
						movLeftBySensor = true;
						// Двигаемся без паузы
						moveDown(false);
					}
				}
			} else {
				// On release, only a move the sensor itself started is stopped.
				if (movLeftBySensor) {
					// Датчик отключен, система стоит. 
					stopMoving();
					movLeftBySensor = false;
				}
			}			
		}	
		
		if (linkName.equals("InSensorRightUp")) {
			// Mirror of the left-down handling, with the directions swapped.
			if (status) {
				if (movRightBySensor) {
					// Уже двигаемся. Повторности не нужно
				} else {
					// Останавливаем движение
					stopMoving();
					if (movLeftBySensor) {
						movLeftBySensor = false;
					} else if (movLeftByScene || movLeftByUI) {
						movLeftByScene = false;
						movLeftByUI = false;
						movRightBySensor = true;
						// Двигаемся с паузой
						moveUp(true);
					} else if (movRightByScene || movRightByUI || isStopped()) {
						// Двигаемся по сцене, UI или по кнопке
						movRightByScene = false; movRightByUI = false;
						movRightBySensor = true;
						// Двигаемся без паузы
						moveUp(false);
					}
				}
			} else {
				if (movRightBySensor) {
					// Датчик отключен, останавливаем.
					stopMoving();
					movRightBySensor = false;
				}
			}
			
			
		}
	}

	private boolean isStopped() {
		return (!movLeftByScene && !movLeftBySensor && !movLeftByUI &&
				!movRightByScene && !movRightBySensor && !movRightByUI);
	}

	/**
	 * Позиция сцены. 1 - открыто, 0 - закрыто, между ними - полуоткрыто
	 */
	public void setCurrentStatus(Float currentStatus) {
		// Определяем значение для кнопки
		NPCUniversalContainer container = new NPCUniversalObject();
		// Exact comparisons are enough, because completed runs set exactly 0 or 1 and interrupt
		// clamps to that range.
		if (currentStatus.floatValue() == 1F) {
			container.setStringValue("DEVICE_OPENED");
		} else if (currentStatus.floatValue() == 0F) {
			container.setStringValue("DEVICE_CLOSED");
		} else if (currentStatus > 0F && currentStatus < 1F) {
			container.setStringValue("DEVICE_HALF");
		}
		setFaceValue(container);
		// Listeners are notified before the new position is stored.
		this.currentStatus = currentStatus;
	}
	
	private void setButtonStatus(String move) {
		NPCUniversalContainer container = new NPCUniversalObject();
		container.setStringValue(move);
		setFaceValue(container);
	}
	
	/**
	 * Устанавливаем значения для всех UI элементов
	 */
	private void setFaceValue(NPCUniversalContainer container) {
		// Failed listeners are collected and removed after the loop, because removing them from
		// the map while iterating its entrySet would throw ConcurrentModificationException.
		Set<NPCUniversalLogicalInterface> deleted = new HashSet<NPCUniversalLogicalInterface>();
		for (Map.Entry<NPCUniversalLogicalInterface, String> entry : universalListeners.entrySet()) {
			NPCUniversalLogicalInterface listener = entry.getKey();
			String linkName = entry.getValue();
			try {
				listener.setValue(null, linkName, container);
			} catch (RemoteInvocationException e) {
				// A remote failure is only logged; the listener stays registered and is tried
				// again on the next update.
				log(null, LogType.WARN, "Связь с компонентом потеряна.", null, null, e);
			} catch (NoSuchComponentException e) {
				log(null, LogType.FATAL, "Компонент не зарегистрирован на удаленном контроллере.", null, null, e);
				// удаляем незарегистрированный слушатель
				deleted.add(entry.getKey());
			}
		}
		for (NPCUniversalLogicalInterface universalListener : deleted) {
			universalListeners.remove(universalListener);
		}
	}

	/**
	 * @return the currentStatus
	 */
	public Float getCurrentStatus() {
		return currentStatus;
	}

}
