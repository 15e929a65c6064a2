/*
 * Shows one ProjectComponent's attributes as two-column rows of attribute and value, sorted
 * lexically by the attribute column. Rows live in a SortedTableModel. propertiesStore, indexed by
 * model row, holds the attribute name for each row whose value counts as set and null for rows
 * that only show a default. initProperties fills both structures, while finishing an edit and
 * restoreProperty mark rows as set. saveProperties then copies the set rows into a component's
 * property map and drops properties whose rows are unset. setProjectComponent should be called
 * first, because the editors, the renderers and restoreProperty read that field.
 */
package org.zalranix.npc.configurator.gui.editor.table;

import java.awt.Color;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import org.zalranix.npc.configurator.data.Attribute;
import org.zalranix.npc.configurator.data.Configurator;
import org.zalranix.npc.configurator.data.ConfiguratorFactory;
import org.zalranix.npc.configurator.data.project.Project;
import org.zalranix.npc.configurator.data.project.ProjectComponent;
import org.zalranix.npc.configurator.data.project.Property;
import org.zalranix.npc.configurator.data.project.PropertyFactory;
import org.zalranix.npc.configurator.engine.NPCLang;
import org.zalranix.npc.configurator.engine.configuration.ProjectResourceManager;
import org.zalranix.npc.configurator.gui.editor.table.editor.PropertyTableCellEditorFactory;
import org.zalranix.npc.configurator.gui.editor.table.renderer.PropertyTableCellRendererFactory;
import org.zalranix.npc.core.gui.MultilineTable;
import org.zalranix.npc.core.gui.SortedTableModel;
import org.zalranix.npc.core.gui.Table;
import org.zalranix.util.table.TableHelper;

/**
 * <code>ProjectComponentPropertiesTable</code> displays and edit properties of {@link ProjectComponent} object in table format.
 * 
 */
public class ProjectComponentPropertiesTable extends MultilineTable {
	private static final long serialVersionUID = 7420376304033951119L;
	/** Table model of properties grid. */
	protected SortedTableModel sortedModelProperty;
	/** Keeps the property IDs in TableModel rows order. */
	protected List<String> propertiesStore;
	/** Component which property table will be diplayed. */
	protected ProjectComponent projectComponent;
	
	/**
	 * Creates new <code>ProjectComponentPropertiesTable</code> object. Defines tooltip title for the grid.
	 */
	public ProjectComponentPropertiesTable(String toolTipTitle) {
		setToolTipText(toolTipTitle);
		propertiesStore = new ArrayList<String>();
		ProjectComponentPropertiesTableModel modelProperty = new ProjectComponentPropertiesTableModel();
		TableHelper.createColumns(modelProperty, NPCLang.TABLE_HEADER_PCEDITOR_PROPERTY.toArray(new String[0]));
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// The table registers itself as the listener for its own single-row selection changes.
		getSelectionModel().addListSelectionListener(this);
		getTableHeader().setReorderingAllowed(false);
		sortedModelProperty = new SortedTableModel(modelProperty) {
			private static final long serialVersionUID = 1L;
			// Every column, whatever its index, is compared with the lexical comparator.
			protected Comparator<?> getComparator(int column) {
				return SortedTableModel.LEXICAL_COMPARATOR;
			}
		};
		sortedModelProperty.setTable(this);
		// Sorting is switched on for column 0, so view rows can differ from model rows; code that
		// indexes propertiesStore converts view rows with modelIndex.
		sortedModelProperty.setSortingStatus(0, 1);
		setModel(sortedModelProperty);
		TableColumnModel columnModel = getColumnModel();
		TableColumn column = columnModel.getColumn(0);
		column.setCellEditor(null);
		column.setCellRenderer(PropertyTableCellRendererFactory.getStringRenderer(true));
	}

