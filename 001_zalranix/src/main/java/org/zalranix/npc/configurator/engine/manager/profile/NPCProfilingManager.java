/*
 * Runs a profiling session across the remote controller instances of a project. A single listener
 * is exported as a remote object, registered with each instance's launcher, and passes every
 * invocation event it receives to the configurator's profiler. startProfiling stops running
 * instances, uploads and compiles each instance's configuration and then registers the listener.
 * connectProfiling only registers with instances as they already run. Both record each launcher
 * they registered with in a shared set, which stopProfiling drains; if a start fails partway, the
 * listener is removed from the launchers already recorded and the set is emptied.
 */
package org.zalranix.npc.configurator.engine.manager.profile;

import java.io.File;
import java.io.Serializable;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.zalranix.npc.configurator.data.project.Instance;
import org.zalranix.npc.configurator.data.project.Project;
import org.zalranix.npc.configurator.engine.configuration.ConfiguratorLogger;
import org.zalranix.npc.configurator.engine.configuration.ConfiguratorProfiler;
import org.zalranix.npc.configurator.engine.manager.remote.ConfiguratorRemoteManager;
import org.zalranix.npc.configurator.engine.manager.remote.ConfiguratorRemoteManagerImpl;
import org.zalranix.npc.core.instance.NPCRemoteInstanceLauncher;
import org.zalranix.npc.core.profiling.NPCDefaultProfileListener;
import org.zalranix.npc.core.profiling.NPCInvokeStaticDescriptor;
import org.zalranix.npc.core.profiling.NPCProfileListener;
import org.zalranix.util.filetransfer.FileTransfer;

public class NPCProfilingManager implements Serializable {
    private static final long serialVersionUID = -9080505368810857297L;
    private ConfiguratorLogger logger;
    private ConfiguratorProfiler profiler;
    private NPCProfileListener profileListener;
    /**
     * Launchers that currently hold profileListener; filled by the two start methods and emptied
     * by stopProfiling or by a failed start.
     */
    private Set<NPCRemoteInstanceLauncher> profilingInstanceLaunchers;

    public NPCProfilingManager(ConfiguratorLogger logger, ConfiguratorProfiler profiler) throws RemoteException {
        this.logger = logger;
        this.profiler = profiler;
        this.profileListener = new NPCConfiguratorProfileListener();
        // Exporting on port 0 lets RMI pick a free port and makes the listener a remote object, so
        // launchers call back into this process through a stub instead of getting a serialized
        // copy; the same exported listener serves every session of this manager.
        UnicastRemoteObject.exportObject(profileListener, 0);
        this.profilingInstanceLaunchers = new HashSet<NPCRemoteInstanceLauncher>();
    }

    public boolean startProfiling(Project project) {
        logger.info("Отладка конфигурации");
        logger.log("Запуск модуля отладки контроллера...");
        ConfiguratorRemoteManager remoteManager = new ConfiguratorRemoteManagerImpl();
        File projectFile = new File(project.getProjectFileName());
        File path = projectFile.getParentFile();
        Collection<Instance> instances = project.getInstances();
        // The set is reset before each attempt so that a failed start rolls back only the
        // launchers registered in this call.
        profilingInstanceLaunchers.clear();
        boolean succesfull = false;
        try {
            logger.log("Перезапуск контроллера...");
            // First pass stops every instance that is running, by its local name; any failure here
            // aborts before a file is uploaded.
            for (Instance instance : instances) {
                NPCRemoteInstanceLauncher instanceLauncher = remoteManager.connectToInstance(instance);
                String name = instance.getLocalName();
                if (instanceLauncher.isInstanceOn(name)) {
                    instanceLauncher.stopInstance(name);
                }
            }
            logger.log("Перезапуск контроллера завершен успешно.");
            // Fixed two-second pause between the stop requests and the first upload; nothing
            // checks that the instances have actually stopped.
            Thread.sleep(2000);
            logger.log("Копирование файлов конфигурации...");
            for (Instance instance : instances) {
                NPCRemoteInstanceLauncher instanceLauncher = remoteManager.connectToInstance(instance);
                // Each configuration sits next to the project file, e.g. a project at
                // /work/p/plant.prj with an instance named ctl1 uploads
                // /work/p/Configurations/ctl1.
                File configurationsDir = new File(path, "Configurations");
                File file = new File(configurationsDir, instance.getLocalName());
                FileTransfer fileTransfer = new FileTransfer(instanceLauncher);
                fileTransfer.uploadFile(file, true);
                instanceLauncher.compileInstancesFromUpload();

                // The listener is added only after upload and compile return, so a launcher whose
                // compile throws is never put in the set and needs no rollback.
                instanceLauncher.addProfileListener(profileListener);
                profilingInstanceLaunchers.add(instanceLauncher);
            }
            logger.ok("Копирование файлов конфигурации завершено успешно.");
            succesfull = true;
            logger.ok("Модуль отладки запущен успешно.");
        } catch (Exception ex) {
            logger.error("Произошла ошибка при запуске отладки: " + ex.getMessage());
            ex.printStackTrace();
        } finally {
            // On any exception the listener is removed from the launchers added so far; a failing
            // removal is logged and the rest are still tried.
            if (!succesfull) {
                for (NPCRemoteInstanceLauncher instanceLauncher : profilingInstanceLaunchers) {
                    try {
                        instanceLauncher.removeProfileListener(profileListener);
                    } catch (RemoteException ex) {
                        logger.error("Произошла ошибка при отмене отладки: " + ex.getMessage());
                    }
                }
                profilingInstanceLaunchers.clear();
            }
        }

        return succesfull;
    }

