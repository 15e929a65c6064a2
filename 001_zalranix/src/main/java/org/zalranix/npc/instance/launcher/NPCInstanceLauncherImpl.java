/*
 * Launches and supervises controller processes, one separate JVM per subdirectory of "instances",
 * each running NPCSimpleInstance with that subdirectory as its working directory. start creates
 * two RMI registries, binds an exported remote wrapper of this launcher, and then starts every
 * entry found in "instances". Two concurrent maps keyed by instance name hold each child's Process
 * and its descriptor; startInstance fills them, and stopInstance or a background watcher empties
 * them, all while holding this launcher's monitor. compileInstanceFromUpload swaps an instance's
 * directory for the uploaded one, with a rollback, before restarting it, and listeners hear of
 * every add and remove.
 */
package org.zalranix.npc.instance.launcher;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.nio.file.Files;
import java.rmi.AlreadyBoundException;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.commons.io.FileUtils;
import org.apache.log4j.Logger;
import org.zalranix.npc.core.components.exceptions.ComponentInvocationException;
import org.zalranix.npc.core.instance.InstanceLauncherListener;
import org.zalranix.npc.core.instance.NPCInstanceLauncher;
import org.zalranix.npc.core.instance.NPCLocalInstanceDescriptor;
import org.zalranix.npc.core.instance.NPCRemoteInstance;
import org.zalranix.npc.core.instance.NPCRemoteInstanceDescriptor;
import org.zalranix.npc.core.instance.NPCRemoteInstanceLauncher;
import org.zalranix.npc.core.instance.NPCRemoteInstanceLauncherDescriptor;
import org.zalranix.npc.instance.NPCSimpleInstance;

public class NPCInstanceLauncherImpl implements NPCInstanceLauncher {

    /**
     * Plain list guarded by the synchronized methods; notifications iterate over an array copy
     * from getListeners, so a listener may add or remove listeners while being notified.
     */
    private List<InstanceLauncherListener> listeners;
    /**
     * Set by start and cleared by stop; it wraps this launcher and is the object exported over
     * RMI.
     */
    private NPCRemoteInstanceLauncher remoteInstanceLauncher;
    /**
     * Name to child process; entries are added by startInstance and removed by stopInstance or by
     * the watcher when the process exits, and its key set is what listInstances reports.
     */
    private Map<String, Process> instances;
    /**
     * Same keys as instances; the descriptor answers isInstanceOn and
     * isInstanceInUndeterminedState, and closing it ends both watcher tasks' interest in that
     * launch.
     */
    private Map<String, NPCRemoteInstanceDescriptor> instancesDescriptors;

    public NPCInstanceLauncherImpl() {
        listeners = new ArrayList<InstanceLauncherListener>();
        instances = new ConcurrentHashMap<String, Process>();
        instancesDescriptors = new ConcurrentHashMap<String, NPCRemoteInstanceDescriptor>();
    }

