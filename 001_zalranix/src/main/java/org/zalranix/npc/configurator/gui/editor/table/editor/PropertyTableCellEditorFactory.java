/*
 * Chooses the table cell editor for a project component attribute from the attribute's type name.
 * Plain types map to single editor instances that are held in an unmodifiable static map and
 * shared by every caller. Editors for file, index image, code, operation code, FBS, sortable list
 * and byte address types are built fresh on each call, most of them bound to the given component
 * and attribute. Types that are not recognised fall back to the string editor.
 */
package org.zalranix.npc.configurator.gui.editor.table.editor;

import java.awt.Color;
import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.table.TableCellEditor;

import org.zalranix.npc.configurator.data.Attribute;
import org.zalranix.npc.configurator.data.project.ProjectComponent;
import org.zalranix.npc.configurator.gui.editor.table.editor.fbs.FBSPropertyTableCellEditor;
import org.zalranix.npc.configurator.gui.editor.table.editor.indeximage.IndexImagePropertyTableCellEditor;
import org.zalranix.npc.configurator.gui.editor.table.editor.simple.BooleanPropertyTableCellEditor;
import org.zalranix.npc.configurator.gui.editor.table.editor.simple.ByteAddressPropertyTableCellEditor;
import org.zalranix.npc.configurator.gui.editor.table.editor.simple.CodePropertyTableCellEditor;
import org.zalranix.npc.configurator.gui.editor.table.editor.simple.ColorPropertyTableCellEditor;
import org.zalranix.npc.configurator.gui.editor.table.editor.simple.FilePropertyTableCellEditor;
import org.zalranix.npc.configurator.gui.editor.table.editor.simple.FloatPropertyTableCellEditor;
import org.zalranix.npc.configurator.gui.editor.table.editor.simple.LinkOrderPropertyTableCellEditor;
import org.zalranix.npc.configurator.gui.editor.table.editor.simple.ListPropertyTableCellEditor;
import org.zalranix.npc.configurator.gui.editor.table.editor.simple.NumberPropertyTableCellEditor;
import org.zalranix.npc.configurator.gui.editor.table.editor.simple.OperationCodePropertyTableCellEditor;
import org.zalranix.npc.configurator.gui.editor.table.editor.simple.StringPropertyTableCellEditor;

public class PropertyTableCellEditorFactory {
	
	/**
	 * The map is keyed by Class.getName. Its editors are shared, so the value each one holds
	 * belongs to whichever cell is currently being edited.
	 */
	private static final Map<String, TableCellEditor> editors;
	
	static {
		Map<String, TableCellEditor> propertyEditors = new HashMap<String, TableCellEditor>();
		propertyEditors.put(Integer.class.getName(), new NumberPropertyTableCellEditor());
		// Long reuses the Integer editor instance rather than getting its own, so both types share
		// one editor and its state.
		propertyEditors.put(Long.class.getName(), propertyEditors.get(Integer.class.getName()));
		propertyEditors.put(Boolean.class.getName(), new BooleanPropertyTableCellEditor());
		propertyEditors.put(Color.class.getName(), new ColorPropertyTableCellEditor());
		propertyEditors.put(List.class.getName(), new ListPropertyTableCellEditor());
		propertyEditors.put(Float.class.getName(), new FloatPropertyTableCellEditor());
		propertyEditors.put(String.class.getName(), new StringPropertyTableCellEditor());
		editors = Collections.unmodifiableMap(propertyEditors); 
	}
	
	public static TableCellEditor getStringEditor() {
		return editors.get(String.class.getName());
	}
	
	public static TableCellEditor getNumberEditor() {
		return editors.get(Integer.class.getName());
	}
	
	public static TableCellEditor getBooleanEditor() {
		return editors.get(Boolean.class.getName());
	}
	
	public static TableCellEditor getFloatEditor() {
		return editors.get(Float.class.getName());
	}
	
	public static TableCellEditor getColorEditor() {
		return editors.get(Color.class.getName());
	}
	
	/**
	 * Unlike the other getters, which return the shared map instances, this one returns a new
	 * editor on each call.
	 */
	public static TableCellEditor getByteAddressEditor() {
		return new ByteAddressPropertyTableCellEditor();
	}
	
	public static TableCellEditor getTableCellEditorForType(ProjectComponent projectComponent, Attribute attribute) {
		String attributeType = attribute.getType();
		TableCellEditor editor = null;
		// attribute.getType() must not be null, because equals is called on it. Complex types are
		// matched before the map lookup so that they get per-attribute editors. The File test uses
		// getCanonicalName, which is the same as getName for a top-level class such as
		// java.io.File.
		if (attributeType.equals(File.class.getCanonicalName())) {
			editor = new FilePropertyTableCellEditor(projectComponent, attribute);
		} else if (attributeType.equals(Attribute.TYPE_INDEX_PROPERTIES)) {
			editor = new IndexImagePropertyTableCellEditor(projectComponent, attribute);
		} else if (attributeType.equals("org.zalranix.npc.core.components.property.CodePackImp")) {
			editor = new CodePropertyTableCellEditor(projectComponent);
		} else if (attributeType.equals("org.zalranix.npc.core.components.property.CodeOperation")) {
			editor = new OperationCodePropertyTableCellEditor(projectComponent, attribute);
		} else if (attributeType.equals(Attribute.TYPE_FBS_PROPERTIES)) {
			editor = new FBSPropertyTableCellEditor(projectComponent, attribute);
		} else {
			editor = editors.get(attributeType);
		}
		
		// This is checked after the chain and returned at once, so a sortable list always gets a
		// new link-order editor, whatever the chain picked.
		if (attributeType.equals("org.zalranix.SortableList")) {
			return new LinkOrderPropertyTableCellEditor(projectComponent, attribute);
		}
		
		// Any type without an entry, such as java.lang.Double or a name that is not recognised, is
		// edited as a string.
		if (editor == null) {
			editor = editors.get(String.class.getName());
		}
		
		return editor;
	}
}
