/*
 * Callback interface through which received packets reach a listener.
 */
package org.zalranix.npc.services.ems.engine;

import org.zalranix.npc.services.ems.data.Packet;

/**
 * Получатель пакетов.
 */
public interface PacketListener {

	public void onPacket(Packet inPacket);
	
}
