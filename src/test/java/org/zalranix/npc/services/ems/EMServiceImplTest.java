package org.zalranix.npc.services.ems;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import gnu.io.CommPortIdentifier;

import java.io.File;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.ExportException;
import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Test;
import org.zalranix.npc.components.TestController;
import org.zalranix.npc.components.booleanvaluelogger.NPCBooleanLogger;
import org.zalranix.npc.components.interfaces.Effector;
import org.zalranix.npc.components.interfaces.Reader;
import org.zalranix.npc.components.interfaces.SensorListener;
import org.zalranix.npc.services.ems.data.DeviceSensor;
import org.zalranix.npc.services.ems.remote.EMSRemoteService;
import org.zalranix.npc.services.ems.utils.EMSModuleDescriptor;
import org.zalranix.npc.standin.serial.ModuleBus;

/**
 * The hardware service in a controller, on the stand-in module bus: it finds the module, makes a
 * component for each device of its configuration, which links.xml links like any other, takes a
 * sensor's and a reader's inputs from the module, writes an effector's output to it, and lists the
 * module to a remote inquiry; stopped, it frees the port and ends its threads, and started again
 * it takes the module back.
 */
public class EMServiceImplTest {

	private TestController controller;
	private ModuleBus bus;

	@After
	public void stop() throws Exception {
		if (controller != null)
			controller.stop();
	}

	/**
	 * The controller "ems" whose hardware service reads module 3 on port COM9: a sensor, an
	 * effector and a reader in its frame 1.
	 */
	private void startController() throws Exception {
		bus = new ModuleBus();
		bus.addModule(3, 1);
		CommPortIdentifier.addPortName("COM9", CommPortIdentifier.PORT_SERIAL, bus);
		controller = new TestController("ems");
		File configuration = new File(controller.getDirectory(), "components/EMconfiguration.xml");
		controller.write("components/EMconfiguration.xml", "<EMConfiguration><module adress=\"3\"><frame offset=\"1\">"
				+ "<device id=\"1\" offset=\"0\" size=\"1\" type=\"SENSOR\" name=\"" + controller.fullName("Door") + "\"/>"
				+ "<device id=\"2\" offset=\"1\" size=\"1\" type=\"EFFECTOR\" name=\"" + controller.fullName("Light") + "\"/>"
				+ "<device id=\"3\" offset=\"8\" size=\"48\" type=\"READER\" name=\"" + controller.fullName("Reader") + "\"/>"
				+ "</frame></module></EMConfiguration>");
		controller.service("emservice", EMServiceImpl.class, "ComPortName", "COM9", "StatusQueryRepeatTime", "300",
				"ConfigurationFileURL", configuration.getAbsolutePath())
				.component("Alarm", NPCBooleanLogger.class)
				.link("Door", "OutSensor", "Alarm", "Sensor", SensorListener.class)
				.start();
	}

	/**
	 * Sets the module's sensor input and waits for the sensor component to show it.
	 */
	private void assertSensorFollows(boolean value) throws Exception {
		DeviceSensor door = controller.get("Door");
		bus.setInputs(3, 1, 0, value);
		long end = System.currentTimeMillis() + 5000;
		while (door.getSensorStatus("Door") != value && System.currentTimeMillis() < end)
			Thread.sleep(50);
		assertEquals("sensor input reached the component", value, door.getSensorStatus("Door"));
	}

	/**
	 * The service's threads: its queue threads, the port handler's and the session's timers.
	 */
	private static Set<Thread> emsThreads() {
		Set<Thread> threads = new HashSet<Thread>();
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread.isAlive() && (thread.getName().startsWith("EMS") || thread.getName().endsWith("EMSPacketHandlerTask")))
				threads.add(thread);
		}
		return threads;
	}

	@Test
	public void devicesFollowTheModule() throws Exception {
		Registry registry;
		try {
			registry = LocateRegistry.createRegistry(1199);
		} catch (ExportException e) {
			// порт занят другой программой: опрос идет к службе напрямую
			registry = null;
		}
		startController();

		assertSensorFollows(true);
		assertEquals(true, controller.component("Alarm").getProperty("Value"));

		controller.<Effector> get("Light").setEffectorStatus("Light", true);
		long end = System.currentTimeMillis() + 5000;
		while (!bus.getFrame(3, 1)[1] && System.currentTimeMillis() < end)
			Thread.sleep(50);
		assertTrue("effector output reached the module", bus.getFrame(3, 1)[1]);

		// карта 0x00BC614E (12345678), старший байт первым
		int card = 12345678;
		boolean[] bits = new boolean[48];
		for (int i = 0; i < 32; i++)
			bits[16 + (3 - i / 8) * 8 + i % 8] = (card & (1 << i)) != 0;
		bus.setInputs(3, 1, 8, bits);
		Reader reader = controller.get("Reader");
		end = System.currentTimeMillis() + 5000;
		while (reader.getCardCode("Reader") != card && System.currentTimeMillis() < end)
			Thread.sleep(50);
		assertEquals(card, reader.getCardCode("Reader").intValue());

		Set<EMSModuleDescriptor> modules = registry != null
				? ((EMSRemoteService) registry.lookup(EMSRemoteService.DEFAULT_EMS_REMOTE_SERVICE_NAME)).getModuleDescriptions()
				: controller.<EMServiceImpl> get("emservice").getCurrentModules();
		assertEquals(1, modules.size());
		assertEquals(3, modules.iterator().next().getAddress());
	}

	@Test
	public void stopFreesThePortAndStartTakesItAgain() throws Exception {
		Set<Thread> before = emsThreads();
		startController();
		EMServiceImpl service = controller.get("emservice");
		assertSensorFollows(true);
		Set<Thread> started = emsThreads();
		started.removeAll(before);

		service.stop();
		// another program can open the port, and none of the service's threads is left
		CommPortIdentifier.getPortIdentifier("COM9").open("test", 0).close();
		Set<Thread> left = emsThreads();
		long end = System.currentTimeMillis() + 5000;
		while (!before.containsAll(left) && System.currentTimeMillis() < end) {
			Thread.sleep(50);
			left = emsThreads();
		}
		left.removeAll(before);
		assertTrue("threads left after stop: " + left, left.isEmpty());

		service.start();
		Set<Thread> restarted = emsThreads();
		restarted.removeAll(before);
		assertEquals(started.size(), restarted.size());
		assertSensorFollows(false);
		assertFalse(service.getCurrentModules().isEmpty());
	}
}
