/*
 * Contract for an instance that holds components under NPCComponentName keys. Callers register
 * components and services by name and class, look them up, invoke their methods and fetch loggers
 * for the instance or for one component. Registration can fail on an empty name, a duplicate or a
 * creation error. addComponent adds a component that is already built and rejects duplicates. Work
 * can also be handed over as InstanceCall objects through putCallToQueue.
 */
package org.zalranix.npc.core.instance;

import org.zalranix.npc.core.components.NPCComponent;
import org.zalranix.npc.core.components.NPCComponentName;
import org.zalranix.npc.core.components.exceptions.ComponentInvocationException;
import org.zalranix.npc.core.components.exceptions.ComponentNameException;
import org.zalranix.npc.core.instance.exceptions.ComponentCreationException;
import org.zalranix.npc.core.instance.exceptions.DuplicatedComponents;
import org.zalranix.npc.core.instance.exceptions.NoSuchComponentException;
import org.zalranix.npc.core.instance.exceptions.RemoteInvocationException;
import org.zalranix.npc.core.loger.NPCLogger;

public interface NPCInstance {

	/**
	 * 
	 * @param name not uniq
	 * @throws ComponentNameException in case empty name
	 */
	public NPCComponent registerComponent(String name, String className) throws ComponentNameException, DuplicatedComponents, ComponentCreationException;
	
	public NPCComponent registerService(String serviceName, String serviceClassName) throws ComponentNameException, DuplicatedComponents, ComponentCreationException;
	
	public boolean containsComponent(NPCComponentName stringName) throws ComponentInvocationException, RemoteInvocationException;
	
	public NPCComponent getComponent(NPCComponentName string) throws NoSuchComponentException;
	
	public void installLogger(NPCLogger logger);
	
	public NPCLogger getLogger();
	
	public NPCLogger getLogger(NPCComponentName component);
	
	public String getName();
	
	public NPCLocalInstanceDescriptor getLocalInstanceDescriptor();
	
	/**
	 * Takes a method name, the argument values and their parameter types as parallel arrays, in
	 * the same shape that NPCRemoteInstance exposes over RMI.
	 */
	public Object invokeComponentMethod(NPCComponentName componentName, String methodName, Object[] params, Class<?>[] paramType) throws ComponentInvocationException, RemoteInvocationException, NoSuchComponentException;
	
	public void addComponent(NPCComponent component) throws DuplicatedComponents;
	
	public void addRemoteLinkNotifierListener(NPCComponentName linkName, NPCComponentName remoteListener);
	
	public void putCallToQueue(InstanceCall call);
	
	public boolean isUndeterminedState();
	
}
