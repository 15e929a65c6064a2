/*
 * Base for algorithm components; it keeps the script text and, for each kind of link, a map from
 * destination component name to the linked object. Each linkOut method files its source in one map
 * keyed by destinationComponent and uses its link-name argument at most for logging. The subclass
 * later reads all six maps and the code when it runs the script. The constructor creates the maps,
 * so they are empty before the first link but not null.
 */
package org.zalranix.npc.components.algorithm;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

import org.zalranix.npc.components.interfaces.Effector;
import org.zalranix.npc.components.interfaces.NPCUniversalLogicalInterface;
import org.zalranix.npc.components.interfaces.Sensor;
import org.zalranix.npc.components.interfaces.SensorListener;
import org.zalranix.npc.components.interfaces.StringValue;
import org.zalranix.npc.core.components.NPCAbstractComponent;
import org.zalranix.npc.core.components.NPCComponent;
import org.zalranix.npc.core.components.NPCComponentName;
import org.zalranix.npc.core.loger.LogType;

public abstract class NPCAlgorithmHelper extends NPCAbstractComponent implements
    SensorListener, NPCUniversalLogicalInterface {
  private static final long serialVersionUID = 5102246049108503185L;

  /**
   * Keys are destination names, so linking a second source to the same destination replaces the
   * first within that map; each key later becomes a script variable name.
   */
  protected Map<NPCComponentName, Effector> effectors;
  protected Map<NPCComponentName, Sensor> sensors;
  protected Map<NPCComponentName, SensorListener> sensorListeners;
  protected Map<NPCComponentName, StringValue> strings;
  protected Map<NPCComponentName, NPCComponent> components;
  protected Map<NPCComponentName, NPCUniversalLogicalInterface> universals;

  /**
   * Script text that the subclass evaluates on every setValue; it is null until setCode is called.
   */
  protected String code;

  public NPCAlgorithmHelper() {
    super();
    effectors = new HashMap<NPCComponentName, Effector>();
    sensors = new HashMap<NPCComponentName, Sensor>();
    sensorListeners = new HashMap<NPCComponentName, SensorListener>();
    strings = new HashMap<NPCComponentName, StringValue>();
    components = new HashMap<NPCComponentName, NPCComponent>();
    universals = new HashMap<NPCComponentName, NPCUniversalLogicalInterface>();
  }

  public void linkOutSensor(Sensor source, String sensorLinkName,
      NPCComponentName destinationComponent) {
    sensors.put(destinationComponent, source);
  }

  public void linkOutUniversal(NPCUniversalLogicalInterface source,
      String sensorLinkName, NPCComponentName destinationComponent) {
    // Only this link kind is logged; the message puts the source, link name and destination each
    // on its own line.
    getInstance().getLogger().log(
        getComponentName(),
        LogType.DEBUG,
        MessageFormat.format(
            "linkOutUniversal:\n\tlogicalInterface={0}\n\tsensorLinkName={1}\n\tcomponentName={2}",
            new Object[] { source, sensorLinkName, destinationComponent }));
    universals.put(destinationComponent, source);
  }

  public void linkOutSensorListener(SensorListener source,
      String sensorListenerLinkName, NPCComponentName destinationComponent) {
    sensorListeners.put(destinationComponent, source);
  }

  public void linkOutEffector(Effector source, String effectorLinkName,
      NPCComponentName destinationComponent) {
    effectors.put(destinationComponent, source);
  }

  public void linkOutStringValue(StringValue source,
      String stringValueLinkName, NPCComponentName destinationComponent) {
    strings.put(destinationComponent, source);
  }

  public void linkOutComponent(NPCComponent source, String componentLinkName,
      NPCComponentName destinationComponent) {
    components.put(destinationComponent, source);
  }

  public void setCode(String code) {
    // Takes effect on the next setValue, since the stored text is evaluated again on each call.
    this.code = code;
  }
}
