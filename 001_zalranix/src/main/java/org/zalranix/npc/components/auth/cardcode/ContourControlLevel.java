package org.zalranix.npc.components.auth.cardcode;

/**
 * Уровень контроля контура (анти-пассбэк) компонента авторизации по коду карты.
 * В свойстве компонента уровень хранится под своим наименованием из {@link NPCLang}.
 */
public enum ContourControlLevel {
	/** Контур не контролируется, повторный проход разрешен. */
	NO_CONTOUR_CONTROL(NPCLang.NO_CONTOUR_CONTROL_NAME),
	/** Повторный проход разрешается с предупреждением. */
	SOFT_CONTOUR_CONTROL(NPCLang.SOFT_CONTOUR_CONTROL_NAME),
	/** Повторный проход запрещается. */
	HARD_CONTOUR_CONTROL(NPCLang.HARD_CONTOUR_CONTROL_NAME);

	/**
	 * Display name, which is also the stored form of the property. Renaming a NPCLang constant
	 * makes values already stored unreadable by parseString.
	 */
	private final String name;

	private ContourControlLevel(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return name;
	}

	/**
	 * Уровень контроля по его наименованию.
	 * @param name наименование уровня, как его возвращает {@link #toString()}.
	 * @throws IllegalArgumentException если уровня с таким наименованием нет.
	 */
	public static ContourControlLevel parseString(String name) {
		// A null or unknown name matches no level and ends in IllegalArgumentException. It never
		// returns null.
		for (ContourControlLevel level : values()) {
			if (level.name.equals(name)) {
				return level;
			}
		}
		throw new IllegalArgumentException("Неизвестный уровень контроля контура: " + name);
	}
}
