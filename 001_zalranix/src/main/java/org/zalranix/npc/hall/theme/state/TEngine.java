package org.zalranix.npc.hall.theme.state;

import org.zalranix.npc.core.hall.engine.event.Event;

/**
 * Движок тем: через него состояния тем отправляют события менеджеру зала.
 */
public interface TEngine {

    /**
     * Theme states raise every event through this method, not on the hall manager directly.
     */
    public void fireEvent(Event event);
}
