/*
 * Callback that receives a failed task's error and the task's name.
 */
package org.zalranix.util.taskpane;

public interface ExceptionHandler {

    void handleException(Throwable t, String taskName);
}
