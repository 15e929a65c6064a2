package org.zalranix.npc.core.utils;

// тип авторизации(охрана или клиент(сам себя))
public enum NPCAuthorizatorType {

	/**
	 * Which side performs authorization.
	 */
	GUARD,	// охраннник
	CLIENT; // клиент сам себя идентифицирует как собственник

}
