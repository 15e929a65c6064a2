/*
 * Numeric component id access, plus the next free id bound.
 */
package org.zalranix.npc.configurator.data.project;

public interface ComponentId {
    int getComponentId();

    void setComponentId(int componentId);

    int getMaxComponentId();
}
