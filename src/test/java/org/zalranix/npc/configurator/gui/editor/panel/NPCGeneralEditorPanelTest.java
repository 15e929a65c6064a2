/*
 * Fills a timer class description with twenty sentences and builds the editor panel for it in a
 * 500x400 frame on the Swing event thread. It then checks that the scroll pane around the editable
 * text area shows its vertical bar because the text is taller than what is visible. The frame is
 * disposed on the event thread even when an assertion fails.
 */
package org.zalranix.npc.configurator.gui.editor.panel;

import static org.junit.Assert.assertTrue;

import java.awt.Component;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.Test;
import org.zalranix.npc.configurator.data.ClassComponent;
import org.zalranix.npc.configurator.data.ClassComponentFactory;

/**
 * Основные свойства компонента в его редакторе: имя, комментарий и описание класса.
 */
public class NPCGeneralEditorPanelTest {

	private JFrame frame;

	private JScrollPane commentPane;

	@Test
	public void commentLongerThanItsFieldScrolls() throws Exception {
		StringBuilder comment = new StringBuilder();
		for (int line = 1; line <= 20; line++) {
			comment.append("Строка комментария номер ").append(line).append(". ");
		}
		ClassComponent timer = ClassComponentFactory.create("NPCTimer", "org.zalranix.npc.components.timer.NPCTimer", false, "NPCTimer.xml");
		timer.setDescription(comment.toString());
		SwingUtilities.invokeAndWait(() -> {
			frame = new JFrame();
			NPCGeneralEditorPanel panel = new NPCGeneralEditorPanel();
			panel.createComponent(timer);
			for (Component component : panel.getComponents()) {
				// Of the panel's scroll panes, the one whose text area is editable is taken as the
				// comment field; the cast expects every scroll pane to hold a JTextArea directly.
				if (component instanceof JScrollPane && ((JTextArea) ((JScrollPane) component).getViewport().getView()).isEditable()) {
					commentPane = (JScrollPane) component;
				}
			}
			frame.add(panel);
			frame.setSize(500, 400);
			frame.setVisible(true);
		});
		// the wrapped text takes its height once the field has its width
		SwingUtilities.invokeAndWait(() -> frame.validate());
		// Each validate runs as a separate event, so the first layout pass is done before the
		// second one starts.
		SwingUtilities.invokeAndWait(() -> frame.validate());
		try {
			assertTrue(commentPane.getVerticalScrollBar().isVisible());
			// A view taller than the viewport's visible height is what makes the bar necessary.
			assertTrue(commentPane.getViewport().getView().getHeight() > commentPane.getViewport().getExtentSize().height);
		} finally {
			SwingUtilities.invokeAndWait(() -> frame.dispose());
		}
	}
}
