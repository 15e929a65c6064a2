/*
 * Delays the forwarding of a boolean sensor status. When executeTimer gets a status that differs
 * from the last scheduled one and the timeout is positive, it schedules a one-shot task on a
 * java.util.Timer. When the task fires, it passes the captured status to every linked listener and
 * effector. Only one task is pending at a time, and changes that arrive while it is pending are
 * dropped.
 */
package org.zalranix.npc.components.timer;

import java.text.MessageFormat;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.zalranix.npc.components.interfaces.Effector;
import org.zalranix.npc.components.interfaces.NPCUniversalLogicalInterface;
import org.zalranix.npc.components.interfaces.SensorListener;
import org.zalranix.npc.core.loger.LogType;

public class NPCTimer extends NPCTimerHelper {

    private static final long serialVersionUID = -9123217532026302013L;
    /** Таймер. */
    private Timer timer;
    
    /** Состояние сенсора для предыдущего вызова. */
    private Boolean sensorStatus;
    
    /** Флаг состояния таймера. */
    private boolean timerBusy;

    
    /**
     * Holds the status captured at scheduling time, so the task delivers that value even if other
     * calls arrive before it fires.
     */
    private class OnSensorTimer extends TimerTask {
        public OnSensorTimer(Boolean status) {
            super();
            this.status = status;
        }
        private Boolean status;

        @Override
        public void run() {
        	// The busy flag is cleared before notifying, so a change that arrives during the
        	// notifications can already be scheduled.
        	setTimerBusy(false);
            try {
                // Оповещение слушателей.
                for (String sensorListenerName : sensorListeners.keySet()) {
                	// Each listener gets the link name it was registered under, not the name of
                	// the sensor that triggered the timer.
                	for (SensorListener sensorListener : sensorListeners.get(sensorListenerName)) {
                        sensorListener.onSensor(sensorListenerName, status);
                    }
                }
                // Зажигание эффекторов.
                Set<?> effectorsSet = (Set<?>) effectors.entrySet();
                for (Iterator<?> i = effectorsSet.iterator(); i.hasNext();) {
                    Map.Entry<?, ?> me = (Map.Entry<?, ?>) i.next();
                    // In this map the key is the effector and the value is its link name.
                    Effector effector = (Effector) me.getKey();
                    String effectorLinkName = (String) me.getValue();
                    // Запускаем эффекторы.
                    effector.setEffectorStatus(effectorLinkName, status);
                }
            } catch (Throwable e) {
            	// Once one listener or effector throws, the rest are skipped for this firing.
            	getInstance().getLogger().log(getComponentName(), LogType.ERROR,
            			"Произошла ошибка.", e);
            	e.printStackTrace();
            }
        }
    }
    
    public NPCTimer() {
        super();
        timer = new Timer();
        timerBusy = false;
    }
    
    @Override
    protected void executeTimer(String sensorName, Boolean status) {
        getInstance().getLogger().log(getComponentName(), LogType.DEBUG,
        		sensorName+" status="+status);
        // Обработка статуса при тайм-ауте.
        if ( // Если статус сенсора изменился,
        (sensorStatus == null || !status.equals(sensorStatus))
                // то планируем таймер для режима задержки;
                && getTimeout() > 0) {
            synchronized (this) {
                // Example with a 500 ms timeout: true schedules a task. A false 100 ms later is
                // dropped because the timer is busy. After the task fires, a new false differs
                // from the stored true, so it is scheduled.
                if (timer != null && !timerBusy) {
                	timerBusy = true;
                    timer.schedule(new OnSensorTimer(status), getTimeout());
                    sensorStatus = status;
                }
            }
        }
    }
    
    /**
     * Synchronized on the same monitor as the scheduling block, so clearing the flag cannot
     * interleave with the busy check.
     */
    public synchronized void setTimerBusy(boolean timerBusy) {
		this.timerBusy = timerBusy;
	}
    
    public void addUniversalObjectListener(String objectName,
    		NPCUniversalLogicalInterface universalObjectListener) {
        // TODO: Обработать этот метод.
        log(null, LogType.DEBUG,
                MessageFormat.format("Method ''addUniversalObjectListener'' not yet implemented for ''{0}''.",
                getComponentName()), null, null, null);
    }
}
