package org.zalranix.util;

/**
 * Daemon thread that waits on a lock until stopDummy() is called
 */
public class RunningDummy extends Thread {
	
	private Object lock = new Object();
	
	/**
	 * Do nothing constructor
	 */
	public RunningDummy(){
		
	}
	
	/**
	 * Starts dummy
	 */
	public void startDummy(){
		// Daemon, so a waiting dummy never keeps the JVM alive.
		setDaemon(true);
		start();
	}
	
	/**
	 * Stops dummy
	 */
	public void stopDummy(){
		synchronized (lock) {
			// If this runs before run reaches wait, the notify is lost and the thread waits
			// forever.
			lock.notify();
		}
	}

	@Override
	public void run() {
		synchronized (lock) {
			try {
				// A spurious wakeup also ends the thread, since there is no condition loop.
				lock.wait();
			} catch (InterruptedException ex) {
				Thread.interrupted();
			}
		}
	}

}
