/*
 * Contract for a strategy that decides, for a given dimmer, when movement ends, which way it goes
 * and how long to wait after each step.
 */
package org.zalranix.npc.components.dimmer;

public interface DimmerDirection {
    boolean isOver(NPCDimmer dimmer);

    boolean isUpperDirection(NPCDimmer dimmer);

    long getDelayAfterStep(NPCDimmer dimmer);
}
