/*
 * Implements a project component placed in an instance. It takes its attributes, link attributes,
 * icon and class name from a class component, which several components can share. On top of the
 * base equality it also matches on the class component. It builds a qualified full name from the
 * instance and local names, and orders components by local name.
 */
package org.zalranix.npc.configurator.data.project;

import java.util.Map;

import javax.swing.ImageIcon;

import org.zalranix.npc.configurator.data.Attribute;
import org.zalranix.npc.configurator.data.ClassComponent;
import org.zalranix.npc.configurator.data.LinkAttribute;

public class InstanceComponentImpl extends ProjectComponentImpl implements InstanceComponent
{
    /**
     * The delegating getters throw NullPointerException while this is null.
     */
    protected ClassComponent classComponent;

    public InstanceComponentImpl(Instance instance, String localName, String description, ClassComponent classComponent)
    {
        super(instance, localName, description);
        this.classComponent = classComponent;
    }

    public InstanceComponentImpl(Instance instance, String localName, String description, ClassComponent classComponent, Integer projectComponentId)
    {
        super(instance, localName, description, projectComponentId);
        this.classComponent = classComponent;
    }

    public Map<String, LinkAttribute> getInLinkAttributes()
    {
        return classComponent.getInLinkAttributes();
    }

    public Map<String, LinkAttribute> getOutLinkAttributes()
    {
        return classComponent.getOutLinkAttributes();
    }

    public boolean containsAttribute(String name)
    {
        return classComponent.getAttributes().containsKey(name);
    }

    public Map<String, Attribute> getAttributes()
    {
        return classComponent.getAttributes();
    }

    public ImageIcon getImageIcon()
    {
        return classComponent.getImageIcon();
    }

    public ClassComponent getClassComponent()
    {
        return classComponent;
    }

    /**
     * Rejects null; the constructors do not check, so the factory's null check is what guards
     * creation.
     */
    public void setClassComponent(ClassComponent classComponent)
    {
        if (classComponent != null) {
            this.classComponent = classComponent;
        } else
            throw new IllegalArgumentException("Parameter 'classComponent' cannot be null.");
    }


    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = super.hashCode();
        result = prime * result + ((classComponent == null) ? 0 : classComponent.hashCode());
        return result;
    }


    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
            return true;
        // Base-class equality runs first; the class component then has to match as well.
        if (!super.equals(obj))
            return false;
        if (getClass() != obj.getClass())
            return false;
        InstanceComponentImpl other = (InstanceComponentImpl) obj;
        if (classComponent == null) {
            if (other.classComponent != null)
                return false;
        } else if (!classComponent.equals(other.classComponent))
            return false;
        return true;
    }


    /**
     * Example: instance "io" and component "pump" give "npc.components:io.pump".
     */
    public String getFullName() {
        StringBuilder sb = new StringBuilder();
        sb.append("npc.components:").append(this.getInstance().getLocalName()).append(".").append(this.getLocalName());
        return sb.toString();
    }

    @Override
    public String toString() {
        return getLocalName();
    }

    @Override
    public String getClassName() {
        return getClassComponent().getClassName();
    }

    /**
     * A null other sorts before this. A null local name sorts before any non-null name, and two
     * null names are equal; otherwise the names compare lexicographically.
     */
    public int compareTo(ProjectComponent another) {
        if (another == null)
            return 1;
        if (getLocalName() == null) {
            if (another.getLocalName() == null)
                return 0;
            else
                return -1;
        }
        if (another.getLocalName() == null)
            return 1;
        return getLocalName().compareTo(another.getLocalName());
    }
}
