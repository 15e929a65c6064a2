/*
 * Tests the SMS path: GSMModem objects are registered as serial ports, and an SMSMessageHandler
 * reads messages from them. In the first test the handler feeds a MessageAdapter. The adapter's
 * serialized properties map the message text to the Light dimmer, and a MessageAction row lets one
 * group send that text. A message from a number outside the group must leave the light off; one
 * from a member must turn it on. The second test listens to the handler directly and checks that
 * messages come through unchanged and in order.
 */
package org.zalranix.npc.components.messagesystem;

import static org.junit.Assert.assertEquals;

import gnu.io.CommPortIdentifier;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.hibernate.Session;
import org.junit.After;
import org.junit.Test;
import org.zalranix.npc.components.TestController;
import org.zalranix.npc.components.dbmanager.NPCDBManager;
import org.zalranix.npc.components.dimmer.NPCDimmer;
import org.zalranix.npc.components.interfaces.DBSerivceContainer;
import org.zalranix.npc.components.interfaces.NPCUniversalLogicalInterface;
import org.zalranix.npc.components.messagesystem.messageadapter.MessageAdapter;
import org.zalranix.npc.components.messagesystem.smsmessagehandler.SMSMessageHandler;
import org.zalranix.npc.core.MessageAdapterEvent;
import org.zalranix.npc.core.MessageEvent;
import org.zalranix.npc.core.MessageAdapterProperties;
import org.zalranix.npc.core.db.npcdata.Group;
import org.zalranix.npc.core.db.npcdata.MessageAction;
import org.zalranix.npc.core.db.npcdata.Person;
import org.zalranix.npc.core.interfaces.MessageHandlerIF;
import org.zalranix.npc.core.interfaces.MessageListenerIF;
import org.zalranix.npc.standin.serial.GSMModem;

/**
 * The SMS handler polls the (stand-in) GSM modem and hands each new message to the message
 * adapter, which acts on it only when a group of the sender's phone may send that message: then
 * the component its properties name for the message gets the value they name.
 */
public class MessagingTest {

	private TestController controller;

	@After
	public void stop() throws Exception {
		if (controller != null)
			controller.stop();
	}

	@Test
	public void messageFromAPermittedPhoneSwitchesTheLightOn() throws Exception {
		GSMModem modem = new GSMModem();
		// The modem answers on COM5, the port the handler's Com attribute names.
		CommPortIdentifier.addPortName("COM5", CommPortIdentifier.PORT_SERIAL, modem);
		String url = System.getProperty("npc.hsqldb.url", "jdbc:hsqldb:hsql://127.0.0.1/npc");
		// A phone number built from the timestamp is unique per run, so only this run's person
		// matches it.
		String phone = "+7" + System.nanoTime();
		controller = new TestController("sms");
		MessageAdapterProperties properties = new MessageAdapterProperties();
		properties.getInMessageProperties().add(new MessageAdapterEvent("СВЕТ", controller.fullName("Light"), "command-on"));
		// The properties must be written into the controller's resource folder before start, under
		// the name the adapter's MessageAdapterProperties attribute gives.
		ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(controller.getDirectory(), "resource/sms.ser")));
		out.writeObject(properties);
		out.close();
		controller.service("DB", NPCDBManager.class, "ConnectionURL", url.replaceFirst("^jdbc:hsqldb:hsql://", ""))
				.component("Handler", SMSMessageHandler.class, "Com", "COM5", "Speed", "9600", "DataBits", "8", "StopBits", "1",
						"Parity", "0", "FlowControl", "0")
				.component("Adapter", MessageAdapter.class, "MessageAdapterProperties", "sms.ser")
				.component("Light", NPCDimmer.class)
				.link("Adapter", "OutMessageHandler", "Handler", "In", MessageHandlerIF.class)
				.link("Adapter", "OutDBServiceContainer", "DB", "Adapter", DBSerivceContainer.class)
				.link("Adapter", "OutComponent", "Light", "InUniversal", NPCUniversalLogicalInterface.class)
				.start();
		DBSerivceContainer db = controller.get("DB");
		Session session = db.openSession();
		// The group links the person's phone to the message: both the person and the MessageAction
		// carry it.
		Group guards = new Group();
		guards.setName("Охрана");
		session.save(guards);
		Person person = new Person();
		person.setPhoneNum(phone);
		person.getGroups().add(guards);
		session.save(person);
		MessageAction light = new MessageAction();
		light.setMessage("СВЕТ");
		light.getGroups().add(guards);
		session.save(light);
		db.closeSession(session);
		NPCDimmer dimmer = controller.get("Light");

		// Appending a digit gives a number no person has, so after the wait the dimmer must still
		// be at 0.
		modem.receive(phone + "0", "СВЕТ");
		Thread.sleep(2500);
		assertEquals(0F, dimmer.getVal(), 0);
		modem.receive(phone, "СВЕТ");
		long end = System.currentTimeMillis() + 5000;
		// Polls for up to 5 seconds because the handler picks messages up on its own schedule.
		while (dimmer.getVal() == 0F && System.currentTimeMillis() < end)
			Thread.sleep(50);
		assertEquals(7F, dimmer.getVal(), 0);
	}

	/** A text that starts with a zero is handed on as it is, and the messages after it still come. */
	@Test
	public void messageStartingWithZeroIsHandedOnAndPollingGoesOn() throws Exception {
		GSMModem modem = new GSMModem();
		// COM6 keeps this modem apart from the one the first test registered on COM5.
		CommPortIdentifier.addPortName("COM6", CommPortIdentifier.PORT_SERIAL, modem);
		controller = new TestController("sms0").component("Handler", SMSMessageHandler.class, "Com", "COM6", "Speed", "9600",
				"DataBits", "8", "StopBits", "1", "Parity", "0", "FlowControl", "0").start();
		// A copy-on-write list is used because the listener adds texts while this thread keeps
		// reading its size.
		final List<String> texts = new CopyOnWriteArrayList<String>();
		controller.<SMSMessageHandler> get("Handler").addMessageListener(new MessageListenerIF() {
			public void receiveMessage(MessageEvent event) {
				texts.add(event.getMessage());
			}
		});

		modem.receive("+79001234567", "0 руб.");
		modem.receive("+79001234567", "СВЕТ");
		long end = System.currentTimeMillis() + 5000;
		while (texts.size() < 2 && System.currentTimeMillis() < end)
			Thread.sleep(50);
		// Exact equality checks both texts and their order: the leading zero is kept and the
		// second message still arrives.
		assertEquals(Arrays.asList("0 руб.", "СВЕТ"), texts);
	}
}
