/*
 * Forwards alarm raise and clear requests to an NPCAlarmManager, which this component builds
 * during init from the linked effector, its link name and the sound flag. Call
 * linkOutSoundEffector and setEnableSound before init, because the manager takes their values only
 * once.
 */
package org.zalranix.npc.components.alarm;

import org.zalranix.npc.components.interfaces.AlarmManager;
import org.zalranix.npc.components.interfaces.NPCUniversalLogicalInterface;
import org.zalranix.npc.core.components.NPCAbstractComponent;
import org.zalranix.npc.core.instance.exceptions.NoSuchComponentException;
import org.zalranix.npc.core.instance.exceptions.RemoteInvocationException;
import org.zalranix.npc.core.utils.ServiceStatusChangeException;
import org.zalranix.npc.core.utils.WrongCurrentServiceStatus;

/**
 * Component plays sound from sound sample when alarm is on
 */

public class NPCAlarm extends NPCAbstractComponent implements AlarmManager {

	private NPCAlarmManager alarmManager;
	
	private NPCUniversalLogicalInterface alarmEffector;
	private String alarmEffectorLinkName;
	
	private Boolean enableSound;

	public Boolean getEnableSound() {
		return enableSound;
	}

	public void setEnableSound(Boolean bool) {
		this.enableSound = bool;
	}

	/**
	 * Class constructor.
	 */
	public NPCAlarm() {
		super();
		// Sound is off unless setEnableSound(true) is called before init.
		enableSound = Boolean.FALSE;
	}

	/**
	 * @see org.zalranix.npc.core.components.NPCAbstractComponent#init()
	 */
	@Override
	public synchronized void init() throws WrongCurrentServiceStatus,
			ServiceStatusChangeException {

		// The manager keeps these three values, so later calls to linkOutSoundEffector or
		// setEnableSound do not reach it.
		alarmManager = new NPCAlarmManager(alarmEffector, alarmEffectorLinkName, enableSound);
		
		super.init();
	}


	@Override
	public void alarm(Object cause) throws RemoteInvocationException,
			NoSuchComponentException {
		// Before init the manager is null, so this throws a NullPointerException.
		alarmManager.alarm(cause);
		
	}

	@Override
	public void deactivateAlarm(Object cause) throws RemoteInvocationException,
			NoSuchComponentException {
		alarmManager.deactivateAlarm(cause);
		
	}

	public void linkOutSoundEffector(NPCUniversalLogicalInterface npc,	String linkName) {
		alarmEffector = npc;
		alarmEffectorLinkName = linkName;
		
	}

	
}
