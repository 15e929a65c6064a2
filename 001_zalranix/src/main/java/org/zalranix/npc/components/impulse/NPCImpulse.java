/*
 * Turns an incoming sensor signal into a timed pulse on every linked output. onSensor logs the
 * call and starts a separate ImpulseThread, so the caller returns at once. The thread pulses the
 * listeners from NPCImpulseHelper's map first, then the effectors. Each target is switched on, the
 * thread sleeps timeToWait milliseconds, and the target is switched off before the next one, so
 * targets are pulsed one after another.
 */
package org.zalranix.npc.components.impulse;

import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.zalranix.npc.components.interfaces.Effector;
import org.zalranix.npc.components.interfaces.SensorListener;
import org.zalranix.npc.core.components.NPCComponent;
import org.zalranix.npc.core.instance.exceptions.NoSuchComponentException;
import org.zalranix.npc.core.instance.exceptions.RemoteInvocationException;
import org.zalranix.npc.core.loger.LogType;

public class NPCImpulse extends NPCImpulseHelper {
    
    /**
     * Runs one pulse sequence off the caller's thread and reads the enclosing component's maps and
     * timeToWait directly, so a delay set mid-run applies to the remaining pulses.
     */
    class ImpulseThread extends Thread {
        private Boolean status;
        private NPCComponent component;

        public ImpulseThread(Boolean status, NPCComponent component) {
            this.status = status;
            this.component = component;
        }

        @Override
        public void run() {
            super.run();
            // Only a true status produces pulses; a false one ends the thread at once. The run
            // lasts about one timeToWait per target: two listeners and one effector at the default
            // 100 ms take roughly 300 ms.
            if(status) {
                for(String linkName : sensorListeners.keySet()) {
                    for(SensorListener sensorListener : sensorListeners.get(linkName)) {
                        try {
                            sensorListener.onSensor(linkName, true);
                            sleep(timeToWait);
                            sensorListener.onSensor(linkName, false);
                        } catch (InterruptedException e) {
                             try {
                                getInstance().getLogger().log(component.getComponentName(), LogType.ERROR, e.getMessage());
                            } catch (RemoteInvocationException e1) {
                                e1.printStackTrace();
                            } catch (NoSuchComponentException e1) {
                                e1.printStackTrace();
                            }
                        }
                    }
                }
                
                Set<Entry<Effector, String>> effectorsEntrySet = effectors.entrySet();
                Iterator<Entry<Effector, String>> effectorsInterator
                    = (Iterator<Entry<Effector, String>>) effectorsEntrySet.iterator();
                while( effectorsInterator.hasNext() ) {
                    try {
                        Map.Entry<Effector, String> effectorEntry
                            = (Map.Entry<Effector, String>) effectorsInterator.next();
                        Effector effector = effectorEntry.getKey();
                        String effectorLinkName = effectorEntry.getValue();
                        effector.setEffectorStatus(effectorLinkName, true);
                        sleep(timeToWait);
                        effector.setEffectorStatus(effectorLinkName, false);
                    } catch (InterruptedException e) {
                        try {
                            getInstance().getLogger().log(component.getComponentName(), LogType.ERROR, e.getMessage(), e);
                       } catch (RemoteInvocationException e1) {
                           e1.printStackTrace();
                       } catch (NoSuchComponentException e1) {
                           e1.printStackTrace();
                       }
                   }
                }
            }
        }

        
        
        
    }

    public NPCImpulse() {
        super();
    }

    @Override
    public void onSensor(String linkName, Boolean status) {
        getInstance().getLogger().log(getComponentName(), LogType.DEBUG,
                linkName + " status=" + status);
        // A new thread per call, so overlapping signals can pulse the same targets at the same
        // time.
        ImpulseThread impulseThread = new ImpulseThread(status, this);
        impulseThread.start();
    }
    
}
