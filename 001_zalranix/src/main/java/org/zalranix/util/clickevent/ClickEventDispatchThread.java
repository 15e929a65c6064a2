/*
 * Turns raw left-button press and release events into single, double and long click gestures on a
 * daemon thread. Each post stores the newest event in a one-slot mailbox guarded by lock and wakes
 * run. run then takes the event and waits on the same lock with a timeout. If a later post fills
 * the slot during that wait, the pending gesture is dropped; if the slot is still empty when the
 * timeout ends, the gesture is dispatched. After a long click, ignoreEvent drops the next post,
 * normally the release that ends the hold.
 */
package org.zalranix.util.clickevent;

import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * Po zdarzeniu mouse released wstrzymujemy wysłanie pojedynczego clicka na 200ms, aby sprawdzić,
 * czy nie jest to początek podwójnego clicka. Jeśli w tym czasie nie przyjdzie kolejne zdarzenie -
 * wysyłamy go dalej. Przytrzymanie przycisku dłużej niż longClickTime wysyła długi click.
 */
public class ClickEventDispatchThread extends Thread {

    private final static long TIME_BETWEEN_CLICKS = 200;
    private ClickEventHandler handler;
    /**
     * Milliseconds a press must go unanswered before LONG_CLICK fires; the one-argument
     * constructor uses 200.
     */
    private long longClickTime;
    /**
     * Single-slot mailbox: a newer post overwrites an event that run has not yet taken.
     */
    private ClickEventDispatchThread.InternalClickEvent unhandledEvent;
    private boolean ignoreEvent;
    private Object lock;
    private static Logger logger = Logger.getLogger(ClickEventDispatchThread.class);

    public ClickEventDispatchThread(ClickEventHandler handler) {
        this(handler, TIME_BETWEEN_CLICKS);
    }

    public ClickEventDispatchThread(ClickEventHandler handler, long longClickTime) {
        this.handler = handler;
        this.longClickTime = longClickTime;
        lock = new Object();
        // Daemon, so the endless loop in run does not keep the JVM alive.
        setDaemon(true);
    }

    public void run() {
        while (true) {
            try {
                InternalClickEvent currentEvent;
                synchronized (lock) {
                    if (unhandledEvent == null) {
                        lock.wait();
                    }
                    currentEvent = unhandledEvent;
                    unhandledEvent = null;
                }

                // A press is held for longClickTime, and any post arriving meanwhile, such as the
                // release, notifies the lock and cancels the long click.
                if (currentEvent.isPressed()) {
                    synchronized (lock) {
                        lock.wait(longClickTime);
                        if (unhandledEvent == null) {
                            ignoreEvent = true;
                            // The handler runs while holding lock, so posts block until it
                            // returns.
                            handler.dispatch(ClickEvent.LONG_CLICK, currentEvent.getX(),
                                    currentEvent.getY());
                        }
                    }
                } else {
                    int clickCount = currentEvent.getClickCount();
                    // A lone release waits up to 200 ms. If a second press arrives first, the
                    // single click is suppressed, and the release that follows with clickCount 2
                    // dispatches DOUBLE_LEFT_CLICK instead.
                    if (clickCount == 1) {
                        synchronized (lock) {
                            lock.wait(TIME_BETWEEN_CLICKS);
                            if (unhandledEvent == null) {
                                handler.dispatch(ClickEvent.LEFT_CLICK, currentEvent.getX(),
                                        currentEvent.getY());
                            }
                        }
                    } else if (clickCount == 2) {
                        handler.dispatch(ClickEvent.DOUBLE_LEFT_CLICK, currentEvent.getX(),
                                currentEvent.getY());
                    }
                }
            } catch (InterruptedException e) {
                // Clears the interrupt flag and keeps looping, so an interruption does not end the
                // thread.
                Thread.interrupted();
            } catch (Exception e) {
                logger.error(e.getMessage(), e);
            }
        }
    }

    public void postMouseEvent(MouseEvent mouseEvent) {
        // Only left-button press and release events go on; moves, clicks and other buttons are
        // dropped here.
        if (!SwingUtilities.isLeftMouseButton(mouseEvent)) {
            return;
        }
        if (mouseEvent.getID() != MouseEvent.MOUSE_PRESSED
                && mouseEvent.getID() != MouseEvent.MOUSE_RELEASED) {
            return;
        }

        InternalClickEvent event = new InternalClickEvent(mouseEvent);
        postEvent(event);
    }

    public void postEvent(boolean pressed) {
        // Synthetic event with no position (-1, -1) and a click count of 1, so a release posted
        // here can only become a single click, never a double.
        InternalClickEvent event = new InternalClickEvent(pressed, -1, -1, 1);
        postEvent(event);
    }

    private void postEvent(InternalClickEvent event) {
        synchronized (lock) {
            if (ignoreEvent) {
                ignoreEvent = false;
            } else {
                this.unhandledEvent = event;
                lock.notify();
            }
        }
    }

    private static class InternalClickEvent {
        private boolean pressed;
        private int x;
        private int y;
        private int clickCount;

        public InternalClickEvent(boolean isPressed, int x, int y, int clickCount) {
            this.clickCount = clickCount;
            this.pressed = isPressed;
            this.x = x;
            this.y = y;
        }

        public InternalClickEvent(MouseEvent event) {
            this(event.getID() == MouseEvent.MOUSE_PRESSED, event.getX(),
                    event.getY(), event.getClickCount());
        }

        public boolean isPressed() {
            return pressed;
        }

        public int getX() {
            return x;
        }

        public int getY() {
            return y;
        }

        public int getClickCount() {
            return clickCount;
        }
    }
}
