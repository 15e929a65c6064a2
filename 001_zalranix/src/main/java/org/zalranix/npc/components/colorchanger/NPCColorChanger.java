/*
 * Copies the configured background and foreground colors onto every registered colorable component
 * whenever a color change is fired, addressing each component through the link name it was
 * registered with.
 */
package org.zalranix.npc.components.colorchanger;

import java.awt.Color;
import java.util.Iterator;
import java.util.Map;

import org.zalranix.npc.components.interfaces.NPCColorable;

public class NPCColorChanger extends NPCColorChangerHelper {
    
    @Override
    protected void fireColorChange(final String linkName, final Boolean status) {
        final Color background;
        
        final Color foreground;
        
        // Colors are rebuilt from the packed RGB integers on each fire, so setter calls made since
        // the last change take effect on the next one.
        background = new Color(getBackgroundColor().intValue());
        foreground = new Color(getForegroundColor().intValue());
        
        for (final Iterator iterator = getColorableComponents().entrySet().iterator();
             iterator.hasNext();) {
            final Map.Entry<?, ?> entry;
            
            entry = (Map.Entry<?, ?>) iterator.next();
            
            final NPCColorable colorableComponent = (NPCColorable) entry.getKey();
            final String componentLinkName = (String) entry.getValue();
            
            colorableComponent.setBackground(componentLinkName, background);
            colorableComponent.setForeground(componentLinkName, foreground);
        }
    }
}
