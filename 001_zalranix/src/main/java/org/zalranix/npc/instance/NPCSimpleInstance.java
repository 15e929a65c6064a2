/*
 * Runs one controller process: main creates the instance, loads its configuration from the working
 * directory, then calls init and start in that order. load reads an optional serialized public
 * key, parses npc.xml, then parses components.xml in every configuration directory before any
 * links.xml. Calls to components on other controllers go through the routes map, chosen by the
 * controller part of the component name. After start, a daemon thread polls every route once a
 * second and tells the affected local components when a remote controller is reached or lost.
 */
package org.zalranix.npc.instance;

import java.awt.Font;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.lang.reflect.InvocationTargetException;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.security.PublicKey;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

import javax.swing.UIManager;
import javax.swing.plaf.FontUIResource;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.zalranix.npc.components.dbmanager.NPCDBManager;
import org.zalranix.npc.core.components.NPCComponent;
import org.zalranix.npc.core.components.NPCComponentName;
import org.zalranix.npc.core.components.NPCServiceable;
import org.zalranix.npc.core.components.exceptions.ComponentInvocationException;
import org.zalranix.npc.core.domain.Domain;
import org.zalranix.npc.core.domain.DomainStorage;
import org.zalranix.npc.core.instance.InstanceCall;
import org.zalranix.npc.core.instance.NPCLocalInstanceDescriptor;
import org.zalranix.npc.core.instance.NPCRemoteInstanceDescriptor;
import org.zalranix.npc.core.instance.exceptions.InstanceServerStartException;
import org.zalranix.npc.core.instance.exceptions.NoSuchComponentException;
import org.zalranix.npc.core.instance.exceptions.RemoteInvocationException;
import org.zalranix.npc.core.utils.ServiceStatusChangeException;
import org.zalranix.npc.core.utils.WrongArgumentsException;
import org.zalranix.npc.core.utils.WrongCurrentServiceStatus;
import org.zalranix.npc.instance.linker.LinkException;
import org.zalranix.npc.instance.logging.NPCBasicLogger;
import org.zalranix.npc.instance.xmlloader.ComponentsXMLLoader;
import org.zalranix.npc.instance.xmlloader.LinksXMLLoader;
import org.zalranix.npc.instance.xmlloader.NPCXMLLoader;
import org.xml.sax.SAXException;

/**
 * Инстанция (контроллер). Запускается диспетчером контроллеров отдельным процессом с рабочим
 * каталогом instances/&lt;имя&gt;: читает KEY, npc.xml, затем components.xml и links.xml из
 * каталогов конфигурации (ConfDir), связывает компоненты, инициализирует и запускает их и
 * регистрируется по RMI под своим именем.
 */
public class NPCSimpleInstance extends NPCAbstractInstance {

	/**
	 * All four names are resolved against the directory given to load; components.xml and
	 * links.xml are looked up inside each configuration subdirectory, not in the directory itself.
	 */
	public static final String KEY_FILE_NAME = "KEY";
	public static final String NPC_XML_FILE_NAME = "npc.xml";
	public static final String COMPONENTS_XML_FILE_NAME = "components.xml";
	public static final String LINKS_XML_FILE_NAME = "links.xml";

	/**
	 * Период проверки связи с удаленными контроллерами, мс.
	 */
	private static final long REMOTE_LINK_CHECK_TIMEOUT = 1000;

	/**
	 * Описатель этой Инстанции из маршрутов npc.xml.
	 */
	private NPCLocalInstanceDescriptor localInstanceDescriptor;

	/**
	 * Маршруты к другим контроллерам, ключ - имя контроллера.
	 */
	private Map<String, NPCRemoteInstanceDescriptor> routes;

	/**
	 * Каталоги конфигурации компонентов.
	 */
	private List<String> confDirs;

	/**
	 * Локальные компоненты и связанные с ними компоненты удаленных контроллеров.
	 */
	private Map<NPCComponentName, Set<NPCComponentName>> remoteLinks;

	/**
	 * Started as a daemon in the constructor, so calls can be queued before init and the thread
	 * never keeps the JVM alive on its own.
	 */
	private InstanceCallQueue callQueue;

