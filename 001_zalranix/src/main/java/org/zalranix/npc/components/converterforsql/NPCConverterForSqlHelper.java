/*
 * Supplies the link name constants and the per-output-link listener map that the concrete SQL
 * converter walks when forwarding values; linkOut is the only way shown to fill that map.
 */
package org.zalranix.npc.components.converterforsql;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.zalranix.npc.components.interfaces.NumberListener;
import org.zalranix.npc.components.interfaces.ReaderListener;
import org.zalranix.npc.components.interfaces.SensorListener;
import org.zalranix.npc.components.interfaces.StringListener;
import org.zalranix.npc.core.components.NPCAbstractComponent;

public abstract class NPCConverterForSqlHelper extends NPCAbstractComponent implements SensorListener,ReaderListener,NumberListener,StringListener{
	private static final long serialVersionUID = 3224982911836142344L;
	public static final String LINK_IN_STRING = "InString";
	public static final String LINK_IN_READER = "InReader";
	public static final String LINK_IN_SENSOR = "InSensor";
	public static final String LINK_IN_NUMBER = "InNumber";
	public static final String LINK_IN_EFFECTOR = "InEffector";
	public static final String LINK_OUT = "Out";
	
	/**
	 * Keyed by output link name; each vector keeps listeners in registration order, which is the
	 * order they are called in.
	 */
	protected Map<String,Vector<StringListener>> stringListeners;
	
	public NPCConverterForSqlHelper(){
		stringListeners = new HashMap<String,Vector<StringListener>>();
	}
	
	/**
	 * Appends the listener to the named link, creating its vector on first use; duplicates are not
	 * checked, so a listener added twice receives each value twice.
	 */
	public void linkOut(StringListener stringListener , String sensorListenerLinkName) {
		Vector<StringListener> slList =stringListeners.get(sensorListenerLinkName);
		if (slList ==null){
			slList = new Vector<StringListener>();			
		}
		slList.add(stringListener);
		stringListeners.put(sensorListenerLinkName,slList);
	}
}
