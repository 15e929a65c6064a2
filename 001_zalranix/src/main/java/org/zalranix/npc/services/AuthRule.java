/*
 * Base for one authorization check: it runs against the subjects map, describes its latest outcome
 * and accepts named attributes.
 */
package org.zalranix.npc.services;

public abstract class AuthRule {
	
	public abstract boolean execRule(AuthSubjectsMap subjects);
	public abstract String getLastResultDescription();
	public abstract void setAttribute(String name, Object value) throws WrongAttributeException;
}
