/*
 * Starts Silencer in a separate java process and returns without waiting for it or reading its
 * output.
 */
package org.zalranix.npc.instance.launcher.startup.silent;

import java.io.File;

public class Start {

	//SUPPRESS CHECKSTYLE:HideUtilityClassConstructor
	public static void main(final String[] args) {

		try {
			// start the silent launcher in its own JVM
			final String[] cmdArray = new String[] {
					"java", "-Dfile.encoding=UTF-8", "-cp",
					"instance.launcher.properties" + File.pathSeparator + "libraries" + File.separator + "*"
							+ File.pathSeparator + "startSilent.jar" + File.pathSeparator,
					"org.zalranix.npc.instance.launcher.startup.silent.Silencer" };
			// Relative classpath entries resolve against the working directory, and the libraries
			// wildcard picks up every jar there; any failure is only printed.
			Runtime.getRuntime().exec(cmdArray);
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}
}
