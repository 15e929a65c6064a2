package org.zalranix.anketa.exceptions;

/**
 * Checked exception raised when a query of an SQL manager fails; failures of other kinds are
 * wrapped into it.
 */
public class SQLManagerException extends AnketaException {
  public SQLManagerException() {
    super();
  }


  public SQLManagerException(String message) {
    super(message);
  }


  public SQLManagerException(String message, Throwable cause) {
    super(message, cause);
  }


  /**
   * Wraps a failure of another kind, so callers need to catch only this type.
   */
  public SQLManagerException(Throwable cause) {
    super(cause);
  }

}
