/*
 * A project component bound to the class component that defines it.
 */
package org.zalranix.npc.configurator.data.project;

import org.zalranix.npc.configurator.data.ClassComponent;

public interface InstanceComponent extends ProjectComponent {


    ClassComponent getClassComponent();

    void setClassComponent(ClassComponent classComponent);

}
