/*
 * Resends one request until replies for framecount distinct frames arrive. execute registers the
 * session, then sends and waits WAIT_FOR_ANSWER_TIME per cycle while the state is EXECUTION, then
 * unregisters. onNewPacket stores each reply and, once framecount frames are held, sets SUCCESS
 * and wakes the wait.
 */
package org.zalranix.npc.services.ems.engine;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.zalranix.npc.services.ems.data.Packet;

/**
 * Сессия обмена с названием, определяющим действия - получить все фреймы.
 */
public abstract class GetAllFrameSession extends Session{

	private int framecount;

	/**
	 * Keyed by frame offset, so with framecount 3, replies at offsets 0, 0, 8, 16 succeed only on
	 * the fourth.
	 */
	private Map<Integer, Packet> receivedFrames = new HashMap<Integer, Packet>();

	public GetAllFrameSession(Packet outPacket, int framecount) {
		super(outPacket);
		this.framecount = framecount;
	}

	@Override
	public synchronized void execute() throws InterruptedException {
		registerSession();
		while(getState().equals(State.EXECUTION)){
			send(getOutPacket());
			lastSendDate = System.currentTimeMillis();
			wait(WAIT_FOR_ANSWER_TIME);
		}
		unregisterSession();
	}

	@Override
	synchronized public void onNewPacket(Packet inPacket) {
		receivedFrames.put(inPacket.getFrameOffset(), inPacket);
		if(receivedFrames.size() == framecount){
			state = State.SUCCESS;
			this.notify();
		}
	}

	public Collection<Packet> getResultPackets(){
		return receivedFrames.values();
	}

	@Override
	public String toString() {
		return "Исходящий пакет "+getOutPacket()+", состояние сессии "+getState(); 
	}

}