	/**
	 * Routes and remoteLinks are concurrent maps because the remote-link thread reads them while
	 * other threads may still be adding entries.
	 */
	public NPCSimpleInstance() throws InstanceException {
		super();
		routes = new ConcurrentHashMap<String, NPCRemoteInstanceDescriptor>();
		confDirs = new ArrayList<String>();
		remoteLinks = new ConcurrentHashMap<NPCComponentName, Set<NPCComponentName>>();
		callQueue = new InstanceCallQueue();
		callQueue.setDaemon(true);
		callQueue.start();
	}

	/**
	 * Чтение конфигурации Инстанции из каталога directory.
	 */
	public void load(File directory) throws IOException, ClassNotFoundException, ParserConfigurationException, SAXException {
		// Stays null when there is no KEY file, and the components loaders then receive null.
		PublicKey publicKey = null;
		File keyFile = new File(directory, KEY_FILE_NAME);
		if (keyFile.exists()) {
			// The file must hold a Java-serialized PublicKey object; any other object makes the
			// cast fail with ClassCastException.
			ObjectInputStream in = new ObjectInputStream(new FileInputStream(keyFile));
			try {
				publicKey = (PublicKey) in.readObject();
			} finally {
				in.close();
			}
		}

		// One parser is reused for every file, one parse after another.
		SAXParserFactory factory = SAXParserFactory.newInstance();
		// внешние сущности не загружаются
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		SAXParser parser = factory.newSAXParser();

		// Must come first: the loops below iterate confDirs, which is filled only through
		// addConfDir, so with no directories added no components or links are read.
		parser.parse(new File(directory, NPC_XML_FILE_NAME), new NPCXMLLoader(this));
		for (String confDir : confDirs) {
			// A directory without components.xml makes parse throw an IOException, which aborts
			// the whole load.
			parser.parse(new File(new File(directory, confDir), COMPONENTS_XML_FILE_NAME), new ComponentsXMLLoader(this, publicKey));
		}
		// A separate second loop, so every components.xml from all directories is read before any
		// links.xml.
		for (String confDir : confDirs) {
			parser.parse(new File(new File(directory, confDir), LINKS_XML_FILE_NAME), new LinksXMLLoader(this));
		}
	}

	/**
	 * A route with this instance's own name becomes its local descriptor; any other name goes into
	 * routes and replaces an earlier route with the same name. An IllegalArgumentException from
	 * either descriptor constructor is rethrown as WrongArgumentsException carrying both the name
	 * and the address.
	 */
	public void addRoute(String instanceName, String ipAddress) throws WrongArgumentsException {
		try {
			if (instanceName != null && instanceName.equals(getName())) {
				localInstanceDescriptor = new NPCLocalInstanceDescriptor(instanceName, ipAddress);
			} else {
				routes.put(instanceName, new NPCRemoteInstanceDescriptor(instanceName, ipAddress));
			}
		} catch (IllegalArgumentException e) {
			WrongArgumentsException wae = new WrongArgumentsException("Неправильный маршрут", e);
			wae.addArgument("instance", instanceName);
			wae.addArgument("ip", ipAddress);
			throw wae;
		}
	}

	/**
	 * Takes effect only when the installed logger is an NPCBasicLogger; with any other logger the
	 * sizes are ignored. The int sizes are widened to long.
	 */
	public void setLogProperties(int logFileSize, int logTotalFilesSize) {
		if (logger instanceof NPCBasicLogger) {
			((NPCBasicLogger) logger).setComponentsFileAppenderProperties(this, (long) logFileSize, (long) logTotalFilesSize);
		}
	}

	/**
	 * Each added address later receives every log file handed to fileReady.
	 */
	public void addLogDestination(String destination) {
		logFileSendingThread.addDestination(destination);
	}

