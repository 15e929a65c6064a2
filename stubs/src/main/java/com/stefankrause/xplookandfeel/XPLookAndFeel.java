/*
 * Stand-in for the XP look and feel that anketa's demo mains install; no registry
 * serves it. It is the JDK's Metal look and feel under the name the code asks for.
 */
package com.stefankrause.xplookandfeel;

import javax.swing.plaf.metal.MetalLookAndFeel;

public class XPLookAndFeel extends MetalLookAndFeel {
	private static final long serialVersionUID = 1L;

	public String getName() {
		return "XP";
	}

	public String getID() {
		return "XP";
	}
}
