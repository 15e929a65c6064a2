/*
 * Builds small controllers of home-automation components and drives them by sensor signals,
 * universal commands or module inputs. Each test then waits until the expected state appears and
 * checks what the components sent on. A TestDevice records each effector call in order as
 * Name=value, and the tests compare that list to find the order of the direction and movement
 * commands. Timed components are given short times of 20 to 200 ms, so until() polls for up to 5 s
 * and does not assume when a state is reached.
 */
package org.zalranix.npc.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import gnu.io.CommPortIdentifier;

import java.awt.Color;
import java.awt.Component;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.zalranix.npc.components.ass.TestDevice;
import org.zalranix.npc.components.booleanvaluelogger.NPCBooleanLogger;
import org.zalranix.npc.components.dimmer.NPCDimmer;
import org.zalranix.npc.components.engine.Engine;
import org.zalranix.npc.components.interfaces.Effector;
import org.zalranix.npc.components.interfaces.FloatValue;
import org.zalranix.npc.components.interfaces.NPCUniversalLogicalInterface;
import org.zalranix.npc.components.interfaces.SensorListener;
import org.zalranix.npc.components.interfaces.WaterTankLevel;
import org.zalranix.npc.components.watertanklevel.NPCWaterTankLevel;
import org.zalranix.npc.components.watertap10v.WaterTap10v;
import org.zalranix.npc.components.windowengine.NPCWindowEngine;
import org.zalranix.npc.core.components.universalvalue.NPCUniversalObject;
import org.zalranix.npc.faces.NPCFaceWaterTank;
import org.zalranix.npc.services.ems.EMServiceImpl;
import org.zalranix.npc.standin.serial.ModuleBus;

/**
 * Home-automation drivers in a controller: the scene engine and the window engine drive their
 * motors through direction and movement outputs, the dimmer turns on and ramps up from a button,
 * water tank levels fill the tank face, and the 0-10 V water tap opens or closes its valve on the
 * I/O modules by the thermometer's reading.
 */
public class HomeAutomationTest {

	private TestController controller;

	@After
	public void stop() throws Exception {
		if (controller != null)
			controller.stop();
	}

	/**
	 * Links the engine's moving output to the motor's Move and its direction output to Up, with
	 * 200 ms of travel in each direction.
	 */
	private static TestController startEngine(String name) throws Exception {
		return new TestController(name)
				.component("Engine", Engine.class, "TimeToLeft", "200", "TimeToRight", "200")
				.component("Motor", TestDevice.class)
				.link("Engine", "OutMovingEffector", "Motor", "Move", Effector.class)
				.link("Engine", "OutDirectionEffector", "Motor", "Up", Effector.class)
				.start();
	}

	@Test
	public void engineGoesDownOnStartAndUpOnCommand() throws Exception {
		controller = startEngine("engine");
		final Engine engine = controller.get("Engine");
		TestDevice motor = controller.get("Motor");
		// Right after start the engine runs down without being told to, and its status reaches 0.
		until(() -> engine.getCurrentStatus() == 0F);
		// Each run sets the direction first, then starts the motor, then ends with Up=false and
		// Move=false.
		assertEquals("[Up=false, Move=true, Up=false, Move=false]", motor.commands.toString());

		motor.commands.clear();
		engine.setValue(null, "InUniversal", new NPCUniversalObject("UP"));
		until(() -> engine.getCurrentStatus() == 1F);
		assertEquals("[Up=true, Move=true, Up=false, Move=false]", motor.commands.toString());
	}

	@Test
	public void engineMovesAgainAfterAStop() throws Exception {
		controller = startEngine("enginestop");
		final Engine engine = controller.get("Engine");
		until(() -> engine.getCurrentStatus() == 0F);

		// UP, STOP and UP arrive back to back, and the engine must still reach status 1 after the
		// STOP.
		engine.setValue(null, "InScene", new NPCUniversalObject("UP"));
		engine.setValue(null, "InScene", new NPCUniversalObject("STOP"));
		engine.setValue(null, "InScene", new NPCUniversalObject("UP"));
		until(() -> engine.getCurrentStatus() == 1F);
	}

