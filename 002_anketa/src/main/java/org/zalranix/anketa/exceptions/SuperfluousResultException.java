/*
 * Checked exception for a query that returns more results than expected; it is a subtype of
 * SQLManagerException and passes everything to it.
 */
package org.zalranix.anketa.exceptions;

public class SuperfluousResultException extends SQLManagerException {
  public SuperfluousResultException() {
    super();
  }


  public SuperfluousResultException(String message) {
    super(message);
  }


  public SuperfluousResultException(String message, Throwable cause) {
    super(message, cause);
  }


  public SuperfluousResultException(Throwable cause) {
    super(cause);
  }
}
