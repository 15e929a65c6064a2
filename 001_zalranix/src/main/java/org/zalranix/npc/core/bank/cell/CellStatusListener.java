/*
 * Callback that receives a cell after its status has changed.
 */
package org.zalranix.npc.core.bank.cell;

public interface CellStatusListener {
    void cellStateChanged(Cell cell);
}
