package org.zalranix.npc.components.commandlauncher;

import org.zalranix.npc.components.interfaces.SensorListener;
import org.zalranix.npc.core.components.NPCAbstractComponent;
import org.zalranix.npc.core.components.NPCComponentName;
import org.zalranix.npc.core.instance.NPCInstance;
import org.zalranix.npc.core.loger.NPCLogger;

/**
 * Helper methods.
 */
public abstract class NPCCommandLauncherHelper extends NPCAbstractComponent implements SensorListener {

	public static final String LINK_IN_EXEC_COMMAND = "InExecCommand";

	/**
	 * Command name parameters.
	 */
	private final String PROPERTY_COMMAND = null;

	/**
	 * Command to run.
	 */
	private String command = PROPERTY_COMMAND;

	/**
	 * Instance of NPCLogger.
	 */
	private NPCLogger logger;

	/**
	 * Get instance of the logger.
	 * 
	 * @return NPCLogger
	 */
	public NPCLogger getLogger() {
		// The logger is looked up once and cached; later calls reuse it.
		if (logger == null) {
			final NPCInstance instance = getInstance();
			if (instance == null) {
				// Throws instead of returning null when no instance is attached, so callers
				// catching Throwable still recover.
				throw new IllegalArgumentException("Instance is null.");
			}
			final NPCComponentName componentName = getComponentName();
			logger = instance.getLogger(componentName);
		}
		return logger;
	}

	/**
	 * Get command to run.
	 * 
	 * @return Command as string.
	 */
	public String getCommand() {
		return command;
	}

	/**
	 * @param tmp
	 *            Command to run.
	 */
	public void setCommand(final String tmp) {
		// A null value disables execution.
		command = tmp;
	}

	/**
	 * Exec command.
	 * 
	 * @param status
	 *            Link status.
	 */
	protected abstract void execCommand(Boolean status);

	@Override
	public void onSensor(final String linkName, final Boolean status) {
		// Only signals on this link trigger execution; the status is passed on but the launcher
		// runs the command regardless of its value.
		if (LINK_IN_EXEC_COMMAND.equals(linkName)) {
			execCommand(status);
		}
	}
}