    /**
     * Same registration and rollback as startProfiling, but without stopping, uploading or
     * compiling, so profiling attaches to the configuration already running.
     */
    public boolean connectProfiling(Project project) {
        logger.info("Отладка исполняющейся конфигурации");
        logger.log("Запуск модуля отладки контроллера...");
        ConfiguratorRemoteManager remoteManager = new ConfiguratorRemoteManagerImpl();
        Collection<Instance> instances = project.getInstances();
        profilingInstanceLaunchers.clear();
        boolean succesfull = false;
        try {
            for (Instance instance : instances) {
                NPCRemoteInstanceLauncher instanceLauncher = remoteManager.connectToInstance(instance);
                instanceLauncher.addProfileListener(profileListener);
                profilingInstanceLaunchers.add(instanceLauncher);
            }
            succesfull = true;
            logger.ok("Модуль отладки запущен успешно.");
        } catch (Exception ex) {
            logger.error("Произошла ошибка при запуске отладки: " + ex.getMessage());
            ex.printStackTrace();
        } finally {
            if (!succesfull) {
                for (NPCRemoteInstanceLauncher instanceLauncher : profilingInstanceLaunchers) {
                    try {
                        instanceLauncher.removeProfileListener(profileListener);
                    } catch (RemoteException ex) {
                        logger.error("Произошла ошибка при отмене отладки: " + ex.getMessage());
                    }
                }
                profilingInstanceLaunchers.clear();
            }
        }
        return succesfull;
    }

    public void stopProfiling() {
        if (profilingInstanceLaunchers.isEmpty()) {
            return;
        }
        logger.info("Завершение отладки конфигурации");
        logger.log("Остановка модуля отладки контроллера...");
        boolean succesful = true;
        // Iterates a copy because the finally block removes from profilingInstanceLaunchers inside
        // the loop, which would otherwise break the HashSet iterator.
        Set<NPCRemoteInstanceLauncher> copyOfSet = new HashSet<NPCRemoteInstanceLauncher>(profilingInstanceLaunchers);
        for (NPCRemoteInstanceLauncher instanceLauncher : copyOfSet) {
            try {
                instanceLauncher.removeProfileListener(profileListener);
            } catch (RemoteException ex) {
                succesful = false;
                logger.error("Произошла ошибка при остановке модуля отладки контроллера: " + ex.getMessage());
            } finally {
                // Removing in finally empties the set even when the remote call fails, so a later
                // stop returns at once instead of retrying.
                profilingInstanceLaunchers.remove(instanceLauncher);
            }
        }
        if (succesful) {
            logger.ok("Остановка модуля отладки контроллера завершена успешно.");
        } else {
            logger.error("Остановка модуля отладки контроллера завершена с ошибками.");
        }
    }

    /**
     * Called from the listener on an RMI dispatch thread, not on the thread that started
     * profiling.
     */
    public void invokePerformed(NPCInvokeStaticDescriptor invoke) {
        profiler.profileInvoke(invoke);
    }

    /**
     * Non-static inner class so that profileInvoke can reach invokePerformed of the enclosing
     * manager.
     */
    private class NPCConfiguratorProfileListener extends NPCDefaultProfileListener {
        private static final long serialVersionUID = 7183562288102180361L;

        @Override
        public void profileInvoke(NPCInvokeStaticDescriptor invoke) throws RemoteException {
            invokePerformed(invoke);
        }
    }
}
