/*
 * Card-based access at a named component. checkCardCode returns a Person for a card code.
 * authentificate also takes an operator password and an int terror signal, and returns a
 * CardCodeAuthResult; both of these may throw AuthException. logAPB takes the person, the card and
 * the signal, and getAccessPoint returns the component's APBAccessPoint.
 */
package org.zalranix.npc.components.interfaces;

import org.zalranix.npc.core.auth.AuthException;
import org.zalranix.npc.core.auth.CardCodeAuthResult;
import org.zalranix.npc.core.db.apb.APBAccessPoint;
import org.zalranix.npc.core.db.npcdata.Person;

public interface SimpleContourAccessPoint extends AbstractLinkingInterface{
	public Person checkCardCode(String componentName, Long cardCode) throws AuthException;
	
	public CardCodeAuthResult authentificate(String componentName, Long cardCode, String operatorPassword, int terrorSignal) throws AuthException;
	
	public void logAPB(Person clientPerson, Long cardCode, String componentName, int terrorSignal);
	
	public APBAccessPoint getAccessPoint(String componentName);
}
