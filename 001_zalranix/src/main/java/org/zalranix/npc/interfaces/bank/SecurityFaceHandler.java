/*
 * Receives a message string together with a Person through setData.
 */
package org.zalranix.npc.interfaces.bank;

import org.zalranix.npc.components.interfaces.AbstractLinkingInterface;
import org.zalranix.npc.core.db.npcdata.Person;

public interface SecurityFaceHandler extends AbstractLinkingInterface{
	
	public void setData (String msg, Person person);

	
}
