/*
 * Pairs an instance name and its process with the reader that copies the process output, letting
 * the frame start copying once the tab exists and stop it when the instance goes away.
 */
package org.zalranix.npc.instance.launcher.startup.gui;

import org.zalranix.util.visualconsole.ProcessOutputReader;

public class InstanceProcessMonitor {
	private String name;
	private Process process;
	private ProcessOutputReader threadHelper;

	public InstanceProcessMonitor(String name, Process process,
			ProcessOutputReader monitor) {
		this.name = name;
		this.process = process;
		this.threadHelper = monitor;

	}

	public void start() {

		if (process == null)
			throw new IllegalStateException(
					"Cannot start instance monitoring, instance process is dead.");

		if (threadHelper != null)
			threadHelper.start();
	}

	/**
	 * Returns true only for a monitor built without a process; the process field is never
	 * reassigned after construction.
	 */
	public boolean stop() {
		if (process != null)
			threadHelper.stop();

		if (process == null)
			return true;
		else
			return false;
	}

	public String getInstanceName() {
		return name;
	}

	public String toString() {
		return new StringBuilder("InstanceMonitor for \"").append(this.name)
				.append('"').toString();
	}
}
