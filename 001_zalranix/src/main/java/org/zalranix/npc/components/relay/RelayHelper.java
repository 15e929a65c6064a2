/*
 * Holds the relay's link to an effector. linkOutE stores the effector and its link name, which the
 * subclass uses when switching. It also registers this component with the effector for connection
 * notices, which arrive through notifyOnConnection.
 */
package org.zalranix.npc.components.relay;

import org.zalranix.npc.components.interfaces.Effector;
import org.zalranix.npc.components.interfaces.ModuleConnectionNotifier;
import org.zalranix.npc.components.interfaces.NPCUniversalLogicalInterface;
import org.zalranix.npc.components.interfaces.SensorListener;
import org.zalranix.npc.core.components.NPCAbstractComponent;

public abstract class RelayHelper extends NPCAbstractComponent implements NPCUniversalLogicalInterface, SensorListener, ModuleConnectionNotifier
{    
    private static final long serialVersionUID = -60996813014352596L;

    protected Effector effector;
    protected String effectorLinkName;

	public void linkOutE(Effector deviceComponent, String linkName)
	{
		this.effector = deviceComponent;
		this.effectorLinkName = linkName;
		// Registration happens after both fields are set, so a notice triggered here already sees
		// the link.
		deviceComponent.addModuleConnectionNotifier(this);
	}
}
