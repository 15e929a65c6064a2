package org.zalranix.npc.components.messagesystem.smsmessagehandler;

import gnu.io.SerialPort;

import org.zalranix.npc.core.utils.ServiceStatusChangeException;
import org.zalranix.npc.core.utils.WrongCurrentServiceStatus;

public class TestHandler {

	public static void main(String[] args) {
		SMSMessageHandler handler;
		try {
			handler = new SMSMessageHandler();
			// the README's GSM modem: COM2, 9600 8N1, no flow control
			handler.setCom("COM2");
			handler.setSpeed(9600);
			handler.setDataBits(SerialPort.DATABITS_8);
			handler.setStopBits(SerialPort.STOPBITS_1);
			handler.setParity(SerialPort.PARITY_NONE);
			handler.setFlowControl(SerialPort.FLOWCONTROL_NONE);
			// Builds the handler and calls init, which opens the port and starts polling the modem.
			handler.init();
		} catch (WrongCurrentServiceStatus e) {
			e.printStackTrace();
		} catch (ServiceStatusChangeException e) {
			e.printStackTrace();
		}
	}
}
