/*
 * Exposes a local instance launcher over RMI, passing compile, start, stop, status, listing and
 * launcher-listener calls to it and rethrowing its checked failures as RemoteException. It also
 * keeps its own set of remote profile listeners under one lock: adding a listener first estimates
 * that listener's clock offset, and each profiled invocation is stamped with the offset before
 * being handed to every listener, with failing listeners dropped. Uploads and deletions resolve
 * names against fixed relative directories and are rejected when the canonical path lands outside
 * them.
 */
package org.zalranix.npc.instance.launcher;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.rmi.AlreadyBoundException;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.io.FileUtils;
import org.zalranix.npc.core.components.exceptions.ComponentInvocationException;
import org.zalranix.npc.core.instance.InstanceLauncherListener;
import org.zalranix.npc.core.instance.NPCInstanceLauncher;
import org.zalranix.npc.core.instance.NPCRemoteInstanceLauncherGAG;
import org.zalranix.npc.core.profiling.NPCInvokeStaticDescriptor;
import org.zalranix.npc.core.profiling.NPCProfileListener;
import org.zalranix.util.FileManager;

public class NPCRemoteInstanceLauncherImpl extends NPCRemoteInstanceLauncherGAG{

	private static final long serialVersionUID = 327478802682235218L;

	private NPCInstanceLauncher instanceLauncher;
	
	/**
	 * Round trips sampled per listener by computeTimeDelta; the Math.max there still takes one
	 * sample if this is zero or negative.
	 */
	private static final int TIME_DELTA_COMPUTE_COUNT = 10;
	
	/**
	 * Guards both profileListeners and profileListenersTimeDelta, which change together on add and
	 * remove.
	 */
	private Object profileLock;
	private Set<NPCProfileListener> profileListeners;
	/**
	 * Per-listener offset as {milliseconds, nanoseconds}, each added to local times in
	 * synchronizeTime.
	 */
	private Map<NPCProfileListener, Long[]> profileListenersTimeDelta;
	
	public NPCRemoteInstanceLauncherImpl(NPCInstanceLauncher instanceLauncher) {
		super();
		this.instanceLauncher = instanceLauncher;
		
		profileLock = new Object();
		profileListeners = new HashSet<NPCProfileListener>();
		profileListenersTimeDelta = new HashMap<NPCProfileListener, Long[]>();
	}
	
	@Override
	public List<NPCProfileListener> getProfileListeners() throws RemoteException {
		// Returns a copy, so callers can iterate it without holding the lock.
		synchronized (profileLock) { return new ArrayList<NPCProfileListener>(profileListeners); }
	}
	
	@Override
	public void addProfileListener(NPCProfileListener profileListener) throws RemoteException{
		if (profileListener == null)
			throw new RemoteException(
					"\u041e\u0448\u0438\u0431\u043A\u0430 \u043F\u0440\u0438 \u0443\u0434\u0430\u043B\u0435\u043D\u0438\u0438 " +
					"\u0441\u043B\u0443\u0448\u0430\u0442\u0435\u043B\u044F \u043E\u0442\u043B\u0430\u0434\u043A\u0438.",
					new IllegalArgumentException(
							"Profile listener cannot be null."));
		
		synchronized (profileLock) {
			// Duplicates return early, so the offset is measured only once per listener.
			if (profileListeners.contains(profileListener)) return;
			// Runs inside the lock before the add, so profileInvoke only sees the listener once
			// its offset is stored; it also holds the lock for up to TIME_DELTA_COMPUTE_COUNT
			// remote round trips.
			computeTimeDelta(profileListener);
			profileListeners.add(profileListener);
		}
	}
	
