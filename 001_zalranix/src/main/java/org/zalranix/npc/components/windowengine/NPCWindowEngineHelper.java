package org.zalranix.npc.components.windowengine;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.zalranix.npc.components.interfaces.Effector;
import org.zalranix.npc.components.interfaces.SensorListener;
import org.zalranix.npc.core.components.NPCAbstractComponent;

/**
 * Holds timing settings, input link names and output subscribers for the window engine.
 */
public abstract class NPCWindowEngineHelper extends NPCAbstractComponent
		implements SensorListener {

	// Умолчания
	public final static Integer DEFAULT_OPEN_TIME = 0;
	/**
	 * Times are milliseconds passed to Thread.sleep. With these defaults an Open run waits 1000 ms
	 * for the direction switch, then moves the motor for 0 ms.
	 */
	public final static Integer DEFAULT_CLOSE_TIME = 0;
	public final static Integer DEFAULT_SWITCH_TIME = 1000;

	/**
	 * Input link names matched in onSensor; the Force links set state without driving the motor.
	 */
	public final static String LINK_IN_OPEN = "Open";
	public final static String LINK_IN_CLOSE = "Close";
	public final static String LINK_IN_IS_OPEN = "ForceOpen";
	public final static String LINK_IN_IS_CLOSE = "ForceClose";

	/**
	 * Время срабатывания; 0 -- до конца не доходит. По умолчанию -- 0
	 */
	protected Integer openTime;

	/**
	 * Время закрытия; 0 -- до конца не доходит. По умолчанию -- 0
	 */
	protected Integer closeTime;

	/**
	 * Количество времени(мс) для переключения направлений движения мотора. По
	 * умолчанию -- 1000
	 */
	protected Integer switchTime;

	// Интерфейсные переменные компонента
	/**
	 * Множество получателей при получении окном статуса "ОТКРЫТО"
	 */
	protected Map<String, Vector<SensorListener>> isOpenMap;

	/**
	 * Множество получателей при получении окном статуса "ЗАКРЫТО"
	 */
	protected Map<String, Vector<SensorListener>> isCloseMap;

	/**
	 * Множество получателей ошибки при закрытии окна
	 */
	protected Map<String, Vector<SensorListener>> errorMap;

	/**
	 * Мотор
	 */
	protected Effector effectorMove;

	/**
	 * Имя вывода мотора движения
	 */
	protected String effectorMoveLinkName;

	/**
	 * Направление
	 */
	protected Effector effectorDirection;

	/**
	 * Имя вывода направления
	 */
	protected String effectorDirectionLinkName;

	public NPCWindowEngineHelper() {
		super();
		// Установим по умолчанию
		openTime = DEFAULT_OPEN_TIME;
		closeTime = DEFAULT_CLOSE_TIME;
		switchTime = DEFAULT_SWITCH_TIME;
	}

	// Методы пользовательского интерфейса
	public void linkOutMove(Effector effector, String effectorLinkName) {
		// Both effectors must be linked before an Open or Close run, which calls them directly.
		effectorMove = effector;
		effectorMoveLinkName = effectorLinkName;
	}

	public void linkOutDirection(Effector effector, String effectorLinkName) {
		effectorDirection = effector;
		effectorDirectionLinkName = effectorLinkName;
	}

	/**
	 * Maps and per-link vectors are created on first use; adding the same listener twice makes it
	 * notified twice, since Vector keeps duplicates.
	 */
	public void linkOutIsOpen(SensorListener sensorListener, String linkName) {
		// Создадим карту подписчиков при первом подключении
		if (isOpenMap == null)
			isOpenMap = new HashMap<String, Vector<SensorListener>>();
		// Получим множество подписчиков для заданной ссылки
		Vector<SensorListener> sensorVector = isOpenMap.get(linkName);
		if (sensorVector == null) {
			// Создадим множество получателей в первый раз
			sensorVector = new Vector<SensorListener>();
			isOpenMap.put(linkName, sensorVector);
		}
		// Добавим получателя
		sensorVector.add(sensorListener);
	}

	public void linkOutIsClose(SensorListener sensorListener, String linkName) {
		// Создадим карту подписчиков при первом подключении
		if (isCloseMap == null)
			isCloseMap = new HashMap<String, Vector<SensorListener>>();
		// Получим множество подписчиков для заданной ссылки
		Vector<SensorListener> sensorVector = isCloseMap.get(linkName);
		if (sensorVector == null) {
			// Создадим множество получателей в первый раз
			sensorVector = new Vector<SensorListener>();
			isCloseMap.put(linkName, sensorVector);
		}
		// Добавим получателя
		sensorVector.add(sensorListener);
	}

	public void linkOutError(SensorListener sensorListener, String linkName) {
		// Создадим карту подписчиков при первом подключении
		if (errorMap == null)
			errorMap = new HashMap<String, Vector<SensorListener>>();
		// Получим множество подписчиков для заданной ссылки
		Vector<SensorListener> sensorVector = errorMap.get(linkName);
		if (sensorVector == null) {
			// Создадим множество получателей в первый раз
			sensorVector = new Vector<SensorListener>();
			errorMap.put(linkName, sensorVector);
		}
		// Добавим получателя
		sensorVector.add(sensorListener);
	}

	public Integer getCloseTime() {
		return closeTime;
	}

	/**
	 * Must be non-null and non-negative: null fails on unboxing in the run thread, and a negative
	 * value makes Thread.sleep throw IllegalArgumentException.
	 */
	public void setCloseTime(Integer closeTime) {
		this.closeTime = closeTime;
	}

	public Integer getOpenTime() {
		return openTime;
	}

	public void setOpenTime(Integer openTime) {
		this.openTime = openTime;
	}

	public Integer getSwitchTime() {
		return switchTime;
	}

	/**
	 * Same rule applies; this is the pause between setting direction and starting the motor.
	 */
	public void setSwitchTime(Integer switchTime) {
		this.switchTime = switchTime;
	}

}
