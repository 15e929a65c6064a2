/*
 * Holds the loop's settings: effectors grouped by receiver link name, and a timeout that defaults
 * to 10000 ms and to which NPCLoop adds 10 s before it sends.
 */
package org.zalranix.npc.components.loop;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.zalranix.npc.components.interfaces.Effector;
import org.zalranix.npc.components.interfaces.SensorListener;
import org.zalranix.npc.core.components.NPCAbstractComponent;

public abstract class NPCLoopHelper extends NPCAbstractComponent implements SensorListener {
	public final static String LINK_OUT_E = "OutE";
	public final static String LINK_IN_S = "InS";
	
	
	protected Map <String,Vector<Effector>> effectors;
	protected Integer time;

	public NPCLoopHelper()
	{
		effectors = new HashMap <String,Vector<Effector>> ();
		time = new Integer(10000);
	}
		
	public void linkOutE(Effector effector, String receiverLinkName) {
		// The first registration for a name creates its list and later ones append to it, so the
		// same effector may be added more than once.
		Vector<Effector> v = effectors.get(receiverLinkName);
		if (v==null)
		{
			v = new Vector<Effector>();
		}
		v.add(effector);
		effectors.put(receiverLinkName, v);
	}
	
	public Integer getTime() {
		return time;
	}
	public void setTime(Integer operation) {
		this.time = operation;
	}
	

}
