package org.zalranix.npc.components.beeper;

import org.zalranix.npc.components.interfaces.Reader;

/**
 * Поток звукового сигнала: пока его не остановят, раз в период подает сигнал на считыватель.
 */
class Beep extends Thread {

	/**
	 * Период сигнала, мс.
	 */
	private static final long BEEP_PERIOD = 1000;

	/**
	 * Длительность одного сигнала считывателя.
	 */
	private static final int BEEP_TIME = 1;

	private final Reader reader;

	private final String readerLinkName;

	/**
	 * Volatile so that a stop set from another thread is seen by the loop in run.
	 */
	private volatile boolean stopThread;

	Beep(Reader reader, String readerLinkName) {
		super("Beep");
		this.reader = reader;
		this.readerLinkName = readerLinkName;
		// Daemon, so a running beep does not keep the JVM alive.
		setDaemon(true);
	}

	public void setStopThread(boolean stopThread) {
		this.stopThread = stopThread;
	}

	@Override
	public void run() {
		// After setStopThread(true) one more sleep may finish first, so the signal stops within
		// one period (1000 ms). An interrupt ends the thread at once.
		while (!stopThread) {
			reader.setReaderStatus(readerLinkName, Reader.ACCESS_DENY_SIGNAL, BEEP_TIME);
			try {
				Thread.sleep(BEEP_PERIOD);
			} catch (InterruptedException e) {
				return;
			}
		}
	}
}
