/*
 * Cell statuses, each with the Russian display text returned by toString and a flag saying whether
 * it calls for a sound notification; only ALARMED and ILLEGALLY_CLOSED set that flag.
 */
package org.zalranix.npc.core.bank.cell;

public enum CellStatus {

    GUARDED("ЗАКРЫТА", false),
    UNGUARDED("ЗАМОК ОТКРЫТ", false),
    ALARMED("ОТКРЫТА НЕСАНКЦИОНИРОВАННО", true),
    NA("N/A", false),
    OPENED("ОТКРЫТА", false),
    ACTIVE("АКТИВНА", false),
    ILLEGALLY_CLOSED("ЗАКРЫТА НЕСАНКЦИОНИРОВАННО", true),
    DISCONNECTED("СВЯЗЬ С УСТРОЙСТВОМ ПОТЕРЯНА", false),
    REMOTEDISCONNECTED("СВЯЗЬ С КОНТРОЛЛЕРОМ ПОТЕРЯНА", false);

    private String name;
    private boolean soundNotify;

    private CellStatus(String state, boolean soundNotify) {
        this.name = state;
        this.soundNotify = soundNotify;
    }

    public boolean isSoundNotify() {
        return soundNotify;
    }

    @Override
    public String toString() {
        return name;
    }
}
