package org.zalranix.npc.configurator.gui.editor.table.renderer;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.swing.table.TableCellRenderer;

import org.zalranix.npc.configurator.data.Attribute;
import org.zalranix.npc.configurator.data.project.ProjectComponent;
import org.zalranix.npc.configurator.gui.editor.table.renderer.fbs.FBSPropertyTableCellRenderer;
import org.zalranix.npc.configurator.gui.editor.table.renderer.indeximage.IndexImagePropertyTableCellRenderer;
import org.zalranix.npc.configurator.gui.editor.table.renderer.simple.BooleanPropertyTableCellRenderer;
import org.zalranix.npc.configurator.gui.editor.table.renderer.simple.CodePropertyTableCellRenderer;
import org.zalranix.npc.configurator.gui.editor.table.renderer.simple.ColorPropertyTableCellRenderer;
import org.zalranix.npc.configurator.gui.editor.table.renderer.simple.FilePropertyTableCellRenderer;
import org.zalranix.npc.configurator.gui.editor.table.renderer.simple.FloatPropertyTableCellRenderer;
import org.zalranix.npc.configurator.gui.editor.table.renderer.simple.ListPropertyTableCellRenderer;
import org.zalranix.npc.configurator.gui.editor.table.renderer.simple.NumberPropertyTableCellRenderer;
import org.zalranix.npc.configurator.gui.editor.table.renderer.simple.StringPropertyTableCellRenderer;

/**
 * Фабрика для создания нужных рендереров для показа свойств объектов.
 *
 */
public class PropertyTableCellRendererFactory {
	
	/**
	 * Коллекция рендереров для различных типов свойств.
	 */
	private final static Map<String, AbstractNPCCellRenderer> renderers;

	/**
	 * Инициализируем коллекцию всеми возможными рендерерами.
	 */
	static {
		// готовим рендереры для всех поддерживаемых типов данных
		Map<String, AbstractNPCCellRenderer> propertyRenderes = new HashMap<String, AbstractNPCCellRenderer>();
		// Keys are fully qualified class names, compared with Attribute.getType() exactly; any
		// other spelling falls back to the String renderer.
		propertyRenderes.put("java.lang.Integer", new NumberPropertyTableCellRenderer());
		// Long shares the Integer renderer instance.
		propertyRenderes.put("java.lang.Long", propertyRenderes.get("java.lang.Integer"));
		propertyRenderes.put("java.lang.Boolean", new BooleanPropertyTableCellRenderer());
		propertyRenderes.put("java.awt.Color", new ColorPropertyTableCellRenderer());
		propertyRenderes.put("java.util.List", new ListPropertyTableCellRenderer());
		propertyRenderes.put("java.lang.Float", new FloatPropertyTableCellRenderer());
		// код
		propertyRenderes.put("org.zalranix.npc.core.components.property.CodePackImp", new CodePropertyTableCellRenderer());
		propertyRenderes.put("org.zalranix.npc.core.components.property.CodeOperation", new CodePropertyTableCellRenderer());
		
		propertyRenderes.put("java.io.File", new FilePropertyTableCellRenderer());
		
		propertyRenderes.put(String.class.getName(), new StringPropertyTableCellRenderer());
		
		// The map cannot be modified, but the renderers in it are shared, mutable singletons.
		renderers = Collections.unmodifiableMap(propertyRenderes);
	}
	
	/**
	 * Метод возвращает стандартный рендерер для ячейки таблицы строкового значения.<br>
	 */
	public static TableCellRenderer getStringRenderer(boolean colorEffects) {
		// This looks up the same key as String.class.getName(), so it returns the shared String
		// renderer and changes its colour flag for all its users.
		AbstractNPCCellRenderer abstractNPCCellRenderer = renderers.get("java.lang.String");
		abstractNPCCellRenderer.setColorEffects(colorEffects);
		return abstractNPCCellRenderer;
	}
	
	/**
	 * Метод возвращает стандартный рендерер для показа ячеек таблицы со значениями цветов.
	 */
	public static TableCellRenderer getColorRenderer() {
		return renderers.get("java.awt.Color");
	}
	
	/**
	 * Метод возвращает рендерер для работы со свойствами типа логическое значение.
	 */
	public static TableCellRenderer getBooleanRenderer() {
		return renderers.get("java.lang.Boolean");
	}
	
	/**
	 * Метод возвращает рендерер для ячейки таблицы для отображения значения переданного атрибута
	 * требуемого объекта.<br>
	 * Если для указанного типа не найден так же рендерер, как вариант, используется стандартный,
	 * показывающий обычную строку.
	 *
	 * @param obj Родительский проектный объект.
	 * @param prop Атрибут, свойство проектного объекта.
	 * @param isColorEffects boolean, указывающий, нужно ли работать на цвете фона/шрифта строки или,
	 * точнее, нужно ли так отображать значение соответствующей ячейки в таблице.
	 */
	public static TableCellRenderer getTableCellRendererForType(ProjectComponent obj,
			Attribute prop, boolean isColorEffects) {
		AbstractNPCCellRenderer renderer = null;

		String type = prop.getType();

		// Index-image and FBS attributes need a new renderer bound to this component and
		// attribute, so they are not cached in the map.
		if (type.equals(Attribute.TYPE_INDEX_PROPERTIES)) {
			renderer = new IndexImagePropertyTableCellRenderer(obj, prop);
		} else if (type.equals(Attribute.TYPE_FBS_PROPERTIES)) {
			renderer = new FBSPropertyTableCellRenderer(obj, prop);
		} else {
			// для остальных типов данных ищем по коллекции
			renderer = renderers.get(type);
		}

		// Unknown types fall back to the String renderer, so the result is never null. A null prop
		// or a null type throws before this point.
		if (renderer == null) {
			renderer = renderers.get(String.class.getName());
		}
		// For shared renderers this overwrites the flag that earlier callers set.
		renderer.setColorEffects(isColorEffects);
		return renderer;

	}
}
