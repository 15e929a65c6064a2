/*
 * Pings a water tap component on each timer run and tells a temperature control face when the tap
 * cannot be reached. Each run sends a PING value over the tap link. A failure is remembered and
 * logged, and DEVICE_IS_OFFLINE is then sent to the face over its own link. After a failure, the
 * next successful ping also adds the face back as a listener on the tap link. The remembered
 * exception is the only state carried from one run to the next.
 */
package org.zalranix.npc.faces.temperaturecontrol;

import java.util.TimerTask;

import org.apache.log4j.Logger;
import org.zalranix.npc.components.interfaces.NPCUniversalLogicalInterface;
import org.zalranix.npc.core.components.universalvalue.NPCUniversalObject;
import org.zalranix.npc.core.components.universalvalue.interfaces.NPCUniversalContainer;

public class WaterTapPingTask extends TimerTask {

    public static final int PING_INTERVAL = 2000;
    private final static NPCUniversalContainer COMMAND_PING = new NPCUniversalObject("PING");
    private final static NPCUniversalContainer COMMAND_DEVICE_OFFLINE = new NPCUniversalObject("DEVICE_IS_OFFLINE");
    private final static Logger logger = Logger.getLogger(WaterTapPingTask.class);

    private NPCUniversalLogicalInterface waterTap;
    private String waterTapLinkName;
    private FaceTemperatureControl faceTemperatureControl;
    private String faceTemperatureControlLinkName;

    /**
     * Non-null exactly when the previous run failed; run reads it to decide whether the listener
     * must be registered again.
     */
    private Throwable lastPingException;

    /**
     * Only the two components are checked for null; both link names are stored as given.
     */
    public WaterTapPingTask(FaceTemperatureControl faceTemperatureControl,
                            String faceTemperatureControlLinkName,
                            NPCUniversalLogicalInterface waterTap,
                            String waterTapLinkName) {
        if (waterTap == null) {
            throw new IllegalArgumentException("WaterTap can't be null.");
        }
        this.waterTap = waterTap;

        this.waterTapLinkName = waterTapLinkName;

        if (faceTemperatureControl == null) {
            throw new IllegalArgumentException("FaceTemperatureControl can't be null.");
        }
        this.faceTemperatureControl = faceTemperatureControl;

        this.faceTemperatureControlLinkName = faceTemperatureControlLinkName;

        lastPingException = null;
    }

    public void run() {
        try {
    		waterTap.setValue(null, waterTapLinkName, COMMAND_PING);
            if (lastPingException != null) {
                // the previous ping failed, so the listener is registered again
    			waterTap.addUniversalObjectListener(waterTapLinkName, faceTemperatureControl);
            }
            // Cleared only after the ping and any re-registration both succeed, so a failed
            // re-registration keeps the flag set and the next run retries it.
            lastPingException = null;
        } catch (Exception ex) {
            lastPingException = ex;
            logger.error("Ошибка в потоке прослушивания при вызове компонента по связи '" + waterTapLinkName + "': " + faceTemperatureControl.getComponentName() + ".", ex);
            try {
    			// Sent on every failed run, not only the first one, so the face is told again at
    			// each run while the tap stays unreachable.
    			faceTemperatureControl.setValue(null, faceTemperatureControlLinkName, COMMAND_DEVICE_OFFLINE);
            } catch (Exception ex1) {
                logger.fatal("Ошибка в потоке прослушивания компонента: " + faceTemperatureControl.getComponentName() + ".", ex);
            }
        }
    }
}
