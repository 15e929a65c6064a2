package org.zalranix.npc.configurator.engine.configuration;

/* 
 * Слушатель профайлера
 */
public interface ConfiguratorProfileListener {
	/**
	 * выполнить при профилировании вызова
	 */
	void invokeProfiled();
}