    @Override
    synchronized public void start() throws RemoteException, MalformedURLException, AlreadyBoundException {
        // createRegistry throws a RemoteException if the port cannot be taken, before anything
        // else is set up.
        Registry launcherRegistry = LocateRegistry.createRegistry(NPCRemoteInstanceLauncherDescriptor.DEFAULT_RMI_PORT);
        remoteInstanceLauncher = new NPCRemoteInstanceLauncherImpl(this);
        NPCRemoteInstanceLauncher instanceLauncherRemoteStub = (NPCRemoteInstanceLauncher) UnicastRemoteObject.exportObject(remoteInstanceLauncher);
        // bind throws AlreadyBoundException if the name is already bound in this registry.
        launcherRegistry.bind(NPCRemoteInstanceLauncherDescriptor.REMOTE_NAME, instanceLauncherRemoteStub);
        // The reference is not kept; stopInstance later reaches this registry by port and looks up
        // each controller under its instance name.
        LocateRegistry.createRegistry(NPCLocalInstanceDescriptor.DEFAULT_RMI_PORT);
        logger.info("Диспетчер контроллеров успешно запущен.");

        // Both maps are emptied before launching, so only processes started from here on are
        // tracked.
        instances.clear();
        instancesDescriptors.clear();

        File instanesDirectory = new File("instances");
        // The || short-circuits, so mkdirs is attempted only when the path does not exist yet.
        boolean instancesDirectoryPrepared = (instanesDirectory.exists() || instanesDirectory.mkdirs());

        if (!instancesDirectoryPrepared) {
            throw new RemoteException("Ошибка при подготовка к запуску контроллера(ов).", new IOException("Невозможно создать каталог '" + instanesDirectory.getPath() + "'."));
        }

        // Every entry name is tried as an instance; a failed start is logged and the loop goes on
        // with the rest, in whatever order list returns them.
        for (String instance : instanesDirectory.list()) {
            try {
                startInstance(instance);
            } catch (IOException ex) {
                logger.error(MessageFormat.format("Ошибка при запуске контроллера \"{0}\": {1}.", instance, ex.getMessage()), ex);
            }
        }
    }

    @Override
    synchronized public void stop() throws NotBoundException, ComponentInvocationException, IOException {
        // A copy is iterated because stopInstance removes names from instances during the loop.
        Set<String> keySetCopy = new HashSet<String>(instances.keySet());
        for (String instanceName : keySetCopy) {
            // The check skips any name that is no longer present by the time the loop reaches it.
            if (instances.containsKey(instanceName)) {
                stopInstance(instanceName);
            }
        }

        Registry registry = LocateRegistry.getRegistry(NPCRemoteInstanceLauncherDescriptor.DEFAULT_RMI_PORT);
        // Only the binding is removed; unbind throws NotBoundException if the name was never
        // bound.
        registry.unbind(NPCRemoteInstanceLauncherDescriptor.REMOTE_NAME);
        remoteInstanceLauncher = null;
        logger.info("Диспетчер контроллеров остановлен.");
    }

    @Override
    synchronized public void compileInstanceFromUpload(String instanceName) throws ComponentInvocationException, IOException {
        // The running controller is stopped first so its directory can be moved while no process
        // of that instance is running.
        if (instances.containsKey(instanceName)) {
            stopInstance(instanceName);
        }

        // Drives both the cleanup choice and the log message in the finally block.
        boolean successfullCopied = false;
        File backupDirectory = null;
        File backupInstancePath = null;
        File currentInstancePath = null;
        logger.info(MessageFormat.format("Загрузка конфигурации контроллера \"{0}\".", instanceName));
        try {
            // instancePath rejects a bad name with an IOException before any directory is touched.
            File uploadedInstancePath = instancePath("upload", instanceName);
            currentInstancePath = instancePath("instances", instanceName);
            // The current directory is moved aside, out of "instances" whose entries are all started
            // as controllers, before copying; if the copy then fails, it is restored and the
            // instance is started again with its previous configuration.
            if (currentInstancePath.exists()) {
                // The temporary directory is created in the working directory with the ".backup"
                // prefix, and the old instance directory is moved into it by a rename.
                backupDirectory = Files.createTempDirectory(new File(".").toPath(), ".backup").toFile();
                File movedInstancePath = new File(backupDirectory, instanceName);
                if (!currentInstancePath.renameTo(movedInstancePath)) {
                    throw new IOException(MessageFormat.format("Не удалось переместить каталог \"{0}\".", currentInstancePath.getPath()));
                }
                backupInstancePath = movedInstancePath;
            }
            // Throws an IOException when the uploaded directory is missing or the copy fails,
            // which sends control to the rollback below.
            FileUtils.copyDirectory(uploadedInstancePath, currentInstancePath, false);
            // The upload is removed only after a complete copy, and a failed delete is ignored.
            FileUtils.deleteQuietly(uploadedInstancePath);
            successfullCopied = true;
        } catch (IOException ex) {
            // Rollback happens only if an old directory was moved aside: the partial copy is
            // deleted, the old directory is renamed back, and the old configuration is started
            // again.
            if (backupInstancePath != null) {
                FileUtils.deleteQuietly(currentInstancePath);
                if (backupInstancePath.renameTo(currentInstancePath)) {
                    try {
                        startInstance(instanceName);
                    } catch (IOException startEx) {
                        logger.error(MessageFormat.format("Невозможно запустить контроллер \"{0}\": {1}.", instanceName, startEx.getMessage()), startEx);
                    }
                }
            }
            // The original error is rethrown after any rollback, so the start at the end of the
            // method is not reached.
            throw ex;
        } finally {
            if (successfullCopied) {
                // On success the backup directory, which still holds the old configuration, is
                // deleted recursively.
                FileUtils.deleteQuietly(backupDirectory);
            } else if (backupDirectory != null) {
                // Non-recursive delete: it succeeds only when the backup directory is empty, i.e.
                // the old directory was renamed back or never moved; if restoring failed, the old
                // configuration stays there.
                backupDirectory.delete();
            }
            if (successfullCopied) {
                logger.info(MessageFormat.format("Конфигурация контроллера \"{0}\" загружена.", instanceName));
            } else {
                logger.info(MessageFormat.format("Произошла ошибка при загрузке конфигурации контроллера \"{0}\".", instanceName));
            }
        }

        // If this start fails, the IOException propagates while the new configuration stays
        // installed.
        startInstance(instanceName);
    }

