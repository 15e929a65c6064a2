/*
 * Saves and restores a component's bounds as four string properties (Left, Top, Width, Height)
 * kept by NPCWorkSpaceManager under a caller-chosen group name. storePositionAndSize writes the
 * values that restorePositionAndSize later parses back. setComponentSizes pins a component to one
 * size.
 */
package org.zalranix.util;

import java.awt.Component;
import java.awt.Dimension;

import org.zalranix.npc.configurator.engine.manager.workspace.NPCWorkSpaceManager;

public class Window {

    private static final String[] PROPERTY_WINDOW = new String[]{"Left", "Top", "Width", "Height"};

    public static boolean restorePositionAndSize(Component window, String propertyMain) {
        String[] boundsWindow;
        try {
            boundsWindow = new String[PROPERTY_WINDOW.length];
            for (int i = 0; i < PROPERTY_WINDOW.length; i++) {
                boundsWindow[i] = NPCWorkSpaceManager.getProperty(propertyMain, PROPERTY_WINDOW[i]);
                // Any missing property aborts the restore before the window is touched, and false
                // is returned.
                if (boundsWindow[i] == null) return false;
            }

            // A value that is not an integer throws NumberFormatException, which is caught and
            // reported as false. If only the width or height is bad, the location has already been
            // applied.
            window.setLocation(Integer.parseInt(boundsWindow[0]), Integer.parseInt(boundsWindow[1]));
            window.setSize(new Dimension(Integer.parseInt(boundsWindow[2]), Integer.parseInt(boundsWindow[3])));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public static void setComponentSizes(Component component, Dimension size){
        // Setting the maximum, minimum and preferred sizes to the same value keeps layout managers
        // from resizing the component.
        component.setMaximumSize(size);
        component.setMinimumSize(size);
        component.setPreferredSize(size);
    }

    public static void storePositionAndSize(Component window, String propertyMain) {
        // Values are written as decimal strings in the same order as PROPERTY_WINDOW, matching the
        // indices used by the restore.
        NPCWorkSpaceManager.setProperty(propertyMain, PROPERTY_WINDOW[0], Integer.toString(window.getBounds().x));
        NPCWorkSpaceManager.setProperty(propertyMain, PROPERTY_WINDOW[1], Integer.toString(window.getBounds().y));
        NPCWorkSpaceManager.setProperty(propertyMain, PROPERTY_WINDOW[2], Integer.toString(window.getBounds().width));
        NPCWorkSpaceManager.setProperty(propertyMain, PROPERTY_WINDOW[3], Integer.toString(window.getBounds().height));
    }
}