	@Test
	public void windowOpensAndClosesAndReportsIt() throws Exception {
		controller = new TestController("window")
				.component("Window", NPCWindowEngine.class, "SwitchTime", "50", "OpenTime", "100", "CloseTime", "100")
				.component("Motor", TestDevice.class)
				.component("Opened", NPCBooleanLogger.class)
				.link("Window", "OutDirection", "Motor", "Open", Effector.class)
				.link("Window", "OutMove", "Motor", "Move", Effector.class)
				.link("Window", "OutIsOpen", "Opened", "Sensor", SensorListener.class)
				.start();
		SensorListener window = controller.get("Window");
		TestDevice motor = controller.get("Motor");

		window.onSensor("Open", true);
		// OutIsOpen feeds the boolean logger, so its Value property shows what the window reports
		// about being open.
		until(() -> Boolean.TRUE.equals(controller.component("Opened").getProperty("Value")));
		window.onSensor("Close", true);
		until(() -> Boolean.FALSE.equals(controller.component("Opened").getProperty("Value")));
		// Opening sets Open=true before Move; closing sets Open=false after the first move has
		// ended and before the second move.
		assertEquals("[Open=true, Move=true, Move=false, Open=false, Move=true, Move=false]", motor.commands.toString());
	}

	@Test
	public void dimmerTurnsOnByClickAndRampsWhileHeld() throws Exception {
		controller = new TestController("dimmer")
				.component("Dimmer", NPCDimmer.class, "PauseBetweenSteps", "20")
				.start();
		NPCDimmer dimmer = controller.get("Dimmer");

		// A press followed by a release is a click, and the first click turns the dimmer on at
		// level 7.
		dimmer.onSensor("In", true);
		dimmer.onSensor("In", false);
		until(() -> dimmer.getVal() == 7F);
		// удержание кнопки: яркость растет до максимума
		dimmer.onSensor("In", true);
		until(() -> dimmer.getVal() == 10F);
		dimmer.onSensor("In", false);
		// выключение и включение: возвращается прежняя яркость
		dimmer.onSensor("In", true);
		dimmer.onSensor("In", false);
		until(() -> dimmer.getVal() == 0F);
		dimmer.onSensor("In", true);
		dimmer.onSensor("In", false);
		until(() -> dimmer.getVal() == 10F);
	}

	/**
	 * The timeout fails the test if stopping the controller does not end the ramp that the command
	 * started.
	 */
	@Test(timeout = 10000)
	public void rampingDimmerStopsWithItsController() throws Exception {
		// Uses a local controller, not the field, so @After leaves it alone and the test's own
		// stop() is the call under test.
		TestController dimmerController = new TestController("dimmerstop")
				.component("Dimmer", NPCDimmer.class, "PauseBetweenSteps", "20", "Mode", "Два направления")
				.start();
		NPCDimmer dimmer = dimmerController.get("Dimmer");
		dimmer.setValue(null, "InUniversal", new NPCUniversalObject("command-start-inc"));
		until(() -> dimmer.getVal() == 10F);
		dimmerController.stop();
	}

	@Test
	public void waterTankLevelsFillTheTankFace() throws Exception {
		// Both level components answer through the tank's single OutGetWaterTankLevel link, at 30
		// and 70.
		controller = new TestController("tank")
				.component("Low", NPCWaterTankLevel.class, "WaterLevel", "30")
				.component("High", NPCWaterTankLevel.class, "WaterLevel", "70")
				.component("Tank", NPCFaceWaterTank.class, "SizeWidth", "100", "SizeHeight", "100")
				.link("Tank", "OutGetWaterTankLevel", "High", "InGetWaterTankLevel", WaterTankLevel.class)
				.link("Tank", "OutGetWaterTankLevel", "Low", "InGetWaterTankLevel", WaterTankLevel.class)
				.start();
		NPCFaceWaterTank tank = controller.get("Tank");
		tank.setBackground("InSetColor", Color.BLUE);

		controller.<SensorListener> get("Low").onSensor("InWaterTankSensor", true);
		BufferedImage image = paint(tank.getComponent("InGetComponent"));
		// The face fills from the bottom. With only level 30 on, the point at y=75 (25 px above
		// the bottom) is blue, and the point at y=30 (70 px above the bottom) is not.
		assertEquals(Color.BLUE.getRGB(), image.getRGB(50, 75));
		assertNotEquals(Color.BLUE.getRGB(), image.getRGB(50, 30));
		controller.<SensorListener> get("High").onSensor("InWaterTankSensor", true);
		assertEquals(Color.BLUE.getRGB(), paint(tank.getComponent("InGetComponent")).getRGB(50, 30));
	}

