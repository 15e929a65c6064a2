package org.zalranix.npc.core.hall.engine.event;

/**
 * Типы событий зала заседаний.
 */
public enum EventType {
	/** Смена состояния системы, сообщение - {@link org.zalranix.npc.core.hall.engine.SystemState} */
	CHANGE_SYSTEM_STATE,
	/** Источник занят: связанные с ним компоненты блокируются */
	BUSY,
	/** Источник свободен: связанные с ним компоненты разблокируются */
	IDLE,
	/** Смена состояния редактора заседаний, сообщение - { ConferenceState, Map } */
	CHANGE_CONFERENCE_EDITOR_STATE,
	/** Выбрано заседание, сообщение - HallConference */
	CHOOSE_CONFERENCE,
	/** Выбрана тема, сообщение - HallTheme */
	CHOOSE_THEME,
	/** Сменился набор персон, сообщение - HallPersonSet */
	PERSONSET_CHANGED,
	/** Смена состояния набора персон, сообщение - { PersonSetState, Map } */
	PERSONSET_STATE_CHANGED,
	/**
	 * Constants without a comment state no message type, so check the sender before casting
	 * getMessage. Names appear in DefaultEvent.toString, so renaming one changes journal text.
	 */
	PERSONSET_ADD_PERSON,
	PERSONSET_REMOVE_PERSON,
	PERSONSET_ADD_PERSON_RETURN_BRD,
	PERSONSET_REMOVE_PERSON_RETURN_BRD,
	PERSONSET_PERSON_PLACE_CHANGED,
	/** Персона зарегистрирована на месте, сообщение - HallPerson */
	PERSONSET_REGISTERED_PLACE,
	PERSONSET_UNREGISTERED_PLACE,
	PLACES_READY,
	/** Место загружено, сообщение - HallPlace */
	PLACE_LOAD,
	PLACE_SELECTED,
	CHANGE_PLACE_EDIT_STATE,
	PLACE_FREE,
	PLACE_REG,
	PLACE_VOICE,
	/** Голос с места, сообщение - идентификатор места */
	PLACE_VOICE_YES,
	PLACE_VOICE_NO,
	PLACE_VOICE_XZ,
	/** Показ результатов голосования, сообщение - Boolean */
	RESULT_DEMO
}
