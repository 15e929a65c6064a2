/*
 * Abstract base implementing the remote interface; the skeleton casts each call target to this
 * type.
 */
package org.zalranix.npc.services.ems.remote;

public abstract class EMSRemoteServiceGAG implements EMSRemoteService {

}
