/*
 * Groups cells under integer ids, listens to every cell it holds, and drives two groups of
 * effector tasks: alarm outputs and beep outputs. Effectors are attached with initAlarm and
 * initBeep. Each status change switches the matching outputs on, or off once no cell is left in
 * that status. The change is then passed on to registered listeners. Cells must be added with
 * addCell before initCell, doorAction or the id lookups can find them.
 */
package org.zalranix.npc.core.bank.box;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.zalranix.npc.components.interfaces.Effector;
import org.zalranix.npc.core.bank.EffectorSuspendedTask;
import org.zalranix.npc.core.bank.Lock;
import org.zalranix.npc.core.bank.SimpleLock;
import org.zalranix.npc.core.bank.cell.Cell;
import org.zalranix.npc.core.bank.cell.CellStatus;
import org.zalranix.npc.core.bank.cell.CellStatusListener;

public class SimpleBox implements Box, CellStatusListener {

	private static final long serialVersionUID = 6594090068191452294L;
	
	private static final Boolean ALARM_ON = true;
    private static final Boolean ALARM_OFF = false;   
    private static final Boolean BEEP_ON = true;
    private static final Boolean BEEP_OFF = false;
    
    

    /**
     * Keyed by the caller's integer id, which is separate from the database id that getCellforID
     * searches by.
     */
    private Map<Integer, Cell> cells;
    private Collection<EffectorSuspendedTask> alarm;
    private Collection<EffectorSuspendedTask> beep;
    private Collection<CellStatusListener> cellStatusListeners;

    public SimpleBox() {
        cells = new HashMap<Integer, Cell>();
        cellStatusListeners = new ArrayList<CellStatusListener>();
        alarm = new Vector<EffectorSuspendedTask>();
        beep = new Vector<EffectorSuspendedTask>();
    }

    @Override
    public void addCell(int cellId, Cell cell) {
        // The box subscribes before storing the cell, so every stored cell reports its status
        // changes back through cellStateChanged.
        cell.addCellStateListener(this);
        cells.put(cellId, cell);
    }

    @Override
    public Cell getCell(int cellId) {
        return cells.get(cellId);
    }

    @Override
    public void initCell(int cellId, Effector effector, String linkName) {
        // The cell must already be added under cellId; otherwise getCell returns null and setLock
        // throws a NullPointerException.
        Cell cell = getCell(cellId);
        Lock lock = new SimpleLock(cell, effector, linkName);
        cell.setLock(lock);
    }

    @Override
    public void doorAction(int cellId, Boolean status) {
        Cell cell = getCell(cellId);
        // true closes the door and false opens it.
        if (status) {
            cell.closeDoor();
        } else {
            cell.openDoor();
        }
    }

    @Override
    public void initAlarm(Effector effector, String link) {
        alarm.add(new EffectorSuspendedTask(effector, link));
    }

    private void alarmOn() {
        if (alarm != null) {
            for (EffectorSuspendedTask effTask : alarm) {
                effTask.setStatus(ALARM_ON);
            }
        }
    }

    private void alarmOff() {
        if (alarm != null) {
            for (EffectorSuspendedTask effTask : alarm) {
                effTask.setStatus(ALARM_OFF);
            }
        }
    }

    @Override
    public void initBeep(Effector effector, String link) {
        beep.add(new EffectorSuspendedTask(effector, link));
    }

    private void beepOn() {
        if (beep != null) {
            for (EffectorSuspendedTask effTask : beep) {
                effTask.setStatus(BEEP_ON);
            }
        }
    }

    private void beepOff() {
        if (beep != null) {
            for (EffectorSuspendedTask effTask : beep) {
                effTask.setStatus(BEEP_OFF);
            }
        }
    }

    @Override
    public void cellStateChanged(Cell cell) {
        // Example: cells A and B are both ALARMED and B returns to GUARDED; checkStatus still
        // finds A, so the alarm stays on until A leaves ALARMED too.
        if (CellStatus.ALARMED.equals(cell.getStatus())) {
            alarmOn();
        } else if (checkStatus(CellStatus.ALARMED)) {
            alarmOff();
        }
        if (CellStatus.UNGUARDED.equals(cell.getStatus())) {
            beepOn();
        } else if (checkStatus(CellStatus.UNGUARDED)) {
            beepOff();
        }
        // Outer listeners run only after the alarm and beep outputs have been updated.
        for (CellStatusListener csl : cellStatusListeners) {
            csl.cellStateChanged(cell);
        }
    }

    // true when no cell is in the given status
    private boolean checkStatus(CellStatus status) {
        for (Cell cell : cells.values()) {
            if (status.equals(cell.getStatus())) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void addCellStatusListener(CellStatusListener listener) {
        cellStatusListeners.add(listener);
    }

    @Override
    public void changeStatus(long dbCellId) {
        Cell cell = getCellforID(dbCellId);
        if (cell != null) {
            // Toggle: any status but GUARDED, including NA or ALARMED, leads to guard(); only
            // GUARDED leads to unguard(). An unknown id does nothing.
            if (!CellStatus.GUARDED.equals(cell.getStatus())) {
                cell.guard();
            } else {
                cell.unguard();
            }
        }
    }

    @Override
    public Cell getCellforID(long dbCellId) {
        // Linear scan over database ids that returns the first match, or null when none matches.
        for (Cell cell : cells.values()) {
            if (cell.getDbId().longValue() == dbCellId) {
                return cell;
            }
        }
        return null;
    }

    @Override
    public void guard() {
        for (Cell cell : cells.values()) {
            // Only cells still in NA are guarded; cells in any other status are left as they are.
            if (cell.getStatus() == CellStatus.NA) {
                cell.guard();
            }
        }
    }

    @Override
    public Collection<Cell> getCells() {
        // A live view of the map's values, so cells added later also appear in it.
        return cells.values();
    }
}
