/*
 * Drives a barrier through one effector and two position sensors; both opening and closing are a
 * 100 ms pulse on the effector, and position is read from the up and down sensors. unlock() pulses
 * and then schedules a CloseTask on the shared daemon Timer, which closes the barrier if it is
 * still open and free passage is off. close() hands the work to a single CloseThread that waits
 * out movement before pulsing. The obstacle flag blocks opening and cancels a pending close.
 */
package org.zalranix.npc.core.ass;

import java.util.Timer;
import java.util.TimerTask;

import org.zalranix.npc.components.interfaces.Effector;
import org.zalranix.npc.components.interfaces.Sensor;

public class BarrierLogic implements DeviceLogic {
    /**
     * Effector levels for the pulse: UNLOCK drives the output high and LOCK returns it low.
     */
    public static boolean BARRIER_UNLOCK = true;
    public static boolean BARRIER_LOCK = false;

    private boolean freePassage;
    protected Effector effector;
    protected String effectorLinkName;
    protected Sensor sensorUp;
    protected String sensorUpLinkName;
    protected Sensor sensorDown;
    protected String sensorDownLinkName;

    private boolean obstacleStatus;

    protected Integer maxWaitForPassTime = 20 * 1000; // 20 sec
    protected Integer maxWaitAfterPassTime = 5 * 1000; // 5 sec

    public Timer timer = new Timer(true);

    /**
     * Holds the most recently scheduled close, so setObstacleStatus can cancel it when an obstacle
     * appears.
     */
    public CloseTask closeTask;

    /**
     * Non-null while a close is in progress; close() checks it so that only one CloseThread runs
     * at a time.
     */
    private CloseThread closeThread;

    @Override
    public boolean canBeOpened() {
        // Opening is allowed only with no obstacle and the sensors reading CLOSED; an open or
        // moving barrier is refused.
        if (isObstacleStatus())
            return false;
        if(!isClosed())
            return false;
        return true;
    }

    @Override
    public boolean isClosed(){
        return BarrierState.CLOSED.equals(getBarrierState());
    }

    @Override
    public void freePassage(boolean isFreePassage) {
        this.freePassage = isFreePassage;
        // Enabling opens at once if possible. CloseTask also checks this flag, so pending timeouts
        // do not close the barrier during free passage.
        if(freePassage){
            if(canBeOpened())
                unlock();
        }else{
            close();
        }
    }




    @Override
    public void unlock() {
        // The pulse toggles the barrier, so it must not be sent while the barrier is open or
        // moving.
        if(!canBeOpened())
            return;
        try {
            // short pulse on the effector toggles the barrier
            effector.setEffectorStatus(effectorLinkName, BARRIER_UNLOCK);
            Thread.sleep(100);
            effector.setEffectorStatus(effectorLinkName, BARRIER_LOCK);

            // Gives the passer maxWaitForPassTime (20000 ms by default) before CloseTask tries to
            // close.
            closeTask = new CloseTask();
            timer.schedule(closeTask, maxWaitForPassTime);

        } catch (InterruptedException e) {
            e.printStackTrace();
        }

    }

    public void start() {
        // stop() sets timer to null, so start() recreates it before the first close.
        if (timer == null)
            timer = new Timer(true);
        close();
    }

    public void stop() {
        timer.cancel();
        timer = null;
    }

    public void close() {
        if (closeThread == null) {
            closeThread = new CloseThread();
            closeThread.start();
        }
    }




    public void setObstacleStatus(Boolean status) {
        // The flag is stored as the inverse of the argument: passing false marks an obstacle and
        // passing true clears it.
        this.obstacleStatus = !status;
        // An obstacle cancels the pending close; once it is cleared, a close is scheduled after
        // maxWaitAfterPassTime (5000 ms by default).
        if (isObstacleStatus()) {
            if (closeTask != null) {
                closeTask.cancel();
                closeTask = null;
            }
        } else {
            closeTask = new CloseTask();
            timer.schedule(closeTask, maxWaitAfterPassTime);
        }
    }

    private boolean isObstacleStatus() {
        return obstacleStatus;
    }



    /**
     * Down active with up inactive reads CLOSED, and down inactive with up active reads OPEN; both
     * active or both inactive read MOVING.
     */
    private BarrierState getBarrierState() {
        if ( sensorDown.getSensorStatus(sensorDownLinkName)) {
            if(!sensorUp.getSensorStatus(sensorUpLinkName))
                return BarrierState.CLOSED;

        }
        if (!sensorDown.getSensorStatus(sensorDownLinkName)) {
            if ( sensorUp.getSensorStatus(sensorUpLinkName)) {

                return BarrierState.OPEN;
            }
        }
        return BarrierState.MOVING;
    }

    public void setMaxWaitForPassTime(Integer maxWaitForPassTime) {
        this.maxWaitForPassTime = maxWaitForPassTime;
    }

    public void setMaxWaitAfterPassTime(Integer maxWaitAfterPassTime) {
        this.maxWaitAfterPassTime = maxWaitAfterPassTime;
    }

    public void setOutEffector(Effector effector, String effectorLinkName) {
        this.effector = effector;
        this.effectorLinkName = effectorLinkName;
    }

    public void setOutSensorUp(Sensor onSensorUp, String onSensorUpLinkName) {
        this.sensorUp = onSensorUp;
        this.sensorUpLinkName = onSensorUpLinkName;
    }

    public void setOutSensorDown(Sensor onSensorDown, String onSensorDownLinkName) {
        this.sensorDown = onSensorDown;
        this.sensorDownLinkName = onSensorDownLinkName;

    }

    public class CloseTask extends TimerTask {

        /**
         * The action to be performed by this timer task.
         */
        @Override
        public void run() {
            // Closes only when the barrier is fully open and free passage is off; a closed or
            // moving barrier is left alone.
            if (BarrierState.OPEN.equals(getBarrierState()) && !freePassage){
                close();
        }
        }
    }

    private final class CloseThread extends Thread {
        @Override
        public void run() {
            try {
                // Polls every 100 ms until the sensors settle, so the close pulse is never sent
                // mid-movement.
                while (BarrierState.MOVING.equals(getBarrierState())) {
                    Thread.yield();
                    sleep(100);
                }
                // Pulses only when settled in OPEN, because a pulse toggles the barrier and would
                // open a closed one.
                if (BarrierState.OPEN.equals(getBarrierState())) {
                    effector.setEffectorStatus(effectorLinkName, BARRIER_UNLOCK);
                    sleep(100);
                    effector.setEffectorStatus(effectorLinkName, BARRIER_LOCK);
                }
            } catch (InterruptedException e) {
                Thread.interrupted();
                e.printStackTrace();
            }
            // Cleared even after an interrupt, so a later close() can start a new thread.
            closeThread = null;
        }

    }





}
