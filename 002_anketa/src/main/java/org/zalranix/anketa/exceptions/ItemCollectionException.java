/*
 * Checked exception for item collection operations; it extends AnketaException, so a catch of
 * AnketaException also catches it.
 */
package org.zalranix.anketa.exceptions;

public class ItemCollectionException extends AnketaException {
  public ItemCollectionException() {
    super();
  }


  public ItemCollectionException(String message) {
    super(message);
  }


  public ItemCollectionException(String message, Throwable cause) {
    super(message, cause);
  }


  public ItemCollectionException(Throwable cause) {
    super(cause);
  }

}
