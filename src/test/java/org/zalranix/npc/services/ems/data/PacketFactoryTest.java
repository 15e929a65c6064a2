/*
 * Checks the module bus packet code in PacketFactory and the Frame that receives incoming data. A
 * SET_FRAME packet is built, its raw bytes are checked, and it is then decoded back to the same
 * module, offset, command and bits. Corrupted bytes, a short array and a module id that does not
 * fit one byte must each raise PacketException. The last test checks that incoming data updates a
 * sensor's bit but leaves an effector's bit alone.
 */
package org.zalranix.npc.services.ems.data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.zalranix.npc.services.ems.exceptions.PacketException;

/**
 * The module bus framing: 16 bytes with a 0x7A preamble, module, session, frame offset and command
 * in one byte, 56 data bits least significant first, and a two-lane checksum that an incoming
 * packet must match.
 */
public class PacketFactoryTest {

	@Test
	public void aSetFramePacketIsReadBackAsSent() throws Exception {
		boolean[] data = new boolean[Frame.MAX_FRAME_SIZE];
		data[0] = true;
		data[10] = true;
		data[55] = true;
		// The clone gives the test its own array, so the byte checks and the decode below do not
		// depend on whether toByteArray shares the packet's buffer.
		byte[] bytes = PacketFactory.createSetDataPacket(200, 5, data).toByteArray().clone();

		assertEquals(0x7A, bytes[0]);
		assertEquals((byte) 200, bytes[4]);
		assertEquals(0x51, bytes[6]);
		// The data bits run least significant first over bytes 7 to 13: bit 0 is 0x01 of byte 7,
		// bit 10 is 0x04 of byte 8, and bit 55 is 0x80 of byte 13.
		assertEquals(0x01, bytes[7]);
		assertEquals(0x04, bytes[8]);
		assertEquals((byte) 0x80, bytes[13]);

		Packet packet = PacketFactory.create(bytes);
		assertEquals(200, packet.getModuleId());
		assertEquals(5, packet.getFrameOffset());
		assertEquals(PacketType.SET_FRAME, packet.getCommandType());
		assertArrayEquals(data, packet.getFrameData());
	}

	@Test
	public void damagedPacketsAreRefused() throws Exception {
		byte[] bytes = PacketFactory.createRequestDataPacket(3, 1).toByteArray().clone();
		// Flipping one data bit must break the checksum match. The next line restores it, so only
		// byte 2 differs in the second case.
		bytes[7] ^= 1;
		assertRefused(bytes);
		bytes[7] ^= 1;
		bytes[2] = 0;
		assertRefused(bytes);
		// This array is one byte short of the 16-byte packet.
		assertRefused(new byte[15]);
		try {
			PacketFactory.createRequestDataPacket(256, 1);
			fail("module id 256 accepted");
		} catch (PacketException e) {
			// ожидаемо
		}
	}

	@Test
	public void incomingDataKeepsTheEffectorBits() {
		Frame frame = new Frame(1, new Module(3));
		frame.addDevice(null, 1, 0, 1, DeviceType.SENSOR, "Door");
		frame.addDevice(null, 2, 1, 1, DeviceType.EFFECTOR, "Light");
		boolean[] data = new boolean[Frame.MAX_FRAME_SIZE];
		data[0] = true;
		data[1] = true;
		frame.setData(data);
		assertEquals(true, frame.getData()[0]);
		// Bit 1 belongs to the effector, so it keeps its earlier false value even though the
		// incoming data set it.
		assertFalse(frame.getData()[1]);
	}

	private static void assertRefused(byte[] bytes) {
		try {
			PacketFactory.create(bytes);
			fail("damaged packet accepted");
		} catch (PacketException e) {
			// ожидаемо
		}
	}
}
