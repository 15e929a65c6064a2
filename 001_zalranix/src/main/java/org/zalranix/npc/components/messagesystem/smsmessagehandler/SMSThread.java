package org.zalranix.npc.components.messagesystem.smsmessagehandler;

import gnu.io.SerialPort;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;

import org.zalranix.npc.core.MessageEvent;
import org.zalranix.npc.core.instance.exceptions.NoSuchComponentException;
import org.zalranix.npc.core.instance.exceptions.RemoteInvocationException;
import org.zalranix.npc.core.interfaces.MessageListenerIF;

public class SMSThread extends Thread {

	private static final int SENDING_TIMEOUT = 100;
	private static final long ITERATION_TIMEOUT = 500l;
	private static final String SMSSPLIT = "CMGL";
	private static final String MESSAGESPLIT = "\n";
	private static final String NUMBERSPLIT = "\"";

	private InputStream in;
	private OutputStream out;
	private final Collection<MessageListenerIF> listeners;
	private Collection<MessageEvent> messages = new ArrayList<MessageEvent>();

	public SMSThread(SerialPort port, Collection<MessageListenerIF> listeners) {
		super();
		this.listeners = listeners;
		try {
			this.in = port.getInputStream();
			this.out = port.getOutputStream();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void run() {
		// Polls the modem for as long as the controller runs.
		while (true) {
			poll();
		}
	}

	/**
	 * Один опрос модема.
	 */
	private void poll() {
		try {
			// Asks the modem to list every stored message. The reply is read in steps until it
			// ends with OK or ERROR, or no more bytes arrive during a step.
			out.write("AT+CMGL=\"ALL\"\r".getBytes());
			out.flush();
			StringBuilder reply = new StringBuilder();
			int numChars;
			String tail;
			do {
				try {
					this.sleep(ITERATION_TIMEOUT);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				numChars = in.available();
				if (numChars > 0) {
					byte[] bb = new byte[numChars];
					numChars = in.read(bb, 0, numChars);
					if (numChars > 0) {
						reply.append(new String(bb, 0, numChars));
					}
				}
				tail = reply.toString().trim();
			} while (numChars > 0 && !tail.endsWith("OK") && !tail.endsWith("ERROR"));
			if (reply.length() > 0) {
				parseSMS(reply.toString());
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			this.sleep(ITERATION_TIMEOUT);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	public void sendMessage(MessageEvent event) {
		messages.add(event);
	}

	private void parseSMS(String incoming) {
		// Each record follows a "CMGL" marker, so part 0, the command echo, is skipped. In a
		// header such as 1,"REC READ","+123" split on quotes, index 3 is "+123", the sender.
		// The modem ends the list with a blank line and OK, which belong to no message.
		String[] parsedSMS = incoming.replaceFirst("\\s*OK\\s*$", "").split(SMSSPLIT);
		for (int i = 1; i < parsedSMS.length; i++) {
			String[] parsedMessage = parsedSMS[i].split(MESSAGESPLIT);
			String[] parsedNumber;
			parsedNumber = parsedMessage[0].split(NUMBERSPLIT);
			String message = new String();
			for (int j = 1; j < parsedMessage.length; j++) {
				// A lone "+" is the start of the next "+CMGL" left at the end of this part. Lines
				// starting with '0' are treated as hex text when they decode as such.
				if (!parsedMessage[j].equals("+")) {
					if (parsedMessage[j].charAt(0) == '0') {
						try {
							message += encodeToRus(parsedMessage[j]) + MESSAGESPLIT;
						} catch (NumberFormatException e) {
							message += parsedMessage[j] + MESSAGESPLIT;
						} catch (StringIndexOutOfBoundsException e) {
							message += parsedMessage[j] + MESSAGESPLIT;
						}
					} else {
						message += parsedMessage[j] + MESSAGESPLIT;
					}
				}
			}
			// A listed message turns read in the modem, so each one is handed on once.
			if (parsedNumber[1].equals("REC UNREAD")) {
				notifyListeners(new MessageEvent(message.trim(), parsedNumber[3], null));
			}

		}
	}

	// Decodes a text of 4-digit hex code units into characters.
	private String encodeToRus(String toEncode) {
		String ss = new String();
		// Reads four hex digits per character, e.g. "00410042" gives "AB".
		for (int i = 0; i < toEncode.length() - 1; i = i + 4) {
			ss += new String(Character.toChars(Integer.parseInt(
					toEncode.substring(i, i + 4), 16)));
		}
		return ss;
	}

	private void notifyListeners(MessageEvent event) {
		try {
			for (MessageListenerIF listener : listeners) {
				listener.receiveMessage(event);
			}
		} catch (RemoteInvocationException ex) {
			ex.printStackTrace();
		} catch (NoSuchComponentException ex) {
			ex.printStackTrace();
		}
	}

}
