package org.zalranix.npc.instance;

import java.util.concurrent.ConcurrentLinkedQueue;

import org.zalranix.npc.core.components.exceptions.ComponentInvocationException;
import org.zalranix.npc.core.instance.InstanceCall;
import org.zalranix.npc.core.instance.exceptions.NoSuchComponentException;
import org.zalranix.npc.core.instance.exceptions.RemoteInvocationException;

/**
 * Queue for executing remote calls.
 */
class InstanceCallQueue extends Thread {

    /** Timeout before retrying a failed call */
    private static final long INSTANCE_CALL_TIMEOUT = 2000; // mili sekund

    private Object instanceCallQueueLock;

    private ConcurrentLinkedQueue<InstanceCall> instanceCallQueue;

    public InstanceCallQueue() {
        super();
        instanceCallQueueLock = new Object();
        instanceCallQueue = new ConcurrentLinkedQueue<InstanceCall>();
    }

    /**
     * Add a new call to the queue.
     */
    public void addInstanceCall(InstanceCall instanceCall) {
        // Offering and notifying under the same lock the consumer waits on means a call added
        // between its emptiness check and its wait cannot be missed.
        synchronized (instanceCallQueueLock) {
            instanceCallQueue.offer(instanceCall);
            instanceCallQueueLock.notify();
        }
    }

    /**
     * Executes all the calls from queue.
     */
    public void run() {

        try {
            do {
                synchronized (instanceCallQueueLock) {
                    // The loop re-checks emptiness after every wake-up, so spurious wake-ups or a
                    // notify that finds the queue already drained send the thread back to waiting.
                    while (instanceCallQueue.size() == 0) {
                        Thread.yield();
                        instanceCallQueueLock.wait();
                    }
                }

                InstanceCall instanceCall;
                // Draining happens outside the lock, so producers can keep adding while calls run;
                // calls still execute one at a time in arrival order.
                while ((instanceCall = instanceCallQueue.poll()) != null) {
                    executeCall(instanceCall);
                }
            } while (true);
        } catch (InterruptedException e) {
            e.printStackTrace();
            // Interruption ends the thread; any calls still queued are left unexecuted.
            Thread.interrupted();
        }

        return;
    }

    /**
     * Executes a single call, retrying after a timeout until it succeeds.
     */
    private void executeCall(InstanceCall instanceCall) throws InterruptedException {
        // A failing call blocks every later call in the queue, since the loop only returns once
        // this call succeeds.
        do {

            try {
                instanceCall.call();
                return;
            } catch (ComponentInvocationException e) {
                // retried after the timeout
            } catch (RemoteInvocationException e) {
                // retried after the timeout
            } catch (NoSuchComponentException e) {
                // retried after the timeout
            }

            // An interrupt during this sleep escapes to run() and stops the whole queue thread.
            Thread.sleep(INSTANCE_CALL_TIMEOUT);

        } while (true);

    }
}
