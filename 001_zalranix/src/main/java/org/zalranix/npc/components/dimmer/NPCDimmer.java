/*
 * Moves a value between minValue and maxValue in response to two inputs: sensor events from linked
 * logical interfaces, and commands or numbers passed to setValue. init records the start value and
 * builds a click dispatch thread, start runs that thread and subscribes to every linked interface,
 * and stop halts movement and drops the thread, so onSensor relies on init and start having run.
 * Each sensor event halts any running movement and goes to the dispatch thread. The dispatch
 * thread calls dispatch, which toggles on a left click or starts stepping on a worker thread on a
 * long click. Every step passes through singleMovement, which clamps and publishes the value.
 */
package org.zalranix.npc.components.dimmer;

import java.text.MessageFormat;
import java.util.Map;

import org.zalranix.npc.components.interfaces.NPCUniversalLogicalInterface;
import org.zalranix.npc.core.components.universalvalue.NPCUniversalObject;
import org.zalranix.npc.core.components.universalvalue.interfaces.NPCUniversalContainer;
import org.zalranix.npc.core.instance.exceptions.NoSuchComponentException;
import org.zalranix.npc.core.instance.exceptions.RemoteInvocationException;
import org.zalranix.npc.core.loger.LogType;
import org.zalranix.npc.core.utils.ServiceStatusChangeException;
import org.zalranix.npc.core.utils.WrongCurrentServiceStatus;
import org.zalranix.util.clickevent.ClickEvent;
import org.zalranix.util.clickevent.ClickEventDispatchThread;
import org.zalranix.util.clickevent.ClickEventHandler;

