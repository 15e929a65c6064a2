package org.zalranix.npc.components.timer;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.zalranix.npc.components.interfaces.Effector;
import org.zalranix.npc.components.interfaces.NPCUniversalLogicalInterface;
import org.zalranix.npc.components.interfaces.SensorListener;
import org.zalranix.npc.core.components.NPCAbstractComponent;
import org.zalranix.npc.core.components.universalvalue.interfaces.NPCUniversalContainer;
import org.zalranix.npc.core.instance.exceptions.NoSuchComponentException;
import org.zalranix.npc.core.instance.exceptions.RemoteInvocationException;

public abstract class NPCTimerHelper extends NPCAbstractComponent 
	implements SensorListener, NPCUniversalLogicalInterface {
	private static final long serialVersionUID = -8552496893528721792L;
	/** Время задержки по умолчанию. */
    public static final Long TIMEOUT = 0L;
    
    /** Время задержки. */
    private Long timeOut;
    
    /**
     * Keyed by effector, so each effector holds a single link name; relinking it replaces the
     * previous name.
     */
    protected Map<Effector, String> effectors;
    /**
     * Several listeners may share one link name; each gets the signal under that name.
     */
    protected Map<String, Vector<SensorListener>> sensorListeners; 
       
    public NPCTimerHelper() {
        super();
        sensorListeners = new HashMap<String, Vector<SensorListener>>();
        effectors = new HashMap<Effector, String>();
        // The default of 0 leaves delayed forwarding off until a positive timeout is set.
        setTimeOut(TIMEOUT);
    }
   
    /**
     * Получение значения времени задержки в милисекундах.
     * @return - значение времени задержки в милисекундах.
     */
    public Long getTimeout() {
		return timeOut;
	}

    /**
     * Определение времени задержки.
     * @param timeout - значение времени задержки в милисекундах.
     */
	public void setTimeOut(Long timeout) {
		this.timeOut = timeout;
	}

	/**
     * Добавление компонентов, на которые таймер будет перенаправлять сигналы
     * переключения.
     * @param sensorListener
     *            - слушатель сигналов таймера.
     * @param sensorListenerLinkName
     *            - наименование линка слушателя.
     */
    public void linkOut(SensorListener sensorListener, String sensorListenerLinkName) {
    	Vector<SensorListener> listeners = sensorListeners.get(sensorListenerLinkName);
    	if (listeners == null) {
    		listeners = new Vector<SensorListener>();
    	}
    	// Duplicates are not filtered, so linking the same listener twice makes it notified twice.
    	listeners.add(sensorListener);
        // The put stores a list created for a new name; for an existing name it re-stores the same
        // Vector.
        sensorListeners.put(sensorListenerLinkName, listeners);
    }

    /**
     * Добавление эффекторов, на которые таймер будет перенаправлять сигналы
     * переключения.
     * @param effector
     *            - эффектор.
     * @param effectorLinkName
     *            - линк эффектора.
     */
    public void linkOutE(Effector effector, String effectorLinkName) {
        effectors.put(effector, effectorLinkName);
    }

	@Override
	public void onSensor(String sensorName, Boolean status) {
		executeTimer(sensorName, status);
	}

	@Override
    public void setValue(String componentName, String linkName, NPCUniversalContainer value)
            throws RemoteInvocationException, NoSuchComponentException {
		// The link name takes the role of the sensor name, and the container is read as a boolean.
		executeTimer(linkName, value.getBooleanValue());
	}

	@Override
	public NPCUniversalContainer getValue() throws RemoteInvocationException,
		    NoSuchComponentException {
		// The timer only forwards values and keeps no value of its own to return.
		throw new UnsupportedOperationException();
	}

	protected abstract void executeTimer(String sensorName, Boolean status);
}
