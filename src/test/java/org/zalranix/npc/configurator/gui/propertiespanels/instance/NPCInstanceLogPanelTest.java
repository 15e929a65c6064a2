package org.zalranix.npc.configurator.gui.propertiespanels.instance;

import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFormattedTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;
import org.zalranix.npc.configurator.data.ConfiguratorFactory;
import org.zalranix.npc.configurator.data.project.Instance;
import org.zalranix.npc.configurator.data.project.InstanceFactory;
import org.zalranix.npc.configurator.data.project.Project;
import org.zalranix.npc.configurator.data.project.ProjectFactory;

/**
 * Страница логов контроллера на панели свойств: размеры журнала, введённые в поля, попадают в
 * выбранный контроллер.
 */
public class NPCInstanceLogPanelTest {

	private NPCInstanceLogPanel panel;

	private Instance first;

	private Instance second;

	/** Поля размера файла журнала и размера журнала, в порядке на странице */
	private List<JFormattedTextField> sizeFields() {
		List<JFormattedTextField> fields = new ArrayList<JFormattedTextField>();
		for (Component component : panel.getComponents()) {
			if (component instanceof JFormattedTextField) {
				fields.add((JFormattedTextField) component);
			}
		}
		return fields;
	}

	/**
	 * Пользователь вводит текст и уходит из поля: поле принимает текст и показывает его заново,
	 * а текст, который не разбирается, заменяет прежним значением
	 */
	private static void enterAndLeave(JFormattedTextField field, String text) {
		field.setText(text);
		try {
			field.commitEdit();
		} catch (ParseException e) {
			// the field reverts to its value
		}
		field.setValue(field.getValue());
	}

	@Test
	public void sizesReachTheSelectedControllerOnly() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			Project project = ProjectFactory.create("P1", "P1.npc", ConfiguratorFactory.create());
			first = InstanceFactory.create(project, "npc1", "", "127.0.0.1", "Dialog-PLAIN-11");
			second = InstanceFactory.create(project, "npc2", "", "127.0.0.1", "Dialog-PLAIN-11");
			second.setLogFileSize(100);
			second.setLogTotalFilesSize(500);
			panel = new NPCInstanceLogPanel();
			JFormattedTextField fileSize = sizeFields().get(0);
			JFormattedTextField totalFilesSize = sizeFields().get(1);

			panel.setInstance(first);
			enterAndLeave(fileSize, "2048");
			panel.setInstance(second);
			enterAndLeave(fileSize, "");
			totalFilesSize.setText("");
		});

		assertEquals(Integer.valueOf(2048), first.getLogFileSize());
		assertEquals(Integer.valueOf(100), second.getLogFileSize());
		assertEquals(Integer.valueOf(500), second.getLogTotalFilesSize());
	}
}
