/*
 * Manages hardware modules reached over a serial port: it builds a module, frame and device tree
 * from an XML configuration, registers a component for each device, and moves bit data between
 * devices and modules in both directions. Frame changes reported by the session handler are
 * compared bit by bit with the stored frame data, and the changes are queued for a daemon thread
 * that calls each device's dataChanged. Writes passed to sendData are queued for a second daemon
 * thread that merges the device's bits into its frame and sends the whole frame. init reads the
 * configuration and registers the device components, start opens the port and starts both threads,
 * and stop closes the port and ends them. Each Frame object serves as the lock for its own data.
 */
package org.zalranix.npc.services.ems;

import gnu.io.NoSuchPortException;
import gnu.io.PortInUseException;
import gnu.io.UnsupportedCommOperationException;

import java.io.File;
import java.io.IOException;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TooManyListenersException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArraySet;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.log4j.Logger;
import org.zalranix.npc.components.interfaces.ConnectionStatus;
import org.zalranix.npc.components.interfaces.ModuleConnectionNotifier;
import org.zalranix.npc.core.components.NPCAbstractComponent;
import org.zalranix.npc.core.components.NPCComponent;
import org.zalranix.npc.core.components.NPCComponentName;
import org.zalranix.npc.core.components.exceptions.ComponentNameException;
import org.zalranix.npc.core.instance.NPCInstance;
import org.zalranix.npc.core.instance.exceptions.ComponentCreationException;
import org.zalranix.npc.core.instance.exceptions.DuplicatedComponents;
import org.zalranix.npc.core.instance.exceptions.NoSuchComponentException;
import org.zalranix.npc.core.instance.exceptions.RemoteInvocationException;
import org.zalranix.npc.core.loger.LogType;
import org.zalranix.npc.core.utils.ServiceStatusChangeException;
import org.zalranix.npc.core.utils.WrongCurrentServiceStatus;
import org.zalranix.npc.services.ems.data.Device;
import org.zalranix.npc.services.ems.data.DeviceType;
import org.zalranix.npc.services.ems.data.EMSEvent;
import org.zalranix.npc.services.ems.data.Frame;
import org.zalranix.npc.services.ems.data.Module;
import org.zalranix.npc.services.ems.engine.DeviceComponent;
import org.zalranix.npc.services.ems.engine.EMConfigurationXMLHandler;
import org.zalranix.npc.services.ems.engine.EMService;
import org.zalranix.npc.services.ems.engine.SessionHandler;
import org.zalranix.npc.services.ems.exceptions.InteractionWithModuleException;
import org.zalranix.npc.services.ems.exceptions.PacketException;
import org.zalranix.npc.services.ems.remote.EMSRemoteService;
import org.zalranix.npc.services.ems.remote.EMSRemoteServiceGAG;
import org.zalranix.npc.services.ems.utils.EMSModuleDescriptor;
import org.xml.sax.SAXException;

/**
 * Класс службы аппаратной конфигурации.
 * Управляет всем процессом считывания и записи данных исполнительных
 * устройств.
 *
 */
