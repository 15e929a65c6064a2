package org.zalranix.npc.core.aspect;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.rmi.Remote;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.Test;
import org.zalranix.npc.components.interfaces.Effector;
import org.zalranix.npc.components.instepstop.NPCInStepStop;
import org.zalranix.npc.components.interfaces.ModuleConnectionNotifier;
import org.zalranix.npc.components.newbank.NPCSimpleCellBox8;
import org.zalranix.npc.core.ass.DoorLogic;
import org.zalranix.npc.core.components.NPCComponentName;
import org.zalranix.npc.core.instance.NPCRemoteInstanceLauncher;
import org.zalranix.npc.core.profiling.NPCInvokeStaticDescriptor;
import org.zalranix.npc.core.utils.NPCCellFillMode;
import org.zalranix.npc.faces.NPCFaceCellRack6;

/**
 * The calls that ajc once wove into DoorLogic and NPCFaceCellRack6, run through the two aspects'
 * hand-woven members.
 */
public class HandWovenAdviceTest {

	/** A component call is profiled into an entry and an exit record that reach the launcher on port 1199. */
	@Test(timeout = 30000)
	public void componentCallIsProfiledToTheLauncher() throws Exception {
		// Records arrive on RMI threads, so a blocking queue hands them to the test thread and
		// lets each read wait with a timeout.
		final BlockingQueue<NPCInvokeStaticDescriptor> received = new LinkedBlockingQueue<NPCInvokeStaticDescriptor>();
		Remote launcherObject = bindLauncher(received);

		NPCInStepStop toggle = new NPCInStepStop();
		toggle.create(new NPCComponentName("BASIC", "npc1", "toggle"), null);
		DoorLogic door = new DoorLogic(null);
		// The door's effector is now the toggle component, so the unlock pulse's effector calls go
		// to a component and are profiled.
		door.setEffector(toggle, NPCInStepStop.lINK_IN_EFFECTOR);

		// the unlock pulse sets the effector to true, then back to false; a handler that still held
		// an older launcher loses the records up to its reconnect, so the last two are checked
		List<NPCInvokeStaticDescriptor> records = new ArrayList<NPCInvokeStaticDescriptor>();
		// At most two unlock rounds; the second one runs only if the first brought fewer than two
		// records.
		for (int i = 0; i < 2 && records.size() < 2; i++) {
			door.unlock();
			// Up to four records per round, an entry and an exit for each of the pulse's two
			// effector calls; 3 seconds with nothing new ends the round.
			for (NPCInvokeStaticDescriptor d; records.size() < 4 && (d = received.poll(3, TimeUnit.SECONDS)) != null;)
				records.add(d);
		}
		assertTrue(records.size() >= 2);
		// The last pair is the entry and exit of the call that sets the effector back to false.
		NPCInvokeStaticDescriptor in = records.get(records.size() - 2);
		NPCInvokeStaticDescriptor out = records.get(records.size() - 1);
		assertTrue(in.isEntry());
		assertEquals("setEffectorStatus", in.getMethodName());
		assertEquals("BASIC:npc1.toggle", in.getTargetName());
		assertArrayEquals(new String[] { NPCInStepStop.lINK_IN_EFFECTOR, "false" }, in.getArguments());
		assertFalse(out.isEntry());
		// A void call's return value reaches the launcher as the string "null".
		assertEquals("null", out.getReturnValue());
		assertEquals(in.getCallDepth(), out.getCallDepth());
		// Once every profiled call has returned, the handler's cflow counter must be invalid again
		// on this thread.
		assertFalse(ProfileHandler.ajc$cflowCounter$0.isValid());
		// Forced unexport frees the proxy even with calls in flight, so the next test can bind its
		// own launcher under the same name.
		UnicastRemoteObject.unexportObject(launcherObject, true);
	}

