/*
 * Turns a boolean sensor reading into log entries. Each reading is first logged at DEBUG with its
 * source, then the message and severity configured for that state go to sendLog, which maps the
 * severity name to a LogType.
 */
package org.zalranix.npc.components.simplecomponentlogger;

import org.zalranix.npc.core.loger.LogType;

/**
 * Przykładowy logger zdarzeń ze zdefiniowaną wiadomością logowaną w zależnosci od stanu sensora.
 */
public class NPCSimpleComponentLogger extends NPCSimpleComponentLoggerHelper
{

    public void onSensor(String source, Boolean value)
    {
        getInstance().getLogger().log(getComponentName(), LogType.DEBUG, source + " status=" + value);
        // A null value is unboxed here and throws NullPointerException, so only true or false
        // readings reach sendLog.
        if(value)
        {
            sendLog(stringTrue, criticalTrue);
        }
        else
        {
            sendLog(stringFalse, criticalFalse);
        }
    }

    protected void sendLog(String log, String critical)
    {

        // The comparison starts from the constant, so a null critical does not throw; matching is
        // exact and case-sensitive, and any other value, such as "warn", logs nothing.
        if (FATAL_CRITICAL.equals(critical))
        {
            getInstance().getLogger().log(getComponentName(), LogType.FATAL, log);
        }
        else if(ERROR_CRITICAL.equals(critical))
        {
            getInstance().getLogger().log(getComponentName(), LogType.ERROR, log);
        }
        else if(LOG_CRITICAL.equals(critical))
        {
            getInstance().getLogger().log(getComponentName(), LogType.LOG, log);
        }
        else if(WARN_CRITICAL.equals(critical))
        {
            getInstance().getLogger().log(getComponentName(), LogType.WARN, log);
        }
        else if(DEBUG_CRITICAL.equals(critical))
        {
            getInstance().getLogger().log(getComponentName(), LogType.DEBUG, log);
        }
    }
}