    @Override
    synchronized public void compileInstancesFromUpload() throws ComponentInvocationException, IOException {
        File uploadFolder = new File("upload");
        boolean uploadFolderPrepared = (uploadFolder.exists() || uploadFolder.mkdirs());
        if (!uploadFolderPrepared) {
            throw new IOException(MessageFormat.format("Не удалось создать каталог \"{0}\".", uploadFolder.getPath()));
        }

        // Each entry of "upload" is processed in listFiles order; the first failure propagates and
        // leaves later entries untouched, while earlier ones stay installed.
        for (File instancePath : uploadFolder.listFiles()) {
            String instanceName = instancePath.getName();
            compileInstanceFromUpload(instanceName);
        }
    }

    @Override
    synchronized public void startInstance(String instanceName) throws IOException {
        logger.info(MessageFormat.format("Запуск контроллера \"{0}\".", instanceName));

        // Starting a name that is already tracked acts as a restart: the old process is stopped
        // first.
        if (instances.containsKey(instanceName)) {
            logger.info(MessageFormat.format("Контроллер \"{0}\" (ИД: \"{1}\") уже запущен и будет остановлен.", instanceName, instances.get(instanceName).hashCode()));
            stopInstance(instanceName);
        }

        // Build class path
        String classPath = "../../libraries" + File.separatorChar + "*" + File.pathSeparator + "components" + File.separatorChar + "*" + File.pathSeparator + "../../properties" + File.pathSeparator;
        // Relative paths resolve against the child's working directory instances/<name>; for an
        // instance "alpha", "../../libraries" points at "libraries" beside "instances", while
        // "components" means instances/alpha/components.
        String javaLibraryPath = "../../libraries" + File.separatorChar + "*" + File.pathSeparator + "../../native" + File.pathSeparator;

        String oldJavaLibraryPath = System.getProperty("java.library.path");
        // The parent's own library path is appended after the trailing separator, so the child
        // searches the launcher's native directories last.
        if (oldJavaLibraryPath != null) {
            javaLibraryPath += oldJavaLibraryPath;
        }

        List<String> command = new ArrayList<String>();
        // "java" is resolved from the PATH of the inherited environment.
        command.add("java");
        command.add("-Dfile.encoding=UTF-8");
        command.add("-Djava.library.path=" + javaLibraryPath);
        command.add("-Xmx128m");
        // cglib (прокси связей с удаленными компонентами) определяет классы через ClassLoader.defineClass
        command.add("--add-opens");
        command.add("java.base/java.lang=ALL-UNNAMED");
        command.add("-cp");
        command.add(classPath);
        command.add(NPCSimpleInstance.class.getCanonicalName());

        // Validates the name before any thread or process is created.
        File instanceDirectory = instancePath("instances", instanceName);

        NPCRemoteInstanceDescriptor instanceDescriptor = null;
        // A new pool per launch; shutdown in finally lets both submitted watcher tasks run to
        // their end, after which its threads finish.
        ExecutorService threadPool = Executors.newCachedThreadPool();
        try {
            instanceDescriptor = new NPCRemoteInstanceDescriptor(instanceName, InetAddress.getLocalHost().getHostAddress());

            // Запуск задачи ожидания старта контроллера.
            threadPool.execute(new InstanceStartWaitingTask(instanceName, instanceDescriptor));

            // A null environment makes the child inherit this process's environment; exec throws
            // if the instance directory does not exist.
            Process process = Runtime.getRuntime().exec(command.toArray(new String[0]), null, instanceDirectory);
            instances.put(instanceName, process);
            instancesDescriptors.put(instanceName, instanceDescriptor);

            // Запуск задачи ожидания останова контроллера.
            threadPool.execute(new InstanceStopWaitingTask(instanceName, process, instanceDescriptor, instances, instancesDescriptors));

            fireInstanceAdded(instanceName, process);
        } catch (Exception ex) {
            if (instanceDescriptor != null) {
                instanceDescriptor.close();
            }
            logger.info(MessageFormat.format("Невозможно запустить процесс контроллера \"{0}\": {1}.", instanceName, ex.getLocalizedMessage()));
            throw new IOException(MessageFormat.format("Невозможно запустить процесс контроллера \"{0}\": {1}", instanceName, ex.getLocalizedMessage()), ex);
        } finally {
            threadPool.shutdown();
        }
    }

