/*
 * Checked exception raised when the current service state does not allow an operation, built from
 * a message and optionally a cause.
 */
package org.zalranix.npc.core.utils;

/**
*	<p>Исключение "текущее состояние не позволяет"</p>
*/

public class WrongCurrentServiceStatus extends Exception{
    private static final long serialVersionUID = 4889405278609855950L;

    public WrongCurrentServiceStatus(String message){
        super(message);
    }
    public WrongCurrentServiceStatus(String message, Throwable throwable) {
        super(message, throwable);
    }
}
