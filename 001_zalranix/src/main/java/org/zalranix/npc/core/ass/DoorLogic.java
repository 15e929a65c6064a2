/*
 * Drives a door through a sensor that reports whether it is closed and an effector that is pulsed
 * to unlock it, each bound with a link name through its setter before use. unlock sets the
 * effector true, sleeps pulseLength milliseconds, then sets it false. start checks isClosed and,
 * if the door is open, schedules an OpenTask on a daemon Timer that logs a debug message through
 * the parent component until the sensor reads closed. Sensor and effector calls go through
 * ProfileHandler before, after-returning and after-throwing advice, and caught exceptions are
 * passed to ExceptionHandler.
 */
package org.zalranix.npc.core.ass;

import java.util.Timer;
import java.util.TimerTask;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;
import org.zalranix.npc.components.interfaces.Effector;
import org.zalranix.npc.components.interfaces.Sensor;
import org.zalranix.npc.core.aspect.ExceptionHandler;
import org.zalranix.npc.core.aspect.ProfileHandler;
import org.zalranix.npc.core.components.NPCAbstractComponent;
import org.zalranix.npc.core.components.NPCComponent;
import org.zalranix.npc.core.instance.exceptions.NoSuchComponentException;
import org.zalranix.npc.core.instance.exceptions.RemoteInvocationException;
import org.zalranix.npc.core.loger.LogType;

public class DoorLogic implements DeviceLogic {
	
