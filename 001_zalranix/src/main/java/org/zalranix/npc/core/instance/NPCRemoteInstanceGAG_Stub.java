/*
 * Client-side RMI stub for NPCRemoteInstance: each of its five methods forwards the call through
 * the inherited RemoteRef to the remote object and returns the result. A static initializer
 * decides once, for all instances, which protocol to use. One is the reflective RemoteRef.invoke,
 * which takes a Method and a per-method hash. The other opens a RemoteCall by operation index,
 * writes the arguments, invokes, reads the return value and releases the call with done. The
 * static Method and Class fields are shared state filled only by that initializer, and the JVM
 * runs it before any method here can run.
 */
package org.zalranix.npc.core.instance;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.lang.reflect.Method;
import java.rmi.MarshalException;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

import org.zalranix.npc.core.components.NPCComponentName;
import org.zalranix.npc.core.components.exceptions.ComponentInvocationException;
import org.zalranix.npc.core.instance.exceptions.NoSuchComponentException;
import org.zalranix.npc.core.instance.exceptions.RemoteInvocationException;

public final class NPCRemoteInstanceGAG_Stub extends RemoteStub implements NPCRemoteInstance {

   /**
    * Operation signatures for the older protocol; a method's index in this array is the opnum it
    * passes to newCall (0 containsComponent, 1 invokeComponentMethod, 2 isUndeterminedState, 3
    * kill, 4 ping), so reordering the array changes which remote method each call selects.
    */
   private static final Operation[] operations = new Operation[]{new Operation("boolean containsComponent(org.zalranix.npc.core.components.NPCComponentName)"), new Operation("java.lang.Object invokeComponentMethod(org.zalranix.npc.core.components.NPCComponentName, java.lang.String, java.lang.Object[], java.lang.Class[])"), new Operation("boolean isUndeterminedState()"), new Operation("void kill()"), new Operation("void ping()")};
   /**
    * Interface hash sent with every older-protocol newCall to identify the interface these
    * operations belong to.
    */
   private static final long interfaceHash = -4679159261977479406L;
   private static final long serialVersionUID = 2L;
   /**
    * True only if RemoteRef has the four-argument invoke and every method lookup in the
    * initializer succeeded.
    */
   private static boolean useNewInvoke;
   private static Method containsComponentMethod;
   private static Method invokeComponentMethodMethod;
   private static Method isUndeterminedStateMethod;
   private static Method killMethod;
   private static Method pingMethod;
   /**
    * Class objects cached by the initializer: each is loaded through loadClass the first time it
    * is null and reused afterwards.
    */
   static Class remoteRefClass;
   static Class remoteClass;
   static Class methodClass;
   static Class objectArrayClass;
   static Class remoteInstanceClass;
   static Class componentNameClass;
   static Class stringClass;
   static Class classArrayClass;


