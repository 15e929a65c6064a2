/*
 * Keeps the outgoing links of a switcher component and fans a boolean state out to them.
 * linkOutUniversal fills a map keyed by target interface, and fireState walks that map, sending
 * each target its own container holding the state. A failing target does not stop delivery to the
 * rest.
 */
package org.zalranix.npc.components.simpleswitcherlogic;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.zalranix.npc.components.interfaces.NPCUniversalLogicalInterface;
import org.zalranix.npc.core.components.NPCAbstractComponent;
import org.zalranix.npc.core.components.universalvalue.NPCUniversalObject;
import org.zalranix.npc.core.components.universalvalue.interfaces.NPCUniversalContainer;
import org.zalranix.npc.core.instance.exceptions.NoSuchComponentException;
import org.zalranix.npc.core.instance.exceptions.RemoteInvocationException;

public class NPCSimpleSwitcherLogicHelper extends NPCAbstractComponent {
    
    /**
     * Keys are the interface link and mapped object is the link name {@link NPCAbstractComponent} 
     */
    protected Map<NPCUniversalLogicalInterface, String> logicalInterfaces;
    
    public NPCSimpleSwitcherLogicHelper() {
        super();
        // A HashMap keys on each interface, so relinking the same interface replaces its name
        // rather than adding a second entry, and the order in which targets are notified is not
        // fixed.
        logicalInterfaces = new HashMap<NPCUniversalLogicalInterface, String>();
    }
    
    public void linkOutUniversal(NPCUniversalLogicalInterface linkInterface,
            String nameOfTargetInterface) {
        logicalInterfaces.put(linkInterface, nameOfTargetInterface);
    }
    
    protected void fireState(boolean switchType) {
        Iterator<Map.Entry<NPCUniversalLogicalInterface, String>> iterator = logicalInterfaces.entrySet().iterator();
        while(iterator.hasNext()) {
            Map.Entry<NPCUniversalLogicalInterface, String> entry = iterator.next();
            NPCUniversalLogicalInterface key = entry.getKey();
            // A new container is built for every target, so targets never share one object.
            NPCUniversalContainer out = new NPCUniversalObject();
            out.setBooleanValue(switchType);
            try {
                // Sends this component's name as the object and null as the property; the link
                // name stored in the map is not passed on.
                key.setValue(this.getComponentName().toString(), null, out);
            } catch (RemoteInvocationException e) {
                e.printStackTrace();
            } catch (NoSuchComponentException e) {
                e.printStackTrace();
            }
        }
    }
    
}
