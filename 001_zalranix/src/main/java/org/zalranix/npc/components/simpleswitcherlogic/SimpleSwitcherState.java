/*
 * Two switch states whose text form is ON or OFF; equalsByString ignores case, so "on" matches ON
 * and null matches neither.
 */
package org.zalranix.npc.components.simpleswitcherlogic;

public enum SimpleSwitcherState {
    
    ON("ON"),
    OFF("OFF");
    
    private String stateString;

    private SimpleSwitcherState(String stateString) {
        this.stateString = stateString;
    }
    
    public String toString() {
        return this.stateString;
    }
    
    public boolean equalsByString(String string) {
        return this.stateString.equalsIgnoreCase(string);
    }
    
}
