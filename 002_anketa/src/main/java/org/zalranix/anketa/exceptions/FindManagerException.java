/*
 * Checked exception for find manager failures; it extends AnketaException and only passes its
 * message and cause to it.
 */
package org.zalranix.anketa.exceptions;

public class FindManagerException extends AnketaException {
  public FindManagerException() {
    super();
  }


  public FindManagerException(String message) {
    super(message);
  }


  public FindManagerException(String message, Throwable cause) {
    super(message, cause);
  }


  public FindManagerException(Throwable cause) {
    super(cause);
  }

}
