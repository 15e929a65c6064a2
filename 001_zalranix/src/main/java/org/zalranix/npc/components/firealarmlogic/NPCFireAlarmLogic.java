package org.zalranix.npc.components.firealarmlogic;

import java.util.Timer;
import java.util.TimerTask;

import org.zalranix.npc.components.interfaces.Effector;
import org.zalranix.npc.components.interfaces.Sensor;
import org.zalranix.npc.core.utils.ServiceStatusChangeException;
import org.zalranix.npc.core.utils.WrongCurrentServiceStatus;

/**
 *Logic in the fire alarm support sending indication in informed periods of time. When
 *{@link Sensor} informs that fire has been detected all {@link Effector} binded to show simulation
 *indication are receiving changing status in informed time period. 
 *Each component instance use different {@link Timer}. 
 */
public class NPCFireAlarmLogic extends NPCFireAlarmLogicHelper{

	private boolean lastSendedStatus;
	private boolean taskIsRunning;
	private IndicationTask indicationTask;
	private Timer timer;
	
	public NPCFireAlarmLogic(){
		
		lastSendedStatus = true;
		taskIsRunning = false;
		
	}
	
	@Override
	public synchronized void start() throws WrongCurrentServiceStatus, ServiceStatusChangeException {
		
		// A new Timer is made on each start, before super.start(), because any sensor event
		// reporting fire schedules on it.
		if (timer != null)
			timer.cancel();
		timer = new Timer();
		super.start();
		// Starts with pumps off and indication effectors held at true, with no task scheduled.
		setEffectorsState(false);
		
	}
	
	@Override
	public synchronized void stop() throws WrongCurrentServiceStatus, ServiceStatusChangeException {
		
		super.stop();
		// The indication stops with the logic; start sets the effectors again.
		taskIsRunning = false;
		if (indicationTask != null)
			indicationTask.cancel();
		
	}
	
	/**
	 * A fresh task is made for each alarm because a cancelled TimerTask cannot be scheduled again.
	 */
	private class IndicationTask extends TimerTask{

		@Override
		public void run() {
			
			sendIndicationEffectors();
			
		}
		
	}
	
	/**
	 * Runs on the timer thread. The first run flips the initial true to false, so indication
	 * starts by going low.
	 */
	private synchronized void sendIndicationEffectors(){
		
		lastSendedStatus = !lastSendedStatus;
		for (Effector effector : indicationEffectors.keySet())
			effector.setEffectorStatus("NPCFireAlarmLogic", lastSendedStatus);
		
	}
	
	/**
	 * After each change in {@link Sensor} status the current availability of 
	 * messages to indicate is tested and if such exist then one of {@link Timer}
	 * tasks is scheduled.
	 */
	@Override
	public void onSensor(String linkName, Boolean status) {
		
		setEffectorsState(getSensorsState());
		
	}
	
	/**
	 * This method set effectors current status or stop {@link Timer} task.
	 * @param siren
	 */
	private void setEffectorsState(Boolean siren){
		
		for (Effector effector : pumpEffectors.keySet())
			effector.setEffectorStatus("NPCFireAlarmLogic", siren);
		if (!siren){
			
			taskIsRunning = false;
			if (indicationTask != null)
				indicationTask.cancel();
			for (Effector effector : indicationEffectors.keySet())
				effector.setEffectorStatus("NPCFireAlarmLogic", true);
			return;
			
		}
		// The flag stops repeated fire events from stacking extra periodic tasks.
		if (!taskIsRunning){
			
			taskIsRunning = true;
			indicationTask = new IndicationTask();
			// Delay is the period in milliseconds. A null delay fails on unboxing, and a period of
			// zero or less is rejected by Timer.
			timer.schedule(indicationTask, 0, delay);
			
		}
		
	}
	
	/**
	 * Fire means any plain sensor reads true or any inverse sensor reads false. With no sensors
	 * bound, the result is false.
	 */
	private Boolean getSensorsState(){
		
		Boolean result = false;
		for (Sensor sensor : sensors.keySet())
			if (sensor.getSensorStatus("NPCFireAlarmLogic"))
				result = true;
		for (Sensor sensor : inverseSensors.keySet())
			if (!sensor.getSensorStatus("NPCFireAlarmLogic"))
				result = true;
		return result;
		
	}

}
