/*
 * Keeps a list of level listeners, notifies each one with this component and the new value when a
 * non-null sensor reading arrives, and reports the stored water level. The link reference passed
 * to these hooks is ignored here, since the base class already checks it.
 */
package org.zalranix.npc.components.watertanklevel;

import java.util.ArrayList;
import java.util.List;

import org.zalranix.npc.components.interfaces.WaterTankLevelListener;
import org.zalranix.npc.core.loger.LogType;
import org.zalranix.npc.core.loger.NPCLogger;

public class NPCWaterTankLevel extends NPCWaterTankLevelHelper {

	private List<WaterTankLevelListener> levelListeners;
	
	public NPCWaterTankLevel() {
		super();
		levelListeners = new ArrayList<WaterTankLevelListener>();
	}
	
	@Override
	protected void addWaterTankLevelSensorListener(String linkRef, WaterTankLevelListener listener) {
		// Null listeners are ignored, but duplicates are kept and so get notified once per
		// registration.
		if(listener != null) {
			levelListeners.add(listener);
		}
	}

	@Override
	protected List<WaterTankLevelListener> getWaterTankLevelSensorListeners(String linkRef) {
		// Returns a copy, so callers that change the returned list do not change the
		// registrations.
		List<WaterTankLevelListener> clone = new ArrayList<WaterTankLevelListener>(levelListeners);
		return clone;
	}

	@Override
	protected void removeWaterTankLevelSensorListener(String linkRef, WaterTankLevelListener listener) {
		if(listener != null) {
			levelListeners.remove(listener);
		}
	}

	@Override
	protected void sensorChanged(String linkRef, Boolean value) {
		if(value != null) {
			fireSensorChange(value);
		}
	}
	
	private void fireSensorChange(boolean value) {
		
		for(WaterTankLevelListener l : levelListeners) {
			// Each listener call is guarded on its own, so one failing listener still lets the
			// rest be notified.
			try {
				l.waterTankLevelStatusChanged(this, value);
			}catch(Throwable t) {
				NPCLogger l2 = getLogger();
				if(l2 != null)
					l2.log(getComponentName(), LogType.ERROR, t.getMessage(), t);
				t.printStackTrace();
			}
		}
		
	}

	@Override
	protected int getLevel(String linkRef) {
		// -1 stands for "no level set" while the stored value is null.
		Integer wl = getWaterLevel();
		if(wl != null)
			return getWaterLevel();
		return -1;
	}

}
