/*
 * Builds ClassComponentImpl instances after rejecting a null class name or XML path, then sets
 * each to version 0. The local name and service flag are passed through without checks.
 */
package org.zalranix.npc.configurator.data;

public class ClassComponentFactory {

	public static final int DEFAULT_VERSION = 0;
	public static ClassComponent create(String localName, String className, Boolean isService,String xmlFilePath) {
		if (className == null) {
			throw new NullPointerException("ClassName can't be null.");
		}
		if (xmlFilePath == null) {
			throw new NullPointerException("XmlFilePath can't be null.");
		}
		ClassComponent cc = new ClassComponentImpl(localName, className, isService, xmlFilePath);
		cc.setVersion(DEFAULT_VERSION);
		return cc;
	}

}