   // Uses the reflective RemoteRef.invoke when available, otherwise falls back to the operation-based protocol.
   static {
      try {
         // Probe for RemoteRef.invoke(Remote, Method, Object[], long); if it is absent, getMethod
         // throws NoSuchMethodException, which skips every lookup after it and leaves the older
         // protocol in use.
         Class declaringClass = remoteRefClass != null?remoteRefClass:(remoteRefClass = loadClass("java.rmi.server.RemoteRef"));
         Class[] parameterTypes = new Class[4];
         Class loadedClass = remoteClass != null?remoteClass:(remoteClass = loadClass("java.rmi.Remote"));
         parameterTypes[0] = remoteClass;
         loadedClass = methodClass != null?methodClass:(methodClass = loadClass("java.lang.reflect.Method"));
         parameterTypes[1] = methodClass;
         loadedClass = objectArrayClass != null?objectArrayClass:(objectArrayClass = loadClass("[Ljava.lang.Object;"));
         parameterTypes[2] = objectArrayClass;
         parameterTypes[3] = Long.TYPE;
         declaringClass.getMethod("invoke", parameterTypes);
         // Set before the method lookups, so a NoSuchMethodException from any of them still sets
         // it back to false in the catch.
         useNewInvoke = true;
         // Methods are resolved by exact parameter types, which must match the interface
         // declaration or getMethod throws.
         declaringClass = remoteInstanceClass != null?remoteInstanceClass:(remoteInstanceClass = loadClass("org.zalranix.npc.core.instance.NPCRemoteInstance"));
         parameterTypes = new Class[1];
         loadedClass = componentNameClass != null?componentNameClass:(componentNameClass = loadClass("org.zalranix.npc.core.components.NPCComponentName"));
         parameterTypes[0] = componentNameClass;
         containsComponentMethod = declaringClass.getMethod("containsComponent", parameterTypes);
         declaringClass = remoteInstanceClass != null?remoteInstanceClass:(remoteInstanceClass = loadClass("org.zalranix.npc.core.instance.NPCRemoteInstance"));
         parameterTypes = new Class[4];
         loadedClass = componentNameClass != null?componentNameClass:(componentNameClass = loadClass("org.zalranix.npc.core.components.NPCComponentName"));
         parameterTypes[0] = componentNameClass;
         loadedClass = stringClass != null?stringClass:(stringClass = loadClass("java.lang.String"));
         parameterTypes[1] = stringClass;
         loadedClass = objectArrayClass != null?objectArrayClass:(objectArrayClass = loadClass("[Ljava.lang.Object;"));
         parameterTypes[2] = objectArrayClass;
         loadedClass = classArrayClass != null?classArrayClass:(classArrayClass = loadClass("[Ljava.lang.Class;"));
         parameterTypes[3] = classArrayClass;
         invokeComponentMethodMethod = declaringClass.getMethod("invokeComponentMethod", parameterTypes);
         declaringClass = remoteInstanceClass != null?remoteInstanceClass:(remoteInstanceClass = loadClass("org.zalranix.npc.core.instance.NPCRemoteInstance"));
         parameterTypes = new Class[0];
         isUndeterminedStateMethod = declaringClass.getMethod("isUndeterminedState", parameterTypes);
         declaringClass = remoteInstanceClass != null?remoteInstanceClass:(remoteInstanceClass = loadClass("org.zalranix.npc.core.instance.NPCRemoteInstance"));
         parameterTypes = new Class[0];
         killMethod = declaringClass.getMethod("kill", parameterTypes);
         declaringClass = remoteInstanceClass != null?remoteInstanceClass:(remoteInstanceClass = loadClass("org.zalranix.npc.core.instance.NPCRemoteInstance"));
         parameterTypes = new Class[0];
         pingMethod = declaringClass.getMethod("ping", parameterTypes);
      } catch (NoSuchMethodException e) {
         useNewInvoke = false;
      }
   }

   public NPCRemoteInstanceGAG_Stub() {}

   public NPCRemoteInstanceGAG_Stub(RemoteRef ref) {
      super(ref);
   }

   /**
    * Turns a missing class into NoClassDefFoundError, an Error, which the initializer's
    * NoSuchMethodException catch does not handle, so class initialization fails instead of quietly
    * choosing a protocol.
    */
   static Class loadClass(String className) {
      try {
         return Class.forName(className);
      } catch (ClassNotFoundException e) {
         throw new NoClassDefFoundError(e.getMessage());
      }
   }

