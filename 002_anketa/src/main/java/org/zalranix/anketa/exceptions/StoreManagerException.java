package org.zalranix.anketa.exceptions;

/**
 * Checked exception raised when a store manager fails to store or delete data.
 */
public class StoreManagerException extends AnketaException {
  public StoreManagerException(Throwable cause) {
    // Wraps the failure of a store or delete as its cause.
    super(cause);
  }
}