    @Override
    synchronized public boolean stopInstance(String instanceName) {
        logger.info(MessageFormat.format("Остановка контроллера \"{0}\".", instanceName));
        // Aliveness comes from the descriptor; an unknown name gives false.
        boolean instanceAlive = isInstanceOn(instanceName);
        boolean destroyInstanceProcess = true;

        if (instanceAlive) {
            try {
                // A live controller is first asked to shut itself down over RMI; only if that
                // lookup or call fails is its process destroyed below.
                Registry registry = LocateRegistry.getRegistry(NPCLocalInstanceDescriptor.DEFAULT_RMI_PORT);
                NPCRemoteInstance remoteInstance = (NPCRemoteInstance) registry.lookup(instanceName);
                remoteInstance.kill();
                destroyInstanceProcess = false;
            } catch (RemoteException ex) {
                logger.error(MessageFormat.format("Произошла ошибка на контроллере \"{0}\" при остановке. Процесс контроллера будет прерван: {1}.", instanceName, ex.getLocalizedMessage()));
            } catch (NotBoundException ex) {
                logger.error(MessageFormat.format("Контроллер \"{0}\" не зарегистрирован. Процесс контроллера будет прерван: {1}.", instanceName, ex.getLocalizedMessage()));
            } catch (ComponentInvocationException ex) {
                logger.error(MessageFormat.format("Невозможно остановить контроллер \"{0}\". Процесс контроллера будет прерван: {1}.", instanceName, ex.getLocalizedMessage()));
            }
        }

        // The descriptor is closed in every case; the exit watcher then sees it closed and neither
        // removes the entries nor fires a second instanceRemoved.
        NPCRemoteInstanceDescriptor instanceDescriptor = instancesDescriptors.get(instanceName);
        if (instanceDescriptor != null) {
            instanceDescriptor.close();
        }

        // The process is destroyed when the controller was not alive, so there was no one to ask,
        // or when the remote shutdown failed.
        if (!instanceAlive || destroyInstanceProcess) {
            Process process = instances.get(instanceName);
            if (process != null) {
                process.destroy();
            }
        }

        // Entries are removed and instanceRemoved fires even for a name that was never tracked;
        // the return value is whether it was alive before stopping.
        instances.remove(instanceName);
        instancesDescriptors.remove(instanceName);

        fireInstanceRemoved(instanceName);
        logger.info(MessageFormat.format("Контроллер \"{0}\" остановлен.", instanceName));
        return instanceAlive;
    }

