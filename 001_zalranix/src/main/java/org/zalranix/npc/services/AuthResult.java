/*
 * Accumulates a pass/fail outcome and a set of reason strings; outcomes combine by logical AND, so
 * a single false makes the whole result false.
 */
package org.zalranix.npc.services;

import java.util.HashSet;
import java.util.Set;

public class AuthResult {
	
	private Set<String> reasons;
	private boolean result;
	private boolean inited;
	
	public AuthResult(){
		reasons = new HashSet<String>();
		inited = false;
		result = true;
	}
	
	/**
	 * A merged result whose outcome was never set reports false, so merging it makes this one
	 * fail.
	 */
	public void addAuthResult(AuthResult ar) {
		if(ar != null) {
			this.setResult(ar.getResult());
			reasons.addAll(ar.getReasons());
		}
	}

	public void setResult(boolean result) {
		inited = true;
		this.result = (this.result && result);
	}

	public boolean getResult() {
		// a result that was never set counts as a failure
		if(inited) {
			return result;
		}else {
			return false;
		}
	}
	
	public void addReason(String reason) {
		if(reason != null) {
			reasons.add(reason);
		}
	}
	
	public Set<String> getReasons() {
		return reasons;
	}

}
