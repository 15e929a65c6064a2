/*
 * Holds a Person together with an access decision and an optional message. All three values are
 * set only through the constructors and read back through getters.
 */
package org.zalranix.npc.core.auth;

import org.zalranix.npc.core.db.npcdata.Person;

public class CardCodeAuthResult {

    public CardCodeAuthResult(Person person, boolean accessGranted, String message) {
        this.person = person;
        this.accessGranted = accessGranted;
        this.message = message;
    }

    /**
     * Leaves the message null, so getMessage returns null for results built this way.
     */
    public CardCodeAuthResult(Person person, boolean accessGranted) {
        this.person = person;
        this.accessGranted = accessGranted;
    }

    private Person person;
    private boolean accessGranted;
    private String message;

    public Person getPerson() {
        return person;
    }

    public boolean isAccessGranted() {
        return accessGranted;
    }

    public String getMessage() {
        return message;
    }
}
