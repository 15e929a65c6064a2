/*
 * Lists the four command codes carried in the low nibble of a packet's command byte, each tagged
 * as sent out or received in; valueOf(int) maps a code back to its constant.
 */
package org.zalranix.npc.services.ems.data;

public enum PacketType {
    GET_FRAME(0x0, PacketDirection.OUT)
    , SET_FRAME(0x1, PacketDirection.OUT)
    , GET_ALL_FRAMES(0x2, PacketDirection.OUT)
    , FRAME_CHANGED(0x3, PacketDirection.IN)
    ;

    private int commadnId;
    private PacketDirection packetDirection;

    private PacketType(int id, PacketDirection packetDirection) {
        this.commadnId = id;
        this.packetDirection = packetDirection;
    }

    public byte getId() {
        return (byte) commadnId;
    }

    /**
     * Scans the constants in declaration order; an id matching none, such as 5, raises
     * IllegalArgumentException instead of returning null.
     */
    public static PacketType valueOf(int id) throws IllegalArgumentException {
        for (PacketType current : values()) {
            if (current.getId() == id) {
                return current;
            }
        }
        throw new IllegalArgumentException("No command with id "+id);
    }

    /**
     * @return direction of command packet
     */
    public PacketDirection getDirection(){
        return packetDirection;
    }
}
