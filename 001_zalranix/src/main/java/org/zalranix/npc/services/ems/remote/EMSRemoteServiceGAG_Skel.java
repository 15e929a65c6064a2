/*
 * Server-side RMI skeleton that dispatches calls to an EMSRemoteServiceGAG, which has a single
 * operation, getModuleDescriptions. dispatch validates the call's hash, invokes the method and
 * serialises the returned set to the caller.
 */
package org.zalranix.npc.services.ems.remote;

public final class EMSRemoteServiceGAG_Skel implements java.rmi.server.Skeleton {
    private static final java.rmi.server.Operation[] operations = {
	new java.rmi.server.Operation("java.util.Set getModuleDescriptions()"),
    };
    
    private static final long interfaceHash = -7719837957107544838L;
    
    public java.rmi.server.Operation[] getOperations() {
	return (java.rmi.server.Operation[]) operations.clone();
    }
    
    public void dispatch(java.rmi.Remote obj, java.rmi.server.RemoteCall call, int opnum, long hash)
	throws java.lang.Exception
    {
	// A negative operation number means the call identifies its method by hash, and only the one
	// known hash maps to operation 0; otherwise the interface hash must match.
	if (opnum < 0) {
	    if (hash == 7888468815869148651L) {
		opnum = 0;
	    } else {
		throw new java.rmi.UnmarshalException("invalid method hash");
	    }
	} else {
	    if (hash != interfaceHash)
		throw new java.rmi.server.SkeletonMismatchException("interface hash mismatch");
	}
        
	EMSRemoteServiceGAG server = (EMSRemoteServiceGAG) obj;
	switch (opnum) {
	case 0: // getModuleDescriptions()
	{
	    // The argument stream is released before invoking, since this method takes no arguments.
	    call.releaseInputStream();
	    java.util.Set $result = server.getModuleDescriptions();
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);
		out.writeObject($result);
	    } catch (java.io.IOException e) {
		throw new java.rmi.MarshalException("error marshalling return", e);
	    }
	    break;
	}
	    
	default:
	    throw new java.rmi.UnmarshalException("invalid method number");
	}
    }
}
