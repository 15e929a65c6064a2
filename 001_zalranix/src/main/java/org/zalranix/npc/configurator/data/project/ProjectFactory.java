/*
 * Creates projects as ProjectImpl; building one registers it with the given configurator.
 */
package org.zalranix.npc.configurator.data.project;

import org.zalranix.npc.configurator.data.Configurator;

public class ProjectFactory {

	public static Project create(String localName, String projectFileName, Configurator configurator){
		return new ProjectImpl(localName, projectFileName, configurator);
	}
	
	
	
}
