/*
 * Collects link descriptions for one instance and later wires them by reflection. addLink only
 * records links. linkAll then takes each link in insertion order, finds the out component's link
 * method, gets the in component either from the instance or as a generated proxy when it belongs
 * to another instance, and invokes that method with it. Links added after linkAll has run are not
 * wired until linkAll is called again.
 */
package org.zalranix.npc.instance.linker;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import net.sf.cglib.proxy.Enhancer;
import net.sf.cglib.proxy.MethodInterceptor;

import org.zalranix.npc.core.components.NPCAbstractComponent;
import org.zalranix.npc.core.components.NPCComponent;
import org.zalranix.npc.core.components.NPCComponentName;
import org.zalranix.npc.core.components.exceptions.ComponentNameException;
import org.zalranix.npc.core.instance.NPCInstance;
import org.zalranix.npc.core.instance.exceptions.NoSuchComponentException;
import org.zalranix.npc.core.utils.WrongArgumentsException;

public class NPCComponentLinker {
	
	private NPCInstance instance;
	
	/**
	 * Kept in insertion order with no duplicate check, so a link added twice is applied twice.
	 */
	private List<NPCComponentLink> links;
	
	public NPCComponentLinker(NPCInstance instance) {
		this.instance = instance;
		links = new ArrayList<NPCComponentLink>();
	}
	
	public void addLink(NPCComponentName inComponentName, NPCComponentName outComponentName, String inLinkName, String outLinkName, String interfaceName) throws ComponentNameException, WrongArgumentsException {
		NPCComponentLink link = new NPCComponentLink(inComponentName, outComponentName, inLinkName, outLinkName, interfaceName);				
		links.add(link);
	}
	
	/**
	 * Stops at the first failing link, and links handled before it stay applied; reflection and
	 * class-loading failures are wrapped in LinkException.
	 */
	public void linkAll() throws LinkException, NoSuchComponentException {
		for(NPCComponentLink link : links) {
			NPCComponentName outComponentName = link.getOutComponentName();
			NPCComponent outComponent = instance.getComponent(outComponentName);
			Method method = checkLinkMethod(link, outComponent);
			try {
				NPCComponentName inComponentName = link.getInComponentName();
				Object inComponent;
				// A remote in component is replaced by a proxy built from the link's interface
				// name, and the instance is asked to notify the out component about that remote
				// link.
				if(checkRemoteInstance(inComponentName)) {					
					inComponent = createProxyForRemoteComponent(outComponentName, inComponentName, link.getInterfaceName());
					instance.addRemoteLinkNotifierListener(outComponentName, inComponentName);
				} else {
					inComponent = instance.getComponent(inComponentName);
				}
				// checkLinkMethod only returns methods with two or three parameters, so one of
				// these branches always runs; the three-parameter form also receives the in
				// component's name.
				if(method.getParameterTypes().length ==2) {
					method.invoke(outComponent, inComponent, link.getInLinkName());					
				} else if(method.getParameterTypes().length ==3) {
					method.invoke(outComponent, inComponent, link.getInLinkName(), inComponentName);					
				}
			} catch (IllegalArgumentException e) {
				throw new LinkException("Error during linking " + link, e);
			} catch (IllegalAccessException e) {
				throw new LinkException("Error during linking " + link, e);
			} catch (InvocationTargetException e) {
				throw new LinkException("Exception raised during linking " + link, e);
			} catch (ClassNotFoundException e) {
				throw new LinkException("Wrong link interface " + link, e);
			}
		}
	}
	
	/**
	 * Remote means the in component's instance name differs from this instance's name.
	 */
	private boolean checkRemoteInstance(NPCComponentName inComponentName) {
		return !instance.getName().equals(inComponentName.getInstanceName());
	}

	private Object createProxyForRemoteComponent(NPCComponentName outComponentName, NPCComponentName inComponentName, String interfaceName) throws ClassNotFoundException {
		// An unknown interface name raises ClassNotFoundException, which linkAll reports as a
		// wrong link interface.
		Class<?> interfaceClass = Class.forName(interfaceName);
		MethodInterceptor header = new NPCRemoteComponentLinkInterceptor(instance, outComponentName, inComponentName, interfaceClass);
		
		Enhancer enhancer = new Enhancer();
	    // The proxy extends NPCAbstractComponent and implements the link interface, and its calls
	    // are routed to the remote-link interceptor.
	    enhancer.setSuperclass(NPCAbstractComponent.class);
	    enhancer.setInterfaces( new Class[] { interfaceClass });

	    enhancer.setCallback(header);
		return enhancer.create();
	}

	// Finds the public "link<OutLinkName>" method taking two or three parameters.
	private Method checkLinkMethod(NPCComponentLink link, NPCComponent outComponent) throws LinkException {
		String methodName = "link" + link.getOutLinkName();
		Method[] methods = outComponent.getClass().getMethods();
		Method m = null;
		int i = 0;
		int len = 0;
		boolean finish = false;
		// Takes the first public method, inherited ones included, whose name and parameter count
		// fit; with several matching overloads the pick follows the array order of getMethods,
		// which has no fixed order.
		while(i < methods.length && !finish){
			m = methods[i];
			len = m.getParameterTypes().length;
			finish = m.getName().equals(methodName) && ((len == 2) || (len == 3));
			i++;
		}
		if(!finish) {
			throw new LinkException("Wrong link " + link);
		}
		return m;
	}
}