	/**
	 * Inner class, so each run reads parent and maxTimeToBeOpen of the enclosing DoorLogic and
	 * calls its isClosed.
	 */
	class OpenTask extends TimerTask
	{
		private static final JoinPoint.StaticPart remoteFailureJp;
		private static final JoinPoint.StaticPart noComponentJp;
		static 
		{
			Factory factory = new Factory("DoorLogic.java", DoorLogic.OpenTask.class);
			remoteFailureJp = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("org.zalranix.npc.core.ass.DoorLogic$OpenTask", "org.zalranix.npc.core.instance.exceptions.RemoteInvocationException:", "e:"), 144);
			noComponentJp = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("org.zalranix.npc.core.ass.DoorLogic$OpenTask", "org.zalranix.npc.core.instance.exceptions.NoSuchComponentException:", "e:"), 149);
		}


	public void run() {
			// Each run re-reads the sensor; once the door reads closed the task cancels itself,
			// which ends a repeating schedule.
			if ( !isClosed() )
			{
				try {
		
					parent.log(null, LogType.DEBUG, "The fucking door is fucking open "+maxTimeToBeOpen+" fuck!", null, null, null);
				} catch (RemoteInvocationException e) {
					// The ExceptionHandler advice is skipped while that aspect's cflow counter is
					// valid, so it is not re-entered from its own control flow; the exception is
					// then printed and swallowed.
					if (!ExceptionHandler.ajc$cflowCounter$0.isValid()) {
						ExceptionHandler.aspectOf().ajc$before$org_zalranix_npc_core_aspect_ExceptionHandler$1$40bd99e3(e, Factory.makeJP(remoteFailureJp, this, (Object)null, e));
					}
					e.printStackTrace();
				} catch (NoSuchComponentException e) {
					if (!ExceptionHandler.ajc$cflowCounter$0.isValid()) {
						ExceptionHandler.aspectOf().ajc$before$org_zalranix_npc_core_aspect_ExceptionHandler$1$40bd99e3(e, Factory.makeJP(noComponentJp, this, (Object)null, e));
					}
					e.printStackTrace();
				}
			}
			else
				this.cancel();
		}
	}

	/**
	 * Milliseconds, as passed to Timer.schedule and Thread.sleep: by default the first alert comes
	 * 20 s after the timer starts, repeats every 5 s, and an unlock pulse lasts 100 ms.
	 */
	private Integer maxTimeToBeOpen = 20000;
	private Integer alertRepeatTime = 5000;
	private Integer pulseLength = 100;
	
	private Effector effector;
	private Sensor sensor;
	private String effectorLinkName;
	private String sensorLinkName;
	/**
	 * At most one pending alert task; startDeviceOpenedTimer replaces it and stopDeviceOpenedTimer
	 * clears it.
	 */
	private OpenTask openTask;
	private Timer timer;
	private NPCComponent parent;
	
	public DoorLogic(NPCComponent parent)
	{
		this.parent = parent;
		// A daemon timer, so a pending alert does not keep the JVM running.
		this.timer = new Timer(true);
	}
	
	public boolean canBeOpened() {
		return true;
	}

	@Deprecated
	public void freePassage(boolean isFreePassage) {
		
	}

	private static final JoinPoint.StaticPart sensorCallJp;
	private static final JoinPoint.StaticPart unlockCallJp;
	private static final JoinPoint.StaticPart lockCallJp;
	private static final JoinPoint.StaticPart interruptJp;
	static 
	{
		Factory factory = new Factory("DoorLogic.java", DoorLogic.class);
		sensorCallJp = factory.makeSJP("method-call", factory.makeMethodSig("601", "getSensorStatus", "org.zalranix.npc.components.interfaces.Sensor", "java.lang.String:", "arg0:", "", "boolean"), 57);
		unlockCallJp = factory.makeSJP("method-call", factory.makeMethodSig("601", "setEffectorStatus", "org.zalranix.npc.components.interfaces.Effector", "java.lang.String:java.lang.Boolean:", "arg0:arg1:", "", "void"), 67);
		lockCallJp = factory.makeSJP("method-call", factory.makeMethodSig("601", "setEffectorStatus", "org.zalranix.npc.components.interfaces.Effector", "java.lang.String:java.lang.Boolean:", "arg0:arg1:", "", "void"), 69);
		interruptJp = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("org.zalranix.npc.core.ass.DoorLogic", "java.lang.InterruptedException:", "e:"), 72);
	}

	public boolean isClosed() {
		Sensor target = sensor;
		String linkName = sensorLinkName;
		// profiling hooks around the sensor call
		JoinPoint point = null;
		// Profiling applies only when the sensor is an NPCAbstractComponent; the join point is
		// built once and reused by the later advice calls.
		if (target instanceof NPCAbstractComponent && !ProfileHandler.ajc$cflowCounter$0.isValid())
		{
			point = Factory.makeJP(sensorCallJp, this, target, linkName);
			ProfileHandler.aspectOf().ajc$before$org_zalranix_npc_core_aspect_ProfileHandler$1$b330f73c(point);
		}
		boolean status;
		try {
			status = target.getSensorStatus(linkName);
		} catch (Throwable t) {
			if (target instanceof NPCAbstractComponent && !ProfileHandler.ajc$cflowCounter$0.isValid())
				ProfileHandler.aspectOf().ajc$afterThrowing$org_zalranix_npc_core_aspect_ProfileHandler$4$b330f73c(
						point != null ? point : Factory.makeJP(sensorCallJp, this, target, linkName));
			throw t;
		}
		if (target instanceof NPCAbstractComponent && !ProfileHandler.ajc$cflowCounter$0.isValid())
		{
			ProfileHandler handler = ProfileHandler.aspectOf();
			// The after-returning advice receives the sensor result boxed as a Boolean.
			Object result = Conversions.booleanObject(status);
			if (point == null)
				point = Factory.makeJP(sensorCallJp, this, target, linkName);
			handler.ajc$afterReturning$org_zalranix_npc_core_aspect_ProfileHandler$2$b330f73c(result, point);
		}
		return status;
	}
	
	/**
	 * Values written to the effector: true for the unlock pulse, false to end it.
	 */
	private static boolean DOOR_UNLOCK = true;
	private static boolean DOOR_LOCK = false;;
	
	public void unlock() {
		try
		{
			// With no effector bound, unlock does nothing.
			if (effector!=null)
			{
				setEffectorStatusProfiled(unlockCallJp, effector, effectorLinkName, DOOR_UNLOCK);
				// Blocks the calling thread; with pulseLength 100 the effector stays true for
				// about 100 ms before being set false.
				Thread.sleep(pulseLength);
				setEffectorStatusProfiled(lockCallJp, effector, effectorLinkName, DOOR_LOCK);
			}
		} catch (InterruptedException e) {
			if (!ExceptionHandler.ajc$cflowCounter$0.isValid()) {
				ExceptionHandler.aspectOf().ajc$before$org_zalranix_npc_core_aspect_ExceptionHandler$1$40bd99e3(e, Factory.makeJP(interruptJp, this, (Object)null, e));
			}
			e.printStackTrace();
		}
	}

	// sets the effector status, wrapped in the profiling hooks
	private void setEffectorStatusProfiled(JoinPoint.StaticPart callJp, Effector target, String linkName, Boolean status)
	{
		JoinPoint point = null;
		if (target instanceof NPCAbstractComponent && !ProfileHandler.ajc$cflowCounter$0.isValid())
		{
			point = Factory.makeJP(callJp, this, target, linkName, status);
			ProfileHandler.aspectOf().ajc$before$org_zalranix_npc_core_aspect_ProfileHandler$1$b330f73c(point);
		}
		try {
			target.setEffectorStatus(linkName, status);
		} catch (Throwable t) {
			if (target instanceof NPCAbstractComponent && !ProfileHandler.ajc$cflowCounter$0.isValid())
				ProfileHandler.aspectOf().ajc$afterThrowing$org_zalranix_npc_core_aspect_ProfileHandler$4$b330f73c(
						point != null ? point : Factory.makeJP(callJp, this, target, linkName, status));
			throw t;
		}
		if (target instanceof NPCAbstractComponent && !ProfileHandler.ajc$cflowCounter$0.isValid())
		{
			ProfileHandler handler = ProfileHandler.aspectOf();
			if (point == null)
				point = Factory.makeJP(callJp, this, target, linkName, status);
			// setEffectorStatus returns void, so the after-returning advice receives null as the
			// result.
			handler.ajc$afterReturning$org_zalranix_npc_core_aspect_ProfileHandler$2$b330f73c(null, point);
		}
	}

	/**
	 * The connector name becomes the link name that unlock passes to the effector.
	 */
	public void setEffector(Effector effector, String alarmConnectorName) {
		this.effector = effector;
		this.effectorLinkName = alarmConnectorName;
	}

	public void setSensor(Sensor sensor, String sensorLinkName) {
		this.sensor = sensor;
		this.sensorLinkName = sensorLinkName;		
	}
	
	void stopDeviceOpenedTimer()
	{
		if (openTask!=null)
		{
			// Cancel before dropping the reference so the timer does not fire the old task.
			openTask.cancel();
			openTask = null;
		}
	}
	
	void startDeviceOpenedTimer()
	{		
		// A cancelled TimerTask cannot be scheduled again, so the old one is stopped and a fresh
		// one created, keeping one alert task at a time.
		stopDeviceOpenedTimer();		
		openTask = new OpenTask();
		// With alertRepeatTime 0 one alert fires after maxTimeToBeOpen; with 20000 and 5000,
		// alerts fire at 20 s, 25 s, 30 s and on until the door reads closed.
		if (alertRepeatTime != 0)
			timer.schedule(openTask, maxTimeToBeOpen, alertRepeatTime);
		else 
			timer.schedule(openTask, maxTimeToBeOpen);
	}

	/**
	 * Read only when startDeviceOpenedTimer schedules, so a change takes effect from the next
	 * start.
	 */
	public void setAlertRepeatTime(Integer alertRepeatTime) {
		this.alertRepeatTime = alertRepeatTime;
	}

	public void setMaxTimeToBeOpen(Integer maxTimeToBeOpen) {
		this.maxTimeToBeOpen = maxTimeToBeOpen;
	}

	public void start() {
		// A cancelled Timer accepts no new tasks, so start makes a new one after stop.
		if (timer==null)
			timer = new Timer(true);
		if (!isClosed())
			startDeviceOpenedTimer();
	}

	public void stop() {
		// Cancelling the timer discards every scheduled task, including openTask; timer stays null
		// until start runs again.
		timer.cancel();
		timer = null;		
	}

	public void setPulseLength(Integer pulseLength) {
		this.pulseLength = pulseLength;
	}

}
