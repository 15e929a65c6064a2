/*
 * Lists four properties of an Instance (local name, IP, color and font) as rows keyed by the name
 * constants. It answers the per-property hooks of NPCAbstractPropertiesTable: default value,
 * editor, renderer and whether null is allowed. saveRow writes an edited value back to the
 * instance and raises INSTANCE_PROPERTIES_MODIFIED only when the value differs from what the
 * instance holds. setInstance must run before any row is saved.
 */
package org.zalranix.npc.configurator.gui.propertiespanels.instance;

import java.awt.Color;

import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import org.zalranix.npc.configurator.data.project.Instance;
import org.zalranix.npc.configurator.data.project.InstanceFactory;
import org.zalranix.npc.configurator.data.project.Project;
import org.zalranix.npc.configurator.engine.event.ConfiguratorEventManager;
import org.zalranix.npc.configurator.engine.event.ConfiguratorEventType;
import org.zalranix.npc.configurator.gui.editor.table.editor.PropertyTableCellEditorFactory;
import org.zalranix.npc.configurator.gui.editor.table.renderer.PropertyTableCellRendererFactory;
import org.zalranix.npc.configurator.gui.propertiespanels.NPCAbstractPropertiesTable;
import org.zalranix.npc.core.gui.Table;

/**
 * Таблица свойств контроллера
 */
public class NPCInstancePropertiesTable extends NPCAbstractPropertiesTable{
	
	private static final long serialVersionUID = 1189686936567087454L;
	
	/**
	 * The name constants are the row keys checked by every hook below. A property outside them
	 * gets null defaults, editors and renderers, and counts as nullable.
	 */
	public static final String FONT = "Font";
	
	public static final String COLOR = "Color";
	
	public static final String IP = "IP";
	
	public static final String LOCAL_NAME = "LocalName";
	
	private Instance instance;
	
	private Project project;

	public NPCInstancePropertiesTable(Project project) {
		super();
		this.project = project;
	}
	
	public void setInstance(Instance instance){
		// Pending edits are committed while the previous instance is still set, before the rows
		// are cleared.
		Table.commitEditing(this);
		clear();
		this.instance = instance;
		addRow(LOCAL_NAME, instance.getLocalName());
		addRow(IP, instance.getIP());
		addRow(COLOR, instance.getColor());
		addRow(FONT, instance.getFont());
	}
		
	@Override
	protected Object getDefaultValueForProperty(Object property) {
		if(property instanceof String){
			String name = (String)property;
			if(LOCAL_NAME.equals(name)){
				// Computed from the project's current instances on each call, so the name is
				// unique at the moment it is requested.
				return generateLocalName(project);
			}if(IP.equals(name)){
				return "127.0.0.1";
			}if(FONT.equals(name)){
				// The font default is a string in family-style-size form.
				return "Dialog-PLAIN-11";
			}if(COLOR.equals(name)){
				return InstanceFactory.DEFAULT_COLOR;
			}
		}
		return null;
	}
	
	@Override
	protected TableCellEditor getPropertyEditor(Object property) {
		if(property instanceof String){
			String name = (String)property;
			if(LOCAL_NAME.equals(name)){
				return PropertyTableCellEditorFactory.getStringEditor();
			}if(IP.equals(name)){
				return PropertyTableCellEditorFactory.getStringEditor();
			}if(FONT.equals(name)){
				return PropertyTableCellEditorFactory.getStringEditor();
			}if(COLOR.equals(name)){
				return PropertyTableCellEditorFactory.getColorEditor();
			}
		}
		return null;
	}
	
	@Override
	protected TableCellRenderer getPropertyRenderer(Object property) {
		if(property instanceof String){
			String name = (String)property;
			if(LOCAL_NAME.equals(name)){
				return PropertyTableCellRendererFactory.getStringRenderer(false);
			}if(IP.equals(name)){
				return PropertyTableCellRendererFactory.getStringRenderer(false);
			}if(FONT.equals(name)){
				return PropertyTableCellRendererFactory.getStringRenderer(false);
			}if(COLOR.equals(name)){
				return PropertyTableCellRendererFactory.getColorRenderer();
			}
		}
		return null;
	}
	
	@Override
	protected boolean isPropertyNullable(Object property) {
		if(property instanceof String){
			String name = (String)property;
			if(LOCAL_NAME.equals(name)){
				return false;
			}if(IP.equals(name)){
				return false;
			}if(FONT.equals(name)){
				return true;
			}if(COLOR.equals(name)){
				return true;
			}
		}
		return true;
	}
	
	@Override
	protected void saveRow(Object property, Object value) {
		boolean isChanged = false;
		if(property instanceof String){
			String name = (String)property;
			if(LOCAL_NAME.equals(name)){
				String localName = (String)value;
				// A change is either a switch between null and non-null, or two non-null values
				// that differ. Null against "A" counts as changed, while "A" against "A" does not,
				// so re-saving an unchanged value raises no event.
				if(localName==null&&instance.getLocalName()!=null||localName!=null&&!localName.equals(instance.getLocalName())){
					isChanged = true;
					instance.setLocalName(localName);
				}
			}else if(IP.equals(name)){
				String ip = (String)value;
				if(ip==null&&instance.getIP()!=null||ip!=null&&!ip.equals(instance.getIP())){
					isChanged = true;
					instance.setIp(ip);					
				}
			}else if(FONT.equals(name)){
				String font = (String)value;
				if(font==null&&instance.getFont()!=null||font!=null&&!font.equals(instance.getFont())){
					isChanged = true;
					instance.setFont(font);
				}
			}else if(COLOR.equals(name)){
				Color color = (Color)value;
				if(color==null&&instance.getColor()!=null||color!=null&&!color.equals(instance.getColor())){
					instance.setColor(color);
					isChanged = true;
				}
			}
		}
		// Raises at most one event per call, and none when the property is unknown or the value is
		// unchanged.
		if(isChanged){
			ConfiguratorEventManager eventManager = ConfiguratorEventManager.getInstance();
			eventManager.registerEvent(ConfiguratorEventType.INSTANCE_PROPERTIES_MODIFIED, this, instance);
		}
	}
	
	/**
	 * Tries the fixed prefix with 0, 1, 2 and so on, returning the first name no instance in the
	 * project uses. With instances already ending in 0 and 1, it checks both and returns the name
	 * ending in 2; an empty project gets 0.
	 */
	private String generateLocalName(Project project){
		boolean isUnique = false;
		int number = 0;
		String localName = "";
		while(!isUnique){
			localName = "Контроллер_"+number;
			isUnique = true;
			for(Instance instance:project.getInstances()){
				if(localName.equals(instance.getLocalName())){
					isUnique = false;
					break;
				}
			}
			// number advances after the check, so the returned name carries the value tried in the
			// final pass.
			number++;
		}
		return localName;
	}
}
