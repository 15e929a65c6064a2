/*
 * Models a cell whose door, guard and connection events are passed to its current CellState, which
 * may call setState back with a new state. Each state change is pushed to the registered
 * listeners, and getStatus reports whatever the current state reports. Locking goes straight to
 * the assigned Lock. A new cell has its door open and sits in a disconnected state wrapping a
 * guarded one.
 */
package org.zalranix.npc.core.bank.cell;

import java.util.ArrayList;
import java.util.Collection;

import org.zalranix.npc.core.bank.Lock;
import org.zalranix.npc.core.bank.cell.state.CellDisconnectedState;
import org.zalranix.npc.core.bank.cell.state.CellGuardedState;
import org.zalranix.npc.core.bank.cell.state.CellState;

public class SimpleCell implements Cell {
    private Lock lock;
    private CellState cellState;
    private Collection<CellStatusListener> cellStatusListeners;

    private boolean doorOpen;
    private Long dbId;
    private Integer num;

    public SimpleCell() {
        doorOpen = true;
        cellState = new CellDisconnectedState(new CellGuardedState());
        cellStatusListeners = new ArrayList<CellStatusListener>();
    }

    public SimpleCell(Lock lock) {
        this();
        setLock(lock);
    }

    @Override
    public void setLock(Lock lock) {
        this.lock = lock;
    }

    @Override
    public void setDbId(Long dbId) {
        this.dbId = dbId;
    }

    @Override
    public Long getDbId() {
        return dbId;
    }

    @Override
    public void unlock() {
        // The lock must be set through the constructor or setLock first, or this throws
        // NullPointerException.
        lock.unlock();
    }

    @Override
    public void lock() {
        lock.lock();
    }

    @Override
    public CellStatus getStatus() {
        return cellState.getStatus();
    }

    @Override
    public void setState(CellState state) {
        // The state is replaced before listeners run, so getStatus inside a callback already
        // returns the new status; listeners are called even when the same state is set again.
        cellState = state;
        for (CellStatusListener cellStatusListener : cellStatusListeners) {
            cellStatusListener.cellStateChanged(this);
        }
    }

    @Override
    public void closeDoor() {
        // The flag changes before the state is told, so the state's handler already sees
        // isDoorOpen as false.
        doorOpen = false;
        cellState.closeDoor(this);
    }

    @Override
    public void openDoor() {
        doorOpen = true;
        cellState.openDoor(this);
    }

    @Override
    public void guard() {
        cellState.guard(this);
    }

    @Override
    public void unguard() {
        cellState.unguard(this);
    }

    @Override
    public boolean isDoorOpen() {
        return doorOpen;
    }

    @Override
    public void addCellStateListener(CellStatusListener cellStateListener) {
        // Nothing stops duplicates, so a listener added twice is notified twice per change.
        cellStatusListeners.add(cellStateListener);
    }

    @Override
    public Integer getNum() {
        return num;
    }

    @Override
    public void setNum(Integer num) {
        this.num = num;
    }

    @Override
    public void connect() {
        cellState.connect(this);
    }

    @Override
    public void disconnect() {
        cellState.disconnect(this);
    }

    @Override
    public CellState getState() {
        return cellState;
    }
}
