/*
 * Starts a Beep over the linked reader when the control input turns true, and signals it to stop
 * when control turns false.
 */
package org.zalranix.npc.components.beeper;

import org.zalranix.npc.core.loger.LogType;

public class NPCBeeper extends NPCBeeperHelper {

	/**
	 * Created when control is on
	 */
	Beep beep;
	
	public NPCBeeper(){
		super();
		
	}
	
	@Override
	public void onSensor(String sourcePoint, Boolean status) {

		getInstance().getLogger().log(getComponentName(), LogType.DEBUG, sourcePoint + " status=" + status);
		
		if(sourcePoint.equals(LINK_IN_CONTROL)){
			
		
			if(status){
				// An earlier beep is told to stop before the field is overwritten with a new one.
				if(beep!=null){
					beep.setStopThread(true);
				}
				beep = new Beep(reader, readerLinkName);
				beep.start();
			}
			
			if(!status && beep!=null){
				beep.setStopThread(true);		
			}		
		}
	}	
}
