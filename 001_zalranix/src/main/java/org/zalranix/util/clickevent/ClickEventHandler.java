/*
 * Callback that receives each recognised gesture together with the pointer coordinates it was
 * reported at.
 */
package org.zalranix.util.clickevent;

/**
 * @see ClickEventDispatchThread
 */
public interface ClickEventHandler {
    public void dispatch(ClickEvent clickEvent, int x, int y);
}
