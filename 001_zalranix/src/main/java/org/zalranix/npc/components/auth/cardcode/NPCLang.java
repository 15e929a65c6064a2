package org.zalranix.npc.components.auth.cardcode;

/**
 * Мини словарь компонента авторизации по коду карты. 
 */
public class NPCLang {
	/**
	 * Names of the three contour control levels: none, soft and hard.
	 */
	public final static String NO_CONTOUR_CONTROL_NAME = "Нет";
	public final static String SOFT_CONTOUR_CONTROL_NAME = "Мягкий";
	public final static String HARD_CONTOUR_CONTROL_NAME = "Жесткий"; 
}
