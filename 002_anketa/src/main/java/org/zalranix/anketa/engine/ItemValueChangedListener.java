/*
 * Callback interface through which a listener receives ItemValueChangedEvent objects.
 */
package org.zalranix.anketa.engine;

public interface ItemValueChangedListener extends AnketaListener {
    void itemValueChanged(ItemValueChangedEvent itemChangeEvent);
}
