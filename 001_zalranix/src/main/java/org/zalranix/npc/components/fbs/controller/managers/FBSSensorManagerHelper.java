/*
 * Holds the database steps used when the sensor manager starts: fetching or creating the FBS
 * control row, deleting sensors whose component no longer exists, and creating or refreshing
 * sensors from the configured sensor properties. All three work inside one Hibernate session
 * supplied by the caller, and the property lookups need setProperties to have been called first.
 */
package org.zalranix.npc.components.fbs.controller.managers;

import java.util.Collection;
import java.util.Set;
import java.util.Vector;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.zalranix.npc.core.fbs.FBSStatus;
import org.zalranix.npc.core.fbs.db.FBSControl;
import org.zalranix.npc.core.fbs.db.FBSSensor;
import org.zalranix.npc.core.utils.fbs.FBSProperties;
import org.zalranix.npc.core.utils.fbs.FBSSensorNormalState;
import org.zalranix.npc.core.utils.fbs.FBSSensorProperties;

abstract class FBSSensorManagerHelper {

    private FBSProperties properties;

    public FBSProperties getProperties() {
        return properties;
    }

    public void setProperties(FBSProperties properties) {
        this.properties = properties;
    }

    /**
     * With a null id the lookup is skipped. If no row is found, a new control is saved under the
     * given id, so a control is always returned.
     */
    protected FBSControl getControl(Session session, Long fbsId) {
        FBSControl control = null;
        if (fbsId != null)  {
            control = (FBSControl) session.get(FBSControl.class, fbsId);
            Hibernate.initialize(control);
        }
        if (control == null) {
            control = new FBSControl();
            control.setId(fbsId);
            session.save(control);
        }
        return control;
    }

    protected void removeUnsuportedSensors(Session session, FBSControl control, Set<String> avaliableSensors) {
        Collection<FBSSensor> sensors = control.getSensors();
        // Iterates over a copy because removeSensor changes the control's own collection, which
        // would break an iterator running over it.
        for (FBSSensor sensor : new Vector<FBSSensor>(sensors)) {
            if (!avaliableSensors.contains(sensor.getName())) {
                control.removeSensor(sensor);
                session.delete(sensor);
            }
        }
    }

    protected void createSenesors(Session session, FBSControl control, Set<String> avaliableSensors) {
        for (String cmpName: avaliableSensors) {
            FBSSensorProperties sensorProp = getSensorProperties(cmpName);
            // Components with no matching sensor properties are skipped and get no sensor row.
            if (sensorProp == null) {
                continue;
            }
            FBSSensor sensor = getSensorByName(control, cmpName);
            // A new sensor starts in UNKNOWN state. Existing sensors keep their stored state,
            // while the fields below are refreshed from the properties on every start.
            if (sensor == null) {
                sensor = new FBSSensor();
                sensor.setName(cmpName);
                sensor.setType(sensorProp.getSensorType(), session);
                sensor.setState(FBSStatus.UNKNOWN, session);
                control.addSensor(sensor);
            }
            sensor.setRegion(sensorProp.getRegion().getRGB());
            sensor.setEffectorName(sensorProp.getEffectorName());
            sensor.setType(sensorProp.getSensorType(), session);
            sensor.setIndexImageName(sensorProp.getIndexImageName());
            FBSSensorNormalState pr = sensorProp.getSensorNormalState();
            // Normal states are overwritten only when the properties define them. Otherwise the
            // stored value stays.
            if (pr != null) {
                sensor.setNormalState(pr.getBoolean());
            }
            pr = sensorProp.getEffectorNormalState();
            if (pr != null) {
                sensor.setEffectorNormalState(pr.getBoolean());
            }
            session.saveOrUpdate(sensor);
        }
    }

    private FBSSensor getSensorByName(FBSControl control, String name) {
        Collection<FBSSensor> sensors = control.getSensors();
        for (FBSSensor sensor : sensors) {
            if (name.equals(sensor.getName())) {
                return sensor;
            }
        }
        return null;
    }

    private FBSSensorProperties getSensorProperties(String sensorName) {
        // Linear search in which the first properties entry with a matching name wins.
        for (FBSSensorProperties prop : properties.getSensorProperties()) {
            if (sensorName.equals(prop.getSensorName())) {
                return prop;
            }
        }
        return null;
    }

}
