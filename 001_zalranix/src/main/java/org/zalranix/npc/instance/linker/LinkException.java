/*
 * Checked exception for links that cannot be resolved or applied, with an optional wrapped cause.
 */
package org.zalranix.npc.instance.linker;

public class LinkException extends Exception {

	private static final long serialVersionUID = 8028574792628438670L;

	public LinkException(String string) {
		super(string);
	}

	public LinkException(String string, Throwable e) {
		super(string, e);
	}

}
