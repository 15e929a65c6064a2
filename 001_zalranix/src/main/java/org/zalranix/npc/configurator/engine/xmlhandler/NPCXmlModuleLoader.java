package org.zalranix.npc.configurator.engine.xmlhandler;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;

import javax.xml.parsers.ParserConfigurationException;

import org.zalranix.npc.configurator.data.modelmanager.ConfiguratorLoaderImpl;
import org.zalranix.npc.configurator.data.project.service.ems.Module;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Чтение описания модуля расширения из xml-файла каталога модулей.
 * Файл имеет формат файла конфигуратора: корневой элемент Configurator с элементом Module.
 */
public class NPCXmlModuleLoader {

	/**
	 * @return первый модуль файла или null, если файл не описывает модулей
	 */
	public Module loadModule(String xmlFileName) throws SAXException, IOException {
		InputStream input = new FileInputStream(xmlFileName);
		try {
			// Only the first Module is returned; any further modules in the file are ignored, and
			// a file without modules gives null.
			Iterator<Module> modules = new ConfiguratorLoaderImpl(true).getConfigurator(new InputSource(input)).getModules().iterator();
			return modules.hasNext() ? modules.next() : null;
		} catch (ParserConfigurationException ex) {
			// Parser setup failures are rethrown as SAXException, so callers handle only
			// SAXException and IOException.
			throw new SAXException(ex);
		} finally {
			// Closing in finally releases the file whether parsing returns, fails or throws.
			input.close();
		}
	}
}
