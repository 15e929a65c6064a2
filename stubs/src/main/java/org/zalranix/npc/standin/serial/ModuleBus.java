/*
 * Stand-in for the serial bus of the controller's I/O modules (sensors, effectors, card readers,
 * analog and 0-10 V outputs), which are not attached here. It answers as the modules would, in
 * the project's own framing (org.zalranix.npc.services.ems.data.Packet): a module answers a frame
 * request (GET_FRAME) with that frame, keeps the frame a SET_FRAME writes and answers with it, and
 * every module answers the broadcast request (module 0, frame 0) with its identification frame
 * (data byte 0 its address, bytes 1-6 its type, 0 here). A changed input (setInputs) is sent by its
 * module as FRAME_CHANGED. The modules and their frames are those of the hardware configuration
 * file given (EMconfiguration.xml), or those added with addModule. Inputs change from outside the
 * program by lines appended to the input file given after it, "<module> <frame> <first bit> <bits>",
 * the bits as 0 and 1 from the first bit on (e.g. "3 1 0 1" sets bit 0 of module 3's frame 1).
 */
package org.zalranix.npc.standin.serial;

import java.io.File;
import java.util.Map;
import java.util.TreeMap;

import javax.xml.parsers.SAXParserFactory;

import org.apache.log4j.Logger;
import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;
import org.zalranix.npc.services.ems.data.Frame;
import org.zalranix.npc.services.ems.data.Packet;
import org.zalranix.npc.services.ems.data.PacketFactory;
import org.zalranix.npc.services.ems.data.PacketType;
import org.zalranix.npc.services.ems.exceptions.PacketException;

public class ModuleBus extends StandInSerialPort {

	private static final Logger logger = Logger.getLogger(ModuleBus.class);

	/**
	 * Frames of every module: address, frame offset, bits.
	 */
	private final Map<Integer, Map<Integer, boolean[]>> modules = new TreeMap<Integer, Map<Integer, boolean[]>>();

	private final byte[] packet = new byte[Packet.PACKET_BYTE_COUNT];

	private int packetCount;

	private int sessionId;

	public ModuleBus() {
	}

	/**
	 * @param configurationFile hardware configuration of the controller (EMconfiguration.xml).
	 */
	public ModuleBus(String configurationFile) throws Exception {
		SAXParserFactory.newInstance().newSAXParser().parse(new File(configurationFile), new DefaultHandler() {
			private int address;

			@Override
			public void startElement(String uri, String localName, String qName, Attributes atts) {
				if ("module".equals(qName)) {
					address = Integer.parseInt(atts.getValue("adress"));
					addModule(address);
				} else if ("frame".equals(qName)) {
					addModule(address, Integer.parseInt(atts.getValue("offset")));
				}
			}
		});
	}

	/**
	 * @param inputFile file whose appended lines change inputs.
	 */
	public ModuleBus(String configurationFile, String inputFile) throws Exception {
		this(configurationFile);
		follow(inputFile);
	}

	@Override
	protected void input(String line) {
		String[] input = line.split("\\s+");
		boolean[] bits = new boolean[input[3].length()];
		for (int i = 0; i < bits.length; i++) {
			bits[i] = input[3].charAt(i) == '1';
		}
		setInputs(Integer.parseInt(input[0]), Integer.parseInt(input[1]), Integer.parseInt(input[2]), bits);
	}

	public synchronized void addModule(int address, int... frameOffsets) {
		Map<Integer, boolean[]> frames = modules.get(address);
		if (frames == null) {
			frames = new TreeMap<Integer, boolean[]>();
			modules.put(address, frames);
		}
		for (int offset : frameOffsets) {
			if (!frames.containsKey(offset)) {
				frames.put(offset, new boolean[Frame.MAX_FRAME_SIZE]);
			}
		}
	}

	/**
	 * Current bits of a module's frame, as the effectors set them.
	 */
	public synchronized boolean[] getFrame(int address, int frameOffset) {
		return modules.get(address).get(frameOffset).clone();
	}

	/**
	 * Changes inputs of a module (a sensor, a reader's card code): the bits from bitOffset on take
	 * the values given, and the module sends the changed frame.
	 */
	public synchronized void setInputs(int address, int frameOffset, int bitOffset, boolean... bits) {
		boolean[] frame = modules.get(address).get(frameOffset);
		System.arraycopy(bits, 0, frame, bitOffset, bits.length);
		reply(address, sessionId++, PacketType.FRAME_CHANGED, frameOffset, frame);
	}

	@Override
	protected synchronized void received(byte[] data) {
		for (byte b : data) {
			// пакет начинается с преамбулы
			if (packetCount < 4 && b != Packet.PREAMBULA_VALUE) {
				packetCount = 0;
				continue;
			}
			packet[packetCount++] = b;
			if (packetCount == Packet.PACKET_BYTE_COUNT) {
				packetCount = 0;
				try {
					answer(PacketFactory.create(packet.clone()));
				} catch (PacketException e) {
					logger.warn("Bad packet: " + e.getMessage());
				}
			}
		}
	}

	private void answer(Packet request) {
		int address = request.getModuleId();
		int offset = request.getFrameOffset();
		switch (request.getCommandType()) {
		case GET_FRAME:
			if (address == 0 && offset == 0) {
				for (int module : modules.keySet()) {
					reply(module, request.getSessionId(), PacketType.GET_FRAME, 0, identification(module));
				}
			} else if (modules.containsKey(address)) {
				boolean[] frame = offset == 0 ? identification(address) : modules.get(address).get(offset);
				if (frame != null) {
					reply(address, request.getSessionId(), PacketType.GET_FRAME, offset, frame);
				}
			}
			break;
		case SET_FRAME:
			if (modules.containsKey(address) && modules.get(address).containsKey(offset)) {
				boolean[] frame = request.getFrameData();
				modules.get(address).put(offset, frame);
				logger.info("Module " + address + ", frame " + offset + ": " + Packet.toHexArray(request.toByteArray()));
				reply(address, request.getSessionId(), PacketType.SET_FRAME, offset, frame);
			}
			break;
		default:
			// подтверждение FRAME_CHANGED от контроллера
		}
	}

	private boolean[] identification(int address) {
		boolean[] frame = new boolean[Frame.MAX_FRAME_SIZE];
		for (int i = 0; i < 8; i++) {
			frame[i] = (address & (1 << i)) != 0;
		}
		return frame;
	}

	private void reply(int address, int session, PacketType type, int frameOffset, boolean[] frame) {
		try {
			send(new Reply(address, session, type, frameOffset, frame).toByteArray());
		} catch (PacketException e) {
			logger.warn("Can't make packet: " + e.getMessage());
		}
	}

	/**
	 * Packet of a module, its CRC made as Packet makes it.
	 */
	private static class Reply extends Packet {
		Reply(int address, int session, PacketType type, int frameOffset, boolean[] frame) throws PacketException {
			initPreambula();
			setModuleId((byte) address);
			setSessionId((byte) session);
			setFrameIDAndCommandID((byte) ((type.getId() & 0xF) | (frameOffset << 4)));
			setData(frame);
			initCRC();
		}
	}
}