	/**
	 * Регистрация домена по имени: "ASS" - org.zalranix.npc.core.ass.domain.ASSDomain, "Bank" -
	 * org.zalranix.npc.core.bank.domain.BankDomain, "FBS" - org.zalranix.npc.core.fbs.domain.FBSDomain.
	 * Базовый домен зарегистрирован всегда.
	 */
	public void registerDomain(String domainName) throws InstanceException {
		// The default domain's name returns early, so no class lookup is tried for it.
		DomainStorage domainStorage = DomainStorage.getInstance();
		if (domainStorage.getDefaultDomain().getName().equals(domainName))
			return;
		// The package part is lowercased and the class part kept as given: "Foo" gives
		// org.zalranix.npc.core.foo.domain.FooDomain. String.valueOf turns a null name into the
		// text "null" instead of throwing.
		String className = MessageFormat.format("org.zalranix.npc.core.{0}.domain.{1}Domain", String.valueOf(domainName).toLowerCase(), domainName);
		try {
			// Calls the domain class's getInstance with no arguments and no target object. A
			// missing class, missing method or access failure is reported as an unknown domain,
			// while an exception thrown inside getInstance is reported as a creation error.
			Domain domain = (Domain) Class.forName(className).getMethod("getInstance").invoke(null);
			domainStorage.register(domain);
		} catch (ClassNotFoundException e) {
			throw new InstanceException("Неизвестный домен \"" + domainName + "\".", e);
		} catch (NoSuchMethodException e) {
			throw new InstanceException("Неизвестный домен \"" + domainName + "\".", e);
		} catch (IllegalAccessException e) {
			throw new InstanceException("Неизвестный домен \"" + domainName + "\".", e);
		} catch (InvocationTargetException e) {
			throw new InstanceException("Ошибка при создании домена \"" + domainName + "\".", e);
		}
	}

	/**
	 * Directories keep the order they were added in, and load reads them in that order; adding one
	 * twice makes it parse twice.
	 */
	public void addConfDir(String confDir) {
		confDirs.add(confDir);
	}

	/**
	 * Шрифт всех окон Инстанции, например "Dialog-PLAIN-11".
	 */
	public void setFont(String fontName) {
		// Font.decode splits name-style-size, so "Serif-BOLD-14" becomes Serif, bold, 14 points.
		// Wrapping it in FontUIResource keeps it marked as a look-and-feel default.
		FontUIResource font = new FontUIResource(Font.decode(fontName));
		// The keys are copied into a list first, so UIManager.put does not alter the enumeration
		// being walked. Only entries already holding a FontUIResource are replaced, and colours
		// and other defaults stay as they are.
		for (Object key : Collections.list(UIManager.getDefaults().keys())) {
			if (UIManager.get(key) instanceof FontUIResource)
				UIManager.put(key, font);
		}
	}

	/**
	 * Null until addRoute is called with this instance's own name.
	 */
	public NPCLocalInstanceDescriptor getLocalInstanceDescriptor() {
		return localInstanceDescriptor;
	}

	public void putCallToQueue(InstanceCall call) {
		callQueue.addInstanceCall(call);
	}

	/**
	 * Creates each local component's set on first use. It is copy-on-write because
	 * notifyRemoteLinks iterates these sets on the notifier thread. Adding the same remote
	 * listener twice keeps a single entry.
	 */
	public void addRemoteLinkNotifierListener(NPCComponentName linkName, NPCComponentName remoteListener) {
		Set<NPCComponentName> remoteComponents = remoteLinks.get(linkName);
		if (remoteComponents == null) {
			remoteComponents = new CopyOnWriteArraySet<NPCComponentName>();
			remoteLinks.put(linkName, remoteComponents);
		}
		remoteComponents.add(remoteListener);
	}

	/**
	 * Готовый лог-файл отправляется получателям лога.
	 */
	public void fileReady(File file, boolean deleteFile) throws IOException {
		// Only queues the file; the upload happens later on the sending thread.
		logFileSendingThread.sendFile(file, deleteFile);
	}

	/**
	 * The route is chosen by the controller part of the component name, and the call goes through
	 * that controller's RMI stub. A missing route raises NoSuchComponentException from getRoute,
	 * and RMI failures become RemoteInvocationException naming the component and the route.
	 */
	@Override
	protected Object invokeRemote(NPCComponentName componentName, String methodName, Object[] args, Class<?>[] parameterTypes) throws ComponentInvocationException, RemoteInvocationException, NoSuchComponentException {
		NPCRemoteInstanceDescriptor route = getRoute(componentName);
		try {
			return route.getRemoteInstanceStub().invokeComponentMethod(componentName, methodName, args, parameterTypes);
		} catch (RemoteException e) {
			throw new RemoteInvocationException("Ошибка при вызове компонента " + componentName + " на контроллере " + route, e);
		} catch (NotBoundException e) {
			throw new RemoteInvocationException("Ошибка при вызове компонента " + componentName + " на контроллере " + route, e);
		}
	}