public class NPCDimmer extends NPCDimmerHelper
        implements Runnable, ClickEventHandler {

    private static final long serialVersionUID = 311284535085441459L;
    /**
     * Holds the on/off toggle only; clicks and commands flip it through turnOnOff, and it is never
     * derived from the value itself.
     */
    private boolean isOn;
    /**
     * Значение до выключения; восстанавливается при включении.
     */
    private float savedValue;
    /**
     * Worker thread running startMovement; null before any movement starts and after
     * stopMovementTask.
     */
    private Thread longClickTask;
    private ClickEventDispatchThread clickEventDispatchThread;
    /**
     * Направление увеличения (уменьшения) при длинном клике.
     */
    private Boolean isUpperDirection;
    /**
     * Движение только в заданном направлении, без разворота на границах (максимум, минимум).
     */
    private Boolean oneDirection;

    /**
     * Starts true, so pings report the device offline until a status-device-online command
     * arrives.
     */
    private boolean deviceOffline;

    public NPCDimmer() {
        super();
        this.deviceOffline = true;
    }

    @Override
    public synchronized void init() throws WrongCurrentServiceStatus, ServiceStatusChangeException {
        savedValue = val;
        clickEventDispatchThread = new ClickEventDispatchThread(this);
        super.init();
    }

    @Override
    public synchronized void start() throws WrongCurrentServiceStatus, ServiceStatusChangeException {
        clickEventDispatchThread.start();
        initListener();
        super.start();
    }

    @Override
    public synchronized void stop() throws WrongCurrentServiceStatus, ServiceStatusChangeException {
        stopMovementTask();
        clickEventDispatchThread.interrupt();
        clickEventDispatchThread = null;
        super.stop();
    }

    private void initListener() {
        // Subscribes under the link name stored for each interface; a failure is logged and
        // skipped, so the remaining interfaces are still subscribed.
        for (Map.Entry<NPCUniversalLogicalInterface, String> entry : logicalInterfaces.entrySet()) {
            NPCUniversalLogicalInterface logicalInterface = entry.getKey();
            String linkName = entry.getValue();
            try {
                logicalInterface.addUniversalObjectListener(linkName, this);
            } catch (RemoteInvocationException ex) {
                log(null, LogType.ERROR, MessageFormat.format("Связь с компонентом потеряна: {0} <=> [компонент по связи OutUniversal].",
                        getComponentName()), null, null, ex);
            } catch (NoSuchComponentException ex) {
                log(null, LogType.ERROR, MessageFormat.format("Компонент не зарегистрирован на удаленном контроллере: {0} <=> [компонент по связи OutUniversal].",
                        getComponentName()), null, null, ex);
            }
        }
    }

    @Override
    public void onSensor(String linkName, Boolean status) {
        // Every sensor change halts stepping before it is posted, so a later long click always
        // starts a new worker.
        stopMovementTask();
        clickEventDispatchThread.postEvent(status);
    }

    public boolean isOn() {
        return isOn;
    }

    public synchronized boolean isDeviceOffline() {
        return this.deviceOffline;
    }

    public synchronized void setDeviceOffline(boolean deviceOffline) {
        this.deviceOffline = deviceOffline;
    }

    private void startMovementTask() {
        longClickTask = new Thread(this);
        longClickTask.start();
    }

    private void stopMovementTask() {
        if (longClickTask != null) {
            if (longClickTask.isAlive()) {
                // Only signals the worker and does not wait, so the worker may finish its current
                // step after this returns.
                longClickTask.interrupt();
            }
            longClickTask = null;
        }
    }

    @Override
    protected void startMovement() throws InterruptedException {
        boolean isExtremeValue;
        // The loop steps a local copy, so a value set elsewhere during movement is replaced by the
        // next step.
        float currentValue = val;

        // The first movement goes up; later movements in a reversable mode go opposite to the
        // previous one, unless the last command fixed the direction.
        if (isUpperDirection == null) {
            isUpperDirection = true;
        } else if (mode.isReversable() && !Boolean.TRUE.equals(oneDirection)) {
            isUpperDirection = !isUpperDirection;
        }

        do {
            // Without a fixed direction, movement that begins at a limit turns back: at maxValue
            // it heads down.
            if (!Boolean.TRUE.equals(oneDirection)) {
                if (currentValue == minValue) {
                    isUpperDirection = true;
                } else if (currentValue == maxValue) {
                    isUpperDirection = false;
                }
            }

            currentValue = singleMovement(currentValue);

            // Example with limits 0 and 100, step 30, starting at 50 going up: 80, then 110
            // clamped to 100, which is an extreme; SINGLE_DIRECTION is not continuous and stops
            // there, while BOTH_DIRECTIONS sleeps pauseOnPick and then heads down through 70, 40,
            // 10 and 0.
            isExtremeValue = (currentValue == minValue) || (currentValue == maxValue);
            if (!isExtremeValue) {
                Thread.sleep(pauseBetweenSteps);
            } else {
                if (mode.isContinuous()) {
                    Thread.sleep(pauseOnPick);
                }
            }
        } while (!Thread.interrupted() && (!isExtremeValue || mode.isContinuous()));
    }

    /**
     * Shares the dimmer's lock with the lifecycle methods, so a step never interleaves with init,
     * start or stop.
     */
    private synchronized float singleMovement(float currentValue) {
        if (isUpperDirection) {
            currentValue += step;
            if (currentValue > maxValue) currentValue = maxValue;
        } else {
            currentValue -= step;
            if (currentValue < minValue) currentValue = minValue;
        }
        setVal(currentValue);
        return currentValue;
    }

    /**
     * Выключение и включение диммера. Выключение сохраняет текущее значение и выставляет минимум. При включении
     * используется сохранённое значение, а если оно минимальное - значение по initialValueFactor.
     */
    @Override
    protected void turnOnOff() {
        final float newValue;
        if (!isOn) {
            if (savedValue == minValue) {
                // Turning on from the minimum uses a fraction of the range: limits 0 and 100 with
                // initialValueFactor 0.5 give 50.
                newValue = minValue + (maxValue - minValue) * initialValueFactor;
            } else {
                newValue = savedValue;
            }
        } else {
            savedValue = val;
            newValue = minValue;
        }
        setVal(newValue);
        isOn = !isOn;
    }

    @Override
    public void setValue(String componentName, String linkName, NPCUniversalContainer value) throws RemoteInvocationException, NoSuchComponentException {
        String mayBeCommand = value.getStringValue();
        // Forcing isOn before calling turnOnOff makes these commands absolute: command-on always
        // turns on, and command-off always saves the current value and drops to the minimum.
        if ("command-on".equalsIgnoreCase(mayBeCommand)) {
            isOn = false;
            turnOnOff();
        } else if ("command-off".equalsIgnoreCase(mayBeCommand)) {
            isOn = true;
            turnOnOff();
        } else if ("command-start-inc".equalsIgnoreCase(mayBeCommand)) {
            // Start commands turn the dimmer on if needed, fix the direction with no bounce or
            // reversal, and replace any running worker.
            if (!isOn) turnOnOff();
            isUpperDirection = true;
            oneDirection = true;
            stopMovementTask();
            startMovementTask();
        } else if ("command-start-dec".equalsIgnoreCase(mayBeCommand)) {
            if (!isOn) turnOnOff();
            isUpperDirection = false;
            oneDirection = true;
            stopMovementTask();
            startMovementTask();
        } else if ("command-inc".equalsIgnoreCase(mayBeCommand)) {
            // Single-step commands halt any worker, then move one step on the caller's thread.
            if (!isOn) turnOnOff();
            isUpperDirection = true;
            oneDirection = true;
            stopMovementTask();
            singleMovement(val);
        } else if ("command-dec".equalsIgnoreCase(mayBeCommand)) {
            if (!isOn) turnOnOff();
            isUpperDirection = false;
            oneDirection = true;
            stopMovementTask();
            singleMovement(val);
        } else if ("command-stop-inc".equalsIgnoreCase(mayBeCommand)) {
            stopMovementTask();
        } else if ("command-stop-dec".equalsIgnoreCase(mayBeCommand)) {
            stopMovementTask();
        } else if ("command-ping".equalsIgnoreCase(mayBeCommand)) {
            // Ping answers with the offline status or republishes the current value.
            if (isDeviceOffline()) {
                NPCUniversalContainer deviceStatus = new NPCUniversalObject("device-offline");
                fireDeviceStatusChanged(deviceStatus);
            }else {
                fireListenersValueChanged(val);
            }
        } else if ("status-device-offline".equalsIgnoreCase(mayBeCommand)) {
            setDeviceOffline(true);
            NPCUniversalContainer deviceStatus = new NPCUniversalObject("device-offline");
            fireDeviceStatusChanged(deviceStatus);
        } else if ("status-device-online".equalsIgnoreCase(mayBeCommand)) {
            if(isDeviceOffline()){
                // Coming back online re-applies the current value through setVal.
                setVal(val);
            }
            setDeviceOffline(false);
        } else {
            // Any other input is read through getFloatValue and applied directly, without changing
            // isOn.
            setVal(value.getFloatValue());
        }
    }

    @Override
    public void run() {
        try {
            startMovement();
        } catch (InterruptedException e) {
            Thread.interrupted();
        }
    }

    @Override
    public void dispatch(ClickEvent event, int x, int y) {
        // A long click works only while the dimmer is on. It clears oneDirection, so the movement
        // bounces at the limits and may reverse depending on the mode; onSensor has already halted
        // the previous worker.
        if (ClickEvent.LONG_CLICK.equals(event)) {
            if (isOn) {
                oneDirection = false;
                startMovementTask();
            }
        } else if (ClickEvent.LEFT_CLICK.equals(event)) {
            turnOnOff();
        }
    }

}
