/*
 * Keeps the shared color settings and a registry of colorable components, and turns an incoming
 * sensor signal into a color push carried out by a subclass. Components must be registered through
 * linkOutSetColor before the signal arrives. Colors start as a gray background on a black
 * foreground until the setters change them.
 */
package org.zalranix.npc.components.colorchanger;

import java.awt.Color;
import java.util.HashMap;
import java.util.Map;

import org.zalranix.npc.components.interfaces.NPCColorable;
import org.zalranix.npc.components.interfaces.SensorListener;
import org.zalranix.npc.core.components.NPCAbstractComponent;
import org.zalranix.npc.core.components.NPCComponentName;
import org.zalranix.npc.core.instance.NPCInstance;
import org.zalranix.npc.core.loger.NPCLogger;

public abstract class NPCColorChangerHelper
    extends NPCAbstractComponent
    implements SensorListener {
    
    public static final String REMOTE_LINK_OUT_SET_COLOR = "OutSetColor";
    
    public static final String LINK_IN_FIRE_COLOR_CHANGE = "InFireColorChange";
    
    private static final Color PROPERTY_BACKGROUND_COLOR;
    private static final Color PROPERTY_FOREGROUND_COLOR;
    
    private Color foregroundColor;
    private Color backgroundColor;
    
    /**
     * Maps each component to the input link name it should be colored through; registering the
     * same component again replaces its link name.
     */
    private Map<NPCColorable, String> colorableComponents;
    
    private NPCLogger logger;
    
    static {
        PROPERTY_BACKGROUND_COLOR = Color.GRAY;
        PROPERTY_FOREGROUND_COLOR = Color.BLACK;
    }
    
    public NPCColorChangerHelper() {
        backgroundColor = PROPERTY_BACKGROUND_COLOR;
        foregroundColor = PROPERTY_FOREGROUND_COLOR;
        
        colorableComponents = new HashMap<NPCColorable, String>();
    }
    
    /**
     * Resolved lazily from the attached instance and cached; calling it before an instance is
     * attached throws IllegalArgumentException.
     */
    public NPCLogger getLogger() {
        if (logger == null) {
            final NPCInstance instance;
            final NPCComponentName componentName;
            
            instance = getInstance();
            
            if (instance == null) {
                throw new IllegalArgumentException("Instance is null.");
            }
            
            componentName = getComponentName();
            
            logger = instance.getLogger(componentName);
        }
        
        return logger;
    }
    
    public Integer getForegroundColor() {
        // Packed ARGB, so black comes back as 0xFF000000, which is -16777216.
        return foregroundColor.getRGB();
    }
    
    public void setForegroundColor(final Integer foregroundColor) {
        // The single-int Color constructor drops the top eight bits, so 0x00FF0000 still yields
        // opaque red.
        this.foregroundColor = new Color(foregroundColor.intValue());
    }
    
    public Integer getBackgroundColor() {
        return backgroundColor.getRGB();
    }
    
    public void setBackgroundColor(final Integer backgroundColor) {
        this.backgroundColor = new Color(backgroundColor.intValue());
    }
    
    /**
     * Returns the live map, so entries added through it are seen by the next fire.
     */
    public Map<NPCColorable, String> getColorableComponents() {
        return colorableComponents;
    }
    
    protected abstract void fireColorChange(final String linkName, final Boolean status);
    
    // from SensorListener
    @Override
    public void onSensor(final String linkName, final Boolean status) {
        // Signals on any other link name are ignored.
        if (LINK_IN_FIRE_COLOR_CHANGE.equals(linkName)) {
            fireColorChange(linkName, status);
        }
    }
    
    public void linkOutSetColor(final NPCColorable colorable, final String inLinkName) {
        colorableComponents.put(colorable, inLinkName);
    }
}
