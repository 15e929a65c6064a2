/*
 * Tracks which sensors currently raise an alert, grouped by tab name, in one map from tab to a set
 * of sensor names. addAlert and removeAlert edit a tab's set, and isTabAlert and getAlertTabs
 * count a tab as alerting only while its set is non-empty.
 */
package org.zalranix.npc.components.fbs.controller.managers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FBSAlertManager {

    /**
     * Maps a tab name to the sensor names alerting on it. Sets are created on demand and no key is
     * ever removed, so a present key may hold an empty set.
     */
    private Map<String, Set<String>> alertsOnTheSensors;

    public FBSAlertManager() {
        alertsOnTheSensors = new HashMap<String, Set<String>>();
    }

    public void addAlert(String tabName, String sensorName) {
        Set<String> sensors = alertsOnTheSensors.get(tabName);
        if (sensors == null) {
            sensors = new HashSet<String>();
            alertsOnTheSensors.put(tabName, sensors);
        }
        sensors.add(sensorName);
    }

    /**
     * Removing from a tab never seen before still stores an empty set for it, which both queries
     * report as no alert.
     */
    public void removeAlert(String tabName, String sensorName) {
        Set<String> sensors = alertsOnTheSensors.get(tabName);
        if (sensors == null) {
            sensors = new HashSet<String>();
            alertsOnTheSensors.put(tabName, sensors);
        }
        sensors.remove(sensorName);
    }

    public Boolean isTabAlert(String tabName) {
        Set<String> sensors = alertsOnTheSensors.get(tabName);
        if (sensors != null) {
            if (sensors.size() != 0) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    public List<String> getAlertTabs() {
        List<String> res = new ArrayList<String>();
        for(String tabName : alertsOnTheSensors.keySet()) {
            Set<String> sensors = alertsOnTheSensors.get(tabName);
            if (sensors != null) {
                if (sensors.size() != 0) {
                    res.add(tabName);
                }
            }
        }
        return res;
    }

}
