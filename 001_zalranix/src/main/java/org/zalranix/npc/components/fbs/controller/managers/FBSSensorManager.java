/*
 * Loads the sensors of one FBS control from the database, matches them against the controller's
 * sensor components, and drives each sensor's guard state. start must run first: it opens a
 * session, drops stored sensors with no matching component, creates or updates the rest, and then
 * replays every sensor's stored state through guard, alarm or unguard. Each transition notifies
 * the controller and persists the new state through SensorsDBManager only when it differs from the
 * stored one.
 */
package org.zalranix.npc.components.fbs.controller.managers;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.hibernate.Session;
import org.zalranix.npc.components.fbs.controller.FBSControllerImpl;
import org.zalranix.npc.components.interfaces.DBSerivceContainer;
import org.zalranix.npc.components.interfaces.NPCUniversalLogicalInterface;
import org.zalranix.npc.core.components.universalvalue.interfaces.NPCUniversalContainer;
import org.zalranix.npc.core.fbs.FBSStatus;
import org.zalranix.npc.core.fbs.db.FBSControl;
import org.zalranix.npc.core.fbs.db.FBSSensor;
import org.zalranix.npc.core.instance.exceptions.NoSuchComponentException;
import org.zalranix.npc.core.instance.exceptions.RemoteInvocationException;
import org.zalranix.npc.core.utils.fbs.FBSProperties;
import org.zalranix.npc.services.ems.engine.DeviceComponent;

public class FBSSensorManager extends FBSSensorManagerHelper {

    /**
     * Filled by checkSensors during start and keyed by sensor name, so getSensors and getSensor
     * return nothing before start.
     */
    private final Map<String, FBSSensor> sensorMap = new HashMap<String, FBSSensor>();
    private DBSerivceContainer dbService;
    private FBSControllerImpl controller;
    private Map<String, NPCUniversalLogicalInterface> components;
    private SensorsDBManager sensorsDBManager;

    public FBSSensorManager(FBSControllerImpl controller) {
        super();
        this.controller = controller;
    }

    /**
     * Properties must be set first because createSenesors looks up each component's settings in
     * them.
     */
    public void start(FBSProperties properties) {
        setProperties(properties);
        components = controller.getSensors();
        dbService = controller.getDbService();
        sensorsDBManager = new SensorsDBManager(dbService);

        Session session = dbService.openSession();
        FBSControl control = getControl(session, controller.getFBSId());

        removeUnsuportedSensors(session, control, components.keySet());
        createSenesors(session, control, components.keySet());
        dbService.closeSession(session);

        checkSensors(control.getSensors());
    }

    /**
     * Each sensor is handled in its own try, so an exception on one is printed and the rest still
     * get their state restored. UNKNOWN is treated the same as UNGUARDED.
     */
    private void checkSensors(Collection<FBSSensor> avaliableSensors) {
        for (FBSSensor sensor : avaliableSensors) {
            try {
                sensorMap.put(sensor.getName(), sensor);
                FBSStatus status = sensor.getState().getState();
                if (status.equals(FBSStatus.GUARDED)) {
                    guard(sensor);
                }
                if (status.equals(FBSStatus.ALARMED)) {
                    alarm(sensor);
                }
                if (status.equals(FBSStatus.UNKNOWN)) {
                    unguard(sensor);
                }
                if (status.equals(FBSStatus.UNGUARDED)) {
                    unguard(sensor);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Notifies the controller of the delayed guard but records UNKNOWN, not GUARDED, as the stored
     * state.
     */
    public void delayedGuard(FBSSensor sensor) throws RemoteInvocationException, NoSuchComponentException {
        FBSStatus status = sensor.getState().getState();
        controller.sensorDelayGuarded(sensor);
        if (!status.equals(FBSStatus.UNKNOWN)) {
            sensorsDBManager.setSensorState(sensor, FBSStatus.UNKNOWN);
        }
    }

    public void guard(FBSSensor sensor) throws RemoteInvocationException, NoSuchComponentException {
        // A sensor without a matching component cannot be guarded and raises
        // UnsupportedOperationException before anything is notified or stored.
        NPCUniversalLogicalInterface component = components.get(sensor.getName());
        if (component == null) {
            throw new UnsupportedOperationException("Запрашиваются свойства несуществующиго компонента");
        }
        FBSStatus status = sensor.getState().getState();
        NPCUniversalContainer result = component.getValue();
        controller.sensorGuarded(sensor);
        if (!status.equals(FBSStatus.GUARDED)) {
            sensorsDBManager.setSensorState(sensor, FBSStatus.GUARDED);
        }
        // an unassigned device has no meaningful value to compare
        boolean check = true;
        if (component instanceof DeviceComponent) {
            DeviceComponent devComp = (DeviceComponent) component;
            if (!devComp.isAssigned()) check = false;
        }
        // Example: with a normal state of true and a component value of false the values differ,
        // so the sensor is alarmed right after being guarded.
        if (check) {
            if (!result.getBooleanValue().equals(sensor.getNormalState())) {
                alarm(sensor);
            }
        }
    }

    public void unguard(FBSSensor sensor) throws RemoteInvocationException, NoSuchComponentException {
        FBSStatus status = sensor.getState().getState();
        controller.sensorUnguarded(sensor);
        if (!status.equals(FBSStatus.UNGUARDED)) {
            sensorsDBManager.setSensorState(sensor, FBSStatus.UNGUARDED);
        }
    }

    /**
     * Alarms are ignored while the sensor's stored state is UNGUARDED. Otherwise the controller is
     * told, and ALARMED is stored unless it is already the stored state.
     */
    public void alarm(FBSSensor sensor) {
        FBSStatus status = sensor.getState().getState();
        if (status.equals(FBSStatus.UNGUARDED)) {
            return;
        }
        controller.sensorAlarmed(sensor);
        if (!status.equals(FBSStatus.ALARMED)) {
            sensorsDBManager.setSensorState(sensor, FBSStatus.ALARMED);
        }
    }

    public Collection<FBSSensor> getSensors() {
        return sensorMap.values();
    }

    public FBSSensor getSensor(String sensorName) {
        return sensorMap.get(sensorName);
    }
}
