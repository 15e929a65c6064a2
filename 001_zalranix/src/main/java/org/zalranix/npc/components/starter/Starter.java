/*
 * Drives a start/stop device by pulsing one of two effectors on a background thread, and reports
 * device status to registered listeners as text messages. Sensor readings and connection notices
 * update the running, auto and deviceOnline flags, and each change is broadcast through
 * sendCommand. A true control reading or a setValue call goes through sendState, which starts a
 * pulse only in auto mode and only when the requested state differs from the last reported one.
 * The effectors must be linked through StarterHelper before the first command arrives, because the
 * pulse thread uses them directly.
 */
package org.zalranix.npc.components.starter;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.zalranix.npc.components.interfaces.ConnectionStatus;
import org.zalranix.npc.components.interfaces.Effector;
import org.zalranix.npc.components.interfaces.NPCUniversalLogicalInterface;
import org.zalranix.npc.core.components.universalvalue.NPCUniversalObject;
import org.zalranix.npc.core.components.universalvalue.interfaces.NPCUniversalContainer;
import org.zalranix.npc.core.instance.exceptions.NoSuchComponentException;
import org.zalranix.npc.core.instance.exceptions.RemoteInvocationException;
import org.zalranix.npc.core.loger.LogType;

import sun.reflect.generics.reflectiveObjects.NotImplementedException;

/**
 * Реализация интерфейсов компонента стартера.<br>
 * <br>
 * Комопнент обрабатывает несколько сенсоров <br>
 * каждый из которых гарантированно может быть в единсвенном экземпляре <br>
 * поэтому для идентификации достаточно имени линка.<br>
 */
public class Starter extends StarterHelper {

	
	private static final long serialVersionUID = 7249799615876666074L;

	private static final String SENSOR_STATE_LINK_NAME = "SENSOR_STATE";
	private static final String SENSOR_AUTO_LINK_NAME = "SENSOR_AUTO";
	private static final String SENSOR_CONTROL_LINK_NAME = "SENSOR_CONTROL";
	
		
	/**
	 * Holds the last value reported by the STATE sensor, not the last command sent, so a pulse
	 * leaves it unchanged until the sensor reports back.
	 */
	private boolean running;
	private boolean auto;
	private boolean deviceOnline;
	/**
	 * Keyed by listener, so registering the same listener again replaces its link name. The value
	 * is the link name handed back on every broadcast.
	 */
	private Map<NPCUniversalLogicalInterface, String> universalListaners;
		
	
	public Starter() {
		running = false;
		auto = true;
		deviceOnline = true;
		setImpulseLength(DEFAULT_IMPULSE_LENGTH);
		universalListaners = new HashMap<NPCUniversalLogicalInterface, String>();
	}
	
	/**
	 * Sensor names other than the three link names are ignored.
	 */
	@Override
	public void onSensor(String sensorName, Boolean sensorValue) {
		if (SENSOR_STATE_LINK_NAME.equals(sensorName)) {
			running = sensorValue;
			fireRunningState();
		} else if (SENSOR_AUTO_LINK_NAME.equals(sensorName)) {
			auto = sensorValue;
			fireAutoState();
		} else if (SENSOR_CONTROL_LINK_NAME.equals(sensorName)) {
			// Only a true control reading toggles the device: with running false it asks sendState
			// for true, which pulses the start effector. A false reading, such as a button
			// release, does nothing.
			if (sensorValue)
				sendState(!running);
		}
	}

	@Override
	public NPCUniversalContainer getValue()
			throws RemoteInvocationException, NoSuchComponentException {
		throw new NotImplementedException();
	}

	@Override
	public void setValue(String nsComponent, String linkName,
			NPCUniversalContainer value) throws RemoteInvocationException,
			NoSuchComponentException {
		// The string "PING" only triggers a reply with the connection state. Any other value is
		// read as the boolean target state.
		String val = value.getStringValue();
		if ("PING".equals(val)) {
			fireConnectionState();
		} else	
			sendState(value.getBooleanValue());
	}
	
