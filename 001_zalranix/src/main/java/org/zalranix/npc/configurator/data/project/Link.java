/*
 * Connects an output attribute of one project component to an input attribute of another, with a
 * flag telling whether the link may be edited.
 */
package org.zalranix.npc.configurator.data.project;

import org.zalranix.npc.configurator.data.LinkAttribute;

public interface Link
{
    ProjectComponent getOutProjectComponent();

    ProjectComponent getInProjectComponent();

    LinkAttribute getOutLinkAttribute();

    void setOutLinkAttribute(LinkAttribute outLinkAttribute);

    LinkAttribute getInLinkAttribute();

    void setInLinkAttribute(LinkAttribute inLinkAttribute);

    boolean isEditable();
}
