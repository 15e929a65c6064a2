package org.zalranix.npc.components.alarm;

import java.net.URL;
import java.util.Set;
import java.util.concurrent.ConcurrentSkipListSet;

import org.zalranix.npc.components.interfaces.NPCUniversalLogicalInterface;
import org.zalranix.npc.core.components.universalvalue.NPCUniversalObject;
import org.zalranix.util.Playback;

/**
 * Runs one daemon watcher thread per instance. While any alarm is held, it sets the effector link
 * to true and plays the sample, then resets both once the set empties.
 */
public class NPCAlarmManager implements Runnable {
	
	/**
	 * Path to sample file with sound of alarm e.g. violation of security rule
	 * 
	 */
	public static final String SOUND_FILE_ALARM = "/org/zalranix/npc/components/alarm/Violation.wav";
	
	/**
	 * Alarms on object information where alarm was risen 
	 */
	private Set<Object> alarms;
	
	/**
	 * Synchronization lock
	 */
	private Object lock;
	
	/**
	 * Playback for sound
	 */
	private Playback alarmPlayback;
	
	private NPCUniversalLogicalInterface alarmEffector;
	private String alarmEffectorLinkName;
	private Boolean enableSound;
	
	/**
	 * This is manager for alarms e.g. sygnal system for breaches of security rules
	 */
	public NPCAlarmManager(NPCUniversalLogicalInterface alarmEffector, String alarmEffectorLinkName, Boolean enableSound) {
		this.alarmEffector = alarmEffector;
		this.alarmEffectorLinkName = alarmEffectorLinkName;
		this.enableSound = enableSound;
		try {
			
			lock = new Object();
		
			// The skip-list set uses natural ordering, so causes must be mutually Comparable.
			// Equal causes collapse, so one deactivation clears repeated alarms.
			alarms = new ConcurrentSkipListSet<Object>();
			
			//sound
			if (enableSound){
				URL alarmFileURL = getClass().getResource(SOUND_FILE_ALARM);
				alarmPlayback = new Playback(alarmFileURL, 1);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			// the alarms go on without sound
			this.enableSound = Boolean.FALSE;
		}
		
		//initiate service of alarm
		Thread alarmEventThread = new Thread(this);
		alarmEventThread.setDaemon(true);
		alarmEventThread.setPriority(Thread.MIN_PRIORITY);
		alarmEventThread.start();
	}
	
	/**
	 * Method adds information about alarm and sets flag to notified 
	 * (at this time notified means alarm will be initiated in next cycle)
	 * @param alarmInfo - information about alarm / object who invoked alarm
	 */
	public void alarm(Object alarmInfo){
		
		synchronized(lock){
			alarms.add(alarmInfo);
			lock.notify();
		}
		
	}
	
	/**
	 * Removes alarm from set of alarms
	 * @param alarmInfo
	 */
	public void deactivateAlarm(Object alarmInfo){
		
		synchronized (lock) {
			alarms.remove(alarmInfo);
			lock.notify();
		}
		
	}


	/**
	 * Uses to activate alarm while any alarm is present
	 */
	@Override
	public void run() {
		
		// An exception ends only the current alarm: it is printed once the alarms are cleared,
		// and the watcher waits for the next alarm.
		while (true) {
			
			try {
				
				//waits for alarm
				synchronized(lock) {
					// Rechecks after each wakeup, since removals also notify and wakeups can be
					// spurious.
					while (alarms.isEmpty()) {
						Thread.yield();
						lock.wait();
					}
				}
				
				//makes sound if enabled
				try {
					
					if (alarmEffector != null) {
						alarmEffector.setValue(null, alarmEffectorLinkName, new NPCUniversalObject("true"));
					}
					
					if (enableSound) {
						alarmPlayback.start();
					}
					
				} finally {
					//waits until alarm list is empty
					synchronized(lock) {
						while (!alarms.isEmpty()) {
							Thread.yield();
							lock.wait();
						}
					}
					
					if (alarmEffector != null) {
						alarmEffector.setValue(null, alarmEffectorLinkName, new NPCUniversalObject("false"));
					}
					
					if (enableSound) {
						alarmPlayback.stop();
					}
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
