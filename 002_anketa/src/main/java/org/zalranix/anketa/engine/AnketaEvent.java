/*
 * Base event recording the element it came from; the source is set at construction.
 */
package org.zalranix.anketa.engine;

public abstract class AnketaEvent {

    protected AnketaElement source = null;

    protected AnketaEvent(AnketaElement source) {
        this.source = source;
    }

    public AnketaElement getSource() {
        return source;
    }
}
