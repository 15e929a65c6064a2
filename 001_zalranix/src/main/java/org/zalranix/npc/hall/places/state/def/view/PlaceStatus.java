/*
 * The two place states, free and registered.
 */
package org.zalranix.npc.hall.places.state.def.view;

public enum PlaceStatus {

    PLACE_FREE,
    PLACE_REG;

}
