/*
 * Each test builds a TestController of named components with property values and links one
 * component's output to another's input under an interface. It then starts the controller, drives
 * inputs through those interfaces and sleeps before it checks a component's Value property or the
 * commands a TestDevice recorded. One test uses NPCAlarmManager directly with an anonymous siren,
 * without a controller.
 */
package org.zalranix.npc.components;

import static org.junit.Assert.assertEquals;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.commons.lang.SerializationUtils;
import org.junit.After;
import org.junit.Test;
import org.zalranix.npc.components.alarm.NPCAlarm;
import org.zalranix.npc.components.alarm.NPCAlarmManager;
import org.zalranix.npc.components.ass.TestDevice;
import org.zalranix.npc.components.beeper.NPCBeeper;
import org.zalranix.npc.components.booleanvaluelogger.NPCBooleanLogger;
import org.zalranix.npc.components.instepstop.NPCInStepStop;
import org.zalranix.npc.components.interfaces.AlarmManager;
import org.zalranix.npc.components.interfaces.NPCUniversalLogicalInterface;
import org.zalranix.npc.components.interfaces.Reader;
import org.zalranix.npc.components.interfaces.SensorListener;
import org.zalranix.npc.components.logicalfilter.NPCLogicalFilter;
import org.zalranix.npc.components.splitter.NPCSplitter;
import org.zalranix.npc.components.timer.NPCTimer;
import org.zalranix.npc.core.components.universalvalue.interfaces.NPCUniversalContainer;
import org.zalranix.npc.core.instance.exceptions.RemoteInvocationException;

/**
 * Logic blocks in a controller: a button's signal goes through the splitter, the filter that
 * passes only changes, the step switch that toggles on each press and the delay timer to a lamp;
 * the alarm keeps its siren on while any alarm is raised, also with an empty sound setting and
 * after a call to the siren failed; the beeper signals a reader while on.
 */
public class LogicBlocksTest {

	/**
	 * Set only by tests that build a controller, so stop() ends it; in the direct alarm-manager
	 * test it stays null.
	 */
	private TestController controller;

	@After
	public void stop() throws Exception {
		if (controller != null)
			controller.stop();
	}

	@Test
	public void eachNewPressTogglesTheLampAfterTheDelay() throws Exception {
		// The button enters Splitter at InPriority1 and leaves at OutPriority1, passes the
		// filter's OutS to the step switch, then the timer with TimeOut 200, then goes from Out to
		// the lamp's Sensor input.
		controller = new TestController("logic")
				.component("Splitter", NPCSplitter.class)
				.component("Filter", NPCLogicalFilter.class)
				.component("Step", NPCInStepStop.class)
				.component("Delay", NPCTimer.class, "TimeOut", "200")
				.component("Lamp", NPCBooleanLogger.class, "Name", "Лампа")
				.link("Splitter", "OutPriority1", "Filter", "In", SensorListener.class)
				.link("Filter", "OutS", "Step", "In", SensorListener.class)
				.link("Step", "OutSensorListener", "Delay", "In", SensorListener.class)
				.link("Delay", "Out", "Lamp", "Sensor", SensorListener.class)
				.start();
		SensorListener button = controller.get("Splitter");

		button.onSensor("InPriority1", true);
		Thread.sleep(100);
		// At 100 ms the 200 ms timeout has not run out, so the lamp is still false; after 400 ms
		// in all it must be true.
		assertEquals(false, controller.component("Lamp").getProperty("Value"));
		Thread.sleep(300);
		assertEquals(true, controller.component("Lamp").getProperty("Value"));

		// the button held: no new press, also when the value comes over RMI as a new object;
		// released and pressed again: the lamp goes off
		button.onSensor("InPriority1", (Boolean) SerializationUtils.clone(true));
		button.onSensor("InPriority1", false);
		Thread.sleep(400);
		// Waiting 400 ms, twice the timeout, gives any toggle time to reach the lamp, so a lamp
		// still true shows that neither the repeated true nor the release counted as a press.
		assertEquals(true, controller.component("Lamp").getProperty("Value"));
		button.onSensor("InPriority1", true);
		Thread.sleep(400);
		assertEquals(false, controller.component("Lamp").getProperty("Value"));
	}

