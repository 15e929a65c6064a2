/*
 * Abstract transparent, borderless Swing panel that listens to its own container events and
 * revalidates its layout each time a child component is added.
 */
package org.zalranix.npc.faces.gui;

import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

public abstract class NPCFaceCellViewerGUI extends JPanel implements ContainerListener {
	private static final long serialVersionUID = 5033755933909671508L;

	public NPCFaceCellViewerGUI() {
		super();
		try {
			initGUI();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initGUI() {
		setBorder(BorderFactory.createEmptyBorder());
		setOpaque(false);
		addContainerListener(this);
	}

	@Override
	public void componentAdded(ContainerEvent e) {
		// Lays out the panel again right after each add, so callers need not validate themselves;
		// removals trigger no relayout here.
		validate();
	}

	@Override
	public void componentRemoved(ContainerEvent e) {
	}

}
