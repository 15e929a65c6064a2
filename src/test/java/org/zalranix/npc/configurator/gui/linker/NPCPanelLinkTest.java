/*
 * Builds a project with one controller, a timer component on the out side of the link panel and a
 * relay on the in side, each with one SensorListener link attribute. It then sets the direction
 * and checks that the left table has one row and the default button is enabled. A second test puts
 * a link attribute directly into a link table model and reads it back.
 */
package org.zalranix.npc.configurator.gui.linker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.zalranix.npc.configurator.data.ClassComponent;
import org.zalranix.npc.configurator.data.ClassComponentFactory;
import org.zalranix.npc.configurator.data.ConfiguratorFactory;
import org.zalranix.npc.configurator.data.LinkAttribute;
import org.zalranix.npc.configurator.data.LinkAttributeFactory;
import org.zalranix.npc.configurator.data.project.Instance;
import org.zalranix.npc.configurator.data.project.InstanceComponentFactory;
import org.zalranix.npc.configurator.data.project.InstanceFactory;
import org.zalranix.npc.configurator.data.project.Project;
import org.zalranix.npc.configurator.data.project.ProjectFactory;
import org.zalranix.npc.configurator.gui.linker.linktable.LinkTableModel;
import org.zalranix.npc.configurator.engine.NPCLang;

/**
 * Панель связывания: исходящие связи таймера слева на экране, подходящие им входящие связи реле
 * справа, как их заполняет диалог связывания схемы.
 */
public class NPCPanelLinkTest {

	private static final String SENSOR_LISTENER = "org.zalranix.npc.components.interfaces.SensorListener";

	/**
	 * A one-entry map keyed by the name; the attribute also uses the name as its second argument,
	 * with the SensorListener interface, 0 and true.
	 */
	private static Map<String, LinkAttribute> links(String name) {
		Map<String, LinkAttribute> links = new HashMap<String, LinkAttribute>();
		links.put(name, LinkAttributeFactory.create(name, name, SENSOR_LISTENER, 0, true));
		return links;
	}

	@Test
	public void settingTheDirectionFillsTheCounterpartOfTheFirstLink() {
		Project project = ProjectFactory.create("P1", "P1.npc", ConfiguratorFactory.create());
		Instance instance = InstanceFactory.create(project, "npc1", "", "127.0.0.1", "Dialog-PLAIN-11");
		ClassComponent timer = ClassComponentFactory.create("NPCTimer", "org.zalranix.npc.components.timer.NPCTimer", false, "NPCTimer.xml");
		ClassComponent relay = ClassComponentFactory.create("NPCRelay", "org.zalranix.npc.components.relay.NPCRelay", false, "NPCRelay.xml");
		// Only the project is given; the first and third arguments are null.
		NPCPanelLink panel = new NPCPanelLink(null, project, null);
		panel.setOutProjectComponent(InstanceComponentFactory.create(instance, "Timer", "", timer));
		panel.setInProjectComponent(InstanceComponentFactory.create(instance, "Relay", "", relay));
		panel.setOutLinkAttribute(links("Out"));
		panel.setInLinkAttribute(links("InSensorListener"));

		// With direction false, the left table must hold the single out link "Out" and the default
		// button must be on, with the relay's "InSensorListener" as its counterpart of the same
		// interface.
		panel.setLinkerDirection(false);

		assertEquals(1, panel.linkTableLeft.getRowCount());
		assertTrue(panel.getDefaultButton().isEnabled());
	}

	@Test
	public void linkAttributeAddedToTheModelIsItsNewRow() {
		LinkTableModel model = new LinkTableModel();
		// One column, headed by the first panel-link header text, is added before the row.
		model.addColumn(NPCLang.TABLE_HEADER_PANELLINK_MAIN.get(0));
		LinkAttribute link = links("Out").get("Out");

		model.addRow(link);

		assertEquals(1, model.getRowCount());
		// assertSame requires the cell to hold the very LinkAttribute object that was added, not
		// its text.
		assertSame(link, model.getValueAt(0, 0));
	}
}
