/*
 * Holds the configuration the sensor logger reads: a message and a severity name for each of the
 * two sensor states, exposed through getters and setters, plus the five accepted severity names.
 * The subclass reads the protected fields directly when a reading arrives.
 */
package org.zalranix.npc.components.simplecomponentlogger;

import org.zalranix.npc.components.interfaces.SensorListener;
import org.zalranix.npc.core.components.NPCAbstractComponent;

/**
 * Przykładowy składnik wysyłujący informacje diagnostyczne
 */
public abstract class NPCSimpleComponentLoggerHelper extends NPCAbstractComponent implements SensorListener
{

    /**
     * These names are the only severity values sendLog acts on, each mapping to the LogType of the
     * same name.
     */
    public static final String FATAL_CRITICAL = "FATAL";
    public static final String DEBUG_CRITICAL = "DEBUG";
    public static final String ERROR_CRITICAL = "ERROR";
    public static final String LOG_CRITICAL = "LOG";
    public static final String WARN_CRITICAL = "WARN";

    /**
     * Message sent when the sensor reports true, with criticalTrue giving its severity;
     * stringFalse and criticalFalse pair the same way for false.
     */
    protected String stringTrue;

    protected String stringFalse;

    /**
     * Must match one of the severity constants exactly, for example "WARN"; an unset or unmatched
     * value leaves that state with only the DEBUG line.
     */
    protected String criticalTrue;

    protected String criticalFalse;

    public String getCriticalFalse()
    {
        return criticalFalse;
    }

    public void setCriticalFalse(String criticalFalse)
    {
        this.criticalFalse = criticalFalse;
    }

    public String getCriticalTrue()
    {
        return criticalTrue;
    }

    public void setCriticalTrue(String criticalTrue)
    {
        this.criticalTrue = criticalTrue;
    }

    public String getStringFalse()
    {
        return stringFalse;
    }

    public void setStringFalse(String stringFalse)
    {
        this.stringFalse = stringFalse;
    }

    public String getStringTrue()
    {
        return stringTrue;
    }

    public void setStringTrue(String stringTrue)
    {
        this.stringTrue = stringTrue;
    }


}
