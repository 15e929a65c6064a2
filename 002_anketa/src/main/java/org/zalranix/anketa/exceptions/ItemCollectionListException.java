/*
 * Checked exception for item collection list operations; it extends Exception directly, so a catch
 * of AnketaException does not catch it.
 */
package org.zalranix.anketa.exceptions;

public class ItemCollectionListException extends Exception {
  public ItemCollectionListException() {
    super();
  }


  public ItemCollectionListException(String message) {
    super(message);
  }


  public ItemCollectionListException(String message, Throwable cause) {
    super(message, cause);
  }


  public ItemCollectionListException(Throwable cause) {
    super(cause);
  }

}
