/*
 * Holds the fully qualified class names of the interfaces the NPC system treats as obligatory,
 * plus default display colors keyed by interface class name. The names come from Class.getName(),
 * so they follow any rename of the referenced types.
 */
package org.zalranix.npc.configurator.engine.data;

import java.awt.Color;
import java.util.HashMap;
import java.util.Map;

import org.zalranix.npc.components.interfaces.Effector;
import org.zalranix.npc.components.interfaces.FloatValue;
import org.zalranix.npc.components.interfaces.NPCUniversalLogicalInterface;
import org.zalranix.npc.components.interfaces.Reader;
import org.zalranix.npc.components.interfaces.ReaderListener;
import org.zalranix.npc.components.interfaces.Sensor;
import org.zalranix.npc.components.interfaces.SensorListener;
import org.zalranix.npc.core.components.NPCComponent;

/**
 * Интерфейсы NPC системы
 */
public class Interfaces {

	
	public static final String OBLIGATORY_INTERFACE_READER_LISTENER  = ReaderListener.class.getName();
	public static final String OBLIGATORY_INTERFACE_FLOAT_VALUE = FloatValue.class.getName();
	public static final String OBLIGATORY_INTERFACE_READER = Reader.class.getName();
	public static final String OBLIGATORY_INTERFACE_SENSOR_LISTENER = SensorListener.class.getName();
	public static final String OBLIGATORY_INTERFACE_SENSOR = Sensor.class.getName();
	public static final String OBLIGATORY_INTERFACE_EFFECTOR = Effector.class.getName();
	public static final String OBLIGATORY_INTERFACE_UNIVERSAL_LOGICAL = NPCUniversalLogicalInterface.class.getName();
	
	// INFO все остальные интерфейсы - стандартные пользовательские
	public static final Map<String, Color> INTERFACE_COLOR_DEFAULTS =new HashMap<String, Color> ();
	static{
		// Only these two names get their own color. The INFO note marks every other interface as a
		// standard user interface.
		INTERFACE_COLOR_DEFAULTS.put(NPCComponent.class.getName(), Color.BLUE);
		INTERFACE_COLOR_DEFAULTS.put(NPCUniversalLogicalInterface.class.getName(), Color.RED);
	}
	/**
	 * Color for interface names that have no entry in INTERFACE_COLOR_DEFAULTS.
	 */
	public static final Color DEFAULT_INTERFACE_COLOR=Color.BLACK; 
}
