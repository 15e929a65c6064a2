/*
 * Barrier gate component that passes wiring and timing settings to a BarrierLogic instance and
 * turns sensor events into passage decisions. The constructor creates the logic and hands it to
 * instanceToAuthManager, inherited from NoContourGate. onSensor checks the link name: a true
 * open-sensor signal allows passage, and photoelement signals update the logic's obstacle status.
 * The lifecycle methods start and stop the logic before the inherited behaviour runs.
 */
package org.zalranix.npc.components.ass.barrier;

import org.zalranix.npc.components.interfaces.Effector;
import org.zalranix.npc.components.interfaces.Reader;
import org.zalranix.npc.components.interfaces.Sensor;
import org.zalranix.npc.components.interfaces.SensorListener;
import org.zalranix.npc.core.ass.BarrierLogic;
import org.zalranix.npc.core.ass.NoContourGate;
import org.zalranix.npc.core.ass.ReaderHandler;
import org.zalranix.npc.core.instance.exceptions.NoSuchComponentException;
import org.zalranix.npc.core.instance.exceptions.RemoteInvocationException;
import org.zalranix.npc.core.loger.LogType;
import org.zalranix.npc.core.utils.ServiceStatusChangeException;
import org.zalranix.npc.core.utils.WrongCurrentServiceStatus;

/**
 * Компонент, представляющий шлагбаум: сигнал датчика открытия разрешает проход,
 * датчик фотоэлемента сообщает логике шлагбаума о наличии препятствия.
 */
public class Barrier extends NoContourGate implements SensorListener {
	
    private static final long serialVersionUID = -1552971868068415957L;
    /**
     * Fixed link names that onSensor compares against the incoming link name to tell the
     * photoelement from the open sensor.
     */
    private final String onSensorObstacleLinkName;
    private final String onOpenSensorLinkName;
	private BarrierLogic barrierLogic;
	
	public Barrier(){
	    onSensorObstacleLinkName = "SENSOR_FOTOELEMENT";
	    onOpenSensorLinkName = "SENSOR_OPEN";
		barrierLogic = new BarrierLogic();
		instanceToAuthManager(barrierLogic);
	}
	
    public String getPassagePointName(String linkName) throws RemoteInvocationException, NoSuchComponentException {
        // The same name is returned for every linkName.
        return "Шлагбаум";
    }

	public void linkOutEffector(Effector effector, String effectorLinkName) {
		barrierLogic.setOutEffector(effector, effectorLinkName);
	}

	public void linkOutSensorUp(Sensor onSensorUp, String onSensorUpLinkName) {
		barrierLogic.setOutSensorUp(onSensorUp, onSensorUpLinkName);
	}

	public void linkOutSensorDown(Sensor onSensorDown, String onSensorDownLinkName) {
		barrierLogic.setOutSensorDown(onSensorDown, onSensorDownLinkName);
	}

	public void setMaxWaitForPassTime(Integer maxWaitForPassTime) {
		barrierLogic.setMaxWaitForPassTime(maxWaitForPassTime);
	}

	public void setMaxWaitAfterPassTime(Integer maxWaitAfterPassTime) {
		barrierLogic.setMaxWaitAfterPassTime(maxWaitAfterPassTime);
	}

    public void onSensor(String linkname, Boolean status) {
        log(null,
                LogType.DEBUG,
                linkname + " status=" + status,
                null,
                null,
                null);
        // Only a true signal on the open sensor calls allowPassage; a false signal on that link
        // does nothing.
        if (onOpenSensorLinkName.equals(linkname)) {  
                if (status) {
                    allowPassage("");
                }
        } else if (linkname.equals(onSensorObstacleLinkName)) {
            barrierLogic.setObstacleStatus(status);
        }
        // The status is sent after every sensor event, including events whose link name matches
        // neither sensor.
        authManager.sendStatus();
    }

    @Override
    public void start() throws WrongCurrentServiceStatus, ServiceStatusChangeException {
        // The logic is started before the gate's own start, and destroy stops it before
        // super.destroy.
        barrierLogic.start();
        super.start();
    }

    @Override
    public void destroy() throws WrongCurrentServiceStatus, ServiceStatusChangeException {
        barrierLogic.stop();
        super.destroy();
    }

    /**
     * Считыватель A
     */
    public void linkOutReaderA(Reader reader, String readerLinkName) {
        // Each reader is registered under a fixed key, one for A and one for B.
        authManager.addReader("ReaderListenerLinkA", new ReaderHandler(reader, readerLinkName));
    }
    
    /**
     * Считыватель B
     */
    public void linkOutReaderB(Reader reader, String readerLinkName) {
        authManager.addReader("ReaderListenerLinkB", new ReaderHandler(reader, readerLinkName));
    }
    
}
