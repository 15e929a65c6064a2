/*
 * Abstract base that the skeleton casts every dispatched server object to.
 */
package org.zalranix.npc.core.instance;

public abstract class NPCRemoteInstanceGAG implements NPCRemoteInstance {

}
