/*
 * Callback that receives the WaterTankLevel source and a boolean status.
 */
package org.zalranix.npc.components.interfaces;

public interface WaterTankLevelListener {

    public void waterTankLevelStatusChanged(WaterTankLevel wte, boolean status);

}
