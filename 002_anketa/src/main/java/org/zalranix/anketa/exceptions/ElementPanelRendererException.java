/*
 * Checked exception for renderer failures, a subtype of AnketaException, so a catch of
 * AnketaException also catches it.
 */
package org.zalranix.anketa.exceptions;

public class ElementPanelRendererException extends AnketaException {
  public ElementPanelRendererException() {
    super();
  }


  public ElementPanelRendererException(String message) {
    super(message);
  }


  public ElementPanelRendererException(String message, Throwable cause) {
    super(message, cause);
  }


  public ElementPanelRendererException(Throwable cause) {
    super(cause);
  }
}
