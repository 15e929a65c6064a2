/*
 * Groups authorization subjects by type and resolves every rule of every subject into one
 * AuthResult combined by AND. Each subject's init receives this map before the subject is stored.
 */
package org.zalranix.npc.services;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class AuthSubjectsMap {
	
	public enum AuthSubjectType {
		CurrentAcessPointSide,
		CurrentCard,
		CurrentUser,
		CurrentPerson,
		CurrentGroup,
		CurrentAccessPoint,
		CurrentAccessPointName,
		ContourFrom,
		ContourTo,
		LastPassageTime,
		RepeatedPassageTime,
		CurrentTime, AuthorizeMethod, CurrentCardCode, CurrentPassword, CurrentBankCells
	};
	
	public enum AuthorizeMethotType {
		ByCardCode,
		ByBankCell,
		ByGuardPassword,
		ByClientPassword,
	};
	
	private Map<AuthSubjectType, Set<AuthSubject>> subjects;
	
	public AuthSubjectsMap(){
		subjects = new HashMap<AuthSubjectType, Set<AuthSubject>>();
	}
	
	/**
	 * A null subject is ignored; if init throws, the subject is not stored, though an empty set
	 * for its type may already exist.
	 */
	public void addAuthSubject(AuthSubjectType subjectType, AuthSubject subject) throws AuthSubjectInitException {
		if(subject != null) {
			if(!subjects.containsKey(subjectType)) {
				subjects.put(subjectType, new HashSet<AuthSubject>());
			}
			if(subject != null) {
				subject.init(this);
				subjects.get(subjectType).add(subject);
			}
		}
	}
	
	/**
	 * Returns null for a type that never had a subject added.
	 */
	public Set<AuthSubject> getAuthSubjects(AuthSubjectType subjectType) {
		return subjects.get(subjectType);
	}
	
	/**
	 * With no subjects, the fresh AuthResult is never set and so reports false.
	 */
	public AuthResult resolveRules() {
		AuthResult result = new AuthResult();
		for( Set<AuthSubject> tmpASet : subjects.values()) {
			for( AuthSubject tmpAs: tmpASet) {
				result.addAuthResult(tmpAs.resolveRules());
			}
		}
		return result;
	}

}
