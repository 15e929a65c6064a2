/*
 * Stand-in for the GSM modem of the SMS handler (no modem is attached and no SMS network is
 * reached). It answers AT commands in text mode, echo off: AT+CMGL="ALL" lists the stored
 * messages as a modem does ("+CMGL: <index>,<status>,<sender>,,<time>" and the text on the next
 * line, then OK); any other AT command is answered OK. Messages come in with receive(), or from
 * outside the program by lines appended to the input file given, "<sender> <text>".
 */
package org.zalranix.npc.standin.serial;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class GSMModem extends StandInSerialPort {

	private static final String CRLF = "\r\n";

	private final List<String[]> messages = new ArrayList<String[]>();

	private final StringBuilder command = new StringBuilder();

	public GSMModem() {
	}

	/**
	 * @param inputFile file whose appended lines are messages received.
	 */
	public GSMModem(String inputFile) {
		follow(inputFile);
	}

	@Override
	protected void input(String line) {
		String[] message = line.split("\\s+", 2);
		receive(message[0], message[1]);
	}

	/**
	 * An SMS reaches the modem.
	 */
	public synchronized void receive(String sender, String text) {
		String time = new SimpleDateFormat("yy/MM/dd,HH:mm:ss").format(new Date()) + "+00";
		messages.add(new String[] { "REC UNREAD", sender, time, text });
	}

	@Override
	protected synchronized void received(byte[] data) {
		for (byte b : data) {
			if (b == '\r') {
				answer(command.toString().trim());
				command.setLength(0);
			} else {
				command.append((char) b);
			}
		}
	}

	private void answer(String at) {
		StringBuilder reply = new StringBuilder();
		if (at.equalsIgnoreCase("AT+CMGL=\"ALL\"")) {
			for (int i = 0; i < messages.size(); i++) {
				String[] message = messages.get(i);
				reply.append(CRLF).append("+CMGL: ").append(i + 1).append(",\"").append(message[0]).append("\",\"")
						.append(message[1]).append("\",,\"").append(message[2]).append("\"").append(CRLF).append(message[3]);
				message[0] = "REC READ";
			}
			reply.append(CRLF);
		}
		if (at.toUpperCase().startsWith("AT")) {
			send((reply + CRLF + "OK" + CRLF).getBytes());
		}
	}
}
