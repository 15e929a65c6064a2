/*
 * Proxy callback that forwards a call to a wrapped object when the called method belongs to a
 * given interface, and otherwise calls the same method on itself. It also stores one pending
 * invocation (method name, arguments, parameter types), which notifyRemoteLink replays on the in
 * component when the proxied component is absent from the instance.
 */
package org.zalranix.npc.instance.linker;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import net.sf.cglib.proxy.MethodProxy;

import org.zalranix.npc.core.components.NPCComponentName;
import org.zalranix.npc.core.components.exceptions.ComponentInvocationException;
import org.zalranix.npc.core.instance.NPCInstance;
import org.zalranix.npc.core.instance.exceptions.NoSuchComponentException;
import org.zalranix.npc.core.instance.exceptions.RemoteInvocationException;
import org.zalranix.npc.instance.NPCProxyComponent;

public class NPCProxyComponentInterceptor extends NPCProxyComponent {
	
	private Object object;
	private Class<?> objectInterface;
	private NPCInstance instance;	
	
	private String methodName;
	private Object[] args;
	private Class<?>[] parameterTypes;
	
	private NPCComponentName inComponentName;

	public NPCProxyComponentInterceptor(Object object, Class<?> objectInterface, NPCInstance instance, NPCComponentName inProxyComponentName, String methodName, Object[] args, Class<?>[] parameterTypes) {
		this.object = object;
		this.objectInterface = objectInterface;
		this.instance = instance;
		this.methodName = methodName;
		// The arrays are copied, so later changes to the caller's arrays do not alter the replayed
		// call.
		this.args = args != null ? Arrays.copyOf(args, args.length) : null;
		this.parameterTypes = parameterTypes != null ? Arrays.copyOf(parameterTypes, parameterTypes.length) : null;
		this.inComponentName = inProxyComponentName;
	}

	public Object intercept(Object obj, Method method, Object[] args, MethodProxy proxy) throws Throwable {
		Method m1 = null;
		Class<?> objectClass = object.getClass();
		Class<?>[] argsType = method.getParameterTypes();
		// A match needs the called method to be among the interface's public methods
		// (Method.equals also compares the declaring class) and an object method with the same
		// name and exactly the same parameter types.
		for(Method m : objectClass.getMethods()){			
			List<Method> list = Arrays.asList(objectInterface.getMethods());
			boolean b = list.contains(method);
			if(b && (method.getName().equals(m.getName())) && Arrays.equals(argsType, m.getParameterTypes())){
				m1 = m;
				break;
			}
		}
		if(m1 != null){
			return m1.invoke(object, args);
		}else{
			// A method outside the interface is looked up on this class and its superclasses, and
			// a missing one throws NoSuchMethodException.
			m1 = this.getClass().getMethod(method.getName(), method.getParameterTypes());
			return m1.invoke(this, args);
		}
	}

	@Override
	public void notifyRemoteLink(Collection<NPCComponentName> componentsName, Boolean hasConnection) {
		// The replay happens only when the instance does not contain the proxied component;
		// component and lookup errors are printed, remote invocation errors are dropped, and the
		// superclass notification runs in every case.
		if(inProxyComponentName != null) {
			try {								
				boolean contains = instance.containsComponent(inProxyComponentName);
				if(!contains) {
					try {
						instance.invokeComponentMethod(inComponentName, methodName, args, parameterTypes);
					} catch (NoSuchComponentException e) {
						e.printStackTrace();
					}
				}
			} catch (ComponentInvocationException e) {				
				e.printStackTrace();
			} catch (RemoteInvocationException e) {
				// ignored
			}
		}
		super.notifyRemoteLink(componentsName, hasConnection);
	}

}
