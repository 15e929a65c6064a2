package org.zalranix.npc.configurator.engine.event;

/**
 * Тип событий конфигуратора
 */
public enum ConfiguratorEventType {
	/**
	 * Имзенение выделенности элемента проекта
	 */
	PROJECT_ELEMENT_SELECTION_CHANGED,
	/**
	 * Имзенение выделенности элемента библиотеки элеменов NPC для проекта
	 */
	CONFIGURATOR_ELEMENT_SELECTION_CHANGED,
	/**
	 * Имзенение выделенности элемента ядра EM системы
	 */
	EMSERVICE_ELEMENT_SELECTION_CHANGED,

	/**
	 * модуль создан
	 */
	MODULE_CREATED,
	/**
	 * модуль удален
	 */
	MODULE_REMOVED,
	/**
	 * свойства модуля изменены
	 */
	MODULE_PROPERTIES_MODIFIED,
	/**
	 * класс компонента создан
	 */
	CLASS_COMPONENT_CREATED,
	/**
	 * класс компонента удален
	 */
	CLASS_COMPONENT_REMOVED,
	/**
	 * импорт произведен успешно
	 */
	IMPORT_COMPLETE_SUCCESSFULLY,
	/**
	 * свойства компонента изменены
	 */
	CLASS_COMPONENT_PROPERTIES_MODIFIED,

	/**
	 * выбранный для отображения визуальный элемент изменен
	 */
	VISUAL_COMPONENT_SELECTION_CHANGED,

	/**
	 * was visual component created
	 */
	VISUAL_COMPONENT_CREATED,

	/**
	 * was visual component removed
	 */
	VISUAL_COMPONENT_REMOVED,

	/**
	 * was visual tab added
	 */
	VISUAL_TAB_CREATED,

	/**
	 * visual tab removed
	 */
	VISUAL_TAB_REMOVED,

	/**
	 * was visual tab selected
	 */
	VISUAL_TAB_SELECTED,

	/**
	 * was new instance created
	 */
	INSTANCE_CREATED,
	
	/**
	 * does instance activity changed
	 */
	INSTANCE_STATUS_CHANGED,

	/**
	 * instance properties changed
	 */
	INSTANCE_PROPERTIES_MODIFIED,

	/**
	 * project component created
	 */
	PROJECT_COMPONENT_CREATED,

	/**
	 * project component properties modified
	 */
	PROJECT_COMPONENT_PROPERTIES_MODIFIED,

	/**
	 * project component removed
	 */
	PROJECT_COMPONENT_REMOVED,

	/**
	 * instance removed
	 */
	INSTANCE_REMOVED,

	/**
	 * link removed
	 */
	LINK_REMOVED,

	/**
	 * project opened
	 */
	PROJECT_OPENED,

	/**
	 * project closed
	 */
	PROJECT_CLOSED
	
}
