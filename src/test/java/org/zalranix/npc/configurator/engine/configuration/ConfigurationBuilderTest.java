/*
 * Builds a one-controller project in a fresh temporary directory, runs ConfigurationBuilder over
 * it and loads the output folder into an NPCSimpleInstance to check that the name, a property and
 * a link survive the round trip. classComponent registers a class with the project's configurator
 * and puts an empty jar under that class's file name, and buildLampController uses it twice to
 * wire a timer component to a logger component on the instance npc1. The two tests differ only in
 * the logger's local name, the second one holding an ampersand. Each test deletes its directory in
 * a finally block.
 */
package org.zalranix.npc.configurator.engine.configuration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.util.jar.JarOutputStream;

import org.apache.commons.io.FileUtils;
import org.junit.Test;
import org.zalranix.npc.configurator.data.Attribute;
import org.zalranix.npc.configurator.data.AttributeFactory;
import org.zalranix.npc.configurator.data.ClassComponent;
import org.zalranix.npc.configurator.data.ClassComponentFactory;
import org.zalranix.npc.configurator.data.ConfiguratorFactory;
import org.zalranix.npc.configurator.data.LinkAttributeFactory;
import org.zalranix.npc.configurator.data.project.Instance;
import org.zalranix.npc.configurator.data.project.InstanceComponent;
import org.zalranix.npc.configurator.data.project.InstanceComponentFactory;
import org.zalranix.npc.configurator.data.project.InstanceFactory;
import org.zalranix.npc.configurator.data.project.Project;
import org.zalranix.npc.configurator.data.project.ProjectFactory;
import org.zalranix.npc.configurator.data.project.Property;
import org.zalranix.npc.configurator.data.project.PropertyFactory;
import org.zalranix.npc.configurator.engine.manager.remote.ConfiguratorRemoteManagerImpl;
import org.zalranix.npc.configurator.gui.common.DefaultConfiguratorLogger;
import org.zalranix.npc.core.components.NPCComponentName;
import org.zalranix.npc.instance.NPCSimpleInstance;

/**
 * Сборка конфигурации контроллера (make без установки): npc.xml, components.xml, links.xml и KEY,
 * которые контроллер загружает, проверяя подписанный атрибут ключом KEY, и связывает компоненты.
 */
public class ConfigurationBuilderTest {

	/**
	 * Each class gets a real file in the class component directory, named by the class's file name
	 * (localName + ".xml" here), even though the archive holds no entries.
	 */
	private static ClassComponent classComponent(Project project, String localName, String className) throws Exception {
		ClassComponent classComponent = ClassComponentFactory.create(localName, className, false, localName + ".xml");
		project.getConfigurator().addClassComponent(classComponent);
		File jar = new File(project.getClassComponentDirectory(), classComponent.getFileName());
		// A freshly created project has no class component directory on disk; without mkdirs the
		// FileOutputStream would throw FileNotFoundException.
		jar.getParentFile().mkdirs();
		// Closing at once writes a valid archive with no entries and releases the file handle
		// before the builder runs.
		new JarOutputStream(new FileOutputStream(jar)).close();
		return classComponent;
	}

	/** Builds the controller npc1 with a timer "Delay" linked to a boolean logger named lampName. */
	private static File buildLampController(File directory, String lampName) throws Exception {
		// The builder's output lands under directory/Configurations/npc1, the folder returned at
		// the end.
		Project project = ProjectFactory.create("Demo", new File(directory, "Demo.npc").getPath(), ConfiguratorFactory.create());
		ClassComponent timer = classComponent(project, "Timer", "org.zalranix.npc.components.timer.NPCTimer");
		timer.addAttribute(AttributeFactory.create("TimeOut", "Задержка", Attribute.TYPE_LONG, true, false));
		// The timer's out link and the logger's in link below name the same SensorListener
		// interface; these are the two ends joined by createLink.
		timer.addOutLinkAttribute(LinkAttributeFactory.create("Out", "Выход", "org.zalranix.npc.components.interfaces.SensorListener", 0, true));
		ClassComponent logger = classComponent(project, "BooleanLogger", "org.zalranix.npc.components.booleanvaluelogger.NPCBooleanLogger");
		logger.addAttribute(AttributeFactory.create("Name", "Имя", Attribute.TYPE_STRING, false, true));
		logger.addInLinkAttribute(LinkAttributeFactory.create("Sensor", "Датчик", "org.zalranix.npc.components.interfaces.SensorListener", 0, false));
		// The instance name npc1 becomes the controller name and the middle part of every
		// component name, e.g. npc.components:npc1.Lamp.
		Instance instance = InstanceFactory.create(project, "npc1", "", "127.0.0.1", "Dialog-PLAIN-11");
		project.addInstance(instance);
		InstanceComponent delay = InstanceComponentFactory.create(instance, "Delay", "", timer);
		// lampName is the component's local name, so the controller finds it as
		// npc.components:npc1.<lampName>.
		InstanceComponent lamp = InstanceComponentFactory.create(instance, lampName, "", logger);
		// Both tests read this value back through the loaded controller's getProperty("Name").
		Property name = PropertyFactory.create("Name");
		name.setValue("Лампа");
		lamp.addProperty(name);
		// Delay's Out goes to the lamp's Sensor; the first test finds Delay as outComponentName in
		// links.xml.
		delay.createLink("Out", lamp, "Sensor", true);

		ConfigurationBuilder builder = new ConfigurationBuilder(project, new DefaultConfiguratorLogger(), new ConfiguratorRemoteManagerImpl());
		// buildConfiguration reports failure as false, which stops the test here before any file
		// is read.
		assertTrue(builder.buildConfiguration());
		return new File(directory, "Configurations/npc1");
	}

	@Test
	public void controllerLoadsBuiltConfiguration() throws Exception {
		// The nanoTime suffix keeps each run's directory apart from leftovers of earlier runs.
		File directory = new File(FileUtils.getTempDirectory(), "npc-make-" + System.nanoTime());
		try {
			File configuration = buildLampController(directory, "Lamp");
			// The KEY file is what the controller uses to check the signed attribute.
			assertTrue(new File(configuration, "KEY").isFile());
			NPCSimpleInstance controller = new NPCSimpleInstance();
			// load reads the folder and init is called before any component is looked up.
			controller.load(configuration);
			controller.init();
			assertEquals("npc1", controller.getName());
			assertEquals("Лампа", controller.getComponent(new NPCComponentName("npc.components:npc1.Lamp")).getProperty("Name"));
			// The file is read as raw UTF-8 text, so this checks the written attribute itself, not
			// a parsed value.
			assertTrue(FileUtils.readFileToString(new File(configuration, "components/links.xml"), "UTF-8").contains("outComponentName=\"npc.components:npc1.Delay\""));
		} finally {
			// deleteQuietly ignores deletion errors, and the finally block removes the directory
			// even when an assertion fails.
			FileUtils.deleteQuietly(directory);
		}
	}

	@Test
	public void controllerLoadsComponentNameWithAmpersand() throws Exception {
		File directory = new File(FileUtils.getTempDirectory(), "npc-make-" + System.nanoTime());
		try {
			NPCSimpleInstance controller = new NPCSimpleInstance();
			controller.load(buildLampController(directory, "Hall&Stairs"));
			controller.init();
			// In XML the & must be escaped, so finding the component by its raw name shows the
			// escaping is undone on load.
			assertEquals("Лампа", controller.getComponent(new NPCComponentName("npc.components:npc1.Hall&Stairs")).getProperty("Name"));
		} finally {
			FileUtils.deleteQuietly(directory);
		}
	}
}
