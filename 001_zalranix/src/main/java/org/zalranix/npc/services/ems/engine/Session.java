/*
 * Abstract base for one exchange keyed by the session ID of its outgoing packet. It starts in
 * EXECUTION, and subclasses implement execution, incoming packet handling, registration and
 * sending, updating state and lastSendDate.
 */
package org.zalranix.npc.services.ems.engine;

import org.zalranix.npc.services.ems.data.Packet;

public abstract class Session {
    
    public static enum State{
        EXECUTION,ERROR,SUCCESS,TIMEOUT;
    }

    public static long TIME_BETWEEN_RESENDING=1000;
    public static double WAIT_FOR_ANSWER_FACTOR=1.3;
    /**
     * Computed once at class initialization as (long)(1000 × 1.3) = 1300; assigning the two fields
     * above later does not change it.
     */
    public static long WAIT_FOR_ANSWER_TIME=(long) (TIME_BETWEEN_RESENDING*WAIT_FOR_ANSWER_FACTOR);
    
    protected State state;

    /**
     * Numeric identificator of session. 
     */
    private final int sessionId;

    protected long lastSendDate;

    private final Packet outPacket;

    /**
     * The session ID is taken from outPacket here, so outPacket must not be null.
     */
    public Session(Packet outPacket){
        this.outPacket=outPacket;
        this.sessionId=outPacket.getSessionId();
        state=State.EXECUTION;
    }

    abstract public void execute() throws InterruptedException;

    public State getState() {
        return state;
    }

    abstract public void onNewPacket(Packet inPacket);

    abstract public void registerSession();

    abstract public void unregisterSession();

    abstract public void send(Packet outPacket);

    public int getSessionId() {
        return sessionId;
    }

    public Packet getOutPacket() {
        return outPacket;
    }

    public long getLastSendDate() {
        return lastSendDate;
    }
}
