/*
 * A participant in authorization that is initialised from the subjects map, holds rules and
 * resolves them into one AuthResult.
 */
package org.zalranix.npc.services;

import java.util.Set;

public interface AuthSubject {
	public void init(AuthSubjectsMap subjectsMap) throws AuthSubjectInitException;
	
	public void addRule(AuthRule rule);
	public Set<AuthRule> getRules();
	public AuthResult resolveRules();
}