    @Override
    synchronized public boolean isInstanceOn(String instanceName) {
        boolean alive = false;

        NPCRemoteInstanceDescriptor remoteInstanceDescriptor = instancesDescriptors.get(instanceName);
        if (remoteInstanceDescriptor != null) {
            alive = remoteInstanceDescriptor.isAlive();
        }

        return alive;
    }

    @Override
    synchronized public boolean isInstanceInUndeterminedState(String instanceName) throws IOException {
        boolean undeterminted = false;

        NPCRemoteInstanceDescriptor remoteInstanceDescriptor = instancesDescriptors.get(instanceName);
        if (remoteInstanceDescriptor != null) {
            undeterminted = remoteInstanceDescriptor.isUndeterminted();
        }

        return undeterminted;
    }

    @Override
    synchronized public void addListener(InstanceLauncherListener listener) throws IOException {
        // Duplicates, by equals, are ignored, so a listener is notified once per event.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    synchronized public void removeListener(InstanceLauncherListener listener) throws IOException {
        listeners.remove(listener);
    }

    @Override
    synchronized public String[] listInstances() throws IOException {
        Set<String> keys = instances.keySet();
        String[] instanceNames = new String[keys.size()];
        return keys.toArray(instanceNames);
    }

    /**
     * A listener that throws stops the remaining notifications, and the exception reaches the
     * caller of startInstance.
     */
    private void fireInstanceAdded(String instanceName, Process process) {
        for (InstanceLauncherListener listener : getListeners()) {
            listener.instanceAdded(instanceName, process);
        }
    }

    private void fireInstanceRemoved(String instanceName) {
        for (InstanceLauncherListener listener : getListeners()) {
            listener.instanceRemoved(instanceName);
        }
    }

    /**
     * Accepts only a single plain path component: "a/b" yields getName "b" and "../x" yields "x",
     * so both fail the equality test, as do null, "", "." and "..".
     */
    private static File instancePath(String baseDirectory, String instanceName) throws IOException {
        if (instanceName == null || instanceName.isEmpty() || ".".equals(instanceName) || "..".equals(instanceName)
                || !new File(instanceName).getName().equals(instanceName)) {
            throw new IOException(MessageFormat.format("Недопустимое имя контроллера \"{0}\".", instanceName));
        }
        return new File(baseDirectory, instanceName);
    }

    synchronized private InstanceLauncherListener[] getListeners() {
        InstanceLauncherListener[] listenersArray = new InstanceLauncherListener[listeners.size()];
        return listeners.toArray(listenersArray);
    }

    /**
     * Only logs; it polls the descriptor once a second until the controller reports itself alive
     * and determined, or until the descriptor is closed.
     */
    private class InstanceStartWaitingTask implements Runnable {

        private final String instanceName;
        private final NPCRemoteInstanceDescriptor instanceDescriptor;

        public InstanceStartWaitingTask(String instanceName, NPCRemoteInstanceDescriptor instanceDescriptor) {
            this.instanceName = instanceName;
            this.instanceDescriptor = instanceDescriptor;
        }

