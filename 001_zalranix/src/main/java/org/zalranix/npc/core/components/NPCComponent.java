/*
 * Declares the contract of a component that create binds to a name and an owning NPCInstance. The
 * component exposes string-keyed properties, receives notices about linked components and accepts
 * log entries. Every method declares RemoteInvocationException and NoSuchComponentException, so
 * callers must handle a remote failure or a missing target component on each call.
 */
package org.zalranix.npc.core.components;

import java.util.Collection;
import java.util.Map;

import org.zalranix.npc.core.components.exceptions.ComponentPropertyException;
import org.zalranix.npc.core.domain.Domain;
import org.zalranix.npc.core.instance.NPCInstance;
import org.zalranix.npc.core.instance.exceptions.NoSuchComponentException;
import org.zalranix.npc.core.instance.exceptions.RemoteInvocationException;
import org.zalranix.npc.core.loger.LogType;

public interface NPCComponent {

	public void create(NPCComponentName name, NPCInstance container)
			throws RemoteInvocationException, NoSuchComponentException;

	public NPCComponentName getComponentName()
			throws RemoteInvocationException, NoSuchComponentException;

	/**
	 * Properties are addressed by name and carried as Object, so a caller of getProperty casts the
	 * value to the type it expects.
	 */
	public void setProperty(String propName, Object value)
			throws ComponentPropertyException, RemoteInvocationException,
			NoSuchComponentException;

	public Object getProperty(String propName) throws ComponentPropertyException,
			RemoteInvocationException, NoSuchComponentException;

	public void notifyRemoteLink(Collection<NPCComponentName> components,
			Boolean popUnpop) throws RemoteInvocationException,
			NoSuchComponentException;

	public void log(String component, LogType logType, String message,
			Domain domain, Map<String, Object> parameters, Throwable throwable)
			throws RemoteInvocationException, NoSuchComponentException;

}
