/*
 * Receives boolean signals on named input links, keeps the latest state and writes it to the log4j
 * logger "MCHSLogger". A "Sensor" signal or a setEffectorStatus call stores the state and forwards
 * it to all linked listeners through the inherited sendMessage. A "Log" signal only triggers a
 * write of the stored state; its own value just decides whether to write.
 */
package org.zalranix.npc.components.booleanvaluelogger;

import java.util.Date;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.zalranix.npc.components.interfaces.ModuleConnectionNotifier;

public class NPCBooleanLogger extends NPCBooleanLoggerHelper {
    private Object sync;
    private Logger logger;

    /** конструктор*/
    public NPCBooleanLogger() {
        this.sync = new Object();
        this.logger = Logger.getLogger("MCHSLogger");
    }

    /** вызывается, если имело место событие*/
    @Override
    public void onSensor(String incomeLinkName, Boolean objectData) {
        if(NPCBooleanLogger.LINK_IN_SENSOR.equals(incomeLinkName)){
            // Holding the lock while storing and forwarding keeps this path and setEffectorStatus
            // from interleaving.
            synchronized(this.sync){
                this.value = objectData;
                sendMessage(this.value);
            }
        }
        else if(NPCBooleanLogger.LINK_IN_LOG.equals(incomeLinkName)){
            // With logByTrue off, every Log signal writes; with it on, only a true signal writes.
            if(!this.logByTrue || objectData){
                Date mydate = new Date(System.currentTimeMillis());
                // Day, full month name and year, a slash, then 24-hour time, the name, and the
                // text for the stored value.
                String stringToLog =
                        String.format("%1$te %1$tB %1$tY" , mydate.getTime())+
                        "/"+
                        String.format("%1$tT" , mydate.getTime())+
                        " "+
                        this.name+
                        ": "+
                        (this.value ? this.trueString : this.falseString);
                logger.log(Level.INFO, stringToLog);
            }
        }
    }

    /**
     * Always throws, because the component's state cannot be queried.
     */
    public boolean getEffectorStatus(String incomelinkName) {
        throw new UnsupportedOperationException("Ошибка конфигурации, компонент "+this+" не является эффектором");
    }

    /** установка состояния*/
    @Override
    public void setEffectorStatus(String incomeLinkName, Boolean objectData) {
        // The link name is ignored, so a call on any link sets and forwards the state.
        synchronized(this.sync){
            this.value = objectData;
            sendMessage(this.value);
        }
    }

    @Deprecated
    public void addModuleConnectionNotifier(ModuleConnectionNotifier moduleConnectionNotifier) {}
}
