/*
 * Builds instance components and registers each with its owning instance, so a created component
 * is reachable through the instance's component map.
 */
package org.zalranix.npc.configurator.data.project;

import org.zalranix.npc.configurator.data.ClassComponent;

public class InstanceComponentFactory {

    public static InstanceComponent create(Instance instance, String localName, String description, ClassComponent classComponent, Integer projectComponentId) {
        if (instance == null)
            throw new IllegalArgumentException("Instance is null");
        if (classComponent == null)
            throw new IllegalArgumentException("ClassComponent is null");
        InstanceComponent instanceComponent = new InstanceComponentImpl(instance, localName, description, classComponent, projectComponentId);
        // Registered under its component id; an existing entry with the same id is replaced.
        instance.addInstanceComponent(instanceComponent);
        return instanceComponent;
    }

    public static InstanceComponent create(Instance instance, String localName, String description, ClassComponent classComponent) {
        // Passes a null id, leaving the choice of id to the ProjectComponentImpl constructor.
        return create(instance, localName, description, classComponent, null);
    }


}
