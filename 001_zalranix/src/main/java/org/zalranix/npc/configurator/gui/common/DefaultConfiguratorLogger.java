/*
 * Writes configurator messages into a read-only text pane inside a scroll pane, each level with
 * its own colour and weight. Callers may be on any thread: each text change is posted to the Swing
 * event thread with invokeLater, so messages appear in call order after the caller returns.
 * Listeners are held in a list guarded by this object's monitor and are notified on the event
 * thread after each message is added.
 */
package org.zalranix.npc.configurator.gui.common;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

import org.zalranix.npc.configurator.engine.configuration.ConfiguratorLogger;
import org.zalranix.npc.configurator.engine.configuration.ConfiguratorLoggerListener;

/**
 * Журнал конфигуратора: сообщения сборки и установки конфигурации выводятся в текстовую панель,
 * каждый вид сообщения своим цветом. Писать в журнал можно из любого потока.
 */
public class DefaultConfiguratorLogger implements ConfiguratorLogger {

	private final JTextPane textPane;

	private final JScrollPane component;

	/**
	 * Accessed only under this object's lock; append copies it at call time, so a listener added
	 * later is not told about messages already queued.
	 */
	private final List<ConfiguratorLoggerListener> listeners = new ArrayList<ConfiguratorLoggerListener>();

	public DefaultConfiguratorLogger() {
		textPane = new JTextPane();
		textPane.setEditable(false);
		component = new JScrollPane(textPane);
	}

	@Override
	public void log(String logString) {
		append(logString, Color.BLACK, false);
	}

	@Override
	public void info(String infoMessage) {
		append(infoMessage, Color.BLUE.darker(), true);
	}

	@Override
	public void ok(String okMessage) {
		append(okMessage, Color.GREEN.darker(), false);
	}

	@Override
	public void warn(String warningMessage) {
		append(warningMessage, Color.ORANGE.darker(), true);
	}

	@Override
	public void error(String errorMessage) {
		append(errorMessage, Color.RED, true);
	}

	@Override
	public void clear() {
		// Clearing is queued on the event thread as well, so it takes effect in order with pending
		// appends.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				textPane.setText("");
			}
		});
	}

	@Override
	public synchronized void addListener(ConfiguratorLoggerListener listener) {
		listeners.add(listener);
	}

	@Override
	public synchronized void removeListener(ConfiguratorLoggerListener listener) {
		listeners.remove(listener);
	}

	@Override
	public JComponent getComponent() {
		return component;
	}

	private void append(final String message, final Color color, final boolean bold) {
		final List<ConfiguratorLoggerListener> currentListeners;
		// The snapshot lets the event thread notify listeners without holding the lock.
		synchronized (this) {
			currentListeners = new ArrayList<ConfiguratorLoggerListener>(listeners);
		}
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				SimpleAttributeSet attributes = new SimpleAttributeSet();
				StyleConstants.setForeground(attributes, color);
				StyleConstants.setBold(attributes, bold);
				StyledDocument document = textPane.getStyledDocument();
				try {
					// Each message goes at the end of the document followed by a newline.
					document.insertString(document.getLength(), message + "\n", attributes);
				} catch (BadLocationException ex) {
					ex.printStackTrace();
				}
				// Moving the caret to the end keeps the scroll pane showing the newest message.
				textPane.setCaretPosition(document.getLength());
				for (ConfiguratorLoggerListener listener : currentListeners) {
					listener.loggingEvent();
				}
			}
		});
	}
}
