/*
 * Forwards calls made through a link interface to a named component of an NPCInstance, acting as
 * the cglib callback for a generated proxy. The constructor checks the throws clause of every
 * link-interface method. intercept then matches each call against the interface by name and exact
 * parameter types. Matched calls have their linking-interface arguments replaced by
 * ProxyComponentDesciption objects, each backed by a proxy component registered in the same
 * instance, before the call goes to instance.invokeComponentMethod. Unmatched calls run
 * reflectively on this object.
 */
package org.zalranix.npc.instance.linker;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import net.sf.cglib.proxy.Enhancer;
import net.sf.cglib.proxy.MethodInterceptor;
import net.sf.cglib.proxy.MethodProxy;

import org.zalranix.npc.components.interfaces.AbstractLinkingInterface;
import org.zalranix.npc.core.components.NPCComponent;
import org.zalranix.npc.core.components.NPCComponentName;
import org.zalranix.npc.core.components.exceptions.ComponentInvocationException;
import org.zalranix.npc.core.components.exceptions.ComponentNameException;
import org.zalranix.npc.core.components.exceptions.ComponentPropertyException;
import org.zalranix.npc.core.instance.NPCInstance;
import org.zalranix.npc.core.instance.exceptions.DuplicatedComponents;
import org.zalranix.npc.core.instance.exceptions.NoSuchComponentException;
import org.zalranix.npc.core.instance.exceptions.RemoteInvocationException;
import org.zalranix.npc.instance.NPCProxyComponent;

public class NPCRemoteComponentLinkInterceptor extends NPCProxyComponent implements MethodInterceptor{

	/**
	 * Component that matched calls are forwarded to; also returned as this proxy's own name.
	 */
	private NPCComponentName inComponentName;
	private Class<?> linkInterface;
	private NPCInstance instance;
	private NPCComponentName outComponentName;

	public NPCRemoteComponentLinkInterceptor(NPCInstance instance, NPCComponentName outComponentName, NPCComponentName inComponentName, Class<?> linkInterface){

		this.instance = instance;
		this.outComponentName=outComponentName;
		this.inComponentName = inComponentName;
		this.linkInterface = linkInterface;

		// getMethods also returns methods inherited from super-interfaces, so those are checked
		// too; any bad throws clause fails construction with IllegalStateException.
		Method[] ms = linkInterface.getMethods();
		for(int i=0; i<ms.length; i++){
			Method m = ms[i];

			Set<Class<?>> exceptions = new HashSet<Class<?>>(Arrays.asList(m.getExceptionTypes()));
			checkForRemoteExceptions(m, exceptions);
		}
	}

	@Override
	public NPCComponentName getComponentName(){
		return this.inComponentName;
	}

	/*
	 * Метод используется как коллбек для методов в интерфейсе связи.
	 * 
	 * - Если входные аргументы имеют тип интерфейса AbstractLinkingInterface то по ним нужно создать 
	 * прокси компоненты, а в качестве аргумента передафть ProxyComponentDesciption.
	 * 
	 * - Если вызываемый метод был определен в интерфейсе связи с главной компонентой то вызвать его.
	 * 
	 * - Если метод определен в классе, который наследуется этим прокси то вызвать его. 
	 * 
	 * @see net.sf.cglib.proxy.MethodInterceptor#intercept(java.lang.Object, java.lang.reflect.Method, java.lang.Object[], net.sf.cglib.proxy.MethodProxy)
	 */
	@Override
	public Object intercept(Object object, Method method, Object[] args,
			MethodProxy proxy) throws ComponentInvocationException, RemoteInvocationException, NoSuchComponentException {
		Class<?>[] paramTypes = method.getParameterTypes();

		// A match needs the same name and an identical parameter-type array, so an overload
		// differing in any type falls through to invokeOwnMethod.
		for(Method linkMethod: this.linkInterface.getMethods()){

			if(!method.getName().equals(linkMethod.getName())){
				continue;
			}

			if(Arrays.equals(paramTypes, linkMethod.getParameterTypes())){
				// Must run first because it replaces entries of args in place, and the forwarded
				// call has to carry the replacements.
				findSpecialParameter(method, args, paramTypes);
				return invokeComponentMethod(method.getName(), args, paramTypes);
			}
		}

		return invokeOwnMethod(method.getName(), args, paramTypes);

	}

