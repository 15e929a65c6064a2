package org.zalranix.npc.services.ems.data;

import org.zalranix.npc.services.ems.exceptions.PacketException;

public class Packet
{
	/**
	 * Fixed sync byte written to bytes 0 to 3 and checked on every incoming packet.
	 */
	public static final byte PREAMBULA_VALUE = 0x7A;

	/**
	 * Size of packet in bytes
	 */
	public static final int PACKET_BYTE_COUNT = 16;

	/**
	 * Offset of bytes with valuable information from 0
	 */
	public static final int PACKET_DATA_OFFSET = 7;

	/**
	 * Length of bytes with data
	 */
	public static final int PACKET_DATA_LENGTH = 7;

	// 0-1 - Preambula bytes
	// 2-3 - Preambula bytes
	// 4 - Module destination id.
	// 5 - Сессия id
	// 6 - Старший nibble (4 бита) - frame offset, младший nibble (4 бита) - commandId
	// 7-13 - data
	// 14-15 - CRC
	protected byte[] byteContent;

	public Packet()
	{
		byteContent = new byte[PACKET_BYTE_COUNT];
	}

	/**
	 * @return - module id to send packet
	 */
	public int getModuleId()
	{
		return byteContent[4] & 0xFF;
	}

	public PacketType getCommandType()
	{
		// The command id is the low nibble of byte 6; an id no PacketType has makes valueOf throw.
		return PacketType.valueOf((byteContent[6] & 0xFF) & 0xF);
	}

	public int getSessionId()
	{
		return byteContent[5] & 0xFF;
	}

	public boolean[] getFrameData()
	{
		boolean ret[] = new boolean[PACKET_DATA_LENGTH * 8];
		for (int i = 0; i < ret.length; i++)
		{
			// Bits are read least significant first: bit i comes from data byte i / 8, position i
			// % 8, so i = 10 reads bit 2 of byte 8.
			ret[i] = (byteContent[PACKET_DATA_OFFSET + i / (8)] & (1 << (i % 8))) != 0;
		}

		return ret;
	}

	public int getFrameOffset()
	{
		// The frame offset is the high nibble of byte 6, giving 0 to 15.
		return (byteContent[6] & 0xFF) >> 4;
	}

	/**
	 * Returns the internal array itself, so writes through it change this packet.
	 */
	public byte[] toByteArray()
	{
		return byteContent;
	}

	@Override
	public String toString()
	{
		StringBuffer ret = new StringBuffer(250);
		StringBuffer bits = new StringBuffer(100);

		ret.append(toHex(byteContent[4]));
		ret.append("\t");
		ret.append(toHex(byteContent[5]));
		ret.append("\t");
		ret.append(getCommandType());
		ret.append("\t");
		ret.append(getFrameOffset());
		ret.append("\t");

		for (int i = PACKET_DATA_OFFSET; i < PACKET_DATA_OFFSET + PACKET_DATA_LENGTH; i++)
		{

			ret.append(toHex(byteContent[i]));
			ret.append(" ");

			for (int j = 0; j < 8; j++)
			{

				bits.append((byteContent[i] >> j) & 1);
				bits.append((j == 3) ? "|" : ((j == 7) ? "||" : "."));
			}
		}

		ret.append("\t");
		ret.append(bits);

		return ret.toString();
	}

	/**
	 * Scan packet byte content and calculate crc
	 */
	protected void initCRC()
	{
		// Both CRC bytes are cleared first so a previous checksum does not feed into the new sum.
		this.byteContent[14] = 0;
		this.byteContent[15] = 0;

		// Bytes 0 to 13 are summed in two lanes: even offsets into byte 14, odd offsets into byte
		// 15, each wrapping modulo 256.
		for (int i = 0; i < PACKET_BYTE_COUNT - 2; i++)
		{
			this.byteContent[14 + (i % 2)] += this.byteContent[i];
		}
	}

	public static String toHexArray(byte[] b)
	{

		String s = "[ ";
		if (b != null)
		{

			for (int i = 0; i < b.length; i++)
			{
				s += toHex(b[i]) + " ";
			}
		}
		else
		{
			return "[ null ]";
		}
		return s + "]";
	}

	public static String toHex(byte b)
	{
		return "0x" + Integer.toHexString(b & 255);
	}

	public static String toHex(int b)
	{
		return toHex((byte) b);
	}

	/**
	 * @return - device type
	 */
	public long getType()
	{
		// Reads six bytes starting at offset 8, one past the data start, least significant first.
		byte[] typeData = new byte[6];
		System.arraycopy(byteContent, 8, typeData, 0, typeData.length);
		long type = 0;
		for (int i = 0; i < typeData.length; i++)
		{
			// Each byte is masked to its unsigned value before shifting, so no higher bits are set.
			long f =typeData[i] & 0xFF;
			type |= f << (8 * i);
		}
		return type;
	}

	/**
	 * @return - device logical address in device engine.
	 */
	public byte getAddress()
	{
		return getDataByte(0);
	}

	private byte getDataByte(int byteOffset)
	{
		return byteContent[PACKET_DATA_OFFSET + byteOffset];
	}

	public void initPreambula()
	{
		byteContent[0] = PREAMBULA_VALUE;
		byteContent[1] = PREAMBULA_VALUE;
		byteContent[2] = PREAMBULA_VALUE;
		byteContent[3] = PREAMBULA_VALUE;
	}

	public void setModuleId(byte moduleId)
	{
		byteContent[4] = moduleId;
	}

	public void setSessionId(byte sessionId)
	{
		byteContent[5] = sessionId;
	}

	public void setFrameIDAndCommandID(byte crc)
	{
		byteContent[6] = crc;
	}

	public void setData(boolean[] data) throws PacketException
	{
		if (data == null)
		{
			return;
		}
		if (data.length / 8 > PACKET_DATA_LENGTH)
		{
			throw new PacketException("Data byte array length must be less "
					+ (PACKET_DATA_LENGTH + 1) + ", current value: " + data.length);
		}
		// Values are added into the existing bytes, so this expects the data bytes to still be
		// zero, as they are on a new packet.
		for (int i = 0; i < PACKET_DATA_LENGTH; i++)
		{
			for (int j = 0; j < 8; j++)
			{
				// Entries past the end of a shorter array are treated as false.
				byteContent[i + PACKET_DATA_OFFSET] += ((i * 8 + j < data.length && data[i * 8 + j])?1:0) << j;
			}
		}
	}

	public void setByteContent(byte[] input)
	{
		// Copies exactly 16 bytes; a shorter input throws, and any longer tail is ignored.
		System.arraycopy(input, 0, byteContent, 0, PACKET_BYTE_COUNT);
	}
}
