package org.zalranix.npc.configurator.engine.event;

/**
 * Класс реализующий функционал "рассыльщика" событий конфигуратора и управления слушателями
 */
public class ConfiguratorEventManager{
	private static final long serialVersionUID = 4368384698877836282L;
	private ConfiguratorEventSupport eventSupport;
	private static ConfiguratorEventManager configuratorEventManager;
	
	/**
	 * Получить рассыльщика событий
	 * @return
	 */
	public static ConfiguratorEventManager getInstance(){
		// Created lazily on the first call; every later call returns the same instance.
		if(configuratorEventManager==null){
			configuratorEventManager=new ConfiguratorEventManager(); 
		}
		return configuratorEventManager;
	}
	
	/**
	 * Drops all listeners, general and typed, at once. The next add creates a fresh support
	 * object.
	 */
	public synchronized void renew(){
		eventSupport = null;
	}
	
	private ConfiguratorEventManager(){
	}
	
	/**
	 * Добавить слушателя
	 * @param listener
	 */
	public synchronized void addConfiguratorEventListener(ConfiguratorEventListener listener) {
		if (listener == null) {
			return;
		}
		// The support object is created on the first add, so a manager with no listeners holds
		// none.
		if (eventSupport==null) {
			eventSupport = new ConfiguratorEventSupport();
		}
		eventSupport.addConfiguratorEventListener(listener);
	}

	/**
	 * Удалить слушателя
	 * @param listener
	 */
	public synchronized void removeConfiguratorEventListener(ConfiguratorEventListener listener) {
		if (listener == null || eventSupport==null) {
			return;
		}
		eventSupport.removeConfiguratorEventListener(listener);
	}

	/**
	 * Получить слушателей
	 * @return
	 */
	public synchronized ConfiguratorEventListener[] getConfiguratorEventListeners() {
		if(eventSupport==null){
			// Returns an empty array, never null, when nothing was added or after renew.
			return new ConfiguratorEventListener[]{};
		}
		return eventSupport.getConfiguratorEventListeners();
	}

	/**
	 * Добавить слушателя
	 * @param eventType тип событий
	 * @param listener слушатель
	 */
	public synchronized void addConfiguratorEventListener(ConfiguratorEventType eventType, ConfiguratorEventListener listener) {
		if (listener == null) {
			return;
		}
		if (eventSupport==null) {
			eventSupport = new ConfiguratorEventSupport();
		}
		eventSupport.addConfiguratorEventListener(eventType,listener);
	}

	/**
	 * Удалить слушателя
	 * @param eventType тип событий
	 * @param listener слушатель
	 */
	public synchronized void removeConfiguratorEventListener(ConfiguratorEventType eventType, ConfiguratorEventListener listener) {
		if (listener == null || eventSupport==null) {
			return;
		}
		eventSupport.removeConfiguratorEventListener(eventType, listener);
	}

	/**
	 * Получить слушателей
	 * @param eventType тип событий
	 * @return
	 */
	public synchronized ConfiguratorEventListener[] getConfiguratorEventListeners(ConfiguratorEventType eventType) {
		if(eventSupport==null){
			return new ConfiguratorEventListener[]{};
		}
		return eventSupport.getConfiguratorEventListeners(eventType);
	}
	
	/**
	 * Анонсировать событие
	 * @param eventType
	 * @param source
	 * @param data
	 */
	protected void fireConfiguratorEventPerformed(ConfiguratorEventType eventType, Object source, Object data) {
		// The field is copied to a local so that a renew between the null check and the call
		// cannot cause a NullPointerException. This method is not synchronized, so listeners run
		// without the manager lock.
		ConfiguratorEventSupport eventSupport = this.eventSupport;
		if (eventSupport==null || eventType==null) {
			return;
		}
		eventSupport.fireEventPerformed(eventType, source,  data);
	}

	/**
	 * Зарегестрировать событие
	 * @param eventType
	 */
	public void registerEvent(ConfiguratorEventType eventType){
		// The manager itself becomes the event source.
		this.registerEvent( eventType, this, null);
	}

	
	/**
	 * Зарегестрировать событие
	 * @param eventType
	 * @param source
	 */
	public void registerEvent(ConfiguratorEventType eventType, Object source){
		this.registerEvent( eventType, source, null);
	}
	
	/**
	 * Зарегестрировать событие 
	 * @param eventType
	 * @param data
	 * @param source
	 */
	public void registerEvent(ConfiguratorEventType eventType, Object source, Object data) {
		// A null type is rejected here with an exception, while the lower layers would ignore it
		// silently.
		if(eventType==null){
			throw new IllegalArgumentException("EventType cannot be null.");
		}
		this.fireConfiguratorEventPerformed(eventType, source, data);
	}
}