	/**
	 * Consumes entries from the given set: both required exceptions must be present, the two
	 * optional ones are dropped, and anything left fails. For example, throws
	 * RemoteInvocationException, NoSuchComponentException, IOException fails and names
	 * IOException.
	 */
	private void checkForRemoteExceptions(Method method, Set<Class<?>> exceptions) {
		if(!exceptions.remove(RemoteInvocationException.class)){
			throw new IllegalStateException("Метод "+method.getName()+" должен бросать "+RemoteInvocationException.class);
		}

		if(!exceptions.remove(NoSuchComponentException.class)){
			throw new IllegalStateException("Метод "+method.getName()+" должен бросать "+NoSuchComponentException.class+"\"");
		}

		exceptions.remove(ComponentInvocationException.class);
		exceptions.remove(ComponentPropertyException.class);
		if(!exceptions.isEmpty()){
			throw new IllegalStateException("Метод "+method.getName()+" может бросить необрабатываемые исключения: "+Arrays.toString(exceptions.toArray()));	
		}
	}

	private void findSpecialParameter(Method method, Object[] args,
			Class<?>[] paramTypes) throws ComponentInvocationException, RemoteInvocationException {

		for(int i=0; i<paramTypes.length; i++){

			Class<?> paramType = paramTypes[i];
			Object arg = args[i];

			// getInterfaces lists only the interfaces the parameter type extends directly, so a
			// type reaching AbstractLinkingInterface through another interface is passed
			// unchanged, as is a null argument.
			if(Arrays.asList(paramType.getInterfaces()).contains(AbstractLinkingInterface.class)&& arg!=null){
				try {
					// Joins the out name's string form, "$proxy" and the argument's hash code; an
					// out name printing as a with hash 42 gives a$proxy42.
					NPCComponentName newName = new NPCComponentName(outComponentName+"$proxy"+getProxyId(arg));
					ProxyComponentDesciption pcd = new ProxyComponentDesciption(newName);
					
					// The description replaces the argument even when the component already
					// exists, so both paths forward the same value.
					args[i] = pcd;
					
					// Arguments with equal hash codes map to one name, so the proxy built first is
					// reused.
					if(instance.containsComponent(newName)){
						continue;
					}
					createProxyComponent(newName, arg, paramType, method.getName(), args, paramTypes);
				} catch (ComponentNameException e) {
					throw new ComponentInvocationException(e);
				} catch (DuplicatedComponents e) {
					throw new ComponentInvocationException(e);
				}
			}
		}
	}

	private int getProxyId(Object arg) {
		return arg.hashCode();
	}

	/**
	 * Builds a cglib subclass of NPCProxyComponent that also implements the parameter's interface,
	 * with an NPCProxyComponentInterceptor wrapping the original argument, then initializes it
	 * under the new name and adds it to the instance.
	 */
	private void createProxyComponent(NPCComponentName newName, Object linkedComponent, Class<?> linkInterface, 
			String methodName, Object[] args, Class<?>[] paramTypes) throws DuplicatedComponents {

		MethodInterceptor interceptor = new NPCProxyComponentInterceptor(linkedComponent, linkInterface, instance, inComponentName, 
				methodName, args, paramTypes);

		Enhancer enhancer = new Enhancer();
		enhancer.setSuperclass(NPCProxyComponent.class);

		enhancer.setInterfaces(new Class[]{linkInterface});
		enhancer.setCallback(interceptor);
		// Exceptions from create are only printed; the proxy is still added.
		NPCComponent proxy = (NPCComponent) enhancer.create();
		try {
			proxy.create(newName, instance);
		} catch (RemoteInvocationException e) {
			e.printStackTrace();
		} catch (NoSuchComponentException e) {
			e.printStackTrace();
		}

		instance.addComponent(proxy);

		// Registers a listener pairing the new proxy's name with the target component's name.
		instance.addRemoteLinkNotifierListener(newName, inComponentName);
	}

	private Object invokeComponentMethod(String name, Object[] args,
			Class<?>[] paramTypes) throws ComponentInvocationException, RemoteInvocationException, NoSuchComponentException {

		return instance.invokeComponentMethod(inComponentName, name, args, paramTypes);
	}

	/**
	 * Looks up a public method of this object's runtime class by name and exact types; lookup or
	 * access failures, and exceptions thrown by the method itself, become
	 * ComponentInvocationException.
	 */
	private Object invokeOwnMethod(String name, Object[] args,
			Class<?>[] paramTypes) throws ComponentInvocationException {

		try {
			return this.getClass().getMethod(name, paramTypes).invoke(this, args);
		} catch (SecurityException e) {
			throw new ComponentInvocationException(e.getMessage(), e);
		} catch (NoSuchMethodException e) {
			throw new ComponentInvocationException(e.getMessage(), e);
		} catch (IllegalArgumentException e) {
			throw new ComponentInvocationException(e.getMessage(), e);
		} catch (IllegalAccessException e) {
			throw new ComponentInvocationException(e.getMessage(), e);
		} catch (InvocationTargetException e) {
			throw new ComponentInvocationException(e.getMessage(), e);
		}
	}

}
