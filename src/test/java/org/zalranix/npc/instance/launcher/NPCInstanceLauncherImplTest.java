/*
 * Runs the silent launcher as a separate Java process in a temporary copy of the distribution and
 * drives it over RMI. The tests list, check, stop, start and redeploy controllers, pass a signal
 * from npc1 to npc2, and relay profiling records. The launcher is started once for the whole
 * class, so every test shares it, and tests wait for npc2 to be on before relying on it. The
 * launcher is looked up on port 1199 and the controllers on port 1099.
 */
package org.zalranix.npc.instance.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.server.UnicastRemoteObject;
import java.util.Arrays;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.apache.commons.io.FileUtils;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.zalranix.npc.core.components.NPCComponentName;
import org.zalranix.npc.core.components.universalvalue.NPCUniversalObject;
import org.zalranix.npc.core.components.universalvalue.interfaces.NPCUniversalContainer;
import org.zalranix.npc.core.instance.NPCRemoteInstance;
import org.zalranix.npc.core.instance.NPCRemoteInstanceLauncher;
import org.zalranix.npc.core.profiling.NPCDefaultProfileListener;
import org.zalranix.npc.core.profiling.NPCInvokeStaticDescriptor;
import org.zalranix.npc.core.profiling.NPCProfileListener;
import org.zalranix.npc.instance.launcher.startup.silent.Silencer;
import org.zalranix.util.filetransfer.FileTransfer;

/**
 * The silent launcher (Silencer) started in a run layout built from the test class path and the
 * README example (dist/instances/npc1, npc2), driven over its RMI interface on 127.0.0.1:1199.
 */
public class NPCInstanceLauncherImplTest {

	private static File dist;
	private static Process launcherProcess;
	private static NPCRemoteInstanceLauncher launcher;

