/*
 * Holds settings that a synchronizing subclass reads through its protected fields. The pause and
 * rows-per-commit values start from built-in defaults and can be replaced through setters. The
 * four Oracle strings and the slave container have no defaults and stay null until a setter or
 * linkOutSlave supplies them.
 */
package org.zalranix.npc.components.eissync;

import org.zalranix.npc.components.interfaces.DBSerivceContainer;
import org.zalranix.npc.core.components.NPCAbstractComponent;

public abstract class EISSynchronizerHelper extends NPCAbstractComponent {
    
    /**
     * Default for maxRow2Commit, set in the constructor so the field is non-null until a setter
     * replaces it; the setter accepts null.
     */
    private static final int DEFAULT_MAX_ROW_2_COMMIT = 200;
    /**
     * Default for syncPause; nothing in this class fixes its unit.
     */
    private static final int DEFAULT_SYNC_PAUSE = 60;

    protected Integer syncPause;
    protected Integer maxRow2Commit;
    protected String oracleIP;
    protected String oracleDBName;
    protected String oracleLogin;
    protected String oraclePassword;

    /**
     * Set only by linkOutSlave; the most recent call replaces any earlier container.
     */
    protected DBSerivceContainer slaveConnection;

    public EISSynchronizerHelper() {
        super();

        syncPause = DEFAULT_SYNC_PAUSE;
        maxRow2Commit = DEFAULT_MAX_ROW_2_COMMIT;
    }

    public Integer getSyncPause() {
        return syncPause;
    }

    public void setSyncPause(Integer syncPause) {
        this.syncPause = syncPause;
    }

    public Integer getMaxRow2Commit() {
        return maxRow2Commit;
    }

    public void setMaxRow2Commit(Integer maxRow2Commit) {
        this.maxRow2Commit = maxRow2Commit;
    }

    public String getOracleLogin() {
        return oracleLogin;
    }

    public void setOracleLogin(String oracleLogin) {
        this.oracleLogin = oracleLogin;
    }

    public String getOraclePassword() {
        return oraclePassword;
    }

    public void setOraclePassword(String oraclePassword) {
        this.oraclePassword = oraclePassword;
    }

    public String getOracleIP() {
        return oracleIP;
    }

    public void setOracleIP(String oracleIP) {
        this.oracleIP = oracleIP;
    }

    public String getOracleDBName() {
        return oracleDBName;
    }

    public void setOracleDBName(String oracleDBName) {
        this.oracleDBName = oracleDBName;
    }

    public void linkOutSlave(DBSerivceContainer slaveConnection, String linkName) {
        this.slaveConnection = slaveConnection;
    }

}
