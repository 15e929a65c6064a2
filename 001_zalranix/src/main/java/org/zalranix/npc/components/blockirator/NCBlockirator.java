/*
 * Accepts a Boolean on the input sensor or effector link, forwards it to every linked listener and
 * effector, then drops further input until the block time passes. Both entry points raise
 * isBlocked before starting a BlockTimer thread, which forwards the value, sleeps and clears the
 * flag.
 */
package org.zalranix.npc.components.blockirator;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import org.zalranix.npc.components.interfaces.Effector;
import org.zalranix.npc.components.interfaces.ModuleConnectionNotifier;
import org.zalranix.npc.components.interfaces.SensorListener;

/**
 * an component that will block the signal for a given time
 * 
 */
public class NCBlockirator extends NPCBlockiratorHelper {

	/**
	 * forwards the current status to all links, then ignores further input
	 * until the block time has passed
	 */
	class BlockTimer extends Thread {
		@Override
		public void run() {
			super.run();
			try {
				isBlocked = true;
				sendMessage(sensorListenerMap, effectorStatus);
				sendEffectorMessage(effectorMap, effectorStatus);
				// With blockTime 500, input arriving during the 500 ms after forwarding is
				// dropped.
				sleep(blockTime);
				isBlocked = false;
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Last accepted input value; it is what gets forwarded and what getEffectorStatus returns.
	 */
	private Boolean effectorStatus;

	/**
	 * Shared between the synchronized entry points and the timer thread; volatile so the timer's
	 * reset is seen by later calls.
	 */
	private volatile Boolean isBlocked;

	public NCBlockirator() {
		super();
		effectorStatus = false;
		isBlocked = false;
	}

	@Override
	public synchronized void onSensor(String linkName, Boolean value) {
		if (linkName.equals(LINK_IN_SIGNAL_SENSOR) && !isBlocked) {
			// Raised here, not only in the timer, so a second input arriving before the new thread
			// runs is already rejected.
			isBlocked = true;
			effectorStatus = value;
			BlockTimer blockTimer = new BlockTimer();
			blockTimer.start();
		}

	}

	public void sendMessage(HashMap<String, Vector<SensorListener>> map,
			Boolean value) {
		if (map == null)
			return;

		Vector<SensorListener> listeners = null;
		Iterator<String> iterator = map.keySet().iterator();
		while (iterator.hasNext()) {
			String key = iterator.next();
			listeners = map.get(key);
			if (listeners == null)
				continue;
			for (Iterator iterator2 = listeners.iterator(); iterator2.hasNext();) {
				SensorListener iListener = (SensorListener) iterator2.next();
				// Each listener is called with the map key as its link name, so one listener
				// linked under two keys hears the value twice.
				iListener.onSensor(key, value);

			}

		}

	}

	public void sendEffectorMessage(HashMap<String, Vector<Effector>> map,
			Boolean value) {
		if (map == null)
			return;

		Vector<Effector> effectors = null;
		Iterator<String> iterator = map.keySet().iterator();
		while (iterator.hasNext()) {
			String key = iterator.next();
			effectors = map.get(key);
			if (effectors == null)
				continue;
			for (Iterator iterator2 = effectors.iterator(); iterator2.hasNext();) {
				Effector iEffetor = (Effector) iterator2.next();
				iEffetor.setEffectorStatus(key, value);

			}

		}

	}

	/**
	 * The link name is ignored; every link reports the same last accepted value.
	 */
	public boolean getEffectorStatus(String effectorLinkName) {
		return effectorStatus;
	}

	@Override
	public synchronized void setEffectorStatus(String effectorLinkName, Boolean value) {
		if (effectorLinkName.equals(LINK_IN_SIGNAL_EFFECTOR) && !isBlocked) {
			isBlocked = true;
			effectorStatus = value;
			BlockTimer blockTimer = new BlockTimer();
			blockTimer.start();
		}
	}

	@Deprecated
	public void addModuleConnectionNotifier(
			ModuleConnectionNotifier mConnectionNotify) {

	}

}
