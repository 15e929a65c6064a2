/*
 * Assigns integer ids to components from a counter shared by every ComponentIdImpl, keeping that
 * counter one above the highest id seen so that generated ids do not repeat an explicit one
 * already given.
 */
package org.zalranix.npc.configurator.data.project;

public class ComponentIdImpl implements ComponentId {

    /**
     * Shared next-free id; the constructor and setter only ever raise it, never lower it.
     */
    static int projectComponentIdMax = 0;

    private int projectComponentId;

    public ComponentIdImpl(Integer projectComponentId) {

        if (projectComponentId != null) {
            this.projectComponentId = projectComponentId;
        } else {
            // A null request takes the counter and advances it, so a counter of 6 gives id 6 and
            // leaves the counter at 7.
            this.projectComponentId = projectComponentIdMax++;
        }
        // An explicit id at or above the counter pushes the counter past that id: id 5 with
        // counter 3 sets it to 6.
        if (projectComponentIdMax <= this.projectComponentId) {
            projectComponentIdMax = this.projectComponentId + 1;
        }

    }

    @Override
    public int getComponentId() {
        return projectComponentId;
    }

    @Override
    public void setComponentId(int componentId) {
        this.projectComponentId = componentId;
        if (projectComponentIdMax <= this.projectComponentId) {
            projectComponentIdMax = this.projectComponentId + 1;
        }
    }

    @Override
    public int getMaxComponentId() {
        return projectComponentIdMax;
    }


    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + projectComponentId;
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        ComponentIdImpl other = (ComponentIdImpl) obj;
        if (projectComponentId != other.projectComponentId)
            return false;
        return true;
    }

}
