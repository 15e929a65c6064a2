package org.zalranix.npc.services.ems.data;

import org.zalranix.npc.services.ems.exceptions.PacketException;

public class PacketFactory
{
    /**
     * Счетчик посылаек.
     */
    private static byte idCount = 0;

    /**
     * The counter is a signed byte and wraps from 127 to -128; getSessionId reads that as 128.
     */
    private synchronized static byte getNextIdCount()
    {
        return idCount++;
    }

    /**
     * Создает широковещательный пакет опроса
     */
    public static Packet createBroadcastPacket() throws PacketException
    {
        return create(0, PacketType.GET_FRAME, 0, null);
    }

    /**
     * Создает пакет запроса текущих данных устройства
     *
     * @param moduleId      - адрес модуля в ядре
     * @param frameOffset   - смещение вида данных в кадре
     * @return              - пакет запроса данных
     */
    public static Packet createRequestDataPacket(int moduleId, int frameOffset)
            throws PacketException
    {
        return create(moduleId, PacketType.GET_FRAME, frameOffset, null);
    }

    /**
     * Создает пакет установки текущих данных устройства
     *
     * @param moduleId      - адрес модуля в ядре
     * @param frameOffset   - смещение вида данных в кадре
     * @param data          - значения данных
     * @return              - пакет установки данных
     */
    public static Packet createSetDataPacket(int moduleId, int frameOffset, boolean[] data)
            throws PacketException
    {
        return create(moduleId, PacketType.SET_FRAME, frameOffset, data);
    }

    /**
     * Создает пакет запроса/установки/запроса информации об устройстве
     *
     * @param moduleId      - адрес модуля в ядре
     * @param commandType   - тип посылаемого пакета
     * @param frameOffset   - смещение вида данных в кадре
     * @param data          - значения данных
     * @return              - бинарный пакет
     */
    private static Packet create(int moduleId, PacketType commandType, int frameOffset, boolean[] data) throws PacketException
    {
        if ((moduleId) < 0
                || moduleId > 0xFF)
        {
            throw new PacketException(
                    "Module destination id must be between 0 and 255, current value: "
                            + (moduleId));
        }

        Packet packet = new Packet();

        packet.initPreambula();
        packet.setModuleId((byte) moduleId);
        packet.setSessionId(getNextIdCount());
        // Only the low 4 bits of the command id are kept; frameOffset is not range checked, so
        // values above 15 have their higher bits cut off by the byte cast.
        packet.setFrameIDAndCommandID((byte) ((byte) (commandType.getId() & 0xF) | (frameOffset << 4)));
        packet.setData(data);

        // The CRC must be computed last, after every other byte is set.
        packet.initCRC();

        return packet;
    }

    public static Packet create(byte[] input) throws PacketException
    {
        Packet retObj = new Packet();
        // The length check needs input to be non-null; a null array throws NullPointerException
        // here.
        if (input.length != Packet.PACKET_BYTE_COUNT)
        {
            throw new PacketException(
                "Wrong size of input packet array, must be "
                    + Packet.PACKET_BYTE_COUNT + ", current " + input.length);
        }
        for (int i = 0; i < 4; i++)
        {
            if (input[i] != Packet.PREAMBULA_VALUE)
            {
                String currentPrmbl = "";
                for (int j = 0; j < 4; j++)
                {
                    currentPrmbl += Packet.toHex(input[j]) + " ";
                }
                throw new PacketException(
                    "Wrong preambula in input packet array, must be "
                        + "0x7A 0x7A 0x7A 0x7A, current " + currentPrmbl);
            }
        }
        // Validates the command id, throws on an unknown one
        PacketType.valueOf((input[6]&0xFF) & 0xF);

        retObj.setByteContent(input);
        // Recomputing the CRC overwrites bytes 14 and 15 of the copy, so the received values are
        // taken from input, which is left unchanged.
        retObj.initCRC();
        byte systemCrc1 = input[14];
        byte systemCrc2 = input[15];
        byte[] calculated = retObj.toByteArray();
        if (systemCrc1 != calculated[14] || systemCrc2 != calculated[15])
        {
            String msg = "Wrong CRC in input packet array "
                        + Packet.toHex(systemCrc1) + " :"
                        + Packet.toHex(systemCrc2) + ", must be "
                        + Packet.toHex(calculated[14]) + " :"
                        + Packet.toHex(calculated[15]);
            input[14] = systemCrc1;
            input[15] = systemCrc2;
            throw new PacketException(msg);
        }
        return retObj;
    }

}