   public boolean containsComponent(NPCComponentName name) throws RemoteException, ComponentInvocationException, RemoteInvocationException {
      try {
         boolean result;
         // Reflective path: the argument goes in an Object array and the long identifies this
         // method; the result comes back boxed, so Boolean.TRUE is cast and unboxed to true.
         if(useNewInvoke) {
            Object returned = this.ref.invoke(this, containsComponentMethod, new Object[]{name}, 4981261416757978736L);
            result = ((Boolean)returned).booleanValue();
            return result;
         } else {
            // Older path: opnum 0 selects containsComponent from operations.
            RemoteCall call = this.ref.newCall(this, operations, 0, interfaceHash);

            try {
               ObjectOutput out = call.getOutputStream();
               // Arguments are serialized in declared parameter order, the order in which the
               // remote end reads them.
               out.writeObject(name);
            } catch (IOException e) {
               throw new MarshalException("error marshalling arguments", e);
            }

            this.ref.invoke(call);

            boolean value;
            try {
               ObjectInput in = call.getInputStream();
               // The return value is read only after invoke has completed the call.
               value = in.readBoolean();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } finally {
               // done sits in finally so the call is released whether reading the result succeeds
               // or throws.
               this.ref.done(call);
            }

            return value;
         }
      } catch (RuntimeException e) {
         // Runtime and declared exceptions pass through unchanged; RuntimeException is caught
         // first so the generic Exception catch below never wraps it.
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ComponentInvocationException e) {
         throw e;
      } catch (RemoteInvocationException e) {
         throw e;
      } catch (Exception e) {
         // Any other checked exception is outside the method's signature, so it is wrapped in
         // UnexpectedException, which is itself a RemoteException.
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public Object invokeComponentMethod(NPCComponentName name, String methodName, Object[] args, Class[] argTypes) throws RemoteException, ComponentInvocationException, NoSuchComponentException, RemoteInvocationException {
      try {
         Object result;
         if(useNewInvoke) {
            // The remote result is returned as-is, including null.
            result = this.ref.invoke(this, invokeComponentMethodMethod, new Object[]{name, methodName, args, argTypes}, -2103037671770857526L);
            return result;
         } else {
            // opnum 1 selects invokeComponentMethod.
            RemoteCall call = this.ref.newCall(this, operations, 1, interfaceHash);

            try {
               ObjectOutput out = call.getOutputStream();
               // All four parameters are written in order; args and argTypes go as whole arrays,
               // so their elements must be serializable.
               out.writeObject(name);
               out.writeObject(methodName);
               out.writeObject(args);
               out.writeObject(argTypes);
            } catch (IOException e) {
               throw new MarshalException("error marshalling arguments", e);
            }

            this.ref.invoke(call);

            Object value;
            try {
               ObjectInput in = call.getInputStream();
               // readObject may need to load the returned object's class, so
               // ClassNotFoundException is also reported as UnmarshalException.
               value = in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } finally {
               this.ref.done(call);
            }

            return value;
         }
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ComponentInvocationException e) {
         throw e;
      } catch (NoSuchComponentException e) {
         throw e;
      } catch (RemoteInvocationException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public boolean isUndeterminedState() throws RemoteException {
      try {
         boolean result;
         if(useNewInvoke) {
            // The method has no parameters, so the argument array passed is null.
            Object returned = this.ref.invoke(this, isUndeterminedStateMethod, (Object[])null, 6805506442753522003L);
            result = ((Boolean)returned).booleanValue();
            return result;
         } else {
            // opnum 2; nothing to marshal, so the call is invoked straight after newCall.
            RemoteCall call = this.ref.newCall(this, operations, 2, interfaceHash);
            this.ref.invoke(call);

            boolean value;
            try {
               ObjectInput in = call.getInputStream();
               value = in.readBoolean();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } finally {
               this.ref.done(call);
            }

            return value;
         }
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public void kill() throws RemoteException, ComponentInvocationException {
      try {
         if(useNewInvoke) {
            // kill returns void, so the value from invoke is ignored.
            this.ref.invoke(this, killMethod, (Object[])null, -556565808393701815L);
         } else {
            // opnum 3; nothing is read back, so done follows invoke directly.
            RemoteCall call = this.ref.newCall(this, operations, 3, interfaceHash);
            this.ref.invoke(call);
            this.ref.done(call);
         }

      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ComponentInvocationException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public void ping() throws RemoteException {
      try {
         if(useNewInvoke) {
            this.ref.invoke(this, pingMethod, (Object[])null, 5866401369815527589L);
         } else {
            // opnum 4; same shape as kill, with no arguments and no return value.
            RemoteCall call = this.ref.newCall(this, operations, 4, interfaceHash);
            this.ref.invoke(call);
            this.ref.done(call);
         }

      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }
}