    /**
     * Trying to compute time delta between this launcher and the remote profiler.
     * The sample with the shortest call time is used.
     * 
     * @param profileListener remote profiler.
     */
	private void computeTimeDelta(NPCProfileListener profileListener) {
		long startTimeMS = 0;
		long profileListenerTimeMS = 0;
		long startTimeNS = 0;
		long profileListenerTimeNS = 0;
		long miniElapseTimeMS = -1; //Elapsed time for the shortest call.
		long miniElapseTimeNS = -1; //Elapsed time for the shortest call.
		for (int i = 0; i < Math.max(TIME_DELTA_COMPUTE_COUNT, 1); i++) {
			//Trying to isolate execution process in time of query.
			long startNS 				= System.nanoTime();
			long startMS				= System.currentTimeMillis();
			long profileListenerNS		= startNS;
			long profileListenerMS 		= startMS;
			// If the remote call throws, the sample keeps the local start times as the remote
			// reading; if that sample is kept, the offset becomes minus half its elapsed time,
			// e.g. -5 ms for a 10 ms call.
			try {
				profileListenerNS 		= profileListener.nanoTime();
				profileListenerMS 		= profileListener.getLocalTime();
			} catch(RemoteException ex) {
				ex.printStackTrace();
			}
			long endNS = System.nanoTime();
			long endMS = System.currentTimeMillis();
			long elapseNS = endNS - startNS;
			long elapseMS = endMS - startMS;
			// Keeps the sample with the shortest nanosecond round trip, and its millisecond values
			// go with it; the negative start value accepts the first sample.
			if (elapseNS < miniElapseTimeNS || miniElapseTimeNS < 0) {
				miniElapseTimeNS = elapseNS;
				miniElapseTimeMS = elapseMS;
				startTimeNS 		= startNS;
				startTimeMS 		= startMS;
				profileListenerTimeNS = profileListenerNS;
				profileListenerTimeMS = profileListenerMS;
			}
		}
		
		// Assumes the remote clock was read halfway through the call, e.g. start 1000 ms, elapsed
		// 20 ms, remote 1500 ms gives 1500 - (1000 + 10) = 490.
		long timeDeltaMS = profileListenerTimeMS - (startTimeMS + miniElapseTimeMS / 2);
		long timeDeltaNS = profileListenerTimeNS - (startTimeNS + miniElapseTimeNS / 2);
		
		profileListenersTimeDelta.put(profileListener, new Long[]{timeDeltaMS, timeDeltaNS});
	}
	
	/**
	 * Writes the invocation's local times plus the listener's offset into its remote fields, e.g.
	 * local 2000 ms with offset 490 gives 2490.
	 */
	private void synchronizeTime(NPCProfileListener profileListener, NPCInvokeStaticDescriptor invoke) {
		long localTimeMS = invoke.getLocalTime();
		long localTimeNS = invoke.getLocalTimeNs();
		
		Long[] timeDelta = profileListenersTimeDelta.get(profileListener);
		if (timeDelta != null) {
			invoke.setRemoteTime(localTimeMS + timeDelta[0]);
			invoke.setRemoteTimeNs(localTimeNS + timeDelta[1]);
		} else {
			// A listener without a stored offset gets -1 in both remote fields.
			invoke.setRemoteTime(-1);
			invoke.setRemoteTimeNs(-1);
		}
	}

	@Override
	public void removeProfileListener(NPCProfileListener profileListener) throws RemoteException {
		if (profileListener == null)
			throw new RemoteException(
					"\u041e\u0448\u0438\u0431\u043A\u0430 \u043F\u0440\u0438 \u0443\u0434\u0430\u043B\u0435\u043D\u0438\u0438 "
					+ "\u0441\u043B\u0443\u0448\u0430\u0442\u0435\u043B\u044F \u043E\u0442\u043B\u0430\u0434\u043A\u0438.",
					new IllegalArgumentException(
							"Profile listener cannot be null."));
		
		synchronized (profileLock) {
			// Drops the offset along with the listener, so a later add measures it again.
			profileListenersTimeDelta.remove(profileListener);
			profileListeners.remove(profileListener);
		}
	}

	@Override
	public void profileInvoke(NPCInvokeStaticDescriptor invoke) throws RemoteException {
		synchronized (profileLock) {
			// Iterates a copy because a failing listener is removed from profileListeners during
			// the loop; the lock is reentrant, so the nested synchronized block in
			// removeProfileListener proceeds.
			Iterator<NPCProfileListener> iterator = new HashSet<NPCProfileListener>(profileListeners).iterator();
			while (iterator.hasNext()) {
				NPCProfileListener profileListener = iterator.next();
				// The same invoke object is restamped for each listener before it is passed on, so
				// each listener receives its own offset.
				synchronizeTime(profileListener, invoke);
				try {
					profileListener.profileInvoke(invoke);
				} catch (Exception e) {
					// Any exception from a listener removes it, so one failed delivery
					// unsubscribes it.
					if (profileListener != null)
						removeProfileListener(profileListener);
				}
			}
		}
	}

