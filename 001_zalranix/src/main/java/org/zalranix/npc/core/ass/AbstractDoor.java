/*
 * Door gate that hands its behaviour to a DoorLogic helper, which is created in the constructor
 * and registered through instanceToAuthManager. Linked effectors and sensors, timing settings and
 * start are all forwarded to that helper. Sensor events on the open-button link unlock the door
 * when true, and events on the door-sensor link resend status.
 */
package org.zalranix.npc.core.ass;

import org.zalranix.npc.components.interfaces.Effector;
import org.zalranix.npc.components.interfaces.Sensor;
import org.zalranix.npc.components.interfaces.SensorListener;
import org.zalranix.npc.core.instance.exceptions.NoSuchComponentException;
import org.zalranix.npc.core.instance.exceptions.RemoteInvocationException;
import org.zalranix.npc.core.utils.ServiceStatusChangeException;
import org.zalranix.npc.core.utils.WrongCurrentServiceStatus;

/**
 * Extend to specify technology implementation.
 */
public abstract class AbstractDoor extends NoContourGate implements SensorListener {
    private static final long serialVersionUID = 6777246119240213942L;
    private static final String LINK_NAME_ON_OPEN_SENSOR = "OpenDoorButton";
   private static final String LINK_NAME_SENSOR_LISTENER = "DoorSensor";
   
   protected DoorLogic doorLogic;
   
 
   public AbstractDoor() {
       super();
       // The helper is built here, so the setters and link methods below can rely on doorLogic
       // being non-null.
       doorLogic = new DoorLogic(this);
       instanceToAuthManager(doorLogic);
   }
   
   @Override
   public String getPassagePointName(String linkName) throws RemoteInvocationException, NoSuchComponentException {
       // Returns the same fixed name whatever link name is passed.
       return "Дверь";
   }

   public void linkOutEffector(Effector effector, String effectorLinkName) {
       doorLogic.setEffector(effector, effectorLinkName);
   }

   public void linkOutSensor(Sensor sensor, String sensorLinkName) {
       doorLogic.setSensor(sensor, sensorLinkName);
   }


   
   public void onSensor(String linkName, Boolean status) {
       if (LINK_NAME_ON_OPEN_SENSOR.equals(linkName)) {
           // Only a true status unlocks. A false status on this link does nothing, and so does any
           // link name other than the two constants.
           if (status) doorLogic.unlock();
       } else if (LINK_NAME_SENSOR_LISTENER.equals(linkName)) {
           sendStatus();
       }
   }

   public void setAlertRepeatTime(Integer alertRepeatTime) {
       doorLogic.setAlertRepeatTime(alertRepeatTime);
   }

   public void setMaxTimeToBeOpen(Integer maxTimeToBeOpen) {
       doorLogic.setMaxTimeToBeOpen(maxTimeToBeOpen);
   }
   
   @Override
   public synchronized void start() throws WrongCurrentServiceStatus, ServiceStatusChangeException {
       // The helper is started before the superclass start runs.
       doorLogic.start();
       super.start();
   }

   public void setPulseLength(Integer pulseLength) {
       doorLogic.setPulseLength(pulseLength);
   }


}
