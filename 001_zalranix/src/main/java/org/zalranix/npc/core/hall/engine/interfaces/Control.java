package org.zalranix.npc.core.hall.engine.interfaces;

/**
 * Контроллер части зала: владеет моделью и представлением, принимает действия пользователя.
 */
public interface Control {

	public void init();

	public Model getModel();

	public View getView();

	/**
	 * Вызывает у контроллера метод действия с данным именем.
	 * 
	 * @param actionName имя метода, например "actionOk"
	 * @param arguments аргументы метода
	 * @param types типы параметров метода
	 */
	public void actionPerformed(String actionName, Object[] arguments, Class<?>[] types);
}