	@Override
	public void compileInstanceFromUpload(String binFolderName) throws RemoteException {
		try {
			// Checked failures from the launcher are wrapped with their message so they reach the
			// remote caller.
			instanceLauncher.compileInstanceFromUpload(binFolderName);
		} catch (ComponentInvocationException e) {
			throw new RemoteException(
					"\u0412\u043E\u0437\u043D\u0438\u043A\u043B\u0430 " +
					"\u043E\u0448\u0438\u0431\u043A\u0430 \u043F\u0440\u0438 \u043F\u0435\u0440\u0435" +
					"\u0434\u0430\u0447\u0438 \u0444\u0430\u0439\u043B\u043E\u0432: " +
					e.getMessage(), e);
		} catch (IOException e) {
			throw new RemoteException(
					"\u0412\u043E\u0437\u043D\u0438\u043A\u043B\u0430 \u043E\u0448\u0438" +
					"\u0431\u043A\u0430 \u043F\u0440\u0438 \u043F\u0435\u0440\u0435\u0434\u0430" +
					"\u0447\u0438 \u0444\u0430\u0439\u043B\u043E\u0432: " + e.getMessage(), e);
		}
	}

	@Override
	public void compileInstancesFromUpload() throws RemoteException {
		try {
			instanceLauncher.compileInstancesFromUpload();
		} catch (ComponentInvocationException e) {
			throw new RemoteException("Возникла ошибка при передачи файлов: " +
					e.getMessage(), e);
		} catch (IOException e) {
			throw new RemoteException(
					"Возникла ошибка при передачи файлов: " + e.getMessage(), e);
		}
	}

	@Override
	public void startInstance(String instanceName) throws RemoteException {
			try {
				// Only IOException is declared here; other exceptions pass through unwrapped.
				instanceLauncher.startInstance(instanceName);
			} catch (IOException e) {
				throw new RemoteException(
						"Не могу запустить контроллер \"" + instanceName +
						"\"" + ": " + e.getMessage(), e);
			}
		
	}

	@Override
	public boolean stopInstance(String instanceName) throws RemoteException {
		try {
			// Returns the launcher's result unchanged.
			return instanceLauncher.stopInstance(instanceName);
		} catch (ComponentInvocationException e) {
			throw new RemoteException(
					"Возникла ошибка при остановке контроллера \"" +
					instanceName + "\": "
							+ e.getMessage(), e);
		} catch (IOException e) {
			throw new RemoteException(
					"Возникла ошибка при остановке контроллера \"" +
					instanceName + "\": "
							+ e.getMessage(), e);
		}
	}

	@Override
	public boolean isInstanceOn(String instanceNameOrFullName)
			throws RemoteException {
		try {
			// Accepts either a short or a full instance name, as passed to the launcher.
			return instanceLauncher.isInstanceOn(instanceNameOrFullName);
		} catch(IOException e) {
			throw new RemoteException(
					"Возникла ошибка при получении статуса контроллера \"" +
					instanceNameOrFullName + "\": "
					+ e.getMessage(), e);
		}
	}

	@Override
	public boolean isInstanceInUndeterminedState(String instanceNameOrFullName)
			throws RemoteException {
		try {
			return instanceLauncher.isInstanceInUndeterminedState(instanceNameOrFullName);
		} catch(IOException e) {
			throw new RemoteException(
					"Возникла ошибка при получении статуса контроллера \"" +
					instanceNameOrFullName + "\": "
					+ e.getMessage(), e);
		}
	}

	@Override
	public void uploadDirectory(String hostFolderName, String folderPath) throws RemoteException {
		// Null data selects the directory branch of uploadFile.
		uploadFile(hostFolderName, folderPath, null, true);
	}

