/*
 * Per-id registry of WaterTankLevelListener objects that can be added, removed and listed, plus an
 * int level reading for each id.
 */
package org.zalranix.npc.components.interfaces;

import java.util.List;

public interface WaterTankLevel {

    public void addWaterTankLevelListener(String id, WaterTankLevelListener listener);

    public void removeWaterTankLevelListener(String id, WaterTankLevelListener listener);

    public List<WaterTankLevelListener> getWaterTankLevelListeners(String id);

    public int getWaterTankLevel(String id);

}
