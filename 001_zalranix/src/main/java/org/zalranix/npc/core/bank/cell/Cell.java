/*
 * Contract for a single cell: database id and number, an attached lock, guard, door and connection
 * commands, its status and state object, and registration of listeners notified on status changes.
 */
package org.zalranix.npc.core.bank.cell;

import org.zalranix.npc.core.bank.Lock;
import org.zalranix.npc.core.bank.cell.state.CellState;

public interface Cell {

    void setDbId(Long dbId);
    Long getDbId();
    Integer getNum();
    void setNum(Integer num);

    void setLock(Lock lock);

    void unlock();
    void lock();

    CellStatus getStatus();
    void setState(CellState state);
    CellState getState();

    void guard();
    void unguard();

    void openDoor();
    void closeDoor();

    void disconnect();
    void connect();

    boolean isDoorOpen();
    
    void addCellStateListener(CellStatusListener statusListener);
}
