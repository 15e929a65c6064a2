/*
 * Holds named components and services for one instance and routes calls to them. A call enters
 * invokeComponentMethod, which checks the status and compares the instance part of the target name
 * with this instance's name. Local calls are made by reflection; remote ones go to the abstract
 * invokeRemote. Before a local call, any ProxyComponentDesciption argument is replaced by a cglib
 * proxy, which is registered as a component. startInstanceRemoteAccessService binds an
 * NPCRemoteInstanceImpl stub in the RMI registry under the instance name, and that stub's kill
 * stops the instance, unbinds it and exits the JVM.
 */
package org.zalranix.npc.instance;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;

import net.sf.cglib.proxy.Enhancer;
import net.sf.cglib.proxy.MethodInterceptor;

import org.apache.log4j.Logger;
import org.zalranix.npc.components.interfaces.NPCLogFileListener;
import org.zalranix.npc.core.components.NPCAbstractServiceable;
import org.zalranix.npc.core.components.NPCComponent;
import org.zalranix.npc.core.components.NPCComponentName;
import org.zalranix.npc.core.components.NPCServiceable;
import org.zalranix.npc.core.components.exceptions.ComponentInvocationException;
import org.zalranix.npc.core.components.exceptions.ComponentNameException;
import org.zalranix.npc.core.instance.NPCInstance;
import org.zalranix.npc.core.instance.NPCLocalInstanceDescriptor;
import org.zalranix.npc.core.instance.NPCRemoteInstance;
import org.zalranix.npc.core.instance.NPCRemoteInstanceGAG;
import org.zalranix.npc.core.instance.exceptions.ComponentCreationException;
import org.zalranix.npc.core.instance.exceptions.DuplicatedComponents;
import org.zalranix.npc.core.instance.exceptions.InstanceServerStartException;
import org.zalranix.npc.core.instance.exceptions.NoSuchComponentException;
import org.zalranix.npc.core.instance.exceptions.RemoteInvocationException;
import org.zalranix.npc.core.loger.NPCLogger;
import org.zalranix.npc.core.utils.ServiceStatusChangeException;
import org.zalranix.npc.core.utils.WrongArgumentsException;
import org.zalranix.npc.core.utils.WrongCurrentServiceStatus;
import org.zalranix.npc.instance.linker.NPCComponentLinker;
import org.zalranix.npc.instance.linker.NPCRemoteComponentLinkInterceptor;
import org.zalranix.npc.instance.linker.ProxyComponentDesciption;
import org.zalranix.npc.instance.logging.NPCBasicLogger;
import org.zalranix.npc.instance.logging.NPCLogFileSendingThread;
import org.xml.sax.SAXException;

/**
 * Абстрактный класс инстанции, описывающий стандартные методы, такие как вызов методов
 * компонентов, установка связей между компонентами, а также хранение логгера и состояния
 * Инстанции.
 * @see NPCInstance
 * @see NPCLogger
 */
abstract class NPCAbstractInstance extends NPCAbstractServiceable implements NPCInstance, NPCLogFileListener, Thread.UncaughtExceptionHandler {
	
	/**
	 * Upper bound on tries in startInstanceRemoteAccessService; each try first sleeps one second,
	 * so a failing start gives up after roughly ten seconds.
	 */
	private static final int REMOTE_SERVICE_START_ATTEMPT_COUNT = 10;
	
	/**
	 * Compared with each target name's instance part to choose local or remote routing, and used
	 * as the RMI registry key, so it must be set before calls arrive or the service starts.
	 */
	private String name;
	/**
	 * Ссылка на linker для установки связей между компонентами
	 */
	protected NPCComponentLinker linker;
	/**
	 * Удаленный интерфейс для Инстанции
	 */
	protected NPCRemoteInstanceImpl remoteInstanceImpl;
	
	/**
	 * Хеш-таблица сервисов, которые зарегистрированы в этой Инстанции.
	 * Ключом является название сервиса, а значением - ссылка на сам сервис.
	 */
	protected Map<NPCComponentName, NPCComponent> services;
	
