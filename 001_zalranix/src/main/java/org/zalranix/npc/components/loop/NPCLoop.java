/*
 * Relays a boolean from the InS link to every linked effector and keeps re-sending its inverse
 * once input stops. The first InS input starts a one-second timer thread that compares the clock
 * against lastTime.
 */
package org.zalranix.npc.components.loop;

import java.util.Collection;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import org.zalranix.npc.components.interfaces.Effector;
import org.zalranix.npc.core.loger.LogType;

public class NPCLoop extends NPCLoopHelper  {


	Timer timer;
	long lastTime;
	boolean status;

	public NPCLoop()
	{
		super();
		status = false;
	}
	
	public void onSensor(String receiverLinkName, Boolean status) {
		getInstance().getLogger().log(getComponentName(), LogType.DEBUG, receiverLinkName+" status="+status);
		// Other link names are only logged and don't reset the silence clock.
		if (LINK_IN_S.equals(receiverLinkName))
		{
			this.status = status;
			// Created once, so later inputs reuse the running timer.
			if (timer == null)
			{
				timer = new Timer();
				timer.schedule(new OnTimer(),0,1000);
			}
			lastTime = System.currentTimeMillis();
			send(this.status);
		}
	}

	// Sends the inverted status while no input has arrived for longer than time + 10 s.
	private class OnTimer extends TimerTask
	{
		public void run() {
			long actualTime = System.currentTimeMillis();
			// With the default time of 10000, this fires after 20000 ms of silence, then on every
			// one-second tick until new input arrives.
			if ((actualTime -lastTime ) > (time.intValue() +10000))
			{
				send(!status);
			}
		}
		
	}
	
	private void send(boolean status1)
	{
		// Each effector gets the link name it was registered under, so an effector linked under
		// two names is called twice.
		Collection<String> elements = effectors.keySet();
		Iterator<String> itr= elements.iterator();
		while(itr.hasNext())
		{
			String linkName = itr.next();
			Vector<Effector> v = effectors.get(linkName);
			Iterator<Effector> itr2 = v.iterator();
			while(itr2.hasNext())
			{
				Effector effector = itr2.next();
				effector.setEffectorStatus(linkName, status1);
			}
		}
	}

	

}
