/*
 * Keeps the state of one instance: connection, logging and polling settings, display font and
 * colour, on and undetermined flags, a map of instance components keyed by component id, and a
 * list of instance modules. The instance's project components are the union of those map values
 * and every module's devices, and lookup, removal and name validation all work from that union.
 * Removing a component first takes it out of its container. The owning project is then asked to
 * drop its visual component, and finally the component's links are deleted.
 */
package org.zalranix.npc.configurator.data.project;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.zalranix.npc.configurator.data.project.service.ems.InstanceDevice;
import org.zalranix.npc.configurator.data.project.service.ems.InstanceModule;

public class InstanceImpl implements Instance
{
    private String localName;
    protected String description;
    protected String IP;
    protected Integer logFileSize;
    protected Integer logTotalFilesSize;
    protected Vector<String> logDestination;
    protected String comPortName;
    protected String font;
    protected boolean hwService;
    protected Integer statusQueryRepeatTime;
    protected boolean on;
    protected boolean undetermined;
    /**
     * Keyed by component id; addInstanceComponent replaces an earlier entry with the same id.
     */
    private Map<Integer, InstanceComponent> instanceComponents;
    private List<InstanceModule> instanceModules;
    /**
     * Owning project, used only to remove visual components when a component is removed.
     */
    private Project project;
    private Color visualComponentColor;

    public InstanceImpl(Project project, String localName, String description, String IP)
    {
        this.project = project;
        setLocalName(localName);
        setDescription(description);
        setIp(IP);
        // A new instance starts undetermined and off until callers set these flags.
        this.undetermined = true;
        instanceComponents = new HashMap<Integer, InstanceComponent>();
        instanceModules = new ArrayList<InstanceModule>();
        // Log destinations start as an empty vector, not null.
        this.logDestination = new Vector<String>();
    }

    public String getLocalName()
    {
        return localName;
    }

    public void setLocalName(String localName)
    {
        this.localName = localName;
    }

    public Map<Integer, InstanceComponent> getInstanceComponents()
    {
        // Returns the live map, so callers' puts and removes change this instance.
        return instanceComponents;
    }

    public Collection<InstanceModule> getInstanceModules()
    {
        // A fresh HashSet copy: changes to it don't touch the module list, and its iteration order
        // is unspecified.
        return new HashSet<InstanceModule>(instanceModules);
    }

    public String getDescription()
    {
        return description;
    }

    public boolean isHwService()
    {
        return hwService;
    }

    public Integer getStatusQueryRepeatTime()
    {
        return statusQueryRepeatTime;
    }