	/**
	 * Хеш-таблица компонентов, которые зарегистрированы в этой Инстанции. Ключом является название компонента,
	 * а значением - ссылка на сам компонент. Как только компонент добавляется через метод
	 * {@link #addComponent(NPCComponent)}, он попадает в данный хеш и может быть использован
	 * через этот класс, как средство коммуникации.
	 */
	protected Map<NPCComponentName, NPCComponent> components;
	
	/**
	 * Логгер Log4J для внутренних сообщений Инстанции.
	 */
	protected final static Logger internalLogger = Logger.getLogger(NPCAbstractInstance.class);
	
	/**
	 * Логгер Инстанции, может быть заменен через {@link #installLogger(NPCLogger)}.
	 */
	protected NPCLogger logger;
	
	/**
	 * Created and started by the constructor; being a daemon, it does not keep the JVM alive on
	 * its own.
	 */
	protected NPCLogFileSendingThread logFileSendingThread;
	/**
	 * Starts as true in the constructor and changes only through the setter; remote callers read
	 * it via NPCRemoteInstanceImpl.
	 */
	protected boolean undeterminedState;
	protected Object lock;
	
	/**
	 * Конструктор. Инициализирует хеш-таблицы компонентов и сервисов, логгер, запускает поток
	 * отправки лог-файлов и создает linker.
	 */
	@Profilable
	public NPCAbstractInstance() throws InstanceException{
		lock = new Object();
		undeterminedState = true;
		components = new HashMap<NPCComponentName, NPCComponent>();
		services = new HashMap<NPCComponentName, NPCComponent>();
		logger = new NPCBasicLogger();
		// Construction of the sending thread can fail while parsing its configuration; both parser
		// errors are wrapped in InstanceException, so no half-built instance is returned.
		try {
			logFileSendingThread = new NPCLogFileSendingThread();
			// Daemon status must be set before start(); Thread rejects the change once the thread
			// is running.
			logFileSendingThread.setDaemon(true);
		} catch (ParserConfigurationException e) {
			throw new InstanceException("Не могу создать NPCLogFileSendingThread.", e);
		} catch (SAXException e) {
			throw new InstanceException("Не могу создать NPCLogFileSendingThread.", e);
		}
		logFileSendingThread.start();
		// The linker receives this reference, so it is created last, after the maps and logger
		// exist.
		linker = new NPCComponentLinker(this);
	}
	
	public void setUndeterminedState(boolean undeterminedState) {
		this.undeterminedState = undeterminedState;
	}
	
	public boolean isUndeterminedState() {
		return undeterminedState;
	}
	
	/**
	 * Реализованный метод интерфейса {@link NPCInstance}, который вызывает метод компонента:
	 * локально через reflection либо через удаленную Инстанцию.
	 */
	public Object invokeComponentMethod(NPCComponentName componentName, String methodName, Object[] args, Class<?>[] parameterTypes) throws ComponentInvocationException, RemoteInvocationException, NoSuchComponentException {
		
		// Calls are accepted only in STARTED or INITED status; in any other status the call is
		// rejected before routing or lookup.
		if(!NPCServiceable.Status.STARTED.equals( getStatus() ) && !NPCServiceable.Status.INITED.equals( getStatus() ))
			throw new ComponentInvocationException("Component "+componentName+" trying to invoke remote method before started");
		
		// True when the target's instance name differs from this instance's name, so the call is
		// forwarded instead of looked up in the local maps.
		boolean remoteInstance = checkRemoteInstance(componentName);
		if(remoteInstance){
			return invokeRemote(componentName, methodName, args, parameterTypes);
		}else{
			try {
				NPCComponent cmp = getComponent(componentName);
				Method method;
				// getMethod matches only public methods with exactly these parameter types, so
				// parameterTypes must be the declared types, not the runtime classes of the
				// arguments.
				method = cmp.getClass().getMethod(methodName, parameterTypes);
				// Runs after method lookup and before invoke, replacing proxy descriptions in the
				// caller's args array in place.
				findSpecialParameter(componentName, args, parameterTypes);
				return method.invoke(cmp, args);
			} catch (SecurityException e) {
				throw new ComponentInvocationException("Ошибка при выполнения локального вызова компонента", e);
			} catch (IllegalArgumentException e) {
				throw new ComponentInvocationException("Ошибка при выполнения локального вызова компонента", e);
			} catch (IllegalAccessException e) {
				throw new ComponentInvocationException("Ошибка при выполнения локального вызова компонента", e);
			} catch (InvocationTargetException e) {
				// Wraps an exception thrown by the component method itself; the original exception
				// stays reachable as the cause of the cause.
				throw new ComponentInvocationException("Ошибка при выполнения локального вызова компонента", e);
			} catch (NoSuchMethodException e) {
				throw new ComponentInvocationException("Не найден метод "+methodName+" у компонента "+componentName, e);
			}
		}
	}
	
