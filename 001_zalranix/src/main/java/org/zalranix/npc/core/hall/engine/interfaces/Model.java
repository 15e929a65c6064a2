package org.zalranix.npc.core.hall.engine.interfaces;

import java.util.Map;

/**
 * Модель части зала: именованные свойства, изменения которых передаются представлению.
 */
public interface Model {

	/**
	 * The view set here is told of changes by changeProperty and fireModelChanged; putProperties
	 * bypasses it.
	 */
	public void setView(View view);

	public Object getPropertyValue(Object property);

	/**
	 * Меняет свойство; представление узнаёт только о действительном изменении.
	 */
	public void changeProperty(Object property, Object value);

	/**
	 * Записывает свойства без оповещения представления.
	 */
	public void putProperties(Map<?, ?> properties);

	/**
	 * Передаёт представлению все свойства модели.
	 */
	public void fireModelChanged();
}
