/*
 * Backs the two-row property table, with local name and address, for one instance module, and
 * writes edits back to that module. setInstanceModule fills the rows from the module. saveRow
 * compares a saved value with the module's current one and stores it only if it differs and is
 * acceptable. It then registers a MODULE_PROPERTIES_MODIFIED event. The overridden hooks choose
 * each row's default, editor and renderer, and forbid null values.
 */
package org.zalranix.npc.configurator.gui.propertiespanels.instancemodule;

import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import org.zalranix.npc.configurator.data.project.service.ems.InstanceModule;
import org.zalranix.npc.configurator.engine.event.ConfiguratorEventManager;
import org.zalranix.npc.configurator.engine.event.ConfiguratorEventType;
import org.zalranix.npc.configurator.gui.editor.table.editor.PropertyTableCellEditorFactory;
import org.zalranix.npc.configurator.gui.editor.table.renderer.PropertyTableCellRendererFactory;
import org.zalranix.npc.configurator.gui.propertiespanels.NPCAbstractPropertiesTable;
import org.zalranix.npc.core.gui.Table;

public class NPCInstanceModulePropertiesTable extends NPCAbstractPropertiesTable {
	private static final long serialVersionUID = 736942816444952888L;

	/**
	 * Имя свойства.
	 */
	public static final String LOCAL_NAME = "LocalName";
	
	public static final String ADDRESS = "Address";

	private InstanceModule instanceModule;
	
	@Override
	protected Object getDefaultValueForProperty(Object property) {
		if (property instanceof String) {
			String propertyStr = (String) property;

			if (NPCInstanceModulePropertiesTable.LOCAL_NAME.equals(propertyStr)) {
				return "NAME";
			} else if (NPCInstanceModulePropertiesTable.ADDRESS.equals(propertyStr)) {
				return "ADDRESS";
			}
		}

		return null;
	}

	@Override
	protected TableCellEditor getPropertyEditor(Object property) {
		// Any key other than Address, including the local name, gets the string editor.
		if (NPCInstanceModulePropertiesTable.ADDRESS.equals(property)) {
			return PropertyTableCellEditorFactory.getByteAddressEditor();
		} else {
			return PropertyTableCellEditorFactory.getStringEditor();
		}
	}

	@Override
	protected TableCellRenderer getPropertyRenderer(Object property) {
		return PropertyTableCellRendererFactory.getStringRenderer(false);
	}

	@Override
	protected boolean isPropertyNullable(Object property) {
		return false;
	}

	@Override
	protected void saveRow(Object propertyObj, Object valueObj) {
		boolean isChanged = false;

		if (propertyObj instanceof String) {
			String property = (String) propertyObj;
			
			if(NPCInstanceModulePropertiesTable.LOCAL_NAME.equals(property)) {
				String localNameNew = (String)valueObj;
				String localnameOld = this.instanceModule.getLocalName();
				
				// A change is a value appearing where there was none, or a value that differs from
				// the old one. Null to null, or the same text, leaves the module untouched and
				// fires no event.
				if ((localnameOld==null && localNameNew!=null) || (localnameOld!=null && !localnameOld.equals(localNameNew))) {
					isChanged = true;
					this.instanceModule.setLocalName(localNameNew);
				}
			} else if(NPCInstanceModulePropertiesTable.ADDRESS.equals(property)) {
				// String.valueOf turns a null value into the text "null", which then fails parsing
				// below and is ignored.
				String addressNew = String.valueOf(valueObj);
				String addressOld = this.instanceModule.getAddress();
				
				if ((addressOld==null && addressNew!=null) || (addressOld!=null && !addressOld.equals(addressNew))) {
					try {
						// Only whole numbers in int range that are zero or greater are stored.
						// "12" is stored, "-1" parses but fails the sign check, and "abc" or
						// "99999999999" throw and are dropped. The stored value is addressNew
						// itself, so "007" stays "007".
						Integer addrvalue = Integer.parseInt(addressNew);

						if(addrvalue >= 0) {
							isChanged = true;
							this.instanceModule.setAddress(addressNew);
						}
					} catch (NumberFormatException e) {
						// a non-numeric address is ignored
					}

				}
			}
		}

		// The event is registered at most once per call, and only after the module was actually
		// modified.
		if(isChanged) {
			ConfiguratorEventManager eventManager = ConfiguratorEventManager.getInstance();
			eventManager.registerEvent(ConfiguratorEventType.MODULE_PROPERTIES_MODIFIED, this.instanceModule);
		}
	}

	public void setInstanceModule(InstanceModule instanceModule) {
		// This runs before clear() and before the field is replaced, so the current edit ends
		// while the rows and instanceModule still refer to the previous module.
		Table.commitEditing(this);

		this.clear();
		this.instanceModule = instanceModule;

		this.addRow(NPCInstanceModulePropertiesTable.LOCAL_NAME, instanceModule.getLocalName());
		this.addRow(NPCInstanceModulePropertiesTable.ADDRESS, instanceModule.getAddress());
	}
}