	/**
	 * Manual mode blocks every command. A request equal to the current state is dropped, so with
	 * running true a request for true sends no pulse.
	 */
	private void sendState(boolean state) {
		if (!auto)
			return;
		if (state == running)
			return;
		StarterImpulse impulse;
		if (state) 
			impulse = new StarterImpulse(effectorStart, effectorStartLinkName);
		else 
			impulse = new StarterImpulse(effectorStop, effectorStopLinkName);
		// Each pulse gets its own thread so that the caller is not blocked for the impulse length.
		Thread impulseThread = new Thread(impulse);
		impulseThread.start();
	}
	
	private void fireAutoState() {
		NPCUniversalContainer value = new NPCUniversalObject();
		if (auto)
			value.setStringValue("DEVICE_CONTROL_AUTO");
		else
			value.setStringValue("DEVICE_CONTROL_MANUAL");
		sendCommand(value);
	}
	
	/**
	 * Sends the message to every listener with a null component name. A RemoteInvocationException
	 * is only logged and the listener is kept. A NoSuchComponentException drops the listener, but
	 * removal waits for the second loop so the map is not changed while it is being iterated.
	 */
	private void sendCommand(NPCUniversalContainer message) {
		Set<NPCUniversalLogicalInterface> deleted = new HashSet<NPCUniversalLogicalInterface>();
		Iterator<Map.Entry<NPCUniversalLogicalInterface, String>> iterator = universalListaners.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<NPCUniversalLogicalInterface, String> entry = iterator.next();
			NPCUniversalLogicalInterface listener = entry.getKey();
			String linkName = entry.getValue();
			try {
				listener.setValue(null, linkName, message);
				
			} catch (RemoteInvocationException e) {
				log(null, LogType.WARN, "Связь с компонентом потеряна.", null, null, e);
			} catch (NoSuchComponentException e) {
				log(null, LogType.FATAL, "Компонент не зарегистрирован на удаленном контроллере.", null, null, e);
				deleted.add(listener);
			}
		}
		Iterator<NPCUniversalLogicalInterface> deletedIterator = deleted.iterator();
		while (deletedIterator.hasNext()) {
			NPCUniversalLogicalInterface universalListener = deletedIterator.next();
			universalListaners.remove(universalListener);
		}
	}
	
	private void fireRunningState() {
		NPCUniversalContainer state = new NPCUniversalObject();
		if (running)
			state.setStringValue("DEVICE_IS_STARTED");
		else
			state.setStringValue("DEVICE_IS_STOPPED");
		sendCommand(state);
	}
	
	private void fireConnectionState() {
		NPCUniversalContainer state = new NPCUniversalObject();
		if (deviceOnline)
			state.setStringValue("DEVICE_IS_ONLINE");
		else
			state.setStringValue("DEVICE_IS_OFFLINE");
		sendCommand(state);
	}

	/**
	 * Only CONNECTION_NA and HAS_CONNECTION change the flag and trigger a broadcast. Any other
	 * status is ignored.
	 */
	@Override
	public void notifyOnConnection(ConnectionStatus status) {
		if (ConnectionStatus.CONNECTION_NA.equals(status)) {
			deviceOnline = false;
			fireConnectionState();
		} else {
			if (ConnectionStatus.HAS_CONNECTION.equals(status)) {
				deviceOnline = true;
				fireConnectionState();
			}
		}
	}


	@Override
	public void addUniversalObjectListener(String linkName,
											 NPCUniversalLogicalInterface listener) {
		universalListaners.put(listener, linkName);
	}
	
	/**
	 * Рализует эффект ввода стартера.
	 */
	private class StarterImpulse implements Runnable {

		private final Effector effector;
		private final String linkName;
		
		public StarterImpulse(Effector effector, String linkName) {
			this.effector = effector;
			this.linkName = linkName;
		}

		@Override
		public void run() {
			// Sets the link to true, waits getImpulseLength milliseconds, then sets it back to
			// false. An interrupt cuts the wait short, but the link is still released.
			effector.setEffectorStatus(linkName, true);
			try {
				Thread.sleep(getImpulseLength());
			} catch (InterruptedException e) {
				// do nothing
			}
			effector.setEffectorStatus(linkName, false);
		}
		
	}

}
