package org.zalranix.npc.services.ems.data;

/**
 * Direction of a command packet as seen from this side.
 */
public enum PacketDirection
{

	// коммандные пакеты приема
	IN,
	// коммандные пакеты передачи
	OUT;
}
