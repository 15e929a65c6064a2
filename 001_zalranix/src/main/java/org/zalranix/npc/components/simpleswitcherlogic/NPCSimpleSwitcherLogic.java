/*
 * Turns an incoming boolean state into a broadcast: setValue reads the boolean from the container
 * and hands it to the inherited fireState, which pushes it to every linked interface. Reading the
 * value back and registering listeners are not supported here; both only log a debug message
 * naming the component. No state is kept beyond the link map inherited from the helper.
 */
package org.zalranix.npc.components.simpleswitcherlogic;

import java.text.MessageFormat;

import org.zalranix.npc.components.interfaces.NPCUniversalLogicalInterface;
import org.zalranix.npc.core.components.universalvalue.interfaces.NPCUniversalContainer;
import org.zalranix.npc.core.instance.exceptions.NoSuchComponentException;
import org.zalranix.npc.core.instance.exceptions.RemoteInvocationException;
import org.zalranix.npc.core.loger.LogType;

/**
 * This component receives a state and fires it on to all linked logical interfaces.
 */
public class NPCSimpleSwitcherLogic extends NPCSimpleSwitcherLogicHelper implements NPCUniversalLogicalInterface{
	
	private static final long serialVersionUID = 6868020039911665456L;

	public NPCSimpleSwitcherLogic() {
		super();
	}

	/**
	 * Always returns null after logging, so callers cannot read the last state back from this
	 * component.
	 */
	public NPCUniversalContainer getValue() throws RemoteInvocationException,
			NoSuchComponentException {
		log(null, LogType.DEBUG, MessageFormat.format("Method ''getValue'' not supported for ''{0}''.", getComponentName()), null,null, null);
		return null;
	}

	/**
	 * The container must be non-null because its boolean is read directly; the state is passed on
	 * at once, inside this call.
	 */
	@Override
	public void setValue(String object, String property, NPCUniversalContainer npcUniversalContainer)
			throws RemoteInvocationException, NoSuchComponentException {
		// only the boolean value is used, the component and link names are ignored
		fireState(npcUniversalContainer.getBooleanValue());
	}
	
	/**
	 * Only logs at debug level; the listener is not stored, so outgoing links come solely from
	 * linkOutUniversal.
	 */
	public void addUniversalObjectListener(String linkName,
			NPCUniversalLogicalInterface logicalInterface)
			throws RemoteInvocationException, NoSuchComponentException {
		log(null, LogType.DEBUG, MessageFormat.format("Method ''addUniversalObjectListener'' not yet implemented for ''{0}''.", getComponentName()), null,null, null);		
	}
	
}
