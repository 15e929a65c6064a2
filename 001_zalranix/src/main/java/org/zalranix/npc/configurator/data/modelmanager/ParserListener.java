package org.zalranix.npc.configurator.data.modelmanager;

/**
 * Odbiorca zdarzeń wczytywania konfiguracji.
 */
public interface ParserListener {
    /**
     * Początek konfiguracji.
     */
    void startConfigurator(String sp);
}
