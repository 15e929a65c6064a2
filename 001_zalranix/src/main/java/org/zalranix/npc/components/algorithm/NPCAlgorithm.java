/*
 * Runs a BeanShell script against the components this algorithm is linked to. onSensor wraps a
 * boolean and hands it to setValue, which binds every linked component, the incoming value and two
 * names into the interpreter and then evaluates the script stored by setCode. The interpreter
 * lasts between calls, so variables a script leaves behind stay visible on its next run.
 */
package org.zalranix.npc.components.algorithm;

import bsh.EvalError;
import bsh.Interpreter;

import java.text.MessageFormat;
import java.util.Map;

import org.zalranix.npc.components.interfaces.NPCUniversalLogicalInterface;
import org.zalranix.npc.core.components.NPCComponentName;
import org.zalranix.npc.core.components.universalvalue.NPCUniversalObject;
import org.zalranix.npc.core.components.universalvalue.interfaces.NPCUniversalContainer;
import org.zalranix.npc.core.loger.LogType;
import org.zalranix.npc.core.utils.ServiceStatusChangeException;
import org.zalranix.npc.core.utils.WrongCurrentServiceStatus;

public class NPCAlgorithm extends NPCAlgorithmHelper {
  private static final long serialVersionUID = 320960137307373456L;

  /**
   * Created only in init, and used by setValue and initParams, so init has to run before any value
   * arrives.
   */
  private Interpreter interpreter;

  public synchronized void init() throws WrongCurrentServiceStatus, ServiceStatusChangeException {
      interpreter = new Interpreter();
      super.init();
  }
  
  public void onSensor(String sensorLinkName, Boolean sensorValue) {
    NPCUniversalObject value=new NPCUniversalObject();
    value.setBooleanValue(sensorValue);
      // Passes the component's own name as whois and no link name, so the script sees this
      // component as the sender.
      setValue(getComponentName().toString(), null, value);
  }
  
  // Exposes each linked component to the script under its component name.
  private void initParams(Map<NPCComponentName, ?> aMap) throws EvalError {
      for (NPCComponentName aKey : aMap.keySet()) {
          // Interpreter.set replaces any earlier binding, so a name found in several maps ends up
          // holding the value from the last map bound.
          interpreter.set(aKey.getComponentName(), aMap.get(aKey));
      }
  }
  
  public NPCUniversalContainer getValue() {
    log(null,LogType.DEBUG,MessageFormat.format("Method ''getValue'' not supproted for ''{0}''.", new Object[]{getComponentName()}), null, null, null);
    return null;
  }

  public void setValue(String componentName, String sensorLinkName, NPCUniversalContainer value) {
      try {
          // Because of this order, universals wins a name clash; value, whois and componentName
          // are set afterwards and override any linked component with those names.
          initParams(effectors);
          initParams(sensorListeners);
          initParams(sensors);
          initParams(strings);
          initParams(components);
          initParams(universals);
        interpreter.set("value", value);
        interpreter.set("whois", componentName);
        interpreter.set("componentName", getComponentName().toString());
        interpreter.eval(code);
    } catch (EvalError e) {
        // A script EvalError is printed and not rethrown, so onSensor and other callers carry on
        // as if the run succeeded.
        e.printStackTrace();        
    };          
  }

  @Override
  public void addUniversalObjectListener(String sensorLinkName,
      NPCUniversalLogicalInterface listener) {
    log(null,LogType.DEBUG,MessageFormat.format("Method ''addUniversalObjectListener'' not yet implemented for ''{0}''.", new Object[]{getComponentName()}), null, null, null);
  }
}
