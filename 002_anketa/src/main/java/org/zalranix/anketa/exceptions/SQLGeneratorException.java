package org.zalranix.anketa.exceptions;

/**
 * Checked exception raised when SQLGenerator can not prepare the query text.
 */
public class SQLGeneratorException extends AnketaException {
  public SQLGeneratorException(Throwable cause) {
    // Only wraps a cause; there is no message-only constructor.
    super(cause);
  }
}
