package org.zalranix.npc.configurator.gui.editor;

/**
 * Тип значения универсального контейнера (NPCUniversalContainer), в котором
 * переменная кода получает значение; UNKNOWN - переменная не универсальная.
 */
public enum UniversalContainerType {
	UNKNOWN(null),
	STRING("java.lang.String"),
	BOOLEAN("java.lang.Boolean"),
	INTEGER("java.lang.Integer"),
	DOUBLE("java.lang.Double"),
	FLOAT("java.lang.Float");

	private final String javaType;

	private UniversalContainerType(String javaType) {
		this.javaType = javaType;
	}

	/**
	 * @return полное имя Java-типа значения, null для UNKNOWN
	 */
	public static String getJavaTypeFor(UniversalContainerType type) {
		return type.javaType;
	}
}
