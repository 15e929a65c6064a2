package org.zalranix.npc.components.windowengine;

import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import org.zalranix.npc.components.interfaces.SensorListener;
import org.zalranix.npc.core.loger.LogType;

/**
 * Drives a window motor through two effectors and reports its position to subscribers.
 */
public class NPCWindowEngine extends NPCWindowEngineHelper {

	protected Boolean isOpen;
	protected Boolean isClose;

	/**
	 * Флаг, который сигнализирует о том, что сработанный успешно сенсор
	 * запускает отдельный поток действия
	 */
	protected Boolean isThreadInAction;

	/**
	 * Поток управления таймером холостого хода
	 */
	class WindowEngineThread extends Thread {

		Integer waitTime;
		Boolean direction;

		public WindowEngineThread(Integer waitTime, Boolean direction) {
			this.waitTime = waitTime;
			this.direction = direction;
		}

		public void run() {
			super.run();
			isThreadInAction = true;
			// Direction is set first and the motor starts switchTime ms later, so it never runs
			// while direction switches. An interrupted run sends no status and keeps both flags.
			try {
				// Выставим направление движения
				effectorDirection.setEffectorStatus(effectorDirectionLinkName,
						direction);
				// Подождем
				sleep(switchTime);
				// Поехали
				effectorMove.setEffectorStatus(effectorMoveLinkName, true);
				// Подождем
				sleep(waitTime);
				// Стоп
				effectorMove.setEffectorStatus(effectorMoveLinkName, false);
				// Отошлем сенсор
				sendMessage(isOpenMap, direction);
				isOpen = direction;
				sendMessage(isCloseMap, !direction);
				isClose = !direction;
			} catch (InterruptedException e) {				
				e.printStackTrace();
			} finally {
				isThreadInAction = false;
			}
		}
	}

	public NPCWindowEngine() {
		super();
		// Установим по умолчанию в ФАЛСЕ
		isOpen = false;
		isClose = false;
		isThreadInAction = false;
	}

	@Override
	public void onSensor(String linkName, Boolean status) {
		// Signals arriving during a run are dropped unlogged; only a true status acts.
		if (!isThreadInAction) {
			// Сообщим в лог о принятом сообщении
			getInstance().getLogger().log(getComponentName(), LogType.DEBUG,
					linkName + " status=" + status);
			// Если в данный момент пришел каскадный сигнал, значит
			// предыдущий сигнал уже отработан
			if (status)
				if (linkName.equals(LINK_IN_OPEN)) {
					if (!isOpen) {
						WindowEngineThread engineThread = new WindowEngineThread(
								openTime, true);
						engineThread.start();
					}
				} else if (linkName.equals(LINK_IN_CLOSE)) {
					if (!isClose) {
						WindowEngineThread engineThread = new WindowEngineThread(
								closeTime, false);
						engineThread.start();
					}
				} else if (linkName.equals(LINK_IN_IS_OPEN)) {
					// Forced states update flags and subscribers without moving the motor,
					// clearing the opposite state first.
					if (!isOpen) {
						// Отошлем сенсор о закрытии
						sendMessage(isCloseMap, false);
						isClose = false;
						// Отошлем сенсор об открытии
						sendMessage(isOpenMap, true);
						isOpen = true;
					}
				} else if (linkName.equals(LINK_IN_IS_CLOSE)) {
					if (!isClose) {
						// Отошлем сенсор об открытии
						sendMessage(isOpenMap, false);
						isOpen = false;
						// Отошлем сенсор о закрытии
						sendMessage(isCloseMap, true);
						isClose = true;
					}
				}
		}
	}

	// Методы пользовательского интерфейса

	/**
	 * Рассылает сообщение всему множеству подписчиков
	 * 
	 * @param sensorMap
	 * @param value
	 */
	public void sendMessage(Map<String, Vector<SensorListener>> sensorMap,
			Boolean value) {
		// Maps stay null until first linked, so sending with no subscribers does nothing.
		if (sensorMap != null) {
			Iterator<String> i = sensorMap.keySet().iterator();
			while (i.hasNext()) {
				String name = i.next();
				Vector<SensorListener> sensorListeners = sensorMap.get(name);
				if (sensorListeners != null) {
					for (SensorListener sensorListener : sensorListeners)
						sensorListener.onSensor(name, value);
				}
			}
		}
	}

}
