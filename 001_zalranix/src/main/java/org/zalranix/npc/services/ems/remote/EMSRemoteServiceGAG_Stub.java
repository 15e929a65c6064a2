package org.zalranix.npc.services.ems.remote;

/**
 * Client-side RMI stub for EMSRemoteService, in the form rmic gives. UnicastRemoteObject.exportObject
 * with no port hands this static stub out when EMServiceImpl binds the service, and the configurator's
 * inquiry calls the module list through it. The method hash is the one EMSRemoteServiceGAG_Skel
 * checks.
 */
public final class EMSRemoteServiceGAG_Stub
    extends java.rmi.server.RemoteStub
    implements EMSRemoteService
{
    private static final long serialVersionUID = 2;
    
    private static java.lang.reflect.Method $method_getModuleDescriptions_0;
    
    static {
	try {
	    // Resolved once at class load; a missing method fails the stub's initialization, not a
	    // later call.
	    $method_getModuleDescriptions_0 = EMSRemoteService.class.getMethod("getModuleDescriptions", new java.lang.Class[] {});
	} catch (java.lang.NoSuchMethodException e) {
	    throw new java.lang.NoSuchMethodError(
		"stub class initialization failed");
	}
    }
    
    // constructors
    public EMSRemoteServiceGAG_Stub(java.rmi.server.RemoteRef ref) {
	super(ref);
    }
    
    // methods from remote interfaces
    
    // implementation of getModuleDescriptions()
    public java.util.Set getModuleDescriptions()
	throws java.rmi.RemoteException
    {
	try {
	    // The long is the method hash the skeleton compares, so it changes only together with the
	    // skeleton. Arguments are null because the method takes none.
	    Object $result = ref.invoke(this, $method_getModuleDescriptions_0, null, 7888468815869148651L);
	    return ((java.util.Set) $result);
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    // Checked exceptions the interface does not declare are wrapped, since only
	    // RemoteException may leave this method.
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }
}