	@Override
	public void uploadFile(String hostFolderName, String fileName,
			byte[] fileData, boolean isTextFile)
			throws RemoteException {
		
		try {
			// Resolved against the process working directory.
			File uploadDirectory = new File("." + File.separatorChar + "upload");
			// A null hostFolderName puts the file directly under upload.
			File instancesDirectory = hostFolderName == null ? 
					uploadDirectory :
					new File(uploadDirectory, hostFolderName);
			File uploadedfile = new File(instancesDirectory, fileName);
			// Compares canonical paths, so names such as "../x" that resolve outside upload are
			// rejected before anything is written.
			if (!isInside(uploadDirectory, uploadedfile))
				throw new IOException("Недопустимый путь '" + uploadedfile.getPath() + "'.");
			
			if (fileData != null) {
				FileManager fileManager = new FileManager();
				fileManager.createFile(uploadedfile, fileData);
			} else {
				boolean result = true;
				//Удаление необходимо, чтобы удалить подкаталог, если он существует.
				result &= !uploadedfile.exists() || FileUtils.deleteQuietly(uploadedfile); 
				// After a successful delete the path no longer exists, so mkdirs runs and creates
				// any missing parents.
				result &= uploadedfile.exists() || uploadedfile.mkdirs();
				
				if (!result)
					throw new IOException("Не удалось создать каталог '" + uploadedfile.getPath() + "'.");
			}
		} catch (IOException ex) {
			throw new RemoteException("Ошибка передачи: " + ex.getMessage(),
					ex);
		}
	}

	@Override
	public void deleteFile(String filePathAndName) throws RemoteException {
		FileManager fileManager = new FileManager();
		// Relative to the working directory, under instances rather than upload.
		File file = new File("instances", filePathAndName);
		try {
			if (!isInside(new File("instances"), file))
				throw new IOException("Недопустимый путь '" + file.getPath() + "'.");
		} catch (IOException ex) {
			throw new RemoteException("Ошибка удаления: " + ex.getMessage(), ex);
		}
		// Runs only after the containment check has passed.
		fileManager.deleteFile(file);
	}

	/**
	 * Returns true when file is base itself or lies below it, comparing canonical paths after
	 * symbolic links and "..". For example, base /a/upload gives the prefix /a/upload/, so
	 * /a/upload2/x is outside while /a/upload/x is inside.
	 */
	private static boolean isInside(File base, File file) throws IOException {
		String basePath = base.getCanonicalPath();
		String filePath = file.getCanonicalPath();
		return filePath.equals(basePath)
				|| filePath.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator);
	}

	@Override
	public void addListener(InstanceLauncherListener listener) throws RemoteException {
		try {
			// Listener registration for lifecycle events is passed straight to the wrapped
			// launcher.
			instanceLauncher.addListener(listener);
		} catch (IOException e) {
			throw new RemoteException(e.getMessage(), e);
		}
	}

	@Override
	public void removeListener(InstanceLauncherListener listener) throws RemoteException {
		try {
			instanceLauncher.removeListener(listener);
		} catch (IOException e) {
			throw new RemoteException(e.getMessage(), e);
		}
	}

	/**
	 * Binding problems from the launcher are rethrown as RemoteException with the same message.
	 */
	public void start() throws RemoteException {
		try {
			instanceLauncher.start();
		} catch (MalformedURLException e) {
			throw new RemoteException(e.getMessage(), e);
		} catch (AlreadyBoundException e) {
			throw new RemoteException(e.getMessage(), e);
		}
	}

	@Override
	public void stop() throws RemoteException {
		try {
			// Each checked exception type is wrapped the same way, keeping its message and cause.
			instanceLauncher.stop();
		} catch (MalformedURLException e) {
			throw new RemoteException(e.getMessage(), e);
		} catch (NotBoundException e) {
			throw new RemoteException(e.getMessage(), e);
		} catch (ComponentInvocationException e) {
			throw new RemoteException(e.getMessage(), e);
		} catch (IOException e) {
			throw new RemoteException(e.getMessage(), e);
		}
	}

	@Override
	public String[] listInstances() throws IOException {
		// IOException is passed on unwrapped here, as the signature allows.
		return instanceLauncher.listInstances();
	}

	@Override
	public long nanoTime() throws RemoteException {
		// Lets a remote peer estimate its offset to this JVM's nanosecond clock, as
		// computeTimeDelta does for profilers.
		return System.nanoTime();
	}
}