        @Override
        public void run() {
            // The loop ends when the descriptor is closed, or when it is both determined and
            // alive.
            while (instanceDescriptor.isOpened() && (instanceDescriptor.isUndeterminted() || !instanceDescriptor.isAlive())) {
                try {
                    Thread.yield();
                    Thread.sleep(1000);
                } catch (InterruptedException ex) {
                    // The interrupt flag is cleared and polling continues, so an interrupt never
                    // ends this task early.
                    Thread.interrupted();
                    logger.info("Поток ожидания запуска контроллера \"" + instanceName + "\" был прерван. Поток будет перезапущен и продолжит свою работу.");
                }
            }
            boolean undetermined = true;
            boolean opened = false; // Set as closed by default.
            boolean alive;
            // The three flags are read in one block under the descriptor's monitor so the outcome
            // is judged from values read together.
            synchronized (instanceDescriptor) {
                alive = instanceDescriptor.isAlive();
                opened = instanceDescriptor.isOpened();
                undetermined = instanceDescriptor.isUndeterminted();
            }
            // A closed descriptor, from stopInstance or a failed launch, matches neither branch,
            // so nothing is logged.
            if (!undetermined && opened && alive) { // Instance waited for started.
                logger.info(MessageFormat.format("Контроллер \"{0}\" успешно запущен.", instanceName));
            } else if (opened) { // Instance failed to start.
                logger.info(MessageFormat.format("Контроллер \"{0}\" не удалось запустить.", instanceName, undetermined, opened, alive));
            }
        }
    }

    /**
     * Waits for one launched process to exit and then cleans up its entries, unless stopInstance
     * has already done so.
     */
    private class InstanceStopWaitingTask implements Runnable {

        private final String instanceName;
        private final Process process;
        private final NPCRemoteInstanceDescriptor instanceDescriptor;
        private final Map<String, Process> instances;
        private final Map<String, NPCRemoteInstanceDescriptor> instancesDescriptors;

        public InstanceStopWaitingTask(String instanceName, Process process, NPCRemoteInstanceDescriptor instanceDescriptor, Map<String, Process> instances, Map<String, NPCRemoteInstanceDescriptor> instancesDescriptors) {
            this.instanceName = instanceName;
            this.process = process;
            this.instanceDescriptor = instanceDescriptor;
            this.instances = instances;
            this.instancesDescriptors = instancesDescriptors;
        }

        @Override
        public void run() {
            if (process != null) {
                try {
                    // Blocks until the child exits; on interrupt it goes straight to the cleanup
                    // below without waiting further.
                    process.waitFor();
                    logger.info("Процесс контроллера \"" + instanceName + "\" завершен.");
                } catch (InterruptedException ex) {
                    Thread.interrupted();
                    logger.info("Поток ожидания завершения работы контроллера \"" + instanceName + "\" был прерван. Поток будет перезапущен и продолжит свою работу.");
                }
            }
            // Holding the launcher's monitor keeps this cleanup from interleaving with
            // startInstance or stopInstance.
            synchronized (NPCInstanceLauncherImpl.this) {
                // A still-open descriptor means the exit was not initiated by stopInstance, which
                // closes it first.
                if (instanceDescriptor != null && instanceDescriptor.isOpened()) {
                    instanceDescriptor.close();
                    NPCRemoteInstanceDescriptor currentInstanceDescriptor = instancesDescriptors.get(instanceName);
                    // The identity checks keep this watcher from removing entries that a newer
                    // launch under the same name has already put in place.
                    if (instanceDescriptor == currentInstanceDescriptor) {
                        instancesDescriptors.remove(instanceName);
                    }
                    Process instanceProcess = instances.get(instanceName);
                    // instanceRemoved fires only when this launch's process was still the tracked
                    // one, so listeners are not told twice about one launch.
                    if (process == instanceProcess) { // Exist instance process.
                        instances.remove(instanceName);
                        fireInstanceRemoved(instanceName);
                    }
                }
            }
        }
    }

    private static final Logger logger = Logger.getLogger(NPCInstanceLauncherImpl.class);
}
