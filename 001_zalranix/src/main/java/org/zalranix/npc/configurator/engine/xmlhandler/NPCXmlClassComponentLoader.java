/*
 * Reads a class catalog xml file in the configurator file format through ConfiguratorLoaderImpl.
 * It rebuilds each class component it finds with ClassComponentFactory, recording the file's
 * absolute path, then copies over the description, help, images, jar name, groups, version and all
 * three attribute maps. It returns the rebuilt classes, or an empty collection if the file
 * declares none.
 */
package org.zalranix.npc.configurator.engine.xmlhandler;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;

import javax.xml.parsers.ParserConfigurationException;

import org.zalranix.npc.configurator.data.Attribute;
import org.zalranix.npc.configurator.data.ClassComponent;
import org.zalranix.npc.configurator.data.ClassComponentFactory;
import org.zalranix.npc.configurator.data.Configurator;
import org.zalranix.npc.configurator.data.LinkAttribute;
import org.zalranix.npc.configurator.data.modelmanager.ConfiguratorLoaderImpl;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Чтение описаний классов компонентов из xml-файла каталога классов.
 * Файл имеет формат файла конфигуратора: корневой элемент Configurator с элементами ClassComponent.
 * Прочитанные классы помнят путь к своему xml-файлу, рядом с которым лежит jar-файл класса.
 */
public class NPCXmlClassComponentLoader {

	public Collection<ClassComponent> loadClassComponents(String xmlFileName) throws IOException, SAXException {
		Collection<ClassComponent> classComponents = new ArrayList<ClassComponent>();
		// Opened before the try, so if opening fails there is no stream to close and the exception
		// passes straight out.
		InputStream input = new FileInputStream(xmlFileName);
		try {
			Configurator configurator = new ConfiguratorLoaderImpl(true).getConfigurator(new InputSource(input));
			// A file with no configurator description fails with a SAXException that names the
			// file, instead of returning an empty result.
			if (configurator == null) {
				throw new SAXException("Файл не содержит описания класса компонента: " + xmlFileName);
			}
			Collection<ClassComponent> loaded = configurator.getClassComponents();
			// Made absolute so the stored path still finds the xml file, and the jar beside it,
			// whatever the working directory is later.
			String xmlFilePath = new File(xmlFileName).getAbsolutePath();
			for (ClassComponent source : loaded) {
				// Each parsed class is recreated through the factory so it carries the xml path.
				// Every other field is then copied from the parsed class.
				ClassComponent classComponent = ClassComponentFactory.create(source.getLocalName(), source.getClassName(), source.isService(), xmlFilePath);
				classComponent.setDescription(source.getDescription());
				classComponent.setHelpMessage(source.getHelpMessage());
				classComponent.setImageFileName(source.getImageFileName());
				classComponent.setImageIcon(source.getImageIcon());
				classComponent.setJarFileName(source.getJarFileName());
				classComponent.setGroups(source.getGroups());
				classComponent.setVersion(source.getVersion());
				// Attributes and link attributes are added one by one through the class
				// component's own add methods.
				for (Attribute attribute : source.getAttributes().values()) {
					classComponent.addAttribute(attribute);
				}
				for (LinkAttribute linkAttribute : source.getInLinkAttributes().values()) {
					classComponent.addInLinkAttribute(linkAttribute);
				}
				for (LinkAttribute linkAttribute : source.getOutLinkAttributes().values()) {
					classComponent.addOutLinkAttribute(linkAttribute);
				}
				classComponents.add(classComponent);
			}
		} catch (ParserConfigurationException ex) {
			// Parser setup failures are rethrown as SAXException to keep the method's two declared
			// exception types.
			throw new SAXException(ex);
		} finally {
			// The input stream is closed whether loading succeeds or throws.
			input.close();
		}
		return classComponents;
	}
}
