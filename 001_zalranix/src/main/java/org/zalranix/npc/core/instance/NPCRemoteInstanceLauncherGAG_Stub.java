/*
 * Acts as a client-side proxy for a remote launcher. Each interface method forwards its arguments
 * to the server object behind the inherited RemoteRef `ref` and returns the server's result. The
 * static initializer picks, once per class load, which of two wire paths every method takes and
 * stores the choice in $useNewInvoke. On the Method-object path, a cached java.lang.reflect.Method
 * and a per-method long hash go to RemoteRef.invoke. On the fallback path, a RemoteCall is opened
 * by its index into operations plus interfaceHash; the method writes its arguments to the call's
 * stream, reads any result back and then releases the call with done. All methods share one
 * exception policy: runtime and declared exceptions pass through unchanged, and any other checked
 * exception is wrapped in UnexpectedException.
 */
package org.zalranix.npc.core.instance;

import java.rmi.server.RemoteStub;

public final class NPCRemoteInstanceLauncherGAG_Stub
    extends RemoteStub
    implements NPCRemoteInstanceLauncher
{
    /**
     * Java serialization compares this value when a stub is read back, so changing it makes
     * previously serialized instances fail to deserialize with an InvalidClassException.
     */
    private static final long serialVersionUID = 2;
    
    /**
     * There is one cached reflective handle per remote method, and each numeric suffix equals that
     * method's index in operations. They are filled by the static initializer and read only when
     * $useNewInvoke is true. If a lookup fails partway, the earlier fields stay set and the later
     * ones stay null, but none of them is read because the flag is then false.
     */
    private static java.lang.reflect.Method $method_addListener_0;
    private static java.lang.reflect.Method $method_addProfileListener_1;
    private static java.lang.reflect.Method $method_compileInstanceFromUpload_2;
    private static java.lang.reflect.Method $method_compileInstancesFromUpload_3;
    private static java.lang.reflect.Method $method_deleteFile_4;
    private static java.lang.reflect.Method $method_getProfileListeners_5;
    private static java.lang.reflect.Method $method_isInstanceInUndeterminedState_6;
    private static java.lang.reflect.Method $method_isInstanceOn_7;
    private static java.lang.reflect.Method $method_listInstances_8;
    private static java.lang.reflect.Method $method_nanoTime_9;
    private static java.lang.reflect.Method $method_profileInvoke_10;
    private static java.lang.reflect.Method $method_removeListener_11;
    private static java.lang.reflect.Method $method_removeProfileListener_12;
    private static java.lang.reflect.Method $method_start_13;
    private static java.lang.reflect.Method $method_startInstance_14;
    private static java.lang.reflect.Method $method_stop_15;
    private static java.lang.reflect.Method $method_stopInstance_16;
    private static java.lang.reflect.Method $method_uploadDirectory_17;
    private static java.lang.reflect.Method $method_uploadFile_18;
    
    // Any missing method falls back to the operation-table call protocol.
    static {
	try {
	    // The first getMethod only probes whether RemoteRef offers invoke(Remote, Method,
	    // Object[], long). Its result is discarded, and the assignments to remoteCl only supply
	    // parameter types. If the probe throws NoSuchMethodException, control jumps to the catch
	    // before the flag below is ever set.
	    Class remoteCl;
	    (remoteCl = java.rmi.server.RemoteRef.class).
		getMethod("invoke",
			  new Class[] { (remoteCl = java.rmi.Remote.class),
					(remoteCl = java.lang.reflect.Method.class),
					(remoteCl = java.lang.Object[].class),
					(Long.TYPE)});
	    // The flag is set true only after the probe succeeds. If any of the nineteen lookups below
	    // then fails, the catch resets it to false, so the Method-object path is used only when
	    // every handle was found.
	    $useNewInvoke = true;
	    // The assignments to clazz inside each expression only choose the interface to search and
	    // the parameter types; the variable's final value is never read.
	    Class clazz;
	    // Lookups go to three interfaces: NPCInstanceLauncher, NPCRemoteInstanceLauncher and
	    // FileInterface. Class.getMethod also finds inherited public methods, so each lookup needs
	    // a public method with exactly these parameter types, declared or inherited there.
	    $method_addListener_0 =
		((clazz = org.zalranix.npc.core.instance.NPCInstanceLauncher.class).
		getMethod("addListener",
			  new Class[] { (clazz = org.zalranix.npc.core.instance.InstanceLauncherListener.class) }));
	    $method_addProfileListener_1 =
		((clazz = NPCRemoteInstanceLauncher.class).
		getMethod("addProfileListener",
			  new Class[] { (clazz = org.zalranix.npc.core.profiling.NPCProfileListener.class) }));
	    $method_compileInstanceFromUpload_2 =
		((clazz = org.zalranix.npc.core.instance.NPCInstanceLauncher.class).
		getMethod("compileInstanceFromUpload",
			  new Class[] { (clazz = java.lang.String.class) }));
	    $method_compileInstancesFromUpload_3 =
		((clazz = org.zalranix.npc.core.instance.NPCInstanceLauncher.class).
		getMethod("compileInstancesFromUpload", new Class[] {}));
	    // deleteFile, uploadDirectory and uploadFile are looked up on FileInterface. Changing one
	    // of their signatures there makes this lookup throw, which sends every method in the class
	    // onto the fallback path.
	    $method_deleteFile_4 =
		((clazz = org.zalranix.util.filetransfer.FileInterface.class).
		getMethod("deleteFile",
			  new Class[] { (clazz = java.lang.String.class) }));
	    $method_getProfileListeners_5 =
		((clazz = NPCRemoteInstanceLauncher.class).
		getMethod("getProfileListeners", new Class[] {}));
	    $method_isInstanceInUndeterminedState_6 =
		((clazz = org.zalranix.npc.core.instance.NPCInstanceLauncher.class).
		getMethod("isInstanceInUndeterminedState",
			  new Class[] { (clazz = java.lang.String.class) }));
	    $method_isInstanceOn_7 =
		((clazz = org.zalranix.npc.core.instance.NPCInstanceLauncher.class).
		getMethod("isInstanceOn",
			  new Class[] { (clazz = java.lang.String.class) }));
	    $method_listInstances_8 =
		((clazz = org.zalranix.npc.core.instance.NPCInstanceLauncher.class).
		getMethod("listInstances", new Class[] {}));
	    $method_nanoTime_9 =
		((clazz = NPCRemoteInstanceLauncher.class).
		getMethod("nanoTime", new Class[] {}));
	    $method_profileInvoke_10 =
		((clazz = NPCRemoteInstanceLauncher.class).
		getMethod("profileInvoke",
			  new Class[] { (clazz = org.zalranix.npc.core.profiling.NPCInvokeStaticDescriptor.class) }));
	    $method_removeListener_11 =
		((clazz = org.zalranix.npc.core.instance.NPCInstanceLauncher.class).
		getMethod("removeListener",
			  new Class[] { (clazz = org.zalranix.npc.core.instance.InstanceLauncherListener.class) }));
	    $method_removeProfileListener_12 =
		((clazz = NPCRemoteInstanceLauncher.class).
		getMethod("removeProfileListener",
			  new Class[] { (clazz = org.zalranix.npc.core.profiling.NPCProfileListener.class) }));
	    $method_start_13 =
		((clazz = org.zalranix.npc.core.instance.NPCInstanceLauncher.class).
		getMethod("start", new Class[] {}));
	    $method_startInstance_14 =
		((clazz = org.zalranix.npc.core.instance.NPCInstanceLauncher.class).
		getMethod("startInstance",
			  new Class[] { (clazz = java.lang.String.class) }));
	    $method_stop_15 =
		((clazz = org.zalranix.npc.core.instance.NPCInstanceLauncher.class).
		getMethod("stop", new Class[] {}));
	    $method_stopInstance_16 =
		((clazz = org.zalranix.npc.core.instance.NPCInstanceLauncher.class).
		getMethod("stopInstance",
			  new Class[] { (clazz = java.lang.String.class) }));
	    $method_uploadDirectory_17 =
		((clazz = org.zalranix.util.filetransfer.FileInterface.class).
		getMethod("uploadDirectory",
			  new Class[] { (clazz = java.lang.String.class),
					(clazz = java.lang.String.class)}));
	    // The last parameter type must be Boolean.TYPE, not Boolean.class, because the method
	    // takes a primitive boolean; with the boxed type getMethod would throw
	    // NoSuchMethodException.
	    $method_uploadFile_18 =
		((clazz = org.zalranix.util.filetransfer.FileInterface.class).
		getMethod("uploadFile",
			  new Class[] { (clazz = java.lang.String.class),
					(clazz = java.lang.String.class),
					(clazz = byte[].class),
					(Boolean.TYPE)}));
	} catch (java.lang.NoSuchMethodException e) {
	    // This is reached when the invoke overload or any interface method is missing. From then
	    // on, every call opens a RemoteCall by operations index and interfaceHash instead of using
	    // the cached Method objects.
	    $useNewInvoke = false;
	}
    }
    
    /**
     * Leaves the inherited ref null, and every method below dereferences ref. A stub built this
     * way therefore needs ref restored, as Java deserialization of a RemoteObject does, before any
     * call.
     */
    public NPCRemoteInstanceLauncherGAG_Stub() {
    }
    
    /**
     * RemoteObject stores the given reference in the protected ref field, and every method below
     * dispatches through that field.
     */
    public NPCRemoteInstanceLauncherGAG_Stub(java.rmi.server.RemoteRef ref) {
	super(ref);
    }
    
    /**
     * The listener is marshalled as the single argument on both paths. It must therefore be
     * serializable or an exported remote object, or else writing it fails with MarshalException.
     */
    public void addListener(org.zalranix.npc.core.instance.InstanceLauncherListener $param_InstanceLauncherListener_1)
	throws java.rmi.RemoteException
    {
	try {
	    // Both branches make one remote round trip and return nothing for this void method; only
	    // the wire format differs.
	    if ($useNewInvoke) {
		// The long literal is the method hash that RemoteRef.invoke takes to identify the
		// operation; it must stay paired with $method_addListener_0.
		ref.invoke(this, $method_addListener_0,
					    new Object[] {
						$param_InstanceLauncherListener_1
					    },
					    -1996590430328888986L);
	    } else {
		// Index 0 names the first entry of operations. The index given to newCall must equal the
		// method's position in that array, because the call identifies its operation only by that
		// index and interfaceHash.
		java.rmi.server.RemoteCall call = ref.newCall((java.rmi.server.RemoteObject) this,
							      operations, 0,
							      interfaceHash);
		try {
		    java.io.ObjectOutput out = call.getOutputStream();
		    out.writeObject($param_InstanceLauncherListener_1);
		} catch (java.io.IOException ex) {
		    // A write failure becomes MarshalException, which is a RemoteException, so the
		    // RemoteException catch below passes it on unchanged instead of wrapping it.
		    throw new java.rmi.MarshalException("error marshalling arguments", ex);
		}
		// invoke(RemoteCall) executes the call and raises any exception the remote method threw,
		// so those exceptions reach the catch blocks below.
		ref.invoke(call);
		// Releases the call after a normal return from invoke; this void method has no result to
		// read first.
		ref.done(call);
	    }
	} catch (java.lang.RuntimeException ex) {
	    throw ex;
	} catch (java.rmi.RemoteException ex) {
	    throw ex;
	} catch (java.lang.Exception ex) {
	    // Any remaining checked exception is outside this method's throws clause, so it is wrapped
	    // in UnexpectedException, a RemoteException subtype.
	    throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
	}
    }
    
    /**
     * Same exchange as addListener, using operation index 1 and its own hash; the profile listener
     * must be serializable or an exported remote object to be marshalled.
     */
    public void addProfileListener(org.zalranix.npc.core.profiling.NPCProfileListener $param_NPCProfileListener_1)
	throws java.rmi.RemoteException
    {
	try {
	    if ($useNewInvoke) {
		ref.invoke(this, $method_addProfileListener_1,
					    new Object[] {
						$param_NPCProfileListener_1 
					    },
					    1162982347635054878L);
	    } else {
		java.rmi.server.RemoteCall call = ref.newCall((java.rmi.server.RemoteObject) this,
							      operations, 1,
							      interfaceHash);
		try {
		    java.io.ObjectOutput out = call.getOutputStream();
		    out.writeObject($param_NPCProfileListener_1);
		} catch (java.io.IOException ex) {
		    throw new java.rmi.MarshalException("error marshalling arguments", ex);
		}
		ref.invoke(call);
		ref.done(call);
	    }
	} catch (java.lang.RuntimeException ex) {
	    throw ex;
	} catch (java.rmi.RemoteException ex) {
	    throw ex;
	} catch (java.lang.Exception ex) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
	}
    }
    
    /**
     * The single String is written with writeObject on the fallback path, so a null name is
     * marshalled as null rather than rejected here.
     */
    public void compileInstanceFromUpload(java.lang.String $param_String_1)
	throws java.rmi.RemoteException
    {
	try {
	    if ($useNewInvoke) {
		ref.invoke(this, $method_compileInstanceFromUpload_2,
					    new Object[] {
						$param_String_1 
					    },
					    8401923629495043901L);
	    } else {
		java.rmi.server.RemoteCall call = ref.newCall((java.rmi.server.RemoteObject) this,
							      operations, 2,
							      interfaceHash);
		try {
		    java.io.ObjectOutput out = call.getOutputStream();
		    out.writeObject($param_String_1);
		} catch (java.io.IOException ex) {
		    throw new java.rmi.MarshalException("error marshalling arguments", ex);
		}
		ref.invoke(call);
		ref.done(call);
	    }
	} catch (java.lang.RuntimeException ex) {
	    throw ex;
	} catch (java.rmi.RemoteException ex) {
	    throw ex;
	} catch (java.lang.Exception ex) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
	}
    }
    
    /**
     * There are no arguments: the Method-object path passes null as the parameter array, and the
     * fallback path writes nothing between newCall and invoke.
     */
    public void compileInstancesFromUpload()
	throws java.rmi.RemoteException
    {
	try {
	    if ($useNewInvoke) {
		ref.invoke(this,
					    $method_compileInstancesFromUpload_3,
					    null,
					    -4112334092272202748L);
	    } else {
		java.rmi.server.RemoteCall call = ref.newCall((java.rmi.server.RemoteObject) this,
							      operations, 3,
							      interfaceHash);
		ref.invoke(call);
		ref.done(call);
	    }
	} catch (java.lang.RuntimeException ex) {
	    throw ex;
	} catch (java.rmi.RemoteException ex) {
	    throw ex;
	} catch (java.lang.Exception ex) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
	}
    }
    
    /**
     * Sends one String at operation index 4; the result is void, so the call is released straight
     * after invoke.
     */
    public void deleteFile(java.lang.String $param_String_1)
	throws java.rmi.RemoteException
    {
	try {
	    if ($useNewInvoke) {
		ref.invoke(this, $method_deleteFile_4,
					    new Object[] { $param_String_1 },
					    -8487335724984782172L);
	    } else {
		java.rmi.server.RemoteCall call = ref.newCall((java.rmi.server.RemoteObject) this,
							      operations, 4,
							      interfaceHash);
		try {
		    java.io.ObjectOutput out = call.getOutputStream();
		    out.writeObject($param_String_1);
		} catch (java.io.IOException ex) {
		    throw new java.rmi.MarshalException("error marshalling arguments", ex);
		}
		ref.invoke(call);
		ref.done(call);
	    }
	} catch (java.lang.RuntimeException ex) {
	    throw ex;
	} catch (java.rmi.RemoteException ex) {
	    throw ex;
	} catch (java.lang.Exception ex) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
	}
    }
    
    /**
     * Returns the List read back from the call, unmarshalled into a new object on this side. The
     * cast is unchecked for element types, and a ClassCastException from a wrong result type is a
     * RuntimeException, so it passes through unwrapped.
     */
    public java.util.List getProfileListeners()
	throws java.rmi.RemoteException
    {
	try {
	    java.util.List $result;
	    if ($useNewInvoke) {
		// With a null parameter array and a hash, invoke returns the server's return value
		// directly as Object, which is cast to List.
		$result = (java.util.List) ref.invoke(this,
						      $method_getProfileListeners_5,
						      null,
						      6569450031812203219L);
	    } else {
		java.rmi.server.RemoteCall call = ref.newCall((java.rmi.server.RemoteObject) this,
							      operations, 5,
							      interfaceHash);
		ref.invoke(call);
		// done sits in finally so the call is released whether reading the result succeeds or
		// fails. An IOException or ClassNotFoundException while reading becomes
		// UnmarshalException.
		try {
		    java.io.ObjectInput in = call.getInputStream();
		    $result = (java.util.List) in.readObject();
		} catch (java.io.IOException ex) {
		    throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
		} catch (java.lang.ClassNotFoundException ex) {
		    throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
		} finally {
		    ref.done(call);
		}
	    }
	    return $result;
	} catch (java.lang.RuntimeException ex) {
	    throw ex;
	} catch (java.rmi.RemoteException ex) {
	    throw ex;
	} catch (java.lang.Exception ex) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
	}
    }
    
    /**
     * The boolean result arrives differently per path: invoke returns a boxed Boolean that is
     * unboxed, while the fallback path reads a raw boolean with readBoolean.
     */
    public boolean isInstanceInUndeterminedState(java.lang.String $param_String_1)
	throws java.rmi.RemoteException
    {
	try {
	    boolean $result;
	    if ($useNewInvoke) {
		Object $result_ref = ref.invoke(this,
						$method_isInstanceInUndeterminedState_6,
						new Object[] { $param_String_1 },
						-7823649626894858961L);
		// Unboxing expects a non-null Boolean; a null would raise NullPointerException, which
		// leaves as a RuntimeException.
		$result = ((Boolean) $result_ref).booleanValue();
	    } else {
		java.rmi.server.RemoteCall call = ref.newCall((java.rmi.server.RemoteObject) this,
							      operations, 6,
							      interfaceHash);
		try {
		    java.io.ObjectOutput out = call.getOutputStream();
		    out.writeObject($param_String_1);
		} catch (java.io.IOException ex) {
		    throw new java.rmi.MarshalException("error marshalling arguments", ex);
		}
		ref.invoke(call);
		try {
		    java.io.ObjectInput in = call.getInputStream();
		    $result = in.readBoolean();
		} catch (java.io.IOException ex) {
		    throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
		} finally {
		    ref.done(call);
		}
	    }
	    return $result;
	} catch (java.lang.RuntimeException ex) {
	    throw ex;
	} catch (java.rmi.RemoteException ex) {
	    throw ex;
	} catch (java.lang.Exception ex) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
	}
    }
    
    /**
     * Same exchange as isInstanceInUndeterminedState, with operation index 7 and its own hash.
     */
    public boolean isInstanceOn(java.lang.String $param_String_1)
	throws java.rmi.RemoteException
    {
	try {
	    boolean $result;
	    if ($useNewInvoke) {
		Object $result_ref = ref.invoke(this, $method_isInstanceOn_7,
						new Object[] { $param_String_1 },
						7196235391865451452L);
		$result = ((Boolean) $result_ref).booleanValue();
	    } else {
		java.rmi.server.RemoteCall call = ref.newCall((java.rmi.server.RemoteObject) this,
							      operations, 7,
							      interfaceHash);
		try {
		    java.io.ObjectOutput out = call.getOutputStream();
		    out.writeObject($param_String_1);
		} catch (java.io.IOException ex) {
		    throw new java.rmi.MarshalException("error marshalling arguments", ex);
		}
		ref.invoke(call);
		try {
		    java.io.ObjectInput in = call.getInputStream();
		    $result = in.readBoolean();
		} catch (java.io.IOException ex) {
		    throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
		} finally {
		    ref.done(call);
		}
	    }
	    return $result;
	} catch (java.lang.RuntimeException ex) {
	    throw ex;
	} catch (java.rmi.RemoteException ex) {
	    throw ex;
	} catch (java.lang.Exception ex) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
	}
    }
    
    /**
     * This method declares IOException rather than RemoteException, so its pass-through catch is
     * for IOException. RemoteException and its marshalling subtypes are IOExceptions and leave
     * through that catch unchanged.
     */
    public java.lang.String[] listInstances()
	throws java.io.IOException
    {
	try {
	    java.lang.String[] $result;
	    if ($useNewInvoke) {
		// A null array from the server is returned as null; the cast checks only the runtime type.
		$result = (java.lang.String[]) ref.invoke(this,
							  $method_listInstances_8,
							  null,
							  -768495439766467597L);
	    } else {
		java.rmi.server.RemoteCall call = ref.newCall((java.rmi.server.RemoteObject) this,
							      operations, 8,
							      interfaceHash);
		// No arguments are written, so the call is invoked right after newCall and the result is
		// read from its input stream.
		ref.invoke(call);
		try {
		    java.io.ObjectInput in = call.getInputStream();
		    $result = (java.lang.String[]) in.readObject();
		} catch (java.io.IOException ex) {
		    throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
		} catch (java.lang.ClassNotFoundException ex) {
		    throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
		} finally {
		    ref.done(call);
		}
	    }
	    return $result;
	} catch (java.lang.RuntimeException ex) {
	    throw ex;
	} catch (java.io.IOException ex) {
	    throw ex;
	} catch (java.lang.Exception ex) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
	}
    }
    
    /**
     * Returns the long produced by the server-side method, not a reading of this machine's clock.
     */
    public long nanoTime()
	throws java.rmi.RemoteException
    {
	try {
	    long $result;
	    if ($useNewInvoke) {
		Object $result_ref = ref.invoke(this, $method_nanoTime_9, null,
						-8273197652955539554L);
		// invoke hands back a boxed Long, which is unboxed here, while the fallback path reads the
		// value with readLong.
		$result = ((Long) $result_ref).longValue();
	    } else {
		java.rmi.server.RemoteCall call = ref.newCall((java.rmi.server.RemoteObject) this,
							      operations, 9,
							      interfaceHash);
		ref.invoke(call);
		try {
		    java.io.ObjectInput in = call.getInputStream();
		    $result = in.readLong();
		} catch (java.io.IOException ex) {
		    throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
		} finally {
		    ref.done(call);
		}
	    }
	    return $result;
	} catch (java.lang.RuntimeException ex) {
	    throw ex;
	} catch (java.rmi.RemoteException ex) {
	    throw ex;
	} catch (java.lang.Exception ex) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
	}
    }
    
    /**
     * The descriptor is marshalled as the single argument at operation index 10, so it must be
     * serializable for either path to send it.
     */
    public void profileInvoke(org.zalranix.npc.core.profiling.NPCInvokeStaticDescriptor $param_NPCInvokeStaticDescriptor_1)
	throws java.rmi.RemoteException
    {
	try {
	    if ($useNewInvoke) {
		ref.invoke(this, $method_profileInvoke_10,
					    new Object[] {
						$param_NPCInvokeStaticDescriptor_1 
					    },
					    774832041795261641L);
	    } else {
		java.rmi.server.RemoteCall call = ref.newCall((java.rmi.server.RemoteObject) this,
							      operations, 10,
							      interfaceHash);
		try {
		    java.io.ObjectOutput out = call.getOutputStream();
		    out.writeObject($param_NPCInvokeStaticDescriptor_1);
		} catch (java.io.IOException ex) {
		    throw new java.rmi.MarshalException("error marshalling arguments", ex);
		}
		ref.invoke(call);
		ref.done(call);
	    }
	} catch (java.lang.RuntimeException ex) {
	    throw ex;
	} catch (java.rmi.RemoteException ex) {
	    throw ex;
	} catch (java.lang.Exception ex) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
	}
    }
    
    /**
     * Argument handling is identical to addListener, at operation index 11.
     */
    public void removeListener(org.zalranix.npc.core.instance.InstanceLauncherListener $param_InstanceLauncherListener_1)
	throws java.rmi.RemoteException
    {
	try {
	    if ($useNewInvoke) {
		ref.invoke(this, $method_removeListener_11,
					    new Object[] {
						$param_InstanceLauncherListener_1
					    },
					    -818531988069242706L);
	    } else {
		java.rmi.server.RemoteCall call = ref.newCall((java.rmi.server.RemoteObject) this,
							      operations, 11,
							      interfaceHash);
		try {
		    java.io.ObjectOutput out = call.getOutputStream();
		    out.writeObject($param_InstanceLauncherListener_1);
		} catch (java.io.IOException ex) {
		    throw new java.rmi.MarshalException("error marshalling arguments", ex);
		}
		ref.invoke(call);
		ref.done(call);
	    }
	} catch (java.lang.RuntimeException ex) {
	    throw ex;
	} catch (java.rmi.RemoteException ex) {
	    throw ex;
	} catch (java.lang.Exception ex) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
	}
    }
    
    /**
     * Argument handling is identical to addProfileListener, at operation index 12.
     */
    public void removeProfileListener(org.zalranix.npc.core.profiling.NPCProfileListener $param_NPCProfileListener_1)
	throws java.rmi.RemoteException
    {
	try {
	    if ($useNewInvoke) {
		ref.invoke(this,
					    $method_removeProfileListener_12,
					    new Object[] {
						$param_NPCProfileListener_1
					    },
					    -5245182185580458194L);
	    } else {
		java.rmi.server.RemoteCall call = ref.newCall((java.rmi.server.RemoteObject) this,
							      operations, 12,
							      interfaceHash);
		try {
		    java.io.ObjectOutput out = call.getOutputStream();
		    out.writeObject($param_NPCProfileListener_1);
		} catch (java.io.IOException ex) {
		    throw new java.rmi.MarshalException("error marshalling arguments", ex);
		}
		ref.invoke(call);
		ref.done(call);
	    }
	} catch (java.lang.RuntimeException ex) {
	    throw ex;
	} catch (java.rmi.RemoteException ex) {
	    throw ex;
	} catch (java.lang.Exception ex) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
	}
    }
    
    /**
     * Besides RemoteException, this rethrows MalformedURLException and AlreadyBoundException
     * unchanged. MalformedURLException is an IOException but not a RemoteException, so it needs
     * its own catch.
     */
    public void start()
	throws java.net.MalformedURLException, java.rmi.AlreadyBoundException,
	       java.rmi.RemoteException
    {
	try {
	    if ($useNewInvoke) {
		// There are no arguments, so null is passed as the parameter array and the void result is
		// ignored.
		ref.invoke(this, $method_start_13, null, -8025343665958530775L);
	    } else {
		java.rmi.server.RemoteCall call = ref.newCall((java.rmi.server.RemoteObject) this,
							      operations, 13,
							      interfaceHash);
		ref.invoke(call);
		ref.done(call);
	    }
	} catch (java.lang.RuntimeException ex) {
	    throw ex;
	} catch (java.rmi.RemoteException ex) {
	    throw ex;
	} catch (java.net.MalformedURLException ex) {
	    throw ex;
	} catch (java.rmi.AlreadyBoundException ex) {
	    throw ex;
	} catch (java.lang.Exception ex) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
	}
    }
    
    public void startInstance(java.lang.String $param_String_1)
	throws java.rmi.RemoteException
    {
	try {
	    if ($useNewInvoke) {
		ref.invoke(this, $method_startInstance_14,
					    new Object[] { $param_String_1 },
					    -3256129889930543110L);
	    } else {
		java.rmi.server.RemoteCall call = ref.newCall((java.rmi.server.RemoteObject) this,
							      operations, 14,
							      interfaceHash);
		try {
		    java.io.ObjectOutput out = call.getOutputStream();
		    out.writeObject($param_String_1);
		} catch (java.io.IOException ex) {
		    throw new java.rmi.MarshalException("error marshalling arguments", ex);
		}
		ref.invoke(call);
		ref.done(call);
	    }
	} catch (java.lang.RuntimeException ex) {
	    throw ex;
	} catch (java.rmi.RemoteException ex) {
	    throw ex;
	} catch (java.lang.Exception ex) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
	}
    }
    
    /**
     * Declares IOException, NotBoundException and ComponentInvocationException, and each is
     * rethrown as-is. The UnexpectedException wrapper for anything else is itself an IOException,
     * so it also fits this throws clause.
     */
    public void stop()
	throws java.io.IOException, java.rmi.NotBoundException,
	       org.zalranix.npc.core.components.exceptions.ComponentInvocationException
    {
	try {
	    if ($useNewInvoke) {
		ref.invoke(this, $method_stop_15, null,
					    -2856118408655404442L);
	    } else {
		java.rmi.server.RemoteCall call = ref.newCall((java.rmi.server.RemoteObject) this,
							      operations, 15,
							      interfaceHash);
		ref.invoke(call);
		ref.done(call);
	    }
	} catch (java.lang.RuntimeException ex) {
	    throw ex;
	} catch (java.io.IOException ex) {
	    throw ex;
	} catch (java.rmi.NotBoundException ex) {
	    throw ex;
	} catch (org.zalranix.npc.core.components.exceptions.ComponentInvocationException ex) {
	    throw ex;
	} catch (java.lang.Exception ex) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
	}
    }
    
    /**
     * Returns the server's boolean at operation index 16: unboxed from a Boolean on the
     * Method-object path, or read with readBoolean on the fallback path.
     */
    public boolean stopInstance(java.lang.String $param_String_1)
	throws java.rmi.RemoteException
    {
	try {
	    boolean $result;
	    if ($useNewInvoke) {
		Object $result_ref = ref.invoke(this, $method_stopInstance_16,
						new Object[] { $param_String_1 },
						-2216126948223752081L);
		$result = ((Boolean) $result_ref).booleanValue();
	    } else {
		java.rmi.server.RemoteCall call = ref.newCall((java.rmi.server.RemoteObject) this,
							      operations, 16,
							      interfaceHash);
		try {
		    java.io.ObjectOutput out = call.getOutputStream();
		    out.writeObject($param_String_1);
		} catch (java.io.IOException ex) {
		    throw new java.rmi.MarshalException("error marshalling arguments", ex);
		}
		ref.invoke(call);
		try {
		    java.io.ObjectInput in = call.getInputStream();
		    $result = in.readBoolean();
		} catch (java.io.IOException ex) {
		    throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
		} finally {
		    ref.done(call);
		}
	    }
	    return $result;
	} catch (java.lang.RuntimeException ex) {
	    throw ex;
	} catch (java.rmi.RemoteException ex) {
	    throw ex;
	} catch (java.lang.Exception ex) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
	}
    }
    
    /**
     * The two Strings go in declaration order on both paths, as array elements or as consecutive
     * writeObject calls. Swapping them would swap the parameters the server receives.
     */
    public void uploadDirectory(java.lang.String $param_String_1, java.lang.String $param_String_2)
	throws java.rmi.RemoteException
    {
	try {
	    if ($useNewInvoke) {
		ref.invoke(this, $method_uploadDirectory_17,
					    new Object[] { $param_String_1,
							   $param_String_2 },
					    -7407430697662796642L);
	    } else {
		java.rmi.server.RemoteCall call = ref.newCall((java.rmi.server.RemoteObject) this,
							      operations, 17,
							      interfaceHash);
		try {
		    java.io.ObjectOutput out = call.getOutputStream();
		    out.writeObject($param_String_1);
		    out.writeObject($param_String_2);
		} catch (java.io.IOException ex) {
		    throw new java.rmi.MarshalException("error marshalling arguments", ex);
		}
		ref.invoke(call);
		ref.done(call);
	    }
	} catch (java.lang.RuntimeException ex) {
	    throw ex;
	} catch (java.rmi.RemoteException ex) {
	    throw ex;
	} catch (java.lang.Exception ex) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
	}
    }
    
    /**
     * The whole byte array is marshalled into a single call, so its full length is written to the
     * call stream at once.
     */
    public void uploadFile(java.lang.String $param_String_1, java.lang.String $param_String_2,
			   byte[] $param_arrayOf_byte_3,
			   boolean $param_boolean_4)
	throws java.rmi.RemoteException
    {
	try {
	    if ($useNewInvoke) {
		// The primitive flag is boxed into Boolean.TRUE or Boolean.FALSE because the argument list
		// is an Object array.
		ref.invoke(this, $method_uploadFile_18,
					    new Object[] { $param_String_1,
							   $param_String_2 ,
							   $param_arrayOf_byte_3,
							   ($param_boolean_4 ?
							    Boolean.TRUE :
							    Boolean.FALSE) },
					    -1710891976783625317L);
	    } else {
		// Operation index 18 names the last entry in operations, which has four parameters.
		java.rmi.server.RemoteCall call = ref.newCall((java.rmi.server.RemoteObject) this,
							      operations, 18,
							      interfaceHash);
		try {
		    java.io.ObjectOutput out = call.getOutputStream();
		    out.writeObject($param_String_1);
		    out.writeObject($param_String_2);
		    out.writeObject($param_arrayOf_byte_3);
		    // The flag is written as a raw boolean after the three objects, matching the primitive
		    // type in the operation signature.
		    out.writeBoolean($param_boolean_4);
		} catch (java.io.IOException ex) {
		    throw new java.rmi.MarshalException("error marshalling arguments", ex);
		}
		ref.invoke(call);
		ref.done(call);
	    }
	} catch (java.lang.RuntimeException ex) {
	    throw ex;
	} catch (java.rmi.RemoteException ex) {
	    throw ex;
	} catch (java.lang.Exception ex) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
	}
    }
    
    /**
     * On the fallback path, newCall sends this value with every operation index to identify the
     * interface the indexes refer to.
     */
    private static final long interfaceHash = 7556429456677934179L;
    
    /**
     * Leave this field without an initializer. Static initializers run in textual order, so one
     * placed here, after the static block, would overwrite the value that block assigned.
     */
    private static boolean $useNewInvoke;
    
    /**
     * The array order defines the indexes passed to newCall, from 0 for addListener to 18 for
     * uploadFile. Inserting or reordering entries shifts every later index, and each method's
     * newCall index must be kept in step.
     */
    private static final java.rmi.server.Operation[] operations = {
	new java.rmi.server.Operation("void addListener(org.zalranix.npc.core.instance.InstanceLauncherListener)"),
	new java.rmi.server.Operation("void addProfileListener(org.zalranix.npc.core.profiling.NPCProfileListener)"),
	new java.rmi.server.Operation("void compileInstanceFromUpload(java.lang.String)"),
	new java.rmi.server.Operation("void compileInstancesFromUpload()"),
	new java.rmi.server.Operation("void deleteFile(java.lang.String)"),
	new java.rmi.server.Operation("java.util.List getProfileListeners()"),
	new java.rmi.server.Operation("boolean isInstanceInUndeterminedState(java.lang.String)"),
	new java.rmi.server.Operation("boolean isInstanceOn(java.lang.String)"),
	new java.rmi.server.Operation("java.lang.String listInstances()[]"),
	new java.rmi.server.Operation("long nanoTime()"),
	new java.rmi.server.Operation("void profileInvoke(org.zalranix.npc.core.profiling.NPCInvokeStaticDescriptor)"),
	new java.rmi.server.Operation("void removeListener(org.zalranix.npc.core.instance.InstanceLauncherListener)"),
	new java.rmi.server.Operation("void removeProfileListener(org.zalranix.npc.core.profiling.NPCProfileListener)"),
	new java.rmi.server.Operation("void start()"),
	new java.rmi.server.Operation("void startInstance(java.lang.String)"),
	new java.rmi.server.Operation("void stop()"),
	new java.rmi.server.Operation("boolean stopInstance(java.lang.String)"),
	new java.rmi.server.Operation("void uploadDirectory(java.lang.String, java.lang.String)"),
	new java.rmi.server.Operation("void uploadFile(java.lang.String, java.lang.String, byte[], boolean)")
    };
    
}
