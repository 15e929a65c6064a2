package org.zalranix.npc.faces.dimmer;

import java.util.TimerTask;

import org.apache.log4j.Logger;
import org.zalranix.npc.components.interfaces.NPCUniversalLogicalInterface;
import org.zalranix.npc.core.components.universalvalue.NPCUniversalObject;
import org.zalranix.npc.core.components.universalvalue.interfaces.NPCUniversalContainer;

/**
 * 
 * It sends pings to the dimmer in intervals and catch exceptions 
 * in case when dimmer is offline. In such situation the class sends
 * corresponding event to the FaceDimmer class and sets up listener
 * on online state.
 *
 */
public class DimmerPingTask extends TimerTask {
	
	/**
	 * Period value: 2 * 1000 = 2000, read by java.util.Timer as milliseconds, so one ping every
	 * two seconds.
	 */
	public static final int PING_INTERVAL = 2 * 1000;
	
	private static final NPCUniversalContainer COMMAND_PING        			        = new NPCUniversalObject("command-ping");
	private static final NPCUniversalContainer COMMAND_DEVICE_OFFLINE        			= new NPCUniversalObject("device-offline");

	private static final Logger logger = Logger.getLogger(DimmerPingTask.class);

	private FaceDimmer faceDimmer;
	private String faceDimmerLinkName;
	private NPCUniversalLogicalInterface dimmer;
	private String dimmerLinkName;
	private Throwable lastPingException;
	
	public DimmerPingTask(FaceDimmer faceDimmer, String faceDimmerLinkName, NPCUniversalLogicalInterface dimmer, String dimmerLinkName) {
		// Both references are required because run() calls them on every tick; link names are
		// stored unchecked.
		if (dimmer == null) {
			throw new IllegalArgumentException("Dimmer can't be null.");
		}
		this.dimmer = dimmer;
		this.dimmerLinkName = dimmerLinkName;
		
		if (faceDimmer == null) {
			throw new IllegalArgumentException("FaceDimmer can't be null.");
		}
		this.faceDimmer = faceDimmer;
		this.faceDimmerLinkName = faceDimmerLinkName;

		this.lastPingException = null;
	}
	
	/**
	 * Pings the dimmer.
	 * On failure saves the exception to lastPingException and notifies
	 * the FaceDimmer that the device is offline; after a failed ping the
	 * next successful one registers the FaceDimmer as listener again.
	 */
	@Override
	public void run() {
		try {
			dimmer.setValue(null, dimmerLinkName, COMMAND_PING);
			// A non-null lastPingException means the previous ping failed, so the FaceDimmer is
			// re-registered once, on the first success after an outage.
			if (this.lastPingException != null) {
				dimmer.addUniversalObjectListener(dimmerLinkName, faceDimmer);
			}
			// Cleared only after re-registration succeeds; if adding the listener throws, the
			// catch keeps it set and the next run retries.
			this.lastPingException = null;
			return;
		} catch (Exception e) {
			// Each failed run stores its exception and reports offline again.
			this.lastPingException = e;
			String msg = "Ошибка в потоке прослушивания при вызове компонента по связи OutDimmer: " + faceDimmer.getComponentName() + ".";
			logger.error(msg, e);
			try {
				faceDimmer.setValue(null, faceDimmerLinkName, COMMAND_DEVICE_OFFLINE);
				return;
			} catch (Exception e2) {
				msg = "Ошибка в потоке прослушивания компонента: " + faceDimmer.getComponentName() + ".";
				logger.fatal(msg, e);
			}
		}
	}
}
