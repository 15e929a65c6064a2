/*
 * Builds a LinkImpl from an output component and attribute, an input component and attribute, and
 * an editable flag, passing them straight to the constructor.
 */
package org.zalranix.npc.configurator.data.project;

import org.zalranix.npc.configurator.data.LinkAttribute;

public class LinkFactory {
    public static Link create(ProjectComponent outProjectComponent, LinkAttribute outLinkAttribute, ProjectComponent inProjectComponent, LinkAttribute inLinkAttribute, boolean editable) {
        return new LinkImpl(outProjectComponent, outLinkAttribute, inProjectComponent, inLinkAttribute, editable);
    }
}
