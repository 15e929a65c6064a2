/*
 * Reacts to the state of the sensor that is currently selected on the FBSController linked in the
 * base class. sensorStateChanged turns the three buttons on or off for a given status. Button
 * clicks and onSensor signals both lead to the three set methods, which read the current state
 * again and call the controller only when the request would change it. A controller must be linked
 * before any command runs, since each command reads that field directly.
 */
package org.zalranix.npc.components.fbs.devicemanager;

import org.zalranix.npc.core.fbs.FBSStatus;
import org.zalranix.npc.core.fbs.db.FBSSensor;
import org.zalranix.npc.core.fbs.interfaces.FBSDeviceManager;
import org.zalranix.npc.core.instance.exceptions.NoSuchComponentException;
import org.zalranix.npc.core.instance.exceptions.RemoteInvocationException;

public class FBSDeviceManagerImpl extends FBSDeviceManagerHelper implements FBSDeviceManager {

    public FBSDeviceManagerImpl() {
        super();
    }

    public void sensorStateChanged(FBSStatus status) throws RemoteInvocationException,
            NoSuchComponentException {
        // Each button starts enabled and is disabled only for statuses where its command would be
        // refused: GUARDED or ALARMED disables guard and delayed guard and leaves unguard on,
        // UNKNOWN disables only delayed guard, and UNGUARDED disables only unguard.
        boolean enableGuard = true;
        boolean enableDelayedGuard = true;
        boolean enableUnguard = true;

        if (FBSStatus.GUARDED.equals(status)) {
            enableGuard = false;
        }
        if (FBSStatus.ALARMED.equals(status)) {
            enableGuard = false;
        }

        if (FBSStatus.GUARDED.equals(status)) {
            enableDelayedGuard = false;
        }
        if (FBSStatus.ALARMED.equals(status)) {
            enableDelayedGuard = false;
        }
        if (FBSStatus.UNKNOWN.equals(status)) {
            enableDelayedGuard = false;
        }

        if (FBSStatus.UNGUARDED.equals(status)) {
            enableUnguard = false;
        }

        this.enableButton(GUARD, enableGuard);
        this.enableButton(DELAYED_GUARD, enableDelayedGuard);
        this.enableButton(UNGUARD, enableUnguard);
    }

    public void onSensor(String inLinkName, Boolean objMessage) {
        // The link names are distinct constants, so at most one branch runs and an unknown name
        // runs none; failures are printed, not rethrown.
        try {
            if (inLinkName.equals(IN_LINK_GUARD)) {
                setSensorSecured();
            }
            if (inLinkName.equals(IN_LINK_UNGUARD)) {
                setSensorUnsecured();
            }
            if (inLinkName.equals(IN_LINK_DELAYED_GUARD)) {
                setSensorDelayedSecured();
            }
        } catch (RemoteInvocationException e) {
            e.printStackTrace();
        } catch (NoSuchComponentException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void setSensorDelayedSecured() throws RemoteInvocationException,
            NoSuchComponentException {
        FBSSensor sensor = controller.getSelectedSensor();
        FBSStatus currStatus = sensor.getState().getState();
        // Matches the delayed-guard enable rule: nothing is sent when the sensor is guarded,
        // alarmed or in an unknown state.
        if (!FBSStatus.GUARDED.equals(currStatus)
                && !FBSStatus.ALARMED.equals(currStatus)
                && !FBSStatus.UNKNOWN.equals(currStatus)) {
            controller.setSensorDelayedSecured(sensor);
        }
    }

    @Override
    protected void setSensorSecured() throws RemoteInvocationException, NoSuchComponentException {
        FBSSensor sensor = controller.getSelectedSensor();
        FBSStatus currStatus = sensor.getState().getState();
        // Same states that disable the guard button; unlike delayed guard, UNKNOWN is allowed
        // through here.
        if (!FBSStatus.GUARDED.equals(currStatus) && !FBSStatus.ALARMED.equals(currStatus)) {
            controller.setSensorSecured(controller.getSelectedSensor());
        }
    }

    @Override
    protected void setSensorUnsecured() throws RemoteInvocationException, NoSuchComponentException {
        FBSSensor sensor = controller.getSelectedSensor();
        FBSStatus currStatus = sensor.getState().getState();
        // Only a sensor that is already unguarded is left alone; every other status, alarmed
        // included, is sent to the controller.
        if (!FBSStatus.UNGUARDED.equals(currStatus)) {
            controller.setSensorUnsecured(controller.getSelectedSensor());
        }
    }

}
