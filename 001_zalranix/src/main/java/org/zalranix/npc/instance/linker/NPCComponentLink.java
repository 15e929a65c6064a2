/*
 * Value object naming one connection: the out component's link slot receives the in component
 * under an in link name, with an interface name kept for remote in components. Both component
 * names are checked for null at construction, while the three strings may be null. No setters
 * exist, and equality and hashing cover all five fields, so links built from equal values compare
 * equal and land in the same hash bucket.
 */
package org.zalranix.npc.instance.linker;

import org.zalranix.npc.core.components.NPCComponentName;
import org.zalranix.npc.core.utils.WrongArgumentsException;

class NPCComponentLink {
	
	private NPCComponentName inComponentName;
	private NPCComponentName outComponentName;
	
	private String inLinkName;
	private String outLinkName;
	
	private String interfaceName;
	
	/**
	 * Throws WrongArgumentsException, carrying the offending argument's name, when either
	 * component name is null; the three link strings are stored without checks.
	 */
	public NPCComponentLink(NPCComponentName inComponentName, NPCComponentName outComponentName, String inLinkName, String outLinkName, String interfaceName) throws WrongArgumentsException {		
		if(inComponentName == null) {
			WrongArgumentsException wae =  new WrongArgumentsException("Wrong arguments");
			wae.addArgument("inProxyComponentName", "null");
			throw wae;
		}
		if(outComponentName == null) {
			WrongArgumentsException wae =  new WrongArgumentsException("Wrong arguments");
			wae.addArgument("outComponentName", "null");
			throw wae;
		}
		
		this.inComponentName = inComponentName;
		this.outComponentName = outComponentName;
		this.inLinkName = inLinkName;
		this.outLinkName = outLinkName;
		this.interfaceName = interfaceName;
	}

	public NPCComponentName getInComponentName() {
		return inComponentName;
	}
	
	public String getInLinkName() {
		return inLinkName;
	}
	
	public NPCComponentName getOutComponentName() {
		return outComponentName;
	}
	
	public String getOutLinkName() {
		return outLinkName;
	}

	public String getInterfaceName() {
		return interfaceName;
	}

	/**
	 * Folds the five field hashes with multiplier 31, using 0 for null fields, so it stays
	 * consistent with equals.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((inComponentName == null) ? 0 : inComponentName.hashCode());
		result = prime * result
				+ ((inLinkName == null) ? 0 : inLinkName.hashCode());
		result = prime * result
				+ ((interfaceName == null) ? 0 : interfaceName.hashCode());
		result = prime
				* result
				+ ((outComponentName == null) ? 0 : outComponentName.hashCode());
		result = prime * result
				+ ((outLinkName == null) ? 0 : outLinkName.hashCode());
		return result;
	}

	/**
	 * Two nulls in the same field count as equal, and any other mismatch in a field returns false;
	 * classes are compared exactly, so a subclass instance never equals a base instance.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		NPCComponentLink other = (NPCComponentLink) obj;
		if (inComponentName == null) {
			if (other.inComponentName != null)
				return false;
		} else if (!inComponentName.equals(other.inComponentName))
			return false;
		if (inLinkName == null) {
			if (other.inLinkName != null)
				return false;
		} else if (!inLinkName.equals(other.inLinkName))
			return false;
		if (interfaceName == null) {
			if (other.interfaceName != null)
				return false;
		} else if (!interfaceName.equals(other.interfaceName))
			return false;
		if (outComponentName == null) {
			if (other.outComponentName != null)
				return false;
		} else if (!outComponentName.equals(other.outComponentName))
			return false;
		if (outLinkName == null) {
			if (other.outLinkName != null)
				return false;
		} else if (!outLinkName.equals(other.outLinkName))
			return false;
		return true;
	}

	/**
	 * Prints the link in flow order, e.g. out component A with link slot Db and in component B
	 * with link name main gives "A.Db -> B.main , interfaceName: ...", each component name
	 * rendered by its own toString.
	 */
	@Override
	public String toString() {
		return outComponentName + "." + outLinkName + " -> " + inComponentName + "." + inLinkName + " , interfaceName: " + interfaceName;
	}

}
