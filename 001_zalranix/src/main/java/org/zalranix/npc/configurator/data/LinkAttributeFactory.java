/*
 * Builds LinkAttributeImpl instances, autoboxing linksNumber. Unlike AttributeFactory, it
 * null-checks no argument.
 */
package org.zalranix.npc.configurator.data;

public class LinkAttributeFactory {
	
	public static LinkAttribute create(String name, String description, String interfaceName, int linksNumber, boolean nullable){
		return new LinkAttributeImpl(name, description, interfaceName, linksNumber, nullable);
	}

}
