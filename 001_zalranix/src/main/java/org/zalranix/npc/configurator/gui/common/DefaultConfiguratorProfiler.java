/*
 * Shows profiled controller component invocations in a read-only text area inside a scroll pane.
 * profileInvoke may be called from any thread. It copies the listener list under the object's
 * lock, then queues one task on the Swing event thread. That task appends the invocation, trims
 * the oldest text, scrolls and notifies the copied listeners. The autoscroll and buffer settings
 * are volatile because setters may run on other threads while that task reads them. clear is
 * queued the same way, so it takes effect after any invocations queued before it.
 */
package org.zalranix.npc.configurator.gui.common;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.zalranix.npc.configurator.data.project.Project;
import org.zalranix.npc.configurator.engine.configuration.ConfiguratorProfileListener;
import org.zalranix.npc.configurator.engine.configuration.ConfiguratorProfiler;
import org.zalranix.npc.configurator.gui.NPCLinkerTabbedPane;
import org.zalranix.npc.core.profiling.NPCInvokeStaticDescriptor;

/**
 * Окно отладки: вызовы компонентов контроллеров, полученные при профилировании,
 * выводятся построчно в текстовую область с ограничением размера буфера.
 */
public class DefaultConfiguratorProfiler implements ConfiguratorProfiler {

	/** Размер буфера по умолчанию, символов */
	private static final long DEFAULT_BUFFER_LENGTH = 1000000;

	private final JTextArea textArea;

	private final JScrollPane component;

	/**
	 * Guarded by this object's monitor: add, remove and the snapshot in profileInvoke all
	 * synchronize on it.
	 */
	private final List<ConfiguratorProfileListener> listeners = new ArrayList<ConfiguratorProfileListener>();

	private volatile boolean autoscroll = true;

	private volatile boolean limitBufferLength = true;

	private volatile long bufferLength = DEFAULT_BUFFER_LENGTH;

	/**
	 * Вызовы выводятся для всех контроллеров проекта, проект и схема окну не нужны
	 */
	public DefaultConfiguratorProfiler(Project project, NPCLinkerTabbedPane linkerPane) {
		textArea = new JTextArea();
		textArea.setEditable(false);
		component = new JScrollPane(textArea);
	}

	@Override
	public void clear() {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				textArea.setText("");
			}
		});
	}

	@Override
	public void setAuotscroll(boolean autoscroll) {
		this.autoscroll = autoscroll;
	}

	@Override
	public boolean isAuotscroll() {
		return autoscroll;
	}

	@Override
	public void setLimitBufferLength(boolean bLimitBufferLength) {
		this.limitBufferLength = bLimitBufferLength;
	}

	@Override
	public boolean isLimitBufferLength() {
		return limitBufferLength;
	}

	@Override
	public void setBufferLength(long bufferLength) {
		this.bufferLength = bufferLength;
	}

	@Override
	public long getBufferLength() {
		return bufferLength;
	}

	@Override
	public synchronized void addListener(ConfiguratorProfileListener listener) {
		listeners.add(listener);
	}

	@Override
	public synchronized void removeListener(ConfiguratorProfileListener listener) {
		listeners.remove(listener);
	}

	@Override
	public JComponent getComponent() {
		return component;
	}

	@Override
	public void profileInvoke(final NPCInvokeStaticDescriptor invoke) {
		final List<ConfiguratorProfileListener> currentListeners;
		synchronized (this) {
			// The copy lets listeners be added or removed while the queued task iterates, and the
			// task notifies exactly the listeners registered at call time.
			currentListeners = new ArrayList<ConfiguratorProfileListener>(listeners);
		}
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				textArea.append(invoke + "\n");
				int length = textArea.getDocument().getLength();
				if (limitBufferLength && length > bufferLength) {
					// Cuts from the start so only the newest bufferLength characters stay: with
					// bufferLength 1000000 and length 1000050, the first 50 characters are
					// removed.
					textArea.replaceRange("", 0, (int) (length - bufferLength));
				}
				if (autoscroll) {
					textArea.setCaretPosition(textArea.getDocument().getLength());
				}
				for (ConfiguratorProfileListener listener : currentListeners) {
					listener.invokeProfiled();
				}
			}
		});
	}
}