	@Test
	public void alarmHoldsTheSirenAndBeeperSignalsTheReader() throws Exception {
		// Alarm's OutSoundEffector goes to the device's Siren input and Beeper's OutReader to its
		// Reader input, so one TestDevice records both kinds of command.
		controller = new TestController("alarm")
				.component("Alarm", NPCAlarm.class)
				.component("Beeper", NPCBeeper.class)
				.component("Siren", TestDevice.class)
				.link("Alarm", "OutSoundEffector", "Siren", "Siren", NPCUniversalLogicalInterface.class)
				.link("Beeper", "OutReader", "Siren", "Reader", Reader.class)
				.start();
		AlarmManager alarm = controller.get("Alarm");
		TestDevice siren = controller.get("Siren");

		alarm.alarm("Зона 1");
		alarm.alarm("Зона 2");
		// Zone 2 is still raised after zone 1 is cleared, so only the single switch-on is
		// expected; clearing zone 2 then adds the switch-off.
		alarm.deactivateAlarm("Зона 1");
		Thread.sleep(300);
		assertEquals("[universal Siren=true]", siren.commands.toString());
		alarm.deactivateAlarm("Зона 2");
		Thread.sleep(300);
		assertEquals("[universal Siren=true, universal Siren=false]", siren.commands.toString());

		// The list is cleared so that only beeper commands count: two reader commands are expected
		// over 1.5 s on and 1.2 s after switching off.
		siren.commands.clear();
		controller.<SensorListener> get("Beeper").onSensor("InControl", true);
		Thread.sleep(1500);
		controller.<SensorListener> get("Beeper").onSensor("InControl", false);
		Thread.sleep(1200);
		assertEquals("[reader Reader:2, reader Reader:2]", siren.commands.toString());
	}

	@Test
	public void alarmWithAnEmptySoundSettingSwitchesTheSiren() throws Exception {
		// An empty EnableSound value must still let the alarm switch the siren on.
		controller = new TestController("alarmsound")
				.component("Alarm", NPCAlarm.class, "EnableSound", "")
				.component("Siren", TestDevice.class)
				.link("Alarm", "OutSoundEffector", "Siren", "Siren", NPCUniversalLogicalInterface.class)
				.start();
		controller.<AlarmManager> get("Alarm").alarm("Зона 1");
		Thread.sleep(300);
		assertEquals("[universal Siren=true]", controller.<TestDevice> get("Siren").commands.toString());
	}

	@Test
	public void alarmAfterAFailedSirenCallSwitchesTheSiren() throws Exception {
		final List<String> commands = new CopyOnWriteArrayList<String>();
		// the siren's controller does not answer the first call
		NPCUniversalLogicalInterface siren = new NPCUniversalLogicalInterface() {
			public void setValue(String componentName, String link, NPCUniversalContainer value) throws RemoteInvocationException {
				// An empty list marks the first call: it records "no answer" and throws. Every
				// later call records link=boolean value.
				if (commands.isEmpty()) {
					commands.add("no answer");
					throw new RemoteInvocationException("controller does not answer", null);
				}
				commands.add(link + "=" + value.getBooleanValue());
			}

			public NPCUniversalContainer getValue() {
				return null;
			}

			public void addUniversalObjectListener(String componentName, NPCUniversalLogicalInterface destination) {
			}
		};
		// Built directly on the anonymous siren with the link name "Siren"; the third argument is
		// false.
		NPCAlarmManager alarm = new NPCAlarmManager(siren, "Siren", false);
		alarm.alarm("Зона 1");
		Thread.sleep(300);
		alarm.deactivateAlarm("Зона 1");
		Thread.sleep(300);
		alarm.alarm("Зона 2");
		Thread.sleep(300);
		// The failed switch-on comes first, then the switch-off on deactivation, then the
		// switch-on for zone 2, so one failed call does not keep later ones from the siren.
		assertEquals("[no answer, Siren=false, Siren=true]", commands.toString());
	}

	@Test
	public void beeperSwitchedOnTwiceFallsSilentWhenSwitchedOff() throws Exception {
		controller = new TestController("beeper")
				.component("Beeper", NPCBeeper.class)
				.component("Reader", TestDevice.class)
				.link("Beeper", "OutReader", "Reader", "Reader", Reader.class)
				.start();
		TestDevice reader = controller.get("Reader");
		SensorListener beeper = controller.get("Beeper");
		// Two trues and one false, then the recorded commands are cleared after 300 ms. None may
		// arrive in the next 1200 ms: a single false silences a beeper switched on twice.
		beeper.onSensor("InControl", true);
		beeper.onSensor("InControl", true);
		beeper.onSensor("InControl", false);
		Thread.sleep(300);
		reader.commands.clear();
		Thread.sleep(1200);
		assertEquals("[]", reader.commands.toString());
	}
}