    public String getComPortName()
    {
        return comPortName;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public void setHwService(boolean hwService)
    {
        this.hwService = hwService;
    }

    public void setStatusQueryRepeatTime(Integer statusQueryRepeatTime)
    {
        this.statusQueryRepeatTime = statusQueryRepeatTime;
    }

    public void setComPortName(String comPortName)
    {
        this.comPortName = comPortName;
    }

    public void setIp(String IP)
    {
        this.IP = IP;
    }

    public String getIP()
    {
        return IP;
    }

    public Integer getLogTotalFilesSize()
    {
        return logTotalFilesSize;
    }

    public void setLogTotalFilesSize(int logFileCount)
    {
        this.logTotalFilesSize = logFileCount;
    }

    public Integer getLogFileSize()
    {
        return logFileSize;
    }

    public void setLogFileSize(int logFileSize)
    {
        this.logFileSize = logFileSize;
    }

    public Vector<String> getLogDestination()
    {
        return logDestination;
    }

    public void setLogDestination(Vector<String> logDestination)
    {
        this.logDestination = logDestination;
    }

    /**
     * Synchronized, like the undetermined accessors, so a read from another thread sees the latest
     * write.
     */
    public synchronized boolean isOn()
    {
        return on;
    }

    public synchronized void setOn(boolean on)
    {
        this.on = on;
    }


    public Collection<ProjectComponent> getProjectComponents()
    {

        // A set, so components that are equal by their equals collapse into one entry.
        Collection<ProjectComponent> projectComponents = new HashSet<ProjectComponent>();
        projectComponents.addAll(getInstanceComponents().values());
        // The devices of every module count as project components of this instance.
        for (InstanceModule iModule : instanceModules) {
            projectComponents.addAll(iModule.getInstanceDevices().values());
        }
        return projectComponents;

    }

    @Override
    public int hashCode()
    {
        // Constant, so equal instances always share a hash code whatever fields change.
        int result = 1;
        return result;
    }

    /**
     * Compares settings, font, colour, components, modules and on-state; the owning project and
     * the undetermined flag are not compared.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        InstanceImpl other = (InstanceImpl) obj;
        if (IP == null) {
            if (other.IP != null)
                return false;
        } else if (!IP.equals(other.IP))
            return false;
        if (font == null) {
            if (other.font != null)
                return false;
        } else if (!font.equals(other.font))
            return false;
        if (visualComponentColor == null) {
            if (other.visualComponentColor != null)
                return false;
        } else if (!visualComponentColor.equals(other.visualComponentColor))
            return false;
        if (comPortName == null) {
            if (other.comPortName != null)
                return false;
        } else if (!comPortName.equals(other.comPortName))
            return false;
        if (description == null) {
            if (other.description != null)
                return false;
        } else if (!description.equals(other.description))
            return false;
        if (hwService != other.hwService)
            return false;
        if (instanceComponents == null) {
            if (other.instanceComponents != null)
                return false;
        } else if (!instanceComponents.equals(other.instanceComponents))
            return false;
        // Modules compare by size and containment, so order does not matter: lists [a, b] and [b,
        // a] are equal.
        if (instanceModules == null) {
            if (other.instanceModules != null)
                return false;
        } else if (instanceModules.size() != other.instanceModules.size() ||
                !instanceModules.containsAll(other.instanceModules))
            return false;
        if (localName == null) {
            if (other.localName != null)
                return false;
        } else if (!localName.equals(other.localName))
            return false;
        if (logDestination == null) {
            if (other.logDestination != null)
                return false;
        } else if (!logDestination.equals(other.logDestination))
            return false;
        if (logFileSize == null) {
            if (other.logFileSize != null)
                return false;
        } else if (!logFileSize.equals(other.logFileSize))
            return false;
        if (logTotalFilesSize == null) {
            if (other.logTotalFilesSize != null)
                return false;
        } else if (!logTotalFilesSize.equals(other.logTotalFilesSize))
            return false;
        // Uses the synchronized getter so that each object's flag is read under its own lock.
        if (isOn() != other.isOn())
            return false;
        if (statusQueryRepeatTime == null) {
            if (other.statusQueryRepeatTime != null)
                return false;
        } else if (!statusQueryRepeatTime.equals(other.statusQueryRepeatTime))
            return false;
        return true;
    }




    /**
     * Instance components leave the id map and devices leave their module; any component type is
     * then detached from the project view and unlinked.
     */
    public void removeProjectComponent(ProjectComponent projectComponent) {
        if (projectComponent instanceof InstanceComponent) {
            instanceComponents.remove(projectComponent.getComponentId());
        } else if (projectComponent instanceof InstanceDevice) {
            InstanceDevice instanceDevice = (InstanceDevice) projectComponent;
            InstanceModule instanceModule = instanceDevice.getInstanceModule();
            instanceModule.removeInstanceDevice(instanceDevice);
        }
        // Runs after removal from the container; for a component of neither type, only this
        // detaching happens.
        removeComponent(projectComponent);
    }

    /**
     * The module's devices are detached and unlinked but stay in the module's own device map.
     */
    public void removeInstanceModule(InstanceModule instanceModule) {
        instanceModules.remove(instanceModule);
        for (InstanceDevice instanceDevice : instanceModule.getInstanceDevices().values()) {
            removeComponent(instanceDevice);
        }
    }

    @Override
    public void addInstanceComponent(InstanceComponent instanceComponent) {
        instanceComponents.put(instanceComponent.getComponentId(), instanceComponent);
    }

    @Override
    public void addInstanceModule(InstanceModule instanceModule) {
        // Ignores a module that is already present by equals, so the list holds no duplicates.
        if (!instanceModules.contains(instanceModule)) {
            instanceModules.add(instanceModule);
        }
    }

    /**
     * Shared last step of every removal path in this class.
     */
    private void removeComponent(ProjectComponent projectComponent) {
        project.removeVisualComponentByProjectComponent(projectComponent);
        projectComponent.delAllLinks();
    }

    public String toString() {
        return localName;
    }

    @Override
    public ProjectComponent getProjectComponent(int projectComponentId) {

        // Instance components are searched first, then each module's device map. The first match
        // is returned, or null if nothing holds the id. Modules are walked in the copy's
        // unspecified order.
        ProjectComponent projectComponent = instanceComponents.get(projectComponentId);

        if (projectComponent== null) {
            for (InstanceModule instanceModule : getInstanceModules()) {
                Map<Integer, InstanceDevice> instanceDevices = instanceModule.getInstanceDevices();
                projectComponent = instanceDevices.get(projectComponentId);
                if (projectComponent != null)
                    return projectComponent;
            }
        }
        return projectComponent;
    }

    public String getFont() {
        return font;
    }

    public void setFont(String font) {
        this.font = font;
    }

    @Override
    public int compareTo(Instance iComponent2) {
        if (iComponent2 == null)
            return 1;
        // Orders by local name; a null name on this side throws NullPointerException.
        return this.localName.compareTo(iComponent2.getLocalName());
    }

    @Override
    public Color getColor() {
        return visualComponentColor;
    }

    @Override
    public void setColor(Color visualComponentColor) {
        this.visualComponentColor = visualComponentColor;
    }

    public synchronized boolean isUndetermined() {
        return undetermined;
    }

    public synchronized void setUndetermined(boolean undetermined) {
        this.undetermined = undetermined;
    }

    @Override
    public boolean isValidProjectComponentName(ProjectComponent projectComponent, String newName) {
        // A null name throws NullPointerException here, and an empty one is rejected.
        if (newName.length() == 0) {
            return false;
        }
        // simple syntax check for new name
        Pattern illegalSymbolsPattern = Pattern.compile("[.:\"'<>]");
        // Any one of . : " ' < > rejects the name, e.g. "pump.1" or "a<b".
        Matcher illegalSymbolsMatcher = illegalSymbolsPattern.matcher(newName);
        if (illegalSymbolsMatcher.find()) {
            return false;
        }
        // check for name duplicates
        Map<String, ProjectComponent> usedNames = new HashMap<String, ProjectComponent>();
        // Covers all project components, instance components and module devices alike.
        for (ProjectComponent pComponent : getProjectComponents()) {
            String usedLocalName = pComponent.getLocalName();
            usedNames.put(usedLocalName, pComponent);
        }
        // A name is free if it is unused or used only by the component being renamed, compared by
        // reference. Renaming pump to pump passes; renaming valve to pump fails.
        if (usedNames.containsKey(newName) && usedNames.get(newName) != projectComponent) {
            return false;
        }
        return true;
    }
}
