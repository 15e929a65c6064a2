package org.zalranix.anketa.exceptions;

/**
 * Subtype of SQLManagerException; raised when a query returns no rows where one is expected.
 */
public class EmptyResultException extends SQLManagerException {
  public EmptyResultException(String message) {
    // Catch this before SQLManagerException, which catches it too.
    super(message);
  }
}
