/*
 * Keeps one shared Configurator. getConfigurator creates it lazily, create replaces it with a
 * fresh one, and make returns a fresh one without storing it.
 */
package org.zalranix.npc.configurator.data;

public class ConfiguratorFactory {

	private static Configurator configurator = null;

	public static Configurator getConfigurator() {
		if (configurator == null) {
			configurator = new ConfiguratorImpl();
		}
		return configurator;
	}

	public static Configurator create() {
		configurator = new ConfiguratorImpl();
		return configurator;
	}

	public static Configurator make() {
		return new ConfiguratorImpl();
	}

}
