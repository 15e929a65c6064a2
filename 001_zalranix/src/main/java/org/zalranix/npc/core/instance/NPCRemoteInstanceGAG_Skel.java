/*
 * Server-side RMI skeleton that turns an incoming call on an NPCRemoteInstanceGAG into a local
 * method call. dispatch resolves the operation number, reads the arguments, releases the input
 * stream, invokes the method and writes any result to the result stream. Read failures become
 * UnmarshalException and write failures become MarshalException. Exceptions thrown by the server
 * method itself propagate out of dispatch.
 */
package org.zalranix.npc.core.instance;

import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.Skeleton;
import java.rmi.server.SkeletonMismatchException;

public final class NPCRemoteInstanceGAG_Skel implements Skeleton {

    /**
     * The array order fixes the operation numbers that dispatch switches on: index 0 is
     * containsComponent and index 4 is ping.
     */
    private final static Operation[] operations = {
	new Operation("boolean containsComponent(org.zalranix.npc.core.components.NPCComponentName)"),
	new Operation("java.lang.Object invokeComponentMethod(org.zalranix.npc.core.components.NPCComponentName, java.lang.String, java.lang.Object[], java.lang.Class[])"),
	new Operation("boolean isUndeterminedState()"),
	new Operation("void kill()"),
	new Operation("void ping()")
    };
    
    private final static long interfaceHash = -4679159261977479406L;

    /**
     * Returns a clone so callers cannot change the shared table.
     */
    public Operation[] getOperations() {
	return (Operation[]) operations.clone();
    }
    
    @SuppressWarnings("deprecation")
	public void dispatch(Remote obj, RemoteCall theCall, int opnum, long hash)
	throws Exception
    {
	// A negative opnum means the caller named the method by its method hash, which is mapped to an
	// index here, and an unknown hash fails. A non-negative opnum is accepted only when the
	// caller's hash equals interfaceHash; otherwise SkeletonMismatchException is thrown.
	if (opnum < 0) {
	    if (hash == 4981261416757978736L)
		opnum = 0;
	    else if (hash == -2103037671770857526L)
		opnum = 1;
	    else if (hash == 6805506442753522003L)
		opnum = 2;
	    else if (hash == -556565808393701815L)
		opnum = 3;
	    else if (hash == 5866401369815527589L)
		opnum = 4;
	    else
		throw new UnmarshalException("invalid method hash");
	} else {
	    if (hash != interfaceHash)
		throw new SkeletonMismatchException("interface hash mismatch");
	}

	NPCRemoteInstanceGAG server = (NPCRemoteInstanceGAG) obj;
	switch (opnum) {
	case 0:
	{
	    org.zalranix.npc.core.components.NPCComponentName $param_NPCComponentName_1;
	    try {
		ObjectInput in = theCall.getInputStream();
		$param_NPCComponentName_1 = (org.zalranix.npc.core.components.NPCComponentName) in.readObject();
	    } catch (java.io.IOException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } catch (java.lang.ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		// The finally block releases the input stream whether or not the read succeeded, before
		// the server method runs.
		theCall.releaseInputStream();
	    }
	    boolean $result = server.containsComponent($param_NPCComponentName_1);
	    try {
		ObjectOutput out = theCall.getResultStream(true);
		out.writeBoolean($result);
	    } catch (java.io.IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}

	case 1:
	{
	    org.zalranix.npc.core.components.NPCComponentName $param_NPCComponentName_1;
	    String $param_String_2;
	    Object[] $param_arrayOf_Object_3;
	    Class[] $param_arrayOf_Class_4;
	    try {
		ObjectInput in = theCall.getInputStream();
		$param_NPCComponentName_1 = (org.zalranix.npc.core.components.NPCComponentName) in.readObject();
		$param_String_2 = (java.lang.String) in.readObject();
		// Arguments are read in declaration order, the same order the caller wrote them.
		$param_arrayOf_Object_3 = (java.lang.Object[]) in.readObject();
		$param_arrayOf_Class_4 = (java.lang.Class[]) in.readObject();
	    } catch (java.io.IOException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } catch (java.lang.ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		theCall.releaseInputStream();
	    }
	    Object $result = server.invokeComponentMethod($param_NPCComponentName_1, $param_String_2, $param_arrayOf_Object_3, $param_arrayOf_Class_4);
	    try {
		ObjectOutput out = theCall.getResultStream(true);
		out.writeObject($result);
	    } catch (java.io.IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}

	// Methods without parameters release the input stream at once, since there is nothing to read.
	case 2:
	{
	    theCall.releaseInputStream();
	    boolean $result = server.isUndeterminedState();
	    try {
		ObjectOutput out = theCall.getResultStream(true);
		out.writeBoolean($result);
	    } catch (java.io.IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}

	case 3:
	{
	    theCall.releaseInputStream();
	    server.kill();
	    try {
		// For a void method the result stream is still opened with success true, so the caller
		// gets a normal return with no value.
		theCall.getResultStream(true);
	    } catch (java.io.IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}

	case 4:
	{
	    theCall.releaseInputStream();
	    server.ping();
	    try {
		theCall.getResultStream(true);
	    } catch (java.io.IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}

	default:
	    // Reached when an opnum passes the interface hash check but is above 4.
	    throw new UnmarshalException("invalid method number");
	}
    }
}
