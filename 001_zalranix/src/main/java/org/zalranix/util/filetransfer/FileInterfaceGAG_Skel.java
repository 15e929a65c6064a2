/*
 * Server-side RMI skeleton that decodes an incoming call and invokes the matching FileInterfaceGAG
 * method. dispatch first resolves the operation index: from the method hash when opnum is
 * negative, or after checking the interface hash otherwise. It then reads the arguments in
 * declaration order from the call's input stream, releases that stream and calls the server
 * object. Finally it opens a result stream to send the void return. The operations array lists the
 * methods in the same index order the switch uses.
 */
package org.zalranix.util.filetransfer;

import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.Skeleton;
import java.rmi.server.SkeletonMismatchException;

public final class FileInterfaceGAG_Skel implements Skeleton {
    /**
     * Indices here must match the switch cases in dispatch: 0 deleteFile, 1 uploadDirectory, 2
     * uploadFile.
     */
    private static final Operation[] operations = {new Operation(
            "void deleteFile(java.lang.String)"),
            new Operation("void uploadDirectory(java.lang.String, java.lang.String)"),
            new Operation(
                    "void uploadFile(java.lang.String, java.lang.String, byte[], boolean)")};

    /**
     * Entrypoint - dispatch the call to the proper method
     */
    public void dispatch(Remote obj, RemoteCall theCall, int opnum, long hash)
            throws Exception {
        // A negative opnum means the client identified the method by hash. Each known hash maps to
        // one operation index, and any other hash is rejected.
        if (opnum < 0) {
            if (hash == -8487335724984782172L) {
                opnum = 0;
            } else {
                if (hash == -7407430697662796642L) {
                    opnum = 1;
                } else {
                    if (hash == -1710891976783625317L) {
                        opnum = 2;
                    } else {
                        throw new UnmarshalException("invalid method hash");
                    }
                }
            }
        } else {
            // With a non-negative opnum, the client's hash must equal interfaceHash, otherwise its
            // view of the interface does not match this skeleton.
            if (hash != interfaceHash) {
                throw new SkeletonMismatchException("interface hash mismatch");
            }
        }
        // Throws ClassCastException if the target object is not a FileInterfaceGAG.
        FileInterfaceGAG server = (FileInterfaceGAG) obj;
        switch (opnum) {
            case 0:
                java.lang.String $param_String_1;
                try {
                    java.io.ObjectInput in = theCall.getInputStream();
                    $param_String_1 = (java.lang.String) in.readObject();
                } catch (java.io.IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } catch (java.lang.ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } finally {
                    // Releasing the input stream in finally ends argument reading even when
                    // unmarshalling fails.
                    theCall.releaseInputStream();
                }
                server.deleteFile($param_String_1);
                try {
                    // Passing true marks a normal return; nothing further is written because the
                    // method is void.
                    theCall.getResultStream(true);
                } catch (java.io.IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            case 1:
                java.lang.String $param_String_2;
                java.lang.String $param_String_3;
                try {
                    java.io.ObjectInput in = theCall.getInputStream();
                    $param_String_2 = (java.lang.String) in.readObject();
                    $param_String_3 = (java.lang.String) in.readObject();
                } catch (java.io.IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } catch (java.lang.ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } finally {
                    theCall.releaseInputStream();
                }
                server.uploadDirectory($param_String_2, $param_String_3);
                try {
                    theCall.getResultStream(true);
                } catch (java.io.IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            case 2:
                java.lang.String $param_String_4;
                java.lang.String $param_String_5;
                byte[] $param_arrayOf_byte_6;
                boolean $param_boolean_7;
                try {
                    java.io.ObjectInput in = theCall.getInputStream();
                    $param_String_4 = (java.lang.String) in.readObject();
                    $param_String_5 = (java.lang.String) in.readObject();
                    $param_arrayOf_byte_6 = (byte[]) in.readObject();
                    // Arguments must be read in the order and with the calls the client used to
                    // write them: three objects, then a primitive boolean via readBoolean.
                    $param_boolean_7 = in.readBoolean();
                } catch (java.io.IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } catch (java.lang.ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } finally {
                    theCall.releaseInputStream();
                }
                server.uploadFile($param_String_4, $param_String_5, $param_arrayOf_byte_6,
                        $param_boolean_7);
                try {
                    theCall.getResultStream(true);
                } catch (java.io.IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            // Reached only when a non-negative opnum is outside 0 to 2, since negative values are
            // either mapped above or rejected.
            default:
                throw new UnmarshalException("invalid method number");
        }
    }

    public Operation[] getOperations() {
        // Returns a clone so callers cannot reorder the shared array that backs the index mapping.
        return (Operation[]) operations.clone();
    }

    // Constructor
    public FileInterfaceGAG_Skel() {
    }

    /**
     * Compared with the hash sent alongside index-based calls in dispatch.
     */
    private static final long interfaceHash = -2425008951850644335L;
}
