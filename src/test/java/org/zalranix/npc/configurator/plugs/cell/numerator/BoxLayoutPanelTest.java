/*
 * Creates Box02 components on one controller, gives them to the panel and numbers them the way a
 * user would: clear, turn numeration on, click boxes in order, start from a first value
 * horizontally, then clear and turn it off. Results are read from each box's CellNum properties,
 * and one test also edits a cell number through a CellBoxTable.
 */
package org.zalranix.npc.configurator.plugs.cell.numerator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.util.Arrays;

import javax.swing.JTextField;

import org.junit.Test;
import org.zalranix.npc.configurator.data.ClassComponent;
import org.zalranix.npc.configurator.data.ClassComponentFactory;
import org.zalranix.npc.configurator.data.ConfiguratorFactory;
import org.zalranix.npc.configurator.data.project.Instance;
import org.zalranix.npc.configurator.data.project.InstanceComponentFactory;
import org.zalranix.npc.configurator.data.project.InstanceFactory;
import org.zalranix.npc.configurator.data.project.Project;
import org.zalranix.npc.configurator.data.project.ProjectComponent;
import org.zalranix.npc.configurator.data.project.ProjectFactory;

/**
 * Нумерация ячеек шкафов: шкафы отмечаются щелчками в порядке нумерации, как в DepositoryPane.
 */
public class BoxLayoutPanelTest {

	/**
	 * Finds the box's child on the panel by identity and clicks it; every child is cast to
	 * BoxComponent, so the panel must hold only those.
	 */
	private static void click(BoxLayoutPanel panel, ProjectComponent box) {
		for (Component component : panel.getComponents()) {
			if (((BoxComponent) component).getBox() == box) {
				((BoxComponent) component).doClick();
			}
		}
	}

	/**
	 * The opening clear keeps boxes picked in an earlier run out of this one, which the test of a
	 * second run relies on; the closing clear and numeration off leave the panel idle.
	 */
	private static void numerate(BoxLayoutPanel panel, int firstValue, ProjectComponent... boxes) {
		panel.clearNumeration();
		panel.setNumeration(true);
		for (ProjectComponent box : boxes) {
			click(panel, box);
		}
		panel.startNumeration(firstValue, ChooseNumerationMethodDialog.NumerationType.HORIZONTAL);
		panel.clearNumeration();
		panel.setNumeration(false);
	}

	/** Шкафы Box02 с данными именами на одном контроллере и панель с ними */
	private static ProjectComponent[] boxes(BoxLayoutPanel panel, String... names) {
		Project project = ProjectFactory.create("Bank", "Bank.npc", ConfiguratorFactory.create());
		Instance instance = InstanceFactory.create(project, "npc1", "", "127.0.0.1", "Dialog-PLAIN-11");
		ClassComponent box02 = ClassComponentFactory.create("Box02", Engine.BOX_02_CLASS_NAME, false, "Box02.xml");
		ProjectComponent[] boxes = new ProjectComponent[names.length];
		for (int i = 0; i < names.length; i++) {
			boxes[i] = InstanceComponentFactory.create(instance, names[i], "", box02);
		}
		panel.setBoxes(Arrays.asList(boxes));
		return boxes;
	}

	@Test
	public void secondNumerationNumbersOnlyTheBoxesClickedThen() {
		BoxLayoutPanel panel = new BoxLayoutPanel();
		ProjectComponent[] boxes = boxes(panel, "First", "Second");
		ProjectComponent first = boxes[0];
		ProjectComponent second = boxes[1];

		numerate(panel, 1, first, second);
		// The second run clicks only Second and starts at 10, so First keeps 1 from the first run
		// and Second's first cell becomes 10.
		numerate(panel, 10, second);

		assertEquals(1, first.getProperties().get("CellNum01").getValue());
		assertEquals(10, second.getProperties().get("CellNum01").getValue());
	}

	@Test
	public void clearedCellNumberIsStoredAsZero() {
		BoxLayoutPanel panel = new BoxLayoutPanel();
		ProjectComponent box = boxes(panel, "First")[0];
		numerate(panel, 1, box);
		CellBoxTable table = new CellBoxTable();
		table.setBox(box);

		// Row 1, column 1 is CellNum02, as the asserts show. Empty text must be accepted by
		// stopCellEditing and then stored and shown as 0, not left empty.
		table.editCellAt(1, 1);
		((JTextField) table.getEditorComponent()).setText("");
		assertTrue(table.getCellEditor().stopCellEditing());

		assertEquals(0, box.getProperties().get("CellNum02").getValue());
		assertEquals(0, table.getValueAt(1, 1));
	}
}
