/*
 * Starts the dispatcher window in a separate JVM with UTF-8 file encoding and MainFrame as main
 * class; this process only launches it.
 */
package org.zalranix.npc.instance.launcher.startup.gui;

import java.io.File;

public class Start {

	public Start() {
	}

	/**
	 * Запуск GUI диспетчера контроллеров.
	 * 
	 * В отдельном процессе.
	 * 
	 */
	public static void main(String[] args) {
		try {
			String[] cmdArray = new String[5];
			cmdArray[0] = "java";
			cmdArray[1] = "-Dfile.encoding=UTF-8";
			cmdArray[2] = "-cp";
			cmdArray[3] = new StringBuilder("instance.launcher.properties")
					.append(File.pathSeparator).append("libraries")
					.append(File.separator).append("*")
					.append(File.pathSeparator).append("startGUI.jar")
					.append(File.pathSeparator).toString();

			cmdArray[4] = MainFrame.class.getName();

			Runtime.getRuntime().exec(cmdArray);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