	@Override
	protected boolean remoteContainsComponent(NPCComponentName name) throws ComponentInvocationException, RemoteInvocationException {
		try {
			NPCRemoteInstanceDescriptor route = getRoute(name);
			return route.getRemoteInstanceStub().containsComponent(name);
		} catch (NoSuchComponentException e) {
			throw new ComponentInvocationException(e.getMessage(), e);
		} catch (RemoteException e) {
			throw new RemoteInvocationException("Ошибка при обращении к контроллеру компонента " + name, e);
		} catch (NotBoundException e) {
			throw new RemoteInvocationException("Ошибка при обращении к контроллеру компонента " + name, e);
		}
	}

	/**
	 * Routes are keyed by controller name, so a component on an unlisted controller fails here,
	 * before any network call.
	 */
	private NPCRemoteInstanceDescriptor getRoute(NPCComponentName componentName) throws NoSuchComponentException {
		NPCRemoteInstanceDescriptor route = routes.get(componentName.getInstanceName());
		if (route == null)
			throw new NoSuchComponentException("Контроллер \"" + componentName.getInstanceName() + "\" компонента " + componentName + " не зарегистрирован в путях \"npc.xml\".");
		return route;
	}

	/**
	 * Инициализация сервисов, связывание компонентов, затем инициализация компонентов. С менеджером
	 * базы данных среди сервисов записи журнала сохраняются и в его базе.
	 */
	@Override
	public synchronized void init() throws WrongCurrentServiceStatus, ServiceStatusChangeException {
		// Runs services, then linking, then components, then the superclass, so a linking failure
		// stops init before any ordinary component is initialized.
		preInit();
		// сервисы инициализируются до связывания: сервис EMS при инициализации создает компоненты устройств
		for (NPCComponent service : services.values()) {
			if (service instanceof NPCServiceable)
				((NPCServiceable) service).init();
			// записи журнала Инстанции сохраняются в базе данных ее менеджера базы данных
			if (service instanceof NPCDBManager)
				installLogger(new NPCBasicLogger((NPCDBManager) service));
		}
		try {
			// Both failure types are wrapped with the same message, so a caller sees one
			// ServiceStatusChangeException with the cause inside.
			linker.linkAll();
		} catch (LinkException e) {
			throw new ServiceStatusChangeException("Ошибка при связывании компонентов.", e);
		} catch (NoSuchComponentException e) {
			throw new ServiceStatusChangeException("Ошибка при связывании компонентов.", e);
		}
		for (NPCComponent component : components.values()) {
			if (component instanceof NPCServiceable)
				((NPCServiceable) component).init();
		}
		// Called last, only after every service and component has initialized without throwing.
		super.init();
	}

	/**
	 * Запуск удаленного доступа к Инстанции, сервисов и компонентов.
	 */
	@Override
	public synchronized void start() throws WrongCurrentServiceStatus, ServiceStatusChangeException {
		// Remote access starts first, and if it fails no service or component is started.
		preStart();
		try {
			startInstanceRemoteAccessService();
		} catch (InstanceServerStartException e) {
			throw new ServiceStatusChangeException(e.getMessage(), e);
		}
		for (NPCComponent service : services.values()) {
			if (service instanceof NPCServiceable)
				((NPCServiceable) service).start();
		}
		for (NPCComponent component : components.values()) {
			if (component instanceof NPCServiceable)
				((NPCServiceable) component).start();
		}
		super.start();
		// The undetermined state is cleared only after every service and component has started.
		setUndeterminedState(false);

		// Started last, so the first round of notifications reaches components that are already
		// running; each call to start creates a new such thread.
		Thread remoteLinkNotifier = new Thread(new RemoteLinkNotifier(), "RemoteLinkNotifierThread");
		remoteLinkNotifier.setDaemon(true);
		remoteLinkNotifier.start();
	}

