/*
 * Runs an instance launcher with no console: main builds a Silencer, starts an
 * NPCInstanceLauncherImpl with the Silencer registered as its listener, then starts a
 * RunningDummy. Each process the launcher reports has its standard output and error streams
 * closed. Startup failures and uncaught exceptions are shown as an error dialog holding the stack
 * trace.
 */
package org.zalranix.npc.instance.launcher.startup.silent;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.rmi.AlreadyBoundException;

import javax.swing.JOptionPane;

import org.zalranix.npc.core.instance.InstanceLauncherListener;
import org.zalranix.npc.instance.launcher.NPCInstanceLauncherImpl;
import org.zalranix.util.RunningDummy;

//SUPPRESS CHECKSTYLE:DesignForExtension
public class Silencer implements InstanceLauncherListener, Thread.UncaughtExceptionHandler {

	private NPCInstanceLauncherImpl instanceLauncher;

	public void startInstanceLauncher() throws IOException, AlreadyBoundException {
		// A second call throws, so each Silencer owns at most one launcher.
		if (this.instanceLauncher != null)
			throw new IllegalStateException("instancelauncher already started");

		this.instanceLauncher = new NPCInstanceLauncherImpl();
		this.instanceLauncher.addListener(this);

		this.instanceLauncher.start();
	}

	@Override
	public void instanceAdded(final String path, final Process instance) {
		// close the instance's output streams so it runs without a console
		try {
			InputStream is = null;
			is = instance.getInputStream();
			// A null stream is skipped; an IOException while closing the output stream also skips
			// closing the error stream.
			if (is != null)
				is.close();
			is = instance.getErrorStream();
			if (is != null)
				is.close();
		} catch (final IOException e) {
			// ignore
		}
	}

	@Override
	public void instanceRemoved(final String path) {
	}

	@Override
	public void uncaughtException(final Thread t, final Throwable e) {
		// Uses the same dialog as startup failures.
		Silencer.reportError(e);
	}

	//SUPPRESS CHECKSTYLE:HideUtilityClassConstructor
	public static void main(final String... args) {
		try {
			final Silencer silencer = new Silencer();
			silencer.startInstanceLauncher();
			// Reached only if the launcher started without throwing.
			final RunningDummy dummy = new RunningDummy();
			dummy.startDummy();
		} catch (final IOException e) {
			Silencer.reportError(e);
		} catch (final AlreadyBoundException e) {
			Silencer.reportError(e);
		}
	}

	private static void reportError(final Throwable e) {
		// The stack trace is written into a string so the whole trace becomes the dialog text; a
		// null parent gives the dialog no owner window.
		final StringWriter writer = new StringWriter();
		e.printStackTrace(new PrintWriter(writer));
		JOptionPane.showMessageDialog(null, writer.toString(), "InstanceLauncher", JOptionPane.ERROR_MESSAGE);
	}

}
