/*
 * Starts the configured command as a separate process when the InExecCommand link fires, ignoring
 * the link status, and logs any failure instead of throwing.
 */
package org.zalranix.npc.components.commandlauncher;

import org.zalranix.npc.core.loger.LogType;
import org.zalranix.npc.core.loger.NPCLogger;

/**
 * Component launch the commands.
 */
public class NPCCommandLauncher extends NPCCommandLauncherHelper {

	/**
	 * Exec passed command.
	 */
	@Override
	protected void execCommand(final Boolean status) {
		final String commandToRun = getCommand();
		// The command stays null until setCommand is called, so nothing runs.
		if (commandToRun == null) {
			return;
		}
		try {
			final Runtime r = Runtime.getRuntime();
			r.exec(commandToRun);
		} catch (Throwable t) {
			final NPCLogger logger = getLogger();
			if (logger != null) {
				logger.log(getComponentName(), LogType.ERROR, t.getMessage(), t);
			}
		}
	}

}
