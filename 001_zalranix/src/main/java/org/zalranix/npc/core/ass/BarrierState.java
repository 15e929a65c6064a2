/*
 * Barrier positions as derived from the up and down sensors.
 */
package org.zalranix.npc.core.ass;

enum BarrierState{
        OPEN,
        CLOSED,
        MOVING}
