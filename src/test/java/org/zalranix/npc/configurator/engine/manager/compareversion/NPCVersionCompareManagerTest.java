/*
 * Puts version 1 of a timer class in one configurator and version 2 in the project's configurator,
 * then records each listener call of the compare manager as its kind followed by the upper and
 * lower class. The first comparison must report an update; after the newer class gains an in-link
 * attribute, the second must report a conflict, each with the project's version 2 as upper.
 */
package org.zalranix.npc.configurator.engine.manager.compareversion;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.zalranix.npc.configurator.data.ClassComponent;
import org.zalranix.npc.configurator.data.ClassComponentFactory;
import org.zalranix.npc.configurator.data.Configurator;
import org.zalranix.npc.configurator.data.ConfiguratorFactory;
import org.zalranix.npc.configurator.data.LinkAttributeFactory;
import org.zalranix.npc.configurator.data.project.ProjectFactory;

/**
 * Сравнение версий классов компонентов конфигуратора и проекта: слушатели получают старшую версию
 * первой, на чьей бы стороне она ни была.
 */
public class NPCVersionCompareManagerTest {

	/**
	 * The timers share class name and xml file and differ only in the version set after creation
	 * and in the name suffix.
	 */
	private static ClassComponent timer(int version) {
		ClassComponent timer = ClassComponentFactory.create("NPCTimer v" + version, "org.zalranix.npc.components.timer.NPCTimer", false, "NPCTimer.xml");
		timer.setVersion(version);
		return timer;
	}

	@Test
	public void listenersGetTheProjectsHigherVersionFirst() {
		Configurator configurator = ConfiguratorFactory.make();
		ClassComponent older = timer(1);
		configurator.addClassComponent(older);
		Configurator projectConfigurator = ConfiguratorFactory.make();
		ClassComponent newer = timer(2);
		projectConfigurator.addClassComponent(newer);
		NPCVersionCompareManager manager = new NPCVersionCompareManager(configurator, ProjectFactory.create("P1", "P1.npc", projectConfigurator));
		final List<Object> calls = new ArrayList<Object>();
		manager.addListener(new NPCVersionCompareListener() {
			public void conflict(ClassComponent upper, ClassComponent lower, String con) {
				calls.addAll(Arrays.asList("conflict", upper, lower));
			}

			public void update(ClassComponent upper, ClassComponent lower, String con) {
				calls.addAll(Arrays.asList("update", upper, lower));
			}
		});

		manager.compareVersions();
		// Adding link attribute "InSensor" changes version 2 so that the next comparison reports a
		// conflict instead of an update.
		newer.addInLinkAttribute(LinkAttributeFactory.create("InSensor", "", "org.zalranix.npc.components.interfaces.SensorListener", 0, false));
		manager.compareVersions();

		// The exact list means each compareVersions call here must fire one listener call only, in
		// that order.
		assertEquals(Arrays.asList("update", newer, older, "conflict", newer, older), calls);
	}
}
