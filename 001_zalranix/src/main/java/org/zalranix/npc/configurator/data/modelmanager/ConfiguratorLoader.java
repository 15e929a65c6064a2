package org.zalranix.npc.configurator.data.modelmanager;

import java.io.IOException;

import org.zalranix.npc.configurator.data.Configurator;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Interfaces which should be implemented by class which holds and loads and 
 * manages Configurators model.
 * 
 * Main purposes of such class:
 * 1. Provide Configurator.
 * 2. Mange model of Configurator which includes:
 *       *Paths where components can be found.
 *       *Path where project should be saved by default.
 *       *List of available ClassComponents which will be loaded into
 *       Configurator.
 *       *List of available Modules which will be loaded.
 *       * etc
 *
 */
public interface ConfiguratorLoader extends ConfiguratorModelDescription{

	/**
	 * Creates Configurator with new model specified in given InputSource.
	 * @param inputSource Model specification.
	 * @return Configurator.
	 * @throws SAXException
	 * @throws IOException 
	 */
	public Configurator getConfigurator(InputSource inputSource) throws SAXException, IOException;
	
}