	/** A component call that throws is still recorded as left, at the depth it was entered at. */
	@Test(timeout = 30000)
	public void throwingComponentCallRecordsItsExit() throws Exception {
		BlockingQueue<NPCInvokeStaticDescriptor> received = new LinkedBlockingQueue<NPCInvokeStaticDescriptor>();
		Remote launcherObject = bindLauncher(received);
		NPCSimpleCellBox8 box = new NPCSimpleCellBox8();
		box.create(new NPCComponentName("BASIC", "npc1", "box"), null);
		box.setCellBoxNumber(1);
		NPCFaceCellRack6 rack = new NPCFaceCellRack6();
		rack.create(new NPCComponentName("BASIC", "npc1", "rack"), null);
		rack.linkOutCellBoxHandler(box, "Box");
		// the multi fill modes number no box, and the box throws on the missing numbers
		try {
			// This call must throw; fail() catches a run that returns normally.
			rack.initCellMap(null, 1, NPCCellFillMode.MULTI_LEFT_TO_RIGTH);
			fail();
		} catch (NullPointerException e) {
		}
		NPCInvokeStaticDescriptor in = null, out = null;
		// Reads until the exit of setCellNumbers arrives or 3 seconds pass with nothing; records
		// of other methods are skipped.
		for (NPCInvokeStaticDescriptor d; out == null && (d = received.poll(3, TimeUnit.SECONDS)) != null;)
			if (d.getMethodName().equals("setCellNumbers")) {
				if (d.isEntry())
					in = d;
				else
					out = d;
			}
		assertNotNull(in);
		assertNotNull(out);
		// The exit of a call that threw still carries the depth its entry had.
		assertEquals(in.getCallDepth(), out.getCallDepth());
		assertFalse(ProfileHandler.ajc$cflowCounter$0.isValid());
		UnicastRemoteObject.unexportObject(launcherObject, true);
	}

	/** Binds a launcher on 127.0.0.1:1199 that puts the profiling records it gets into received. */
	static Remote bindLauncher(final BlockingQueue<NPCInvokeStaticDescriptor> received) throws Exception {
		// Only profileInvoke and nanoTime are answered. Every other launcher method gets null,
		// which the proxy turns into an exception where the method returns a primitive.
		InvocationHandler launcher = new InvocationHandler() {
			public Object invoke(Object proxy, Method method, Object[] args) {
				if (method.getName().equals("profileInvoke"))
					received.add((NPCInvokeStaticDescriptor) args[0]);
				if (method.getName().equals("nanoTime"))
					return System.nanoTime();
				return null;
			}
		};
		Remote launcherObject = (Remote) Proxy.newProxyInstance(HandWovenAdviceTest.class.getClassLoader(),
				new Class[] { NPCRemoteInstanceLauncher.class }, launcher);
		// Port 0 lets RMI pick any free port for the object; only the registry listens on 1199.
		Remote stub = UnicastRemoteObject.exportObject(launcherObject, 0);
		Registry registry;
		try {
			// The first test in this JVM creates the registry. Later ones fail here because the
			// port is taken and look the registry up instead.
			registry = LocateRegistry.createRegistry(1199);
		} catch (Exception e) {
			registry = LocateRegistry.getRegistry("127.0.0.1", 1199);
		}
		// rebind replaces a stub an earlier test left, so records go to this test's queue.
		registry.rebind("InstanceLauncher", stub);
		return launcherObject;
	}

	/** An exception caught in a hand-woven catch block is logged to the "Exceptions" logger. */
	@Test
	public void caughtExceptionReachesExceptionsLogger() {
		final List<LoggingEvent> events = new ArrayList<LoggingEvent>();
		AppenderSkeleton appender = new AppenderSkeleton() {
			protected void append(LoggingEvent event) {
				events.add(event);
			}
			public boolean requiresLayout() {
				return false;
			}
			public void close() {
			}
		};
		// The appender is removed in finally, so it collects nothing from later tests even when
		// the door call throws.
		Logger.getLogger("Exceptions").addAppender(appender);
		try {
			DoorLogic door = new DoorLogic(null);
			door.setEffector(new Effector() {
				public void setEffectorStatus(String tag, Boolean status) {
				}
				public boolean getEffectorStatus(String tag) {
					return false;
				}
				public void addModuleConnectionNotifier(ModuleConnectionNotifier notifier) {
				}
			}, "Out");
			// the unlock pulse sleeps, so an interrupted thread lands in its catch block
			Thread.currentThread().interrupt();
			door.unlock();
		} finally {
			Logger.getLogger("Exceptions").removeAppender(appender);
		}
		assertEquals(1, events.size());
		assertEquals(Level.ERROR, events.get(0).getLevel());
		assertTrue(events.get(0).getThrowableInformation().getThrowable() instanceof InterruptedException);
		// The message names the source file that holds the catch block.
		assertTrue(events.get(0).getRenderedMessage().contains("DoorLogic.java"));
		assertFalse(ExceptionHandler.ajc$cflowCounter$0.isValid());
	}
}
