/*
 * Picks the property panel for a device object. NPCAnalogDevice instances get a TempSensorPanel
 * bound to that device, and anything else, null included, gets an empty DummyPropPanel.
 */
package org.zalranix.npc.configurator.gui.hrdwrdevproppanel;

import org.zalranix.npc.configurator.data.project.service.ems.NPCAnalogDevice;

public class PropertyPanelFactory
{
    public static PropertyPanel getPropertyPanel(Object device){
        
        if (device instanceof NPCAnalogDevice){
            return new TempSensorPanel((NPCAnalogDevice)device);
        }
        return new DummyPropPanel();
        
    }
    

}
