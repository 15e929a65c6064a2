/*
 * Declares the setters a link creator receives: attribute maps and project components for the
 * incoming and outgoing sides, plus a direction flag.
 */
package org.zalranix.npc.configurator.gui;

import java.util.Map;

import org.zalranix.npc.configurator.data.LinkAttribute;
import org.zalranix.npc.configurator.data.project.ProjectComponent;

/**
 * Интерфейс для создания Links
 * 
 *
 */
public interface NPCLinkCreator
{
	/**
	 * The maps are keyed by String.
	 */
	public void setInLinkAttribute(Map<String, LinkAttribute> linkAttribute);

	public void setOutLinkAttribute(Map<String, LinkAttribute> linkAttribute);

	public void setInProjectComponent(ProjectComponent projectComponent);

	public void setOutProjectComponent(ProjectComponent projectComponent);
	
	public void setLinkerDirection(boolean isIn);
}
