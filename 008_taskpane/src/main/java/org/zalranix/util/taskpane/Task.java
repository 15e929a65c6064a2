/*
 * Runs a subclass's work() once on its own thread and publishes progress text and lifecycle state
 * to Observers, passing the property name as the notification argument. start() clears the
 * outputs, marks the task EXECUTED and spawns the thread. run() stores the result or the thrown
 * error and then sets the end state, which is the last notification of a run. cancel() only
 * interrupts the thread, so work() has to react to the interrupt itself.
 */
package org.zalranix.util.taskpane;

import java.util.Observable;

public abstract class Task<T> extends Observable implements Runnable {

    /**
     * Worker thread; start() sets it, and run() clears it just before publishing the end state.
     */
    private Thread thread;
    private String name;
    private String info;
    private Throwable t;
    private T result;
    private TaskState state;

    public static final String PROPERTY_TASKINFO = "taskinfo";
    public static final String PROPERTY_TASKSTATE = "taskstate";

    /**
     * EXECUTED means running; EXITED, CANCELLED and EXITED_WTIH_EXCEPTION are end states set only
     * by run().
     */
    private enum TaskState {
        VIRGIN,
        EXITED,
        EXECUTED,
        CANCELLED,
        EXITED_WTIH_EXCEPTION,
    }

    public Task(String name) {
        this.name = name;
        this.state = TaskState.VIRGIN;
    }

    public void start() {
        // Only a running task is refused; a finished task may start again, with its old info,
        // result and error wiped.
        if (isExecuted()) {
            throw new IllegalStateException("Task already executed");
        }
        info = null;
        result = null;
        t = null;
        // The state is set, and observers told, on the caller's thread before the worker starts,
        // so isExecuted() is already true when start() returns.
        setTaskState(TaskState.EXECUTED);
        thread = new Thread(this);
        thread.start();
    }

    public boolean isExecuted() {
        return TaskState.EXECUTED.equals(state);
    }

    public boolean isSuccefullyExited() {
        return TaskState.EXITED.equals(state);
    }

    public boolean isExitedWithException() {
        return TaskState.EXITED_WTIH_EXCEPTION.equals(state);
    }

    public boolean isCancelled() {
        return TaskState.CANCELLED.equals(state);
    }

    public void cancel() {
        if (!isExecuted()) {
            throw new IllegalStateException("Task not executed");
        }
        thread.interrupt();
    }

    protected abstract T work() throws Throwable;

    public String getName() {
        return name;
    }

    public String getTaskInfo() {
        return info;
    }

    public T getResult() {
        return result;
    }

    public Throwable getThrowable() {
        return t;
    }

    protected void setTaskInfo(String info) {
        // Null-safe comparison, so observers hear only real changes: setting "50%" twice notifies
        // once.
        if (!(this.info == null ? info == null : this.info.equals(info))) {
            this.info = info;
            firePropertyChanged(PROPERTY_TASKINFO);
        }
    }

    protected void setTaskState(TaskState state) {
        if (state == null) {
            throw  new IllegalArgumentException("state must not be null");
        }
        if (!state.equals(this.state)) {
            this.state = state;
            firePropertyChanged(PROPERTY_TASKSTATE);
        }
    }

    protected void firePropertyChanged(String propertyName) {
        setChanged();
        notifyObservers(propertyName);
    }

    public void run() {
        TaskState state;
        try {
            result = work();
        } catch (Throwable e) {
            t = e;
        } finally {
            thread = null;
            // An exception outranks the interrupt flag. A run counts as cancelled only if work()
            // returned normally and left the flag set; otherwise it is EXITED.
            if (t != null) {
                state = TaskState.EXITED_WTIH_EXCEPTION;
            } else if (Thread.currentThread().isInterrupted()) {
                state = TaskState.CANCELLED;
            } else {
                state = TaskState.EXITED;
            }
            setTaskState(state);
        }

    }

}