	@BeforeClass
	public static void startLauncher() throws Exception {
		dist = Files.createTempDirectory("npc-dist").toFile();
		File libraries = new File(dist, "libraries");
		libraries.mkdirs();
		// Jars on the class path are symlinked into libraries/, and a directory named classes is
		// packed into npc.jar with the jar tool, so the launcher process loads the compiled code
		// from a jar.
		for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
			File file = new File(entry);
			if (file.isFile() && file.getName().endsWith(".jar")) {
				Files.createSymbolicLink(new File(libraries, file.getName()).toPath(), file.getAbsoluteFile().toPath());
			} else if (file.isDirectory() && file.getName().equals("classes")) {
				assertEquals(0, new ProcessBuilder("jar", "cf", new File(libraries, "npc.jar").getPath(), "-C", file.getPath(), ".").inheritIO().start().waitFor());
			}
		}
		FileUtils.copyDirectory(new File("dist"), dist);
		// Paths are relative to dist, the working directory: the properties file plus every jar in
		// libraries/ through the * wildcard.
		launcherProcess = new ProcessBuilder("java", "-cp", "instance.launcher.properties" + File.pathSeparator + "libraries" + File.separator + "*",
				Silencer.class.getName()).directory(dist).inheritIO().start();
		// Retries the lookup every 500 ms until the launcher has bound itself; the 42nd failed
		// attempt, about 21 seconds in, rethrows the error.
		for (int i = 0; launcher == null; i++) {
			Thread.sleep(500);
			try {
				launcher = (NPCRemoteInstanceLauncher) LocateRegistry.getRegistry("127.0.0.1", 1199).lookup("InstanceLauncher");
			} catch (Exception e) {
				if (i > 40)
					throw e;
			}
		}
		// Both controllers must be fully on before any test runs.
		waitOn("npc1");
		waitOn("npc2");
	}

	@AfterClass
	public static void stopLauncher() throws Exception {
		// The finally block destroys the process and waits for it even if stop throws.
		try {
			if (launcher != null)
				launcher.stop();
		} finally {
			launcherProcess.destroy();
			launcherProcess.waitFor();
			FileUtils.deleteQuietly(dist);
		}
	}

	/** The controllers found in instances/ run and answer the launcher's liveness check. */
	@Test
	public void startsEveryControllerInInstances() throws Exception {
		String[] names = launcher.listInstances();
		Arrays.sort(names);
		assertEquals(Arrays.asList("npc1", "npc2"), Arrays.asList(names));
		assertTrue(launcher.isInstanceOn("npc1"));
		assertFalse(launcher.isInstanceInUndeterminedState("npc2"));
	}

	/** A signal put into npc1's Button reaches npc2's Lamp through the RMI link proxy and npc2's chain. */
	@Test
	public void signalPassesFromOneControllerToAnother() throws Exception {
		// An earlier test may have restarted npc2, so the test waits for it again.
		waitOn("npc2");
		put(true);
		assertEquals(true, waitLamp(true));
		put(false);
		assertEquals(false, waitLamp(false));
	}

	/** Stop and start one controller, then deploy a changed configuration from upload/. */
	@Test
	public void stopsStartsAndDeploysOneController() throws Exception {
		assertTrue(launcher.stopInstance("npc2"));
		// After the stop, listInstances reports only the running controllers.
		assertEquals(Arrays.asList("npc1"), Arrays.asList(launcher.listInstances()));
		assertFalse(launcher.isInstanceOn("npc2"));
		launcher.startInstance("npc2");
		waitOn("npc2");

		File configuration = new File(Files.createTempDirectory("npc-config").toFile(), "npc2");
		FileUtils.copyDirectory(new File("dist/instances/npc2"), configuration);
		File components = new File(configuration, "components/components.xml");
		// Changes the Lamp's name in a copy of npc2's configuration, so the deploy shows whether
		// the changed file was loaded.
		FileUtils.writeStringToFile(components, FileUtils.readFileToString(components, "UTF-8").replace("Лампа", "Фонарь"), "UTF-8");
		new FileTransfer(launcher).uploadFile(configuration, true);
		launcher.compileInstancesFromUpload();
		FileUtils.deleteQuietly(configuration.getParentFile());
		waitOn("npc2");
		// getName asks the running npc2 on 1099, which proves the redeployed configuration is
		// live; the next line checks that the upload folder was cleared.
		assertEquals("Фонарь", instance("npc2").invokeComponentMethod(new NPCComponentName("npc.components:npc2.Lamp"), "getName", new Object[0], new Class[0]));
		assertFalse(new File(dist, "upload/npc2").exists());
	}

	/** A deploy of a controller with nothing uploaded for it fails and leaves it running as it was. */
	@Test
	public void aFailedDeployKeepsTheController() throws Exception {
		try {
			// With nothing uploaded for npc2 the call must throw a RemoteException; fail catches a
			// call that returns normally.
			launcher.compileInstanceFromUpload("npc2");
			fail();
		} catch (RemoteException expected) {
		}
		waitOn("npc2");
		// The installed npc.xml is still present, so the failed deploy did not remove the running
		// configuration.
		assertTrue(new File(dist, "instances/npc2/npc.xml").exists());
	}

	/** A profiling record handed to the launcher reaches a registered listener stamped with its clock. */
	@Test
	public void relaysProfilingRecordsToListeners() throws Exception {
		Listener listener = new Listener();
		// The listener is exported so that the launcher, in the other process, can call back into
		// it.
		launcher.addProfileListener((NPCProfileListener) UnicastRemoteObject.exportObject(listener, 0));
		try {
			// AspectJ's Factory builds a join point for a SensorListener.onSensor call with the
			// arguments In and true, which is the form the profiling descriptor is made from.
			Factory factory = new Factory("NPCInstanceLauncherImplTest.java", NPCInstanceLauncherImplTest.class);
			JoinPoint.StaticPart part = factory.makeSJP(JoinPoint.METHOD_CALL, factory.makeMethodSig("1", "onSensor",
					"org.zalranix.npc.components.interfaces.SensorListener", "java.lang.String:java.lang.Boolean", "id:isOpen", "", "void"), 1);
			launcher.profileInvoke(NPCInvokeStaticDescriptor.createInInvokeDescriptor(Factory.makeJP(part, null, null, "In", Boolean.TRUE),
					System.currentTimeMillis(), System.nanoTime(), Thread.currentThread(), 0, null));
			NPCInvokeStaticDescriptor received = listener.invokes.poll(10, TimeUnit.SECONDS);
			assertEquals("onSensor", received.getMethodName());
			// A remote time other than -1 shows the launcher stamped the record with its own
			// clock.
			assertNotEquals(-1, received.getRemoteTime());
		} finally {
			UnicastRemoteObject.unexportObject(listener, true);
		}
	}

	static class Listener extends NPCDefaultProfileListener {
		private static final long serialVersionUID = 1L;
		/**
		 * Holds at most 10 records; offer drops further ones instead of blocking the calling RMI
		 * thread.
		 */
		final BlockingQueue<NPCInvokeStaticDescriptor> invokes = new ArrayBlockingQueue<NPCInvokeStaticDescriptor>(10);

		public void profileInvoke(NPCInvokeStaticDescriptor invoke) {
			invokes.offer(invoke);
		}
	}

	/**
	 * Controllers are looked up by name in the registry on port 1099.
	 */
	private static NPCRemoteInstance instance(String name) throws Exception {
		return (NPCRemoteInstance) LocateRegistry.getRegistry("127.0.0.1", 1099).lookup(name);
	}

	/**
	 * Calls setValue on npc1's Button through the remote instance, with test as the first
	 * argument.
	 */
	private static void put(boolean value) throws Exception {
		NPCUniversalContainer container = new NPCUniversalObject();
		container.setBooleanValue(value);
		instance("npc1").invokeComponentMethod(new NPCComponentName("npc.components:npc1.Button"), "setValue",
				new Object[] { "test", null, container }, new Class[] { String.class, String.class, NPCUniversalContainer.class });
	}

	/**
	 * Reads npc2's Lamp up to 50 times at 100 ms intervals, about 5 seconds, and stops once it has
	 * the expected value; it returns the last value read so the assertion shows what arrived.
	 */
	private static Object waitLamp(boolean expected) throws Exception {
		Object value = null;
		for (int i = 0; i < 50 && !Boolean.valueOf(expected).equals(value); i++) {
			Thread.sleep(100);
			value = instance("npc2").invokeComponentMethod(new NPCComponentName("npc.components:npc2.Lamp"), "getValue", new Object[0], new Class[0]);
		}
		return value;
	}

	private static void waitOn(String name) throws Exception {
		// Waits up to 60 × 500 ms, 30 seconds, for the controller to be on and settled; the
		// assertion afterwards checks only that it is on.
		for (int i = 0; i < 60 && !(launcher.isInstanceOn(name) && !launcher.isInstanceInUndeterminedState(name)); i++) {
			Thread.sleep(500);
		}
		assertTrue(launcher.isInstanceOn(name));
	}
}
