/*
 * Describes one configured instance of a project: its connection settings (IP, COM port), logging
 * limits, status query interval, on and undetermined state, display font and colour, and the
 * project components it owns. Those components are its instance components, keyed by id, together
 * with the devices of its instance modules. Components are added and removed through this
 * interface, and names are checked against all of them before use.
 */
package org.zalranix.npc.configurator.data.project;

import java.awt.Color;
import java.util.Collection;
import java.util.Map;
import java.util.Vector;

import org.zalranix.npc.configurator.data.project.service.ems.InstanceModule;

public interface Instance extends Comparable<Instance>
{

    String getDescription();

    boolean isHwService();

    Integer getStatusQueryRepeatTime();

    String getComPortName();

    void setDescription(String description);

    void setHwService(boolean hwService);

    void setStatusQueryRepeatTime(Integer statusQueryRepeatTime);

    void setComPortName(String comPortName);


    void setIp(String IP);

    String getIP();

    Integer getLogTotalFilesSize();

    void setLogTotalFilesSize(int logFileCount);

    Integer getLogFileSize();

    void setLogFileSize(int logFileSize);

    Vector<String> getLogDestination();

    void setLogDestination(Vector<String> logDestination);

    boolean isOn();

    void setOn(boolean on);

    boolean isUndetermined();

    void setUndetermined(boolean undetermined);

    String getLocalName();

    void setLocalName(String localName);

    Collection<ProjectComponent> getProjectComponents();

    /**
     * Keyed by each component's id.
     */
    Map<Integer, InstanceComponent> getInstanceComponents();

    void addInstanceComponent(InstanceComponent instanceComponent);

    void removeProjectComponent(ProjectComponent projectComponent);

    Collection<InstanceModule> getInstanceModules();

    void addInstanceModule(InstanceModule instanceModule);

    void removeInstanceModule(InstanceModule instanceModule);

    ProjectComponent getProjectComponent(int projectComponentId);

    String getFont();

    Color getColor();

    void setColor(Color color);

    void setFont(String font);

    /**
     * Checks a proposed name for syntax and against the names of the instance's other components.
     */
    boolean isValidProjectComponentName(ProjectComponent projectComponent, String newName);

}
