/*
 * Abstract base for remote file servers; the skeleton casts its target to this type.
 */
package org.zalranix.util.filetransfer;

public abstract class FileInterfaceGAG implements FileInterface {

}