	/**
	 * Checks every argument; each ProxyComponentDesciption is replaced by a proxy implementing
	 * parameterTypes at the same index, so parameterTypes must be at least as long as args.
	 */
	private void findSpecialParameter(
			NPCComponentName componentName, Object[] args,
			Class<?>[] parameterTypes) throws ComponentInvocationException, RemoteInvocationException, NoSuchComponentException {
		for (int i = 0; i < args.length; i++) {
			Object arg = args[i];
			if(arg instanceof ProxyComponentDesciption){
				NPCComponentName proxyComponentName = createProxyComponentName(componentName, (ProxyComponentDesciption)arg);
				
				NPCComponent proxyComponent = createProxyComponent(proxyComponentName, parameterTypes[i],(ProxyComponentDesciption)arg);
				args[i] = proxyComponent;
			}
		}
	}
	
	/**
	 * Returns true whenever the names differ; getName() must be non-null here, because equals is
	 * called on it.
	 */
	private boolean checkRemoteInstance(NPCComponentName componentName){
		String instanceName = componentName.getInstanceName();
		String localInstanceName = getName();
		boolean b = localInstanceName.equals(instanceName);
		return !b;
	}
	
	/**
	 * Calls setRemoteComponentName on the component named in the description, always through
	 * invokeRemote, to tell it the name its proxy has on this instance.
	 */
	private void sendReply(ProxyComponentDesciption desc, NPCComponentName proxyComponentName) throws ComponentInvocationException, RemoteInvocationException, NoSuchComponentException {
		invokeRemote(desc.getComponentName(), "setRemoteComponentName", new Object[]{proxyComponentName}, new Class[]{proxyComponentName.getClass()});
	}
	
	/**
	 * Appends to the target name the part of the description's name that starts at "$proxy".
	 * Example: target string "dst" and description string "src$proxy7" give "dst$proxy7". If the
	 * combined string is rejected, the trace is printed and null is returned.
	 */
	private NPCComponentName createProxyComponentName(
			NPCComponentName componentName, ProxyComponentDesciption desc) {
		String componentNameStr = (desc.getComponentName()).toString();
		int indexOf = componentNameStr.indexOf("$proxy");
		String proxyID = componentNameStr.substring(indexOf);
		NPCComponentName proxyComponentName = null;
		try {
			proxyComponentName = new NPCComponentName(componentName+proxyID);
		} catch (ComponentNameException e) {
			e.printStackTrace();
		}
		return proxyComponentName;
	}
	