	/** {@inheritDoc} */
	public TableCellEditor getCellEditor(int row, int column) {
		TableCellEditor editor = null;
		// The value column's editor depends on the row. An Attribute in column 0 gets a
		// type-specific editor bound to the configured component, and any other row key gets the
		// string editor.
		if (column == 1) {
			Object value = getValueAt(row, 0);
			if (value instanceof Attribute) {
				Attribute attribute = (Attribute) value;
				editor = PropertyTableCellEditorFactory.getTableCellEditorForType(projectComponent, attribute);
			} else {
				editor = PropertyTableCellEditorFactory.getStringEditor();
			}
		} else {
			editor = super.getCellEditor(row, column);
		}
		return editor;
	}
	
	/** {@inheritDoc} */
	public TableCellRenderer getCellRenderer(int row, int column) {
		TableCellRenderer renderer = null;
		// Rendering follows the same per-row rule as editing, except that non-attribute rows fall
		// back to the default renderer.
		if (column == 1) {
			Object value = getValueAt(row, 0);
			if (value instanceof Attribute) {
				Attribute attribute = (Attribute) value;
				renderer = PropertyTableCellRendererFactory.getTableCellRendererForType(projectComponent, attribute, true);
			} else {
				renderer = super.getCellRenderer(row, column);
			}
		} else {
			renderer = super.getCellRenderer(row, column);
		}
		return renderer;
	}
	
	/** {@inheritDoc} */
	public void editingStopped(ChangeEvent e) {
		TableCellEditor editor = getCellEditor();
		if (editor != null) {
			// getSelectedRow returns a view row, which setPropertyEnabled converts for the store.
			// This call runs before super.editingStopped copies the editor's value into the model,
			// so the normalization applies to the cell's earlier value, and the edited value is
			// then written over it.
			int index = getSelectedRow();
			if (index != -1) {
				setPropertyEnabled(true, index);
			}
		}
		super.editingStopped(e);
	}
	
	/**
	 * Marks the property on the given row as set or unset; when set, its value is normalized.
	 * 
	 * @param enable if true, property is marked as set.
	 * @param rowIndex the row index of selected property.
	 */
	private void setPropertyEnabled(boolean enable, int rowIndex) {
		String attrName = null;
		if (enable) {
			Object rowValue = sortedModelProperty.getValueAt(rowIndex, 0);
			if (rowValue instanceof Attribute) {
				Attribute attr = (Attribute) rowValue;
				attrName = attr.getName();
				Object value = sortedModelProperty.getValueAt(rowIndex, 1);
				value = PropertyFactory.getDefaultValue(attr, value);
				sortedModelProperty.setValueAt(value, rowIndex, 1);
			}
		}
		// The store follows model order, so the view row is mapped first. A row is stored as null
		// when it is being disabled or its key is not an Attribute.
		propertiesStore.set(sortedModelProperty.modelIndex(rowIndex), attrName);
	}
	
