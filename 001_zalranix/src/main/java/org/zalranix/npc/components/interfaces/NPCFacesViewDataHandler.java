/*
 * Linking interface, and therefore Serializable, that receives authorization data for a port
 * component as a map from names to Objects. The call may fail remotely or because a component is
 * missing.
 */
package org.zalranix.npc.components.interfaces;

import java.util.Map;

import org.zalranix.npc.core.instance.exceptions.NoSuchComponentException;
import org.zalranix.npc.core.instance.exceptions.RemoteInvocationException;

public interface NPCFacesViewDataHandler extends AbstractLinkingInterface {
	public void onAuthDataView(String portComponentName, Map<String, Object> authData) throws RemoteInvocationException, NoSuchComponentException;
}
