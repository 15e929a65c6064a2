package org.zalranix.npc.components.messagesystem.smsmessagehandler;

import org.zalranix.npc.core.utils.ServiceStatusChangeException;
import org.zalranix.npc.core.utils.WrongCurrentServiceStatus;

public class TestHandler {

	public static void main(String[] args) {
		SMSMessageHandler handler;
		try {
			handler = new SMSMessageHandler();
			// Builds the handler and calls init, which opens the port and starts polling the modem.
			handler.init();
		} catch (WrongCurrentServiceStatus e) {
			e.printStackTrace();
		} catch (ServiceStatusChangeException e) {
			e.printStackTrace();
		}
	}
}
