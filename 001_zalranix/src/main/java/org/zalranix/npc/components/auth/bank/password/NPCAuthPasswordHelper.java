/*
 * Holds the DB service container and its link name for password-authorization subclasses.
 * linkOutDBServiceContainer must be called before their queries can open sessions.
 */
package org.zalranix.npc.components.auth.bank.password;

import org.zalranix.npc.components.interfaces.DBSerivceContainer;
import org.zalranix.npc.components.interfaces.NPCContourAccessPoint;
import org.zalranix.npc.core.components.NPCAbstractComponent;

public abstract class NPCAuthPasswordHelper 
    extends NPCAbstractComponent 
    implements NPCContourAccessPoint {
    
    protected String dbServiceLinkName;
    protected DBSerivceContainer dbService;
    
    public void linkOutDBServiceContainer(DBSerivceContainer dbService, String dbServiceLinkName)
    {
        this.dbServiceLinkName = dbServiceLinkName;
        this.dbService = dbService;
    }

}
