/*
 * Plays an alarm sound for as long as at least one alarm event is registered. getInstance lazily
 * creates one instance, whose constructor starts a daemon thread running run. alarm and
 * deactivateAlarm change the event map under a shared lock and notify that thread. The thread
 * waits until the map is non-empty, starts playback, waits until the map is empty again, stops
 * playback, and repeats.
 */
package org.zalranix.npc.core.gui;

import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.zalranix.util.Playback;

public class BankCellAlarmManager implements Runnable {

	public static final String SOUND_FILE_ALARM = "/org/zalranix/npc/faces/resources/Violation.wav";

	private static BankCellAlarmManager bankCellAlarmManager;

	private Map<BankCellAlarmEvent, Object> bankCellAlarmEventMap;
	private Object bankCellAlarmEventLock;

	private Playback alarmPlayback;

	private BankCellAlarmManager() {
		try {
			bankCellAlarmEventLock = new Object();
			bankCellAlarmEventMap = new ConcurrentHashMap<BankCellAlarmEvent, Object>();
			URL alarmFileURL = getClass().getResource(SOUND_FILE_ALARM);
			alarmPlayback = new Playback(alarmFileURL, 0);

			Thread alarmEventThread = new Thread(this);
			// As a daemon, this thread does not keep the JVM alive once other threads end.
			alarmEventThread.setDaemon(true);
			alarmEventThread.setPriority(Thread.NORM_PRIORITY);
			alarmEventThread.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void alarm(BankCellAlarmEvent event) {
		synchronized (bankCellAlarmEventLock) {
			// The event is both key and value, so raising an equal event twice keeps one entry,
			// and a single deactivateAlarm clears it.
			bankCellAlarmEventMap.put(event, event);
			bankCellAlarmEventLock.notify();
		}
	}

	public void deactivateAlarm(BankCellAlarmEvent event) {
		synchronized (bankCellAlarmEventLock) {
			bankCellAlarmEventMap.remove(event);
			bankCellAlarmEventLock.notify();
		}
	}

	public static BankCellAlarmManager getInstance() {
		if (bankCellAlarmManager == null) {
			bankCellAlarmManager = new BankCellAlarmManager();
		}
		return bankCellAlarmManager;
	}

	@Override
	public void run() {
		try {
			while (true) {
				/* CAKANIE KYM NIKTO NENASTAVI ALARME */
				synchronized (bankCellAlarmEventLock) {
					while (bankCellAlarmEventMap.isEmpty()) {
						Thread.yield();
						bankCellAlarmEventLock.wait();
					}
				}
				try {
					alarmPlayback.start();
					/* CAKANIE KYM SA ALARMY RESETNU */
					synchronized (bankCellAlarmEventLock) {
						while (!bankCellAlarmEventMap.isEmpty()) {
							Thread.yield();
							bankCellAlarmEventLock.wait();
						}
					}
				} finally {
					// Playback stops even if a wait is interrupted; that exception then reaches
					// the outer catch and ends the thread.
					alarmPlayback.stop();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
