package org.zalranix.npc.instance;

/**
 * Generic exception class for {@link org.zalranix.npc.core.instance.NPCInstance}
 * (the parent class of local and remote instance classes).
 */
public class InstanceException extends Exception {

    private static final long serialVersionUID = -7598942840583730677L;

    /**
     * Covers failures of both local and remote instances, so callers can catch one checked type.
     */
    public InstanceException() {
        super();
    }

    /**
     * The cause is kept so the underlying failure stays reachable through getCause().
     */
    public InstanceException(String message, Throwable cause) {
        super(message, cause);
    }

    public InstanceException(String message) {
        super(message);
    }

    public InstanceException(Throwable cause) {
        super(cause);
    }
}
