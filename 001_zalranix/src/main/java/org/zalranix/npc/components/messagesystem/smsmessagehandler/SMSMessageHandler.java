/*
 * Opens the configured serial port at init and starts a polling thread on it that reads the modem
 * and notifies listeners. The listener collection is shared with that thread, and sendMessage is
 * handed to it, so sending works only after a successful init.
 */
package org.zalranix.npc.components.messagesystem.smsmessagehandler;

import gnu.io.CommPortIdentifier;
import gnu.io.NoSuchPortException;
import gnu.io.PortInUseException;
import gnu.io.SerialPort;
import gnu.io.UnsupportedCommOperationException;

import org.zalranix.npc.core.MessageEvent;
import org.zalranix.npc.core.interfaces.MessageHandlerIF;
import org.zalranix.npc.core.interfaces.MessageListenerIF;
import org.zalranix.npc.core.utils.ServiceStatusChangeException;
import org.zalranix.npc.core.utils.WrongCurrentServiceStatus;

public class SMSMessageHandler extends SMSMessageHandlerHelper implements
		MessageHandlerIF {

	private SMSThread smsThread;

	public SMSMessageHandler() {
		super();
	}

	@Override
	public synchronized void init() throws WrongCurrentServiceStatus,
			ServiceStatusChangeException {
		super.init();
		openPort();
	}

	private void openPort() {
		try {
			CommPortIdentifier portId = CommPortIdentifier
					.getPortIdentifier(Com);
			// Claims the port under the owner name "SMS_GSM", waiting up to 1000 ms if another
			// owner holds it.
			SerialPort port = (SerialPort) portId.open("SMS_GSM", 1000);
			// Each Integer setting is unboxed here, so every setter must be called before init.
			port.setSerialPortParams(speed, dataBits, stopBits, parity);
			port.setFlowControlMode(flowControl);
			this.smsThread = new SMSThread(port, listeners);
			smsThread.start();
		} catch (NoSuchPortException e) {
			e.printStackTrace();
		} catch (PortInUseException e) {
			e.printStackTrace();
		} catch (UnsupportedCommOperationException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void addMessageListener(MessageListenerIF listener) {
		this.listeners.add(listener);
	}

	@Override
	public void sendMessage(MessageEvent event) {
		smsThread.sendMessage(event);
	}
}