	@Override
	public synchronized void stop() throws WrongCurrentServiceStatus, ServiceStatusChangeException {
		preStop();
		// Set before anything stops. Components then stop before services, the reverse of start.
		setUndeterminedState(true);
		for (NPCComponent component : components.values()) {
			if (component instanceof NPCServiceable)
				((NPCServiceable) component).stop();
		}
		for (NPCComponent service : services.values()) {
			if (service instanceof NPCServiceable)
				((NPCServiceable) service).stop();
		}
		super.stop();
	}

	@Override
	public synchronized void destroy() throws WrongCurrentServiceStatus, ServiceStatusChangeException {
		// Tears down in the same order as stop: components first, then services, then the
		// superclass.
		preDestroy();
		for (NPCComponent component : components.values()) {
			if (component instanceof NPCServiceable)
				((NPCServiceable) component).destroy();
		}
		for (NPCComponent service : services.values()) {
			if (service instanceof NPCServiceable)
				((NPCServiceable) service).destroy();
		}
		super.destroy();
	}

	/**
	 * Оповещение локальных компонентов о появлении или потере связи с контроллером.
	 */
	private void notifyRemoteLinks(String instanceName, boolean hasConnection) {
		// For each local component, only its remote partners on the given controller are
		// collected. A component linked to X on controller c1 and Y on c2 is told only about X
		// when c1 changes, and components with no partner there are skipped.
		for (Map.Entry<NPCComponentName, Set<NPCComponentName>> entry : remoteLinks.entrySet()) {
			List<NPCComponentName> remoteComponents = new ArrayList<NPCComponentName>();
			for (NPCComponentName remoteComponent : entry.getValue()) {
				if (instanceName.equals(remoteComponent.getInstanceName()))
					remoteComponents.add(remoteComponent);
			}
			if (remoteComponents.isEmpty())
				continue;
			try {
				// Errors are logged per component, so one failing component does not stop the
				// others from being notified.
				getComponent(entry.getKey()).notifyRemoteLink(remoteComponents, hasConnection);
			} catch (NoSuchComponentException e) {
				internalLogger.error("Ошибка при оповещении компонента " + entry.getKey() + " о связи с контроллером \"" + instanceName + "\".", e);
			} catch (RemoteInvocationException e) {
				internalLogger.error("Ошибка при оповещении компонента " + entry.getKey() + " о связи с контроллером \"" + instanceName + "\".", e);
			}
		}
	}

	/**
	 * Поток слежения за связью с удаленными контроллерами.
	 */
	private class RemoteLinkNotifier implements Runnable {
		public void run() {
			// Holds the last known state of each controller; it starts empty, so the first pass
			// notifies every route, whether it is alive or not.
			Map<String, Boolean> connections = new HashMap<String, Boolean>();
			while (true) {
				for (NPCRemoteInstanceDescriptor route : routes.values()) {
					Boolean alive = Boolean.valueOf(route.isAlive());
					// Boolean.equals with a null entry is false, so a state is reported the first
					// time and afterwards only when it flips.
					if (!alive.equals(connections.get(route.getName()))) {
						connections.put(route.getName(), alive);
						notifyRemoteLinks(route.getName(), alive.booleanValue());
					}
				}
				try {
					// One-second period: a lost controller is reported about
					// REMOTE_LINK_CHECK_TIMEOUT after the poll that detects it, plus the time
					// isAlive takes.
					Thread.sleep(REMOTE_LINK_CHECK_TIMEOUT);
				} catch (InterruptedException e) {
					// Clears the interrupt flag and keeps looping, so an interrupt does not end
					// this thread.
					Thread.interrupted();
				}
			}
		}
	}

	/**
	 * Запуск Инстанции из ее рабочего каталога.
	 */
	public static void main(String[] args) {
		try {
			NPCSimpleInstance instance = new NPCSimpleInstance();
			// The instance itself receives uncaught exceptions from every thread of the process.
			Thread.setDefaultUncaughtExceptionHandler(instance);
			// "." is the process working directory.
			instance.load(new File("."));
			instance.init();
			instance.start();
			internalLogger.info(MessageFormat.format("Контроллер \"{0}\" запущен.", instance.getName()));
		} catch (Throwable e) {
			internalLogger.fatal("Ошибка при запуске контроллера.", e);
			System.exit(1);
		}
	}
}