	/**
	 * create gives the proxy its name and owner. It is stored only if that name is not present
	 * yet. A later proxy with the same name is still passed to the call but not stored, so the map
	 * keeps the first one.
	 */
	private void addProxyComponent(NPCComponentName componentName, NPCComponent proxyComponent) throws ComponentInvocationException, RemoteInvocationException {
		try {
			proxyComponent.create(componentName, this);
		} catch (NoSuchComponentException e) {
			e.printStackTrace();
		}
		try {
			if(!containsComponent(proxyComponent.getComponentName())){
				try {
					addComponent(proxyComponent);
				} catch (DuplicatedComponents e) {
					e.printStackTrace();
				}
			}
		} catch (NoSuchComponentException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Enhancer builds a subclass of NPCProxyComponent that also implements the requested parameter
	 * type. Every call on it is routed to NPCRemoteComponentLinkInterceptor, which knows both the
	 * proxy's name and the described component's name.
	 */
	private NPCComponent createProxyComponent(NPCComponentName componentName, Class<?> interfaceName, ProxyComponentDesciption desc) throws ComponentInvocationException, RemoteInvocationException, NoSuchComponentException {
		MethodInterceptor interceptor = new NPCRemoteComponentLinkInterceptor(this, componentName, desc.getComponentName(), interfaceName);
		Enhancer enhancer = new Enhancer();
		enhancer.setSuperclass(NPCProxyComponent.class);
		enhancer.setInterfaces(new Class[]{interfaceName});
		enhancer.setCallback(interceptor);
		// Enhancer.create uses the no-argument constructor of NPCProxyComponent.
		Object proxyService = enhancer.create();
		NPCComponent proxyComponent = (NPCComponent)proxyService;
		addProxyComponent(componentName, proxyComponent);
		// Registration comes first, so the name sent in the reply can already be resolved by
		// getComponent when the other side uses it.
		sendReply(desc, componentName);
		return proxyComponent;
	}
	
	/**
	 * Implemented by subclasses to reach a component on another instance; also used by sendReply
	 * whatever the locality.
	 */
	protected abstract Object invokeRemote(NPCComponentName componentName, String methodName, Object[] args, Class<?>[] parameterTypes) throws ComponentInvocationException, RemoteInvocationException, NoSuchComponentException;
	
	public void addLink(String inComponentName, String outComponentName, String inLinkName, String outLinkName, String interfaceName) throws WrongArgumentsException, ComponentNameException{
		// Both names are parsed first, so a malformed name throws ComponentNameException before
		// the linker is called.
		linker.addLink(new NPCComponentName(inComponentName), new NPCComponentName(outComponentName), inLinkName, outLinkName, interfaceName);
	}
	
	/**
	 * Этот метод предназначен для пользователей, применяющих трехуровневую адресацию при использовании
	 * компонентов. Данный метод позволяет производить регистрацию компонентов в этой контейнере,
	 * которые могу быть использованы данной Инстанцией. Если при инициализации в рабочей сессии
	 * Инстанции повторно регистрируется компонент с тем же именем, возбуждается ошибка.
	 * @param name Название регистрируемого компонента.
	 * @param className Название класса для регистрируемого компонента.
	 * @throws ComponentNameException 
	 */
	public NPCComponent registerComponent(String name, String className) throws ComponentNameException, DuplicatedComponents, ComponentCreationException{
    	NPCComponentName cmpName = new NPCComponentName(name);
    	
    	// Duplicates are checked only against components, not services; a name may exist in both
    	// maps, and getComponent then returns the component.
    	if(components.containsKey(cmpName))
    		throw new DuplicatedComponents("Component "+cmpName+" already registered");
    	
    	// createComponent has already called create(cmpName, this), so the object is set up before
    	// it is stored.
    	NPCComponent component = createComponent(cmpName, className);
    	
		try {
			// Keyed by the name the component reports after create; if that call throws, the trace
			// is printed and nothing is stored, but the component is still returned.
			components.put(component.getComponentName(), component);
		} catch (RemoteInvocationException e) {
			e.printStackTrace();
		} catch (NoSuchComponentException e) {
			e.printStackTrace();
		}
		
    	return component;
	}
	
	@Override
	public void addComponent(NPCComponent component) throws DuplicatedComponents {
		
		try {
			// Duplicate check by the component's reported name; if reading the name throws, the
			// trace is printed and the check is skipped rather than failing the call.
			if(components.containsKey(component.getComponentName()))
				throw new DuplicatedComponents("Component "+component.getComponentName()+" already registered");
		} catch (RemoteInvocationException e1) {
			e1.printStackTrace();
		} catch (NoSuchComponentException e1) {
			e1.printStackTrace();
		}
		try {
			components.put(component.getComponentName(), component);
		} catch (RemoteInvocationException e) {
			e.printStackTrace();
		} catch (NoSuchComponentException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Этот метод предназначен для пользователей, применяющих трехуровневую адресацию при использовании
	 * сервисов. Данный метод позволяет производить регистрацию сервисов в этой контейнере, которые
	 * могут быть использованы данной Инстанцией. Если при инициализации в рабочей сессии Инстанции
	 * повторно регистрируется сервис с тем же именем, возбуждается ошибка.
	 * @param name Название регистрируемого сервиса.
	 * @param className Название класса для регистрируемого сервиса.
	 * @throws ComponentNameException 
	 */
	public NPCComponent registerService(String name, String className) throws ComponentNameException, DuplicatedComponents, ComponentCreationException{
    	NPCComponentName cmpName = new NPCComponentName(name);
    	
    	// Checked only against services, independently of the components map.
    	if(services.containsKey(cmpName))
    		throw new DuplicatedComponents("Service "+cmpName+" already registered");
    	
    	NPCComponent component = createComponent(cmpName, className);
    	
		try {
			services.put(component.getComponentName(), component);
		} catch (RemoteInvocationException e) {
			e.printStackTrace();
		} catch (NoSuchComponentException e) {
			e.printStackTrace();
		}
		
    	return component;
	}
	
	
	
	/**
	 * Loads through the thread's context class loader, so classes visible to the calling thread
	 * can be used. newInstance needs an accessible no-argument constructor. A class that is not an
	 * NPCComponent raises an unwrapped ClassCastException at the cast.
	 */
	protected NPCComponent createComponent(NPCComponentName name, String className) throws ComponentCreationException {
		
    	NPCComponent cmp = null;
    	try {
        	ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
        	Class<?> forName = classLoader.loadClass(className);
			cmp = (NPCComponent) forName.newInstance();
		} catch (InstantiationException e) {
			throw new ComponentCreationException("Wrong realization of class "+className+" for component "+name, e);
		} catch (IllegalAccessException e) {
			throw new ComponentCreationException("Wrong realization of class "+className+" for component "+name, e);
		} catch (ClassNotFoundException e) {
			throw new ComponentCreationException("Can`t find class "+className+" for component "+name, e);
		} catch (NoClassDefFoundError error){
			throw new ComponentCreationException("Error while loading class \"" + className + "\" for component \"" + name + "\": " + error.getLocalizedMessage(), error);
		}
		
		try {
			// Binds the new object to its name and to this instance; failures here are printed,
			// and the object is returned anyway.
			cmp.create(name, this);
		} catch (RemoteInvocationException e) {
			e.printStackTrace();
		} catch (NoSuchComponentException e) {
			e.printStackTrace();
		}
		
		return cmp;
	}
	
	/**
	 * Вернуть текущий логгер Инстанции.
	 * @return Интерфейс логгера Инстанции.
	 */
	public NPCLogger getLogger(){
		return logger;
	}
	
	/**
	 * The name is ignored; every component shares the single instance logger.
	 */
	public NPCLogger getLogger(NPCComponentName name){
		return logger;
	}
	
	/**
	 * Remote names are delegated to the subclass; locally only the components map is checked,
	 * whereas getComponent also searches services.
	 */
	public boolean containsComponent(NPCComponentName name) throws ComponentInvocationException, RemoteInvocationException{
		boolean remoteInstance = checkRemoteInstance(name);
		if(remoteInstance){
			boolean exists = remoteContainsComponent(name);
			return exists;
		}else{
			return components.containsKey(name);
		}
	}
	
	protected abstract boolean remoteContainsComponent(NPCComponentName name) throws ComponentInvocationException, RemoteInvocationException;
	
	/**
	 * Searches components first, then services, and never forwards remotely; a miss in both
	 * throws.
	 */
	public NPCComponent getComponent(NPCComponentName name) throws NoSuchComponentException {
		NPCComponent cmp = components.get(name);
		if(cmp == null){
			cmp = services.get(name);
		}
		if(cmp == null)
			throw new NoSuchComponentException("Component with name "+name+" is not registered.");
		return cmp;
	}

	/**
	 * Вернуть имя для текущей Инстанции.
	 * @return Имя Инстанции.
	 */
	public String getName() {
		return name;
	}

	/**
	 * Настройка имени Инстанции.
	 * @param name Требуемое имя для Инстанции.
	 */
	public void setName(String name) {
		this.name = name;
	}
	
	/**
	 * Процедура установки необходимого логгера для инстанции.
	 * @param logger Новый логгер для инстанции.
	 */
	public void installLogger(NPCLogger logger){
		// Replaces the logger for all later getLogger calls, including the per-name overload.
		this.logger = logger;
	}
	
	/**
     * Перехват всех "не пойманных" исключений на уровне Thread
	 * интерфейс UncaughtExceptionHandler.
     * @see java.lang.Thread.UncaughtExceptionHandler
     * @param t - поток, на уровне которого произошло исключение.
     * @param e - исключение, которое необходимо пропечатать на уровне логгера.
     */
	public void uncaughtException(Thread t, Throwable e) {
		// Writes to the log4j root logger at fatal level, not to the instance logger.
		Logger logger = Logger.getRootLogger();
		logger.fatal("uncaughtException", e);
	}
	
	/**
	 * Does nothing if the service was never started. The field is cleared only after a successful
	 * unbind, so a failed stop leaves it set.
	 */
	protected void stopInstanceRemoteAccessService() throws InstanceServerStartException{
		if(remoteInstanceImpl != null){
			try {
				NPCLocalInstanceDescriptor localInstanceDescriptor = getLocalInstanceDescriptor();
				Registry registry = LocateRegistry.getRegistry(localInstanceDescriptor.getPort());
				registry.unbind(getName());
				remoteInstanceImpl = null;
			} catch (RemoteException e) {
				throw new InstanceServerStartException("Ошибка при остановке Instance сервера.", e);
			} catch (NotBoundException e) {
				throw new InstanceServerStartException("Ошибка при остановке Instance сервера.", e);
			}
		}
	}
	
	/**
	 * Each attempt sleeps one second, then reads the name and descriptor; if either is missing,
	 * InstanceServerStartException is thrown at once, since only RemoteException and
	 * InterruptedException are caught. A RemoteException is logged and retried. Example: if the
	 * registry first answers on the third try, attempts 0 and 1 log and attempt 2 succeeds after
	 * about three seconds.
	 */
	protected void startInstanceRemoteAccessService() throws InstanceServerStartException {
    	boolean successfullStarted = false;
    	int attemptNumber = 0;
    	Exception lastException = null;
    	while(!successfullStarted) {
    		if (attemptNumber >= REMOTE_SERVICE_START_ATTEMPT_COUNT) {
    			break;
    		}
    		try{
    			Thread.yield();
    			Thread.sleep(1000);
	    		String instanceName = getName();
	        	if(instanceName == null)
	        		throw new InstanceServerStartException("Имя контроллера не задано.");
	        	
	        	NPCLocalInstanceDescriptor localInstanceDescriptor = getLocalInstanceDescriptor();
	        	if(localInstanceDescriptor == null)
	        		throw new InstanceServerStartException("Контроллер \""+instanceName+"\" не зарегистрирован в путях \"npc.xml\".");
	        	
	        	// Each attempt exports a new implementation object; the field ends up holding the
	        	// one from the latest attempt.
	        	remoteInstanceImpl = new NPCRemoteInstanceImpl();
	        	NPCRemoteInstance remoteInstanceStub = (NPCRemoteInstance) UnicastRemoteObject.exportObject(remoteInstanceImpl);
	        	
	        	Registry registry = LocateRegistry.getRegistry(localInstanceDescriptor.getPort());
	        	// rebind replaces any existing binding under this name, so an earlier registration
	        	// does not block the start.
	        	registry.rebind(getName(), remoteInstanceStub);
	        	successfullStarted = true;
    		} catch(RemoteException e) {
    			lastException = e;
    			if(internalLogger.isInfoEnabled()){
    				internalLogger.info(MessageFormat.format("Ошибка при запуске Instance сервера: удаленная ошибка ''{0}'' (попытка {1}).", e.getLocalizedMessage(), attemptNumber));
    			}
    		} catch (InterruptedException e) {
				// Clears the interrupt flag; the attempt still counts through the finally block,
				// and the loop continues.
				Thread.interrupted();
			} finally {
				// Incremented in finally, so every attempt counts toward the limit, interrupted
				// ones included.
				attemptNumber++;
			}
    	}
    	// Reached after the attempt limit; the message comes from the last RemoteException
    	// recorded.
    	if(!successfullStarted)
    		throw new InstanceServerStartException("Ошибка при запуске Instance сервера: " + lastException.getLocalizedMessage());
	}
	
	/**
	 * Exported over RMI; each remote method forwards to the enclosing instance, and the object
	 * also serves as the Runnable that ends the process.
	 */
	public class NPCRemoteInstanceImpl extends NPCRemoteInstanceGAG implements Runnable {
		
				public Object invokeComponentMethod(NPCComponentName name,
						String methodName, Object[] args,
						Class<?>[] paramTypes) throws ComponentInvocationException,
						RemoteException, RemoteInvocationException, NoSuchComponentException {
					return NPCAbstractInstance.this.invokeComponentMethod(name, methodName, args, paramTypes);
				}
				
				/**
				 * Stop and destroy run only from STARTED status. The finally block runs even when
				 * they fail, so the registry binding is removed and the exit thread starts either
				 * way.
				 */
				public void kill() throws ComponentInvocationException, RemoteException{
					try{
						if(NPCServiceable.Status.STARTED.equals(NPCAbstractInstance.this.getStatus())){
							NPCAbstractInstance.this.stop();
							NPCAbstractInstance.this.destroy();
						}
					}catch (WrongCurrentServiceStatus e) {
						throw new ComponentInvocationException("Error: " + e.getMessage());
					} catch (ServiceStatusChangeException e) {
						throw new ComponentInvocationException("Error: " + e.getMessage());
					} finally {
						try {
							NPCAbstractInstance.this.stopInstanceRemoteAccessService();
						} catch (InstanceServerStartException e) {
							Logger.getRootLogger().error("Ошибка при завершении работы Instance.", e);
							e.printStackTrace();
						}
						// Завершение процесса выполняется в отдельном потоке, чтобы удаленный вызов успел вернуться
						Thread exitThread = new Thread(this, "InstanceExitThread");
						// As a daemon, the exit thread does not hold the JVM open if it ends
						// before System.exit runs.
						exitThread.setDaemon(true);
						exitThread.start();
					}
				}
				
				public void run(){
					// Ends the whole JVM, not only this instance.
					System.exit(0);
				}
				
				/**
				 * The empty body means a normal return tells the caller that the instance is
				 * reachable over RMI.
				 */
				public void ping() throws RemoteException {
				}

				public boolean containsComponent(NPCComponentName name)
						throws ComponentInvocationException, RemoteInvocationException {
					return NPCAbstractInstance.this.containsComponent(name);
				}

	    		public boolean isUndeterminedState() {
	    			return NPCAbstractInstance.this.isUndeterminedState();
	    		}
	}
	
}