	/**
	 * Takes values from table and overwrites appropriate properties in configured project component and adds new properties.
	 * 
	 * @param component configured project component to store the properties.
	 */
	@SuppressWarnings("unchecked")
	public void saveProperties(ProjectComponent component) {
		// Any pending edit is committed first, so that the typed value is in the model before it
		// is read.
		Table.commitEditing(this);
		Map<String, Property> properties = component.getProperties();
		// The data vector is in model order, which matches the indexes of propertiesStore.
		Vector<List<?>> dataVector = (Vector) sortedModelProperty.getDataVector();
		Vector<List<?>> copyDataVector = new Vector<List<?>>(dataVector);
		// The loop runs over a copy of the keys because the loop body removes entries from
		// properties.
		for (String key : new HashSet<String>(properties.keySet())) {
			Property property = properties.get(key);
			String name = property.getName();
			// A property that still has a set row gets that row's value. Its store entry is then
			// nulled, so the second loop does not add it again, and the row no longer counts as
			// set after saving. A property with no set row is removed from the map.
			int index = propertiesStore.indexOf(name);
			if (index != -1) {
				List<?> rowData = copyDataVector.get(index);
				Object value = rowData.get(1);
				Attribute attribute = component.getAttributes().get(name);
				// A Color is stored as its packed int from getRGB. For a list-typed attribute,
				// only the first element is kept, so [A, B] becomes A; an empty list makes get(0)
				// throw.
				if (value instanceof Color) {
					Color color = (Color) value;
					value = color.getRGB();
				} else if (value instanceof List && attribute != null && attribute.getType().equals("java.util.List")) {
					List<?> list = (List<?>) value;
					value = list.get(0);
				}
				property.setValue(value);
				propertiesStore.set(index, null);
			} else {
				properties.remove(key);
			}
		}
		// Every non-null entry left in the store is a set row with no existing property, so a new
		// property is created for it with the same value conversions as above.
		for (String propertyID : propertiesStore) {
			if (propertyID != null) {
				Attribute attribute = component.getAttributes().get(propertyID);
				int index = propertiesStore.indexOf(propertyID);
				List<?> rowData = copyDataVector.get(index);
				Object value = rowData.get(1);
				if (value instanceof Color) {
					Color color = (Color) value;
					value = color.getRGB();
				} else if (value instanceof List && attribute != null && attribute.getType().equals("java.util.List")) {
					List<?> list = (List<?>) value;
					value = list.get(0);
				}
				Property property = PropertyFactory.create(propertyID);
				property.setValue(value);
				properties.put(property.getName(), property);
			}
		}
	}
	
	/**
	 * Sets up configured project component.
	 * 
	 * @param projectComponent configured project component to be set.
	 */
	public void setProjectComponent(ProjectComponent projectComponent) {
		this.projectComponent = projectComponent;
	}
	
	/**
	 * Initializes the table with properties of configured project component.
	 * 
	 * @param properties properties of configured project component.
	 * @param attributes attributes of component's type.
	 */
	public void initProperties(Map<String, Property> properties, Map<String, Attribute> attributes) {
		sortedModelProperty.setRowCount(0);
		propertiesStore.clear();
		
		Set<Attribute> attrs = new HashSet<Attribute>();
		Object[] rowData;
		for (Property property : properties.values()) {
			Attribute attribute = attributes.get(property.getName());
			// Unlike the subclass, a property with no matching attribute still gets a row, with a
			// null attribute passed to getDefaultValue and stored in column 0.
			Object value = PropertyFactory.getDefaultValue(attribute, property.getValue());
			rowData = new Object[] { attribute, value };
			propertiesStore.add(property.getName());
			attrs.add(attribute);
			sortedModelProperty.addRow(rowData);
		}
		
		// attrs records the attributes already shown, so each remaining attribute adds exactly one
		// default row marked unset.
		for (Attribute attribute : attributes.values()) {
			if (!attrs.contains(attribute)) {
				Object value = PropertyFactory.getDefaultValue(attribute, attribute.getDefaultValue());
				rowData = new Object[] { attribute, value };
				propertiesStore.add(null);
				sortedModelProperty.addRow(rowData);
			}
		}
	}
	
	/**
	 * Restores default value of property on specified row index.
	 * 
	 * @param index row number of selected property.
	 */
	public void restoreProperty(int index) {
		// index is a view row: values go through the sorted model, and the store index is
		// converted with modelIndex.
		Object valueAt = sortedModelProperty.getValueAt(index, 0);
		if (valueAt instanceof Attribute) {
			Attribute attribute = (Attribute) valueAt;
			Object defaultValue = attribute.getDefaultValue();
			Object value = PropertyFactory.getDefaultValue(attribute, defaultValue);
			sortedModelProperty.setValueAt(value, index, 1);
			// The row is marked set with its default value, so the next save writes the default
			// explicitly instead of removing the property.
			propertiesStore.set(sortedModelProperty.modelIndex(index), attribute.getName());
			Configurator configurator = ConfiguratorFactory.getConfigurator();
			Project project = configurator.getProject();
            try {
				// The attribute's resource is also removed from the current project; an
				// IOException is only printed, and the table change is kept.
				ProjectResourceManager.removeResource(project, projectComponent, attribute);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
