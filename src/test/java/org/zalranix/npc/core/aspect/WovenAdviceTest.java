/*
 * Checks that a relay switching its effector inside a running test controller is reported to the
 * launcher from HandWovenAdviceTest.bindLauncher. The relay's OutE link leads to the boolean
 * logger's Effector input, so a true written to the relay's In ends in a setEffectorStatus call on
 * the logger. The test drains the launcher's queue, keeps the setEffectorStatus records, and
 * checks their controller name, caller and target.
 */
package org.zalranix.npc.core.aspect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.rmi.Remote;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.zalranix.npc.components.TestController;
import org.zalranix.npc.components.booleanvaluelogger.NPCBooleanLogger;
import org.zalranix.npc.components.interfaces.Effector;
import org.zalranix.npc.components.relay.Relay;
import org.zalranix.npc.core.components.universalvalue.NPCUniversalObject;
import org.zalranix.npc.core.profiling.NPCInvokeStaticDescriptor;

/**
 * A component call that the build weaves (Relay is not one of the hand-woven classes).
 */
public class WovenAdviceTest {

	/** A relay switching its effector in a running controller is recorded once, with the controller's name. */
	@Test(timeout = 30000)
	public void componentCallIsRecordedWithTheController() throws Exception {
		BlockingQueue<NPCInvokeStaticDescriptor> received = new LinkedBlockingQueue<NPCInvokeStaticDescriptor>();
		// The launcher is bound before the controller starts, so no record of the call can be sent
		// before the queue exists.
		Remote launcher = HandWovenAdviceTest.bindLauncher(received);
		TestController controller = new TestController("npc7").component("Relay", Relay.class)
				.component("State", NPCBooleanLogger.class, "Name", "Реле")
				.link("Relay", "OutE", "State", "Effector", Effector.class).start();
		try {
			NPCUniversalObject value = new NPCUniversalObject();
			value.setBooleanValue(true);
			controller.<Relay> get("Relay").setValue(null, "In", value);
			List<NPCInvokeStaticDescriptor> records = new ArrayList<NPCInvokeStaticDescriptor>();
			// The loop ends only after three seconds pass with no record, so the test always lasts
			// at least that long; the 30-second timeout bounds it.
			for (NPCInvokeStaticDescriptor d; (d = received.poll(3, TimeUnit.SECONDS)) != null;)
				if (d.getMethodName().equals("setEffectorStatus"))
					records.add(d);
			// One call gives one entry and one exit record; a second call, or the call being
			// recorded twice, would raise the count.
			assertEquals(2, records.size());
			for (NPCInvokeStaticDescriptor d : records) {
				assertEquals("npc7", d.getInstanceName());
				assertEquals(controller.fullName("Relay") + " -> " + controller.fullName("State"), d.getCallerName() + " -> " + d.getTargetName());
			}
			// Records arrive in queue order, so the exit must come second.
			assertFalse(records.get(1).isEntry());
		} finally {
			// Both steps run even when an assertion fails, so the controller and the exported
			// launcher do not outlive the test.
			controller.stop();
			UnicastRemoteObject.unexportObject(launcher, true);
		}
	}
}
