/*
 * Session that waits for a single reply: it registers itself on construction, and each packet
 * passed to onNewPacket replaces the stored reply, sets SUCCESS and wakes one thread waiting on
 * this object.
 */
package org.zalranix.npc.services.ems.engine;

import org.zalranix.npc.services.ems.data.Packet;

/**
 * Сессия обмена с названием, определяющим действия.
 */
public abstract class GetFrameSession extends Session{
	
	private Packet inPacket = null;

	public GetFrameSession(Packet outPacket) {
		super(outPacket);
		registerSession();
	}

	@Override
	synchronized public void onNewPacket(Packet inPacket) {
		this.inPacket = inPacket;
		state = State.SUCCESS;
		this.notify();
	}

	@Override
	public long getLastSendDate(){
		return lastSendDate;
	}
	
	@Override
	public String toString() {
		return "Исходяший пакет "+getOutPacket()+", состояние сессии "+getState()+", входящий пакет "+inPacket; 
	}

}