public class EMServiceImpl extends NPCAbstractComponent implements
		EMService {

	/**
	 * Обработчик протокола, передающий изменения фреймов и состояний модулей службе.
	 *
	 */
	private class EMSSessionHandler extends SessionHandler {
		
		/**
		 * Opening the port happens in the superclass constructor, so any of these five exceptions
		 * reaches startSessionHandler and is then logged by start().
		 */
		public EMSSessionHandler(String comPortName, int statusQueryRepeatTime) throws NoSuchPortException, PortInUseException,
				UnsupportedCommOperationException, IOException,
				TooManyListenersException {
			super(comPortName, statusQueryRepeatTime);
		}

		/**
		 * Protocol callback; the outer frameChanged compares the new bits with the stored frame,
		 * saves them, and queues events for the incoming thread.
		 */
		public void frameChanged(int moduleId, int frameOffset, boolean[] newData) {
			EMServiceImpl.this.frameChanged(moduleId, frameOffset, newData);
		}
		
		/**
		 * Protocol callback; the outer method may refresh the module's frames and then notifies
		 * the device components registered for that module.
		 */
		public void moduleStatusChanged(int moduleId, ConnectionStatus status) {
			EMServiceImpl.this.moduleStatusChanged(moduleId, status);
		}
		
	}
	
	/**
	 * Задача, которая вытаскивает конкретный фрейм из модуля.
	 *
	 */
	private class FrameReceivingTask extends TimerTask {
		/**
		 * The stored frame, which is first compared with the freshly read bits and then
		 * overwritten by them.
		 */
		private final Frame frame;
		private final int moduleAddress;
		private final int frameOffset;
		
		public FrameReceivingTask(Frame frame, int moduleAddress, int frameOffset) {
			super();
			this.frame = frame;
			this.moduleAddress = moduleAddress;
			this.frameOffset = frameOffset;
		}

		/**
		 * Reads the frame from the module on the current thread, then under the frame's lock
		 * compares it with the stored bits and calls dataChanged directly rather than through
		 * inQueue. READER devices get no callback on this path. The stored data is replaced only
		 * after the comparison, so the comparison is made against the previous state. On either
		 * exception the error is logged and the frame keeps its old data.
		 */
		public void run() {
			try {
				boolean[] data = sessionHandler.getFrame(moduleAddress, frameOffset);
				synchronized (frame) {
					List<EMSEvent> events = findDeviceChanges(data, frame);
					for (EMSEvent event : events) {
						if (DeviceType.READER != event.getDevice().getType()) {
							event.getDevice().dataChanged(event.getData());
						}
					}
					frame.setData(data);
				}
			} catch (InteractionWithModuleException e) {
				log(null, LogType.WARN, MessageFormat.format("Ошибка при получении данных фрейма (ИД {0}) модуля (адрес {1}): {2}."
						, frameOffset, moduleAddress, e.getLocalizedMessage()), null, null, null);
			} catch (PacketException e) {
				log(null, LogType.WARN, MessageFormat.format("Ошибка при получении данных фрейма (ИД {0}) модуля (адрес {1}): {2}."
						, frameOffset, moduleAddress, e.getLocalizedMessage()), null, null, null);
			}
		}
		
	}
	
	private class InEMSPacketHandlerTask implements Runnable {

		public void run() {
			// The loop ends once stop() has cleared inEventThread and interrupted this thread. Any
			// other InterruptedException is only logged and waiting resumes.
			// The thread is a daemon, so it does not keep the JVM alive.
			while (Thread.currentThread() == inEventThread) {
				try {
				EMSEvent event = null;
					// The empty check and the wait both run under inQueueLock, the lock
					// frameChanged holds while it offers and notifies, so a notify cannot arrive
					// between the check and the wait. The while loop checks again after every
					// wakeup.
					synchronized (inQueueLock) {
						while (inQueue.size() == 0) {
							Thread.yield();
							inQueueLock.wait();
						}
					}
					// The queue is drained outside the lock so producers can keep adding events.
					// dataChanged runs on this thread, in queue order.
					while ((event = inQueue.poll()) != null) {
						Device device = event.getDevice();
						boolean[] data = event.getData();
						device.dataChanged(data);
					}
				} catch (InterruptedException e) {
					// stop() clears inEventThread before it interrupts, so this check separates a
					// shutdown from any other interrupt.
					if (Thread.currentThread() != inEventThread) {
						break;
					}
					if (Thread.interrupted()) {
						log(null, LogType.WARN, "Поток обработки входящих пакетов службы аппаратной конфигурации получил команду \"Стоп\". Поток продолжит свою работу.", null, null, null);
					} else {
						log(null, LogType.WARN, MessageFormat.format("Поток обработки входящих пакетов службы аппаратной конфигурации неожиданно завершил свою работу. Поток будет перезапущен м продолжит свою работу: {0}"
								, e.getLocalizedMessage()), null, null, null);
					}
				}
			}
		}
		
	}
	
	private class OutEMSPacketHandlerTask implements Runnable {

		public void run() {
			// Ends like the incoming thread, once stop() has cleared outEventThread.
			while (Thread.currentThread() == outEventThread) {
				try {
					EMSEvent event = null;
						// Same wait pattern as the incoming thread; sendData offers and notifies
						// under outQueueLock.
						synchronized (outQueueLock) {
							while (outQueue.size() == 0) {
								Thread.yield();
								outQueueLock.wait();
							}
						}
						while ((event = outQueue.poll()) != null) {
							Device device = event.getDevice();
							Frame frame = device.getFrame();
							int address;
							int offset;
							boolean[] frameData;
							// Under the frame's lock the device's bits are copied into the frame
							// data starting at the device's offset, so the send carries the
							// current bits of the other devices in the frame as well. Example: a
							// device at offset 4 sending {true,false} sets positions 4 and 5 and
							// leaves every other position as it was.
							synchronized (frame) {
								boolean[] data = event.getData();
								address = device.getModule().getAddress();
								offset = frame.getOffset();
								frameData = frame.getData();
								System.arraycopy(data, 0, frameData, device.getOffset(), data.length);
							}
							try {
								// The send runs outside the frame lock, so incoming updates to
								// this frame are not held up during serial I/O. A failure is only
								// logged, and the loop moves on to the next event.
								sessionHandler.setFrame(address, offset, frameData);
							} catch (InteractionWithModuleException e) {
								log(null, LogType.WARN, MessageFormat.format("Ошибка при назначении данных фрейма (ИД {0}) модуля (адрес {1}): {2}."
										, offset, address, e.getLocalizedMessage()), null, null, null);
							} catch (PacketException e) {
								log(null, LogType.WARN, MessageFormat.format("Ошибка при назначении данных фрейма (ИД {0}) модуля (адрес {1}): {2}."
										, offset, address, e.getLocalizedMessage()), null, null, null);
							}
						}
				} catch (InterruptedException e) {
					// Same shutdown check as the incoming thread, using outEventThread.
					if (Thread.currentThread() != outEventThread) {
						break;
					}
					if (Thread.interrupted()) {
						log(null, LogType.WARN, "Поток обработки входящих пакетов службы аппаратной конфигурации получил команду \"Стоп\". Поток продолжит свою работу.", null, null, null);
					} else {
						log(null, LogType.WARN, MessageFormat.format("Поток обработки входящих пакетов службы аппаратной конфигурации неожиданно завершил свою работу. Поток будет перезапущен м продолжит свою работу: {0}"
								, e.getLocalizedMessage()), null, null, null);
					}
				}
			}
		}
	}
	
	/**
	 * These defaults apply until the setters are called. startSessionHandler reads the current
	 * values, so a change takes effect at the next start().
	 */
	public static final String DEFAULT_COMPPORTNAME = "COM1";
	public static final int DEFAULT_STATUS_QUERY_REPEAT_TIME = 30000;
	/**
	 * Start and stop are reported both to log4j and to the component log.
	 */
	private static final Logger emsLogger = Logger.getLogger(EMServiceImpl.class);
	
	/**
	 * Наименование COM порта.
	 */
	private String comPortName;
	
	/**
	 * Периодичность запросов состояния.
	 */
	private Integer statusQueryRepeatTime;
	
	/**
	 * Набор всех зарегистрированных в структуре устройств.
	 */
	private Set<Device> devices;
	
	/**
	 * Обработчик протокола.
	 */
	private SessionHandler sessionHandler;
	
	/**
	 * Потоки обработки входящих и исходящих пакетов. stop() обнуляет их, и потоки завершаются.
	 */
	private volatile Thread inEventThread;
	private volatile Thread outEventThread;
	
	/**
	 * Информация по всем модулям. Адрес модуля является ключом.
	 */
	private Map<Integer, Module> modules;
	
	/**
	 * Лок дла входящей очереди.
	 */
	private Object inQueueLock;
	
	/**
	 * Лок для исходящей очереди.
	 */
	private Object outQueueLock;
	
	/**
	 * Очередь для исходящих сообщений.
	 */
	private ConcurrentLinkedQueue<EMSEvent> outQueue;
	
	/**
	 * Очередь для входящих событий.
	 */
	private ConcurrentLinkedQueue<EMSEvent> inQueue;
	
	/**
	 * Слушатели на подключения/отключения модулей. Ключом карты-слушателей является адрес модуля.
	 */
	private Map<Integer, Collection<ModuleConnectionNotifier>> moduleConnectionNotifiers;
	
	/**
	 * Имя файла конфигурации устройств.
	 */
	private String configurationFileURL;
		
	/**
	 * Конструктор по умолчанию.
	 */
	public EMServiceImpl() {
		// devices, modules and the queues use concurrent collections. moduleConnectionNotifiers is
		// a plain HashMap that initDevices fills and moduleStatusChanged reads.
		comPortName = DEFAULT_COMPPORTNAME;
		statusQueryRepeatTime = DEFAULT_STATUS_QUERY_REPEAT_TIME;
		devices = new CopyOnWriteArraySet<Device>(); // потокобезопасность - наше всё
		modules = new ConcurrentHashMap<Integer, Module>();
		inQueueLock = new Object();
		inQueue = new ConcurrentLinkedQueue<EMSEvent>();
		outQueueLock = new Object();
		outQueue = new ConcurrentLinkedQueue<EMSEvent>();
		moduleConnectionNotifiers = new HashMap<Integer, Collection<ModuleConnectionNotifier>>();
	}

	public String getComPortName() {
		return comPortName;
	}

	public void setComPortName(String compPortName) {
		this.comPortName = compPortName;
	}
	
	public Integer getStatusQueryRepeatTime() {
		return statusQueryRepeatTime;
	}

	public void setStatusQueryRepeatTime(Integer statusQueryRepeatTime) {
		this.statusQueryRepeatTime = statusQueryRepeatTime;
	}
		
	/**
	 * Запускает обработчик протокола и потоки обработки входящих и исходящих пакетов.
	 */
	protected void startSessionHandler() throws NoSuchPortException, PortInUseException,
			UnsupportedCommOperationException, IOException,
			TooManyListenersException {
		// sessionHandler is assigned before either thread starts, because the outgoing thread
		// calls sessionHandler.setFrame. Both threads are daemons.
		sessionHandler = new EMSSessionHandler(comPortName, statusQueryRepeatTime);
		InEMSPacketHandlerTask inEMSPacketHandlerTask = new InEMSPacketHandlerTask();
		inEventThread = new Thread(inEMSPacketHandlerTask, "InEMSPacketHandlerTask");
		inEventThread.setDaemon(true);
		inEventThread.start();
		OutEMSPacketHandlerTask outEMSPacketHandlerTask = new OutEMSPacketHandlerTask();
		outEventThread = new Thread(outEMSPacketHandlerTask, "OutEMSPacketHandlerTask");
		outEventThread.setDaemon(true);
		outEventThread.start();
	}
	
	/**
	 * Возвращает список модулей, которые, согласно карте в протоколе, подключены в данный момент.
	 * 
	 * @return список переданных от протокола модулей.
	 */
	public Set<EMSModuleDescriptor> getCurrentModules() {
		// Returns null, not an empty set, when the session handler is not running.
		if (sessionHandler == null) {
			return null;
		}
		return sessionHandler.getCurrentModules();
	}
	
	/**
	 * Добавляет модуль в структуру данных.
	 * 
	 * @param moduleAddress адрес модуля.
	 */
	public void addModule(int moduleAddress) {
		// A duplicate address is ignored, so an existing module keeps its frames.
		if (!modules.containsKey(moduleAddress)) {
			modules.put(moduleAddress, new Module(moduleAddress));
		}
	}
	
	/**
	 * Добавляет фрейм в структуру данных.
	 * 
	 * @param moduleAddress адрес модуля.
	 * @param frameOffset смещение фрейма.
	 */
	public void addFrame(int moduleAddress, int frameOffset) {
		// An unknown module address is ignored without error, so a module must be added before its
		// frames.
		Module module = (Module) modules.get(moduleAddress);
		if (module != null) {
			module.addFrame(frameOffset);
		}
	}
	
	/**
	 * Добавляет устройство в структуру данных.
	 * 
	 * @param moduleAddress адрес модуля.
	 * @param frameOffset смещение фрейма.
	 * @param deviceId ИД устройства.
	 * @param deviceOffset смещение устройства.
	 * @param size размер устройства в битах.
	 * @param type тип устройства. {@link DeviceType}
	 * @param name наименование устройства.
	 */
	public Device addDevice(int moduleAddress, int frameOffset, int deviceId, int deviceOffset, int size, DeviceType type, String name) {
		// Returns null when the module or the frame has not been registered. Otherwise the device
		// is attached to its frame and also collected in devices, which initDevices walks.
		Module module = (Module) modules.get(moduleAddress);
		if (module == null) return null;
		Frame frame = module.getFrame(frameOffset);
		if (frame == null) return null;
		Device device = frame.addDevice(this, deviceId, deviceOffset, size, type, name);
		devices.add(device);
		return device;
	}
	
	
	/**
	 * The device is found by its bit offset inside the frame. Returns null if the module, the
	 * frame or the device is missing.
	 */
	public Device getDevice(int moduleAddress, int frameOffset, int deviceOffset) {
		Module module = (Module) modules.get(moduleAddress);
		if (module == null) return null;
		Frame frame = module.getFrame(frameOffset);
		if (frame == null) return null;
		return frame.getDevice(deviceOffset);
	}
	
	/**
	 * Ищет определенное в конфигурации устройство в списке имеющихся компонентов
	 * и начинает с ним взаимодействие.
	 * 
	 * @throws ServiceStatusChangeException если компонент не является компонентом-устройством
	 */
	protected void initDevices() throws ServiceStatusChangeException {
		// The iterator of a CopyOnWriteArraySet works on a snapshot, so devices added during this
		// loop are not visited.
		Iterator<Device> devicesIterator = devices.iterator();
		while (devicesIterator.hasNext()) {
			try {
				Device device = (Device) devicesIterator.next();
				String deviceName = device.getName();
				// Each device gets a component named after the device, built from its type's
				// default implementation class.
				String className = device.getType().getDefaultImplementationClass().getCanonicalName();
				NPCComponent component = getInstance().registerComponent(deviceName, className);
				NPCComponentName componentName = component.getComponentName();
				// This exception is not caught below, so it ends the loop and the init call, and
				// any devices after it stay unregistered. The exceptions caught below are only
				// logged, and the loop moves on to the next device.
				if (!(component instanceof DeviceComponent)) {
					throw new ServiceStatusChangeException(MessageFormat.
							format("Ошибка при регистрации компонента-устройства. Компонент \"{0}\" не является компонентом типа \"Устройство\"."
									, componentName));	
				}
				DeviceComponent deviceComponent = (DeviceComponent)component;
				int moduleId = device.getModule().getAddress();
				// Notifiers are grouped by module address. Because the group is a HashSet, a
				// notifier that is added twice is kept once.
				Collection<ModuleConnectionNotifier> collection = moduleConnectionNotifiers.get(moduleId);
				if (collection == null) {
					collection = new HashSet<ModuleConnectionNotifier>();
					moduleConnectionNotifiers.put(moduleId, collection);
				}
				collection.add(deviceComponent.getModuleConnectionNotifier());
				// Links the device to its component.
				device.setComponent(deviceComponent);
			} catch (ComponentCreationException e) {
				log(null, LogType.WARN, MessageFormat.format("Ошибка при регистрации компонента-устройства: {0}."
						, e.getLocalizedMessage()), null, null, null);
			} catch (ComponentNameException e) {
				log(null, LogType.WARN, MessageFormat.format("Ошибка при регистрации компонента-устройства: {0}."
						, e.getLocalizedMessage()), null, null, null);
			} catch (DuplicatedComponents e) {
				log(null, LogType.WARN, MessageFormat.format("Ошибка при регистрации компонента-устройства: {0}."
						, e.getLocalizedMessage()), null, null, null);
			} catch (RemoteInvocationException e) {
				log(null, LogType.WARN, MessageFormat.format("Ошибка при вызове компонента-устройства на локальном контроллере: {0}."
						, e.getLocalizedMessage()), null, null, null);
			} catch (NoSuchComponentException e) {
				log(null, LogType.WARN, MessageFormat.format("Компонент-устройство не найден на локальном контроллере: {0}."
						, e.getLocalizedMessage()), null, null, null);
			}
		}
	}
	
	public void sendData(Device device, boolean[] data) {
		// The offer and the notify happen under outQueueLock, so the waiting outgoing thread
		// cannot miss the event. The method returns at once, and the frame is sent later on the
		// outgoing thread.
		synchronized (outQueueLock) {
			outQueue.offer(new EMSEvent(device, data));
			outQueueLock.notify();
		}
	}
	
	/**
	 * Инициализирует удаленную службу конфигурации.
	 * 
	 * @throws ServiceStatusChangeException в случае ошибки.
	 */
	protected void initRemoteService() throws ServiceStatusChangeException {
		try {
			NPCInstance instance = getInstance();
			String instanceName = instance.getName();
			// Without an instance name, init fails with this exception before any configuration is
			// read.
			if (instanceName == null) {
				throw new ServiceStatusChangeException("Имя контроллера не задано или служба аппаратной конфигурации \"" + getComponentName() + "\" не имеет доступа к контроллеру.");
			}
			// getRegistry(int) only builds a reference to a registry on the local host. If no
			// registry is running, the failure shows up at rebind as a RemoteException, which is
			// logged, and init continues without remote access.
			Registry registry = LocateRegistry.getRegistry(EMSRemoteService.DEFAULT_RMI_PORT);
			EMSRemoteServiceGAG remoteService = new RemoteEMServiceImpl(this);
			EMSRemoteService stub = (EMSRemoteService)UnicastRemoteObject.exportObject(remoteService);
			// rebind replaces any earlier binding under the same name.
			registry.rebind(EMSRemoteService.DEFAULT_EMS_REMOTE_SERVICE_NAME, stub);
		} catch (RemoteException e) {
			log(null, LogType.WARN, MessageFormat.format("Служба удаленного доступа сервиса аппаратной конфигурации не была запущена: {0}", e.getLocalizedMessage()), null, null, null);
		}
	}

	/**
	 * Order matters: initDevices only sees devices added before it runs, so the configuration must
	 * be read first. Any ServiceStatusChangeException stops init before super.init().
	 */
	public synchronized void init() throws WrongCurrentServiceStatus, ServiceStatusChangeException {
		initRemoteService();
		readEMSConfguration();
		initDevices();
		super.init();
	}
	
	/**
	 * Отсылает задачи на получение фреймов модуля.
	 * 
	 * @param module модуль, фреймы которого запрашиваются.
	 * @param newThread запускать ли задачи по таймеру, а не в текущем потоке.
	 */
	private void updateModuleData(Module module, boolean newThread) {
		// Each frame of the module gets its own FrameReceivingTask that reads it from the module.
		Iterator<Frame> framesIterator = module.getFrames().values().iterator();
		while (framesIterator.hasNext()) {
			Frame frame = (Frame) framesIterator.next();
			TimerTask frameSetThread = new FrameReceivingTask(frame, module.getAddress(), frame.getOffset());
			if (newThread) {
				// A new Timer is created for each frame, and its thread runs the task once after
				// 1000 ms.
				Timer timer = new Timer();
				timer.schedule(frameSetThread, 1000);
			} else {
				// Runs the task on the caller's thread, which waits until the frame has been read
				// and the devices updated.
				frameSetThread.run();
			}
		}
	}
	
	/**
	 * Загружает файл конфигурации модулей.
	 * 
	 * @throws ServiceStatusChangeException при ошибке чтения или разбора конфигурации.
	 */
	private void readEMSConfguration() throws ServiceStatusChangeException {
		// With no configuration path this is only logged, no devices get registered, and init
		// still succeeds.
		if (getConfigurationFileURL() != null) {
			try {
				SAXParserFactory factory = SAXParserFactory.newInstance();
				// внешние сущности в конфигурации не подгружаются
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				SAXParser SAXp = factory.newSAXParser();
				// The configured value is opened as a local file path, and the handler is given
				// this service.
				SAXp.parse(new File(getConfigurationFileURL()), new EMConfigurationXMLHandler(this));
			} catch (IOException e) {
				throw new ServiceStatusChangeException(MessageFormat.
						format("Ошибка ввода\\вывода при чтении конфигурации службы аппаратной конфигурации \"{0}\": {1}.", getConfigurationFileURL(), e.getLocalizedMessage()), e);
			} catch (SAXException e) {
				throw new ServiceStatusChangeException(MessageFormat.
						format("Неправильный формат конфигурации службы аппаратной конфигурации \"{0}\": {1}.", getConfigurationFileURL(), e.getLocalizedMessage()), e);
			} catch (ParserConfigurationException e) {
				throw new ServiceStatusChangeException(MessageFormat.
						format("Ошибка при \"разборе\" конфигурации службы аппаратной конфигурации \"{0}\": {1}.", getConfigurationFileURL(), e.getLocalizedMessage()), e);
			}
		} else {
			log(null, LogType.LOG, "Конфигурация для службы аппаратной конфигурации не задана.", null, null, null);
		}
	}

	/**
	 * Port failures are logged, not thrown, and super.start() still runs, so the service starts
	 * without hardware. In that case sessionHandler stays null, getCurrentModules returns null,
	 * and stop() skips the teardown.
	 */
	public synchronized void start() throws WrongCurrentServiceStatus, ServiceStatusChangeException {
		boolean successfullyStarted = false;
		try {
			startSessionHandler();
			successfullyStarted = true;
		} catch (NoSuchPortException e) {
			log(null, LogType.WARN, MessageFormat.format("COM порт ({0}) не найден", comPortName), null, null, null);
		} catch (PortInUseException e) {
			log(null, LogType.WARN, MessageFormat.format("COM порт ({0}) занят другой программой: {1}", comPortName, e.getLocalizedMessage()), null, null, null);
		} catch (UnsupportedCommOperationException e) {
			log(null, LogType.WARN, MessageFormat.format("Операция не поддерживается драйвером COM порта ({0}): {1}", comPortName, e.getLocalizedMessage()), null, null, null);
		} catch (IOException e) {
			log(null, LogType.WARN, MessageFormat.format("Произошла ошибка ввода\\вывода при инициализации COM порта ({0}): {1}", comPortName, e.getLocalizedMessage()), null, null, null);
		} catch (TooManyListenersException e) {
			log(null, LogType.WARN, MessageFormat.format("COM порт ({0}) уже используется этим контроллером ({1}): {2}", comPortName, getInstance().getName(), e.getLocalizedMessage()), null, null, null);
		} finally {
			if (successfullyStarted) {
				emsLogger.info("Служба аппаратной конфигурации успешно запущена.");
				log(null, LogType.LOG, "Служба аппаратной конфигурации успешно запущена.", null, null, null);
			} else {
				emsLogger.info(MessageFormat.format("Не удалось запустить службу аппаратной конфигурации. Работа с устройствами в контроллере \"{0}\" будет недоступна.", getInstance().getName()));
				log(null, LogType.LOG, MessageFormat.format("Не удалось запустить службу аппаратной конфигурации. Работа с устройствами в контроллере \"{0}\" будет недоступна.", getInstance().getName()), null, null, null);
			}
		}
		super.start();
	}

	/**
	 * Releases the port and its timers and ends both queue threads, all of which start() takes
	 * again.
	 */
	public synchronized void stop() throws WrongCurrentServiceStatus, ServiceStatusChangeException {
		// A null handler means start() never opened the port, so there are no threads to end.
		if (sessionHandler != null) {
			sessionHandler.close();
			sessionHandler = null;
			Thread inThread = inEventThread;
			Thread outThread = outEventThread;
			// The fields are cleared before the interrupts, so each thread wakes, sees that it is
			// no longer the current one, and exits.
			inEventThread = null;
			outEventThread = null;
			inThread.interrupt();
			outThread.interrupt();
		}
		emsLogger.info("Служба аппаратной конфигруации остановлена.");
		getInstance().getLogger().log(getComponentName(), LogType.LOG, "Служба аппаратной конфигурации остановлена.");
		super.stop();
	}

	public String getConfigurationFileURL() {
		return configurationFileURL;
	}

	public void setConfigurationFileURL(String emConfigurationXMLFileName) {
		this.configurationFileURL = emConfigurationXMLFileName;
	}

	/**
	 * Ищет изменения устройств в фрейме 
	 * 
	 * @param newData новые данные фрейма.
	 * @param frame фрейм, с текущими данными которого идет сравнение.
	 * @return события для изменившихся или еще не назначенных устройств.
	 */
	private List<EMSEvent> findDeviceChanges(boolean[] newData, Frame frame) {
		// Walks the frame bit by bit. Where a device starts at position i, its slice in the old
		// and new data is compared, and the walk then jumps past the device. Example: in an 8-bit
		// frame with a 3-bit device at offset 2, positions 0 and 1 have no device, bits 2 to 4 are
		// compared, and the walk continues at 5.
		List<EMSEvent> events = new ArrayList<EMSEvent>();
		synchronized (frame) {
			boolean[] oldData = frame.getData();
			// The walk is bounded by the stored data length, and newData is read at the same
			// positions.
			for (int i = 0; i < oldData.length;) {
				Device device = frame.getDevice(i);
				if (device == null) {
					i++;
					continue;
				}
				boolean[] oldDeviceData = new boolean[device.getSize()];
				System.arraycopy(oldData, i, oldDeviceData, 0, device.getSize());
				boolean[] newDeviceData = new boolean[device.getSize()];
				System.arraycopy(newData, i, newDeviceData, 0, device.getSize());
				// An unassigned device gets an event even when its bits have not changed, so the
				// first read delivers its initial value.
				if (device.isDataChanged(oldDeviceData, newDeviceData) || !device.isAssigned()) {
					events.add(new EMSEvent(device, newDeviceData));
				}
				i += device.getSize();
			}
		}
		return events;
	}
	
	/**
	 * Обрабатывает изменение фрейма.
	 * 
	 * @param moduleId адрес модуля.
	 * @param frameOffset смещение фрейма.
	 * @param newData новые данные фрейма.
	 */
	private void frameChanged(int moduleId, int frameOffset, boolean[] newData) {
		Module module = modules.get(moduleId);
		if (module == null) return;
		// Frame offset 0 is the identification frame and is never compared or stored.
		if (checkModuleDescFrame(frameOffset)) {
			// запрос идентификационного фрейма
			return;
		}
		Frame frame = module.getFrame(frameOffset);
		if (frame == null) return;
		// The comparison and setData run under one frame lock, so FrameReceivingTask and the
		// outgoing thread never see a half-updated frame. The frame lock is taken before
		// inQueueLock.
		synchronized (frame) {
			List<EMSEvent> events = findDeviceChanges(newData, frame);
			frame.setData(newData);
			synchronized (inQueueLock) {
				for (Iterator iterator = events.iterator(); iterator.hasNext();) {
					EMSEvent event = (EMSEvent) iterator.next();
					inQueue.offer(event);
				}
				// One notify per batch is enough, because only the single incoming thread waits on
				// this lock.
				inQueueLock.notify();
			}
		}
	}

	/**
	 * Проверяет смещение фрейма на идентификационный фрейм. 
	 * 
	 * @param frameOffset смещение фрейма.
	 */
	private boolean checkModuleDescFrame(int frameOffset) {
		// Only offset 0 counts as the identification frame.
		if (frameOffset == 0) return true;
		return false;
	}

	/**
	 * Отсылает нотификации на подключение\отключение устройств.
	 * 
	 * @param moduleId адрес модуля.
	 * @param status новое состояние подключения модуля.
	 */
	private void moduleStatusChanged(int moduleId, ConnectionStatus status) {
		Module module = modules.get(moduleId);
		if (module == null) return;
		// The comparison uses the status stored before this call, because the new status is saved
		// only at the end. The frames are therefore refreshed only when a module changes to
		// HAS_CONNECTION, and the refresh runs synchronously on the callback's thread.
		if (ConnectionStatus.HAS_CONNECTION.equals(status) 
				&& !ConnectionStatus.HAS_CONNECTION.equals(module.getConnectionStatus())) {
			// обновляем фреймы подключившегося модуля
			updateModuleData(module, false);
		}
		// Modules with no registered device components have no entry, so no one is notified for
		// them.
		Collection<ModuleConnectionNotifier> notifiers = moduleConnectionNotifiers.get(moduleId);
		if (notifiers != null) {
			Iterator<ModuleConnectionNotifier> moduleConnectionNotifiersIterator = notifiers.iterator();
			while (moduleConnectionNotifiersIterator.hasNext()) {
				ModuleConnectionNotifier moduleConnectionNotifier = (ModuleConnectionNotifier)moduleConnectionNotifiersIterator.next();
				moduleConnectionNotifier.notifyOnConnection(status);
			}
		}
		// The status is saved last, so the transition check above compares against the previous
		// value.
		module.setConnectionStatus(status);
	}
}
