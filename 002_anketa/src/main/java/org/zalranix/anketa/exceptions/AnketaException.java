/*
 * Checked base exception for this application; the other exceptions in this package extend it,
 * except ItemCollectionListException, which extends Exception directly.
 */
package org.zalranix.anketa.exceptions;

public class AnketaException extends Exception {
  public AnketaException() {
    super();
  }


  public AnketaException(String message) {
    super(message);
  }


  public AnketaException(String message, Throwable cause) {
    super(message, cause);
  }


  public AnketaException(Throwable cause) {
    super(cause);
  }

}
