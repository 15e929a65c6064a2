/*
 * Event that records an Element's old and new item values, keeping both exactly as passed to the
 * constructor.
 */
package org.zalranix.anketa.engine;

public class ItemValueChangedEvent extends AnketaEvent {
    private Object oldVal;
    private Object newVal;
    public ItemValueChangedEvent(Element source, Object oldVal, Object newVal) {
        super(source);
        this.oldVal = oldVal;
        this.newVal = newVal;
    }
    public String getDesc() {
        // The descriptor is read from the source Element's Item on each call rather than stored in
        // the event.
        return ((Element)source).getItem().getDesc();
    }
    public Object getOldVal() {
        return oldVal;
    }
    public Object getNewVal() {
        return newVal;
    }
}
