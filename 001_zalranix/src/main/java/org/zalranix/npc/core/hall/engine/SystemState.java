package org.zalranix.npc.core.hall.engine;

/**
 * Состояние системы зала заседаний.
 */
public enum SystemState {
	/** Подготовка: выбор заседания, набора персон, мест и тем */
	EDIT,
	/** Регистрация участников на местах */
	REGISTRATION,
	/** Идёт голосование */
	CONFERENCE,
	/** Система заблокирована */
	LOCK
}