	@Test
	public void waterTapOpensItsValveWhenColdAndClosesItWhenWarm() throws Exception {
		// Module 4 with frame 1 matches the address and frame offset in the configuration written
		// below.
		ModuleBus bus = new ModuleBus();
		bus.addModule(4, 1);
		CommPortIdentifier.addPortName("COM7", CommPortIdentifier.PORT_SERIAL, bus);
		controller = new TestController("tap");
		File configuration = new File(controller.getDirectory(), "components/EMconfiguration.xml");
		// The file is written before start() so that the service can read it while the controller
		// starts. Device names use fullName so that they match the component names in the links.
		controller.write("components/EMconfiguration.xml", "<EMConfiguration><module adress=\"4\"><frame offset=\"1\">"
				+ "<device id=\"1\" offset=\"0\" size=\"16\" type=\"TEMPERATURE_SENSOR\" name=\"" + controller.fullName("Thermometer") + "\"/>"
				+ "<device id=\"2\" offset=\"16\" size=\"8\" type=\"10VOUT\" name=\"" + controller.fullName("Valve") + "\"/>"
				+ "</frame></module></EMConfiguration>");
		controller.service("emservice", EMServiceImpl.class, "ComPortName", "COM7", "StatusQueryRepeatTime", "300",
				"ConfigurationFileURL", configuration.getAbsolutePath())
				.component("Tap", WaterTap10v.class)
				.link("Tap", "OutWaterTapDevice", "Valve", "Valve", NPCUniversalLogicalInterface.class)
				.link("Tap", "OutTermometerDevice", "Thermometer", "Thermometer", NPCUniversalLogicalInterface.class)
				.link("Thermometer", "OutAd", "Tap", "Temperature", FloatValue.class)
				.start();

		// отсчет датчика 3400 - около -9 градусов, 3100 - около 40 при заданных 22
		bus.setInputs(4, 1, 0, bits(3400, 16));
		// Bits 16 to 23 of the frame are the 8-bit valve device at offset 16; 255 means every bit
		// is set, and 0 below means every bit is clear.
		until(() -> Arrays.equals(bits(255, 8), Arrays.copyOfRange(bus.getFrame(4, 1), 16, 24)));
		bus.setInputs(4, 1, 0, bits(3100, 16));
		until(() -> Arrays.equals(bits(0, 8), Arrays.copyOfRange(bus.getFrame(4, 1), 16, 24)));
	}

	/** A value as a module holds it: whole bytes, the first the highest, each from its bit 0 up. */
	private static boolean[] bits(int value, int size) {
		// Bit i takes the value's bit (size - 8 - i/8*8 + i%8). For size 8 that is bit i, so
		// bits(255, 8) is all true. For size 16, bits[0] takes bit 8 and bits[8] takes bit 0.
		boolean[] bits = new boolean[size];
		for (int i = 0; i < size; i++)
			bits[i] = (value >> (size - 8 - i / 8 * 8 + i % 8) & 1) == 1;
		return bits;
	}

	private static BufferedImage paint(Component component) {
		// The image is 100 by 100, the same size as the tank face, so pixel rows match the levels
		// in percent.
		BufferedImage image = new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB);
		component.paint(image.getGraphics());
		return image;
	}

	/**
	 * Polls every 20 ms and fails with an AssertionError after about 5 s if the condition has not
	 * come true.
	 */
	private static void until(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 5000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("condition not reached in 5 s");
			Thread.sleep(20);
		}
	}
}
