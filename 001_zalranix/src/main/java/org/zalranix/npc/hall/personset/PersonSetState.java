package org.zalranix.npc.hall.personset;

/**
 * Stan komponentu <code>PersonSetHelper</code>.
 */
public enum PersonSetState {
    /**
     * Komponent w normalnym stanie
     */
    DEFAULT,
    /**
     * Wybieranie aktywnej listy osób
     */
    CHOICE,
    /**
     * Filtrowanie osób
     */
    PERSONFILTER,
    /**
     * Edycja listy osób
     */
    PERSONLIST

}
