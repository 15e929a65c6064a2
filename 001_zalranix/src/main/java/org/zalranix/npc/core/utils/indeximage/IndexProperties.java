/*
 * Holds two separately managed lists of index-picture settings, component actions and user
 * actions, which are serialized together. The getters return the live lists, so a caller's changes
 * to them change this object. Each clean method empties only its own list.
 */
package org.zalranix.npc.core.utils.indeximage;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Настройки индексной картинки: действия от компонентов и действия пользователя. Конфигуратор
 * сохраняет объект в ресурсы проекта, компонент читает его оттуда.
 */
public class IndexProperties implements Serializable {

	private static final long serialVersionUID = -3064412830417735585L;

	/**
	 * Both lists are created at declaration, so after construction the getters never return null.
	 */
	private List<ComponentAction> componentActions = new ArrayList<ComponentAction>();

	private List<UserAction> userActions = new ArrayList<UserAction>();

	public List<ComponentAction> getComponentActions() {
		return componentActions;
	}

	public void addComponentAction(ComponentAction componentAction) {
		componentActions.add(componentAction);
	}

	public void cleanComponentProperties() {
		componentActions.clear();
	}

	public List<UserAction> getUserActions() {
		return userActions;
	}

	public void addUserAction(UserAction userAction) {
		userActions.add(userAction);
	}

	public void cleanUserProperties() {
		userActions.clear();
	}
}
