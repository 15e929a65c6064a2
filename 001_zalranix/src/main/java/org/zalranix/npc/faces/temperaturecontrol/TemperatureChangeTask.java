/*
 * Timer task that sends one fixed command to the water tap over a named link each time it runs, by
 * calling waterTap.setValue with a null first argument, the link name and the command. The
 * constructor rejects a null command or tap, but the link name may be null.
 */
package org.zalranix.npc.faces.temperaturecontrol;

import java.util.TimerTask;

import org.apache.log4j.Logger;
import org.zalranix.npc.components.interfaces.NPCUniversalLogicalInterface;
import org.zalranix.npc.core.components.universalvalue.interfaces.NPCUniversalContainer;

public class TemperatureChangeTask extends TimerTask {
	
	private final static Logger logger = Logger.getLogger(WaterTapPingTask.class);
	
	private final NPCUniversalContainer command;
	
	private final NPCUniversalLogicalInterface waterTap;
	private final String waterTapLinkName;
	
	/**
	 * Основной конструктор.
	 * @param command
	 * @param waterTap
	 * @param waterTapLinkName
	 */

	public TemperatureChangeTask(
			NPCUniversalContainer command, 
			NPCUniversalLogicalInterface waterTap,
			String waterTapLinkName) {
		
		if (command == null) {
			throw new IllegalArgumentException("Command can't be null.");
		}
		
		this.command = command;
		
		if (waterTap == null) {
			throw new IllegalArgumentException("WaterTap can't be null.");
		}

		this.waterTap = waterTap;
		this.waterTapLinkName = waterTapLinkName;
	}
	
	@Override
	public void run() {
		
		// Отправка запроса на изменение температуры.
				
		try { 
			
			// Exceptions are logged rather than thrown, because an exception escaping a TimerTask
			// ends the java.util.Timer thread and cancels every task scheduled on it.
			waterTap.setValue(null, waterTapLinkName, command);
		
		} catch (Exception ex) {
		
			logger.error(
					"Ошибка в потоке изменения температуры при вызове "
					+ "компонента по связи '" + this.waterTapLinkName + "'.", ex);
		
		} 
		
	}

}
