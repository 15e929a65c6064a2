package org.zalranix.npc.core.utils.authdataview;

import java.util.Collection;
import java.util.Map;
import java.util.TreeSet;

import javax.swing.JComponent;

/**
 * Представление карты данных (например, ячеек по их номерам): список ключей карты через
 * запятую, по порядку; для коллекции - список ее элементов.
 */
public class DataMapAuthDataViewComponent extends AbstractAuthDataViewComponent {

	@Override
	public JComponent createViewComponent(Object value) {
		Object viewValue = value;
		if (value instanceof Map) {
			// Keys are copied into a TreeSet so they are listed sorted; keys that can't be
			// compared with each other, or a null key, make this throw.
			viewValue = join(new TreeSet<Object>(((Map<?, ?>) value).keySet()));
		} else if (value instanceof Collection) {
			// A collection keeps its own iteration order.
			viewValue = join((Collection<?>) value);
		}
		return createDefauleViewComponent(viewValue);
	}

	/**
	 * Items are joined with ", "; empty input gives an empty string, and a null item prints as
	 * "null".
	 */
	private static String join(Collection<?> items) {
		StringBuilder text = new StringBuilder();
		for (Object item : items) {
			if (text.length() > 0) {
				text.append(", ");
			}
			text.append(item);
		}
		return text.toString();
	}
}
