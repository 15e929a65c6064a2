/*
 * Shows a synthetic first row holding the component's local name above the attribute rows, so the
 * name can be edited in the same grid. initProperties builds the rows, and each row gets a
 * matching entry in the inherited propertiesStore, keeping model row i and store entry i aligned.
 * saveProperty writes back one model row. An attribute row becomes a new property on the
 * configured component. The name row is checked against the component's instance and then either
 * applied with a modification event or reverted and reopened for editing.
 */
package org.zalranix.npc.configurator.gui.editor.table;

import java.awt.Toolkit;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

import org.zalranix.npc.configurator.data.Attribute;
import org.zalranix.npc.configurator.data.project.Instance;
import org.zalranix.npc.configurator.data.project.ProjectComponent;
import org.zalranix.npc.configurator.data.project.Property;
import org.zalranix.npc.configurator.data.project.PropertyFactory;
import org.zalranix.npc.configurator.engine.event.ConfiguratorEventManager;
import org.zalranix.npc.configurator.engine.event.ConfiguratorEventType;

/**
 * <code>ProjectComponentExtendedPropertiesTable</code> is a {@link ProjectComponentPropertiesTable} extension which add editing for component's name.
 * 
 */
public class ProjectComponentExtendedPropertiesTable extends ProjectComponentPropertiesTable {
    private static final long	serialVersionUID	= -7477147174558464080L;
    
    /**
     * Creates new <code>ProjectComponentExtendedPropertiesTable</code> object. Defines tooltip title for the grid.
     */
    public ProjectComponentExtendedPropertiesTable(String toolTipTitle) {
        super(toolTipTitle);
    }
    
    @Override
    public void initProperties(Map<String, Property> properties, Map<String, Attribute> attributes) {
        // Both the rows and the store are cleared together so that their indexes start aligned
        // again.
        sortedModelProperty.setRowCount(0);
        propertiesStore.clear();
        
        Set<Attribute> attrs = new HashSet<Attribute>();
        // Column 0 of the name row holds a plain string rather than an Attribute, so the inherited
        // getCellEditor and getCellRenderer give this row the string editor and the default
        // renderer. Its store entry is that same label string, not an attribute name.
        Object[] rowData = new Object[] { " \u0418\u043c\u044f", projectComponent.getLocalName() };
        propertiesStore.add(" \u0418\u043c\u044f");
        sortedModelProperty.addRow(rowData);
        
        for (Property property : properties.values()) {
            Attribute attribute = attributes.get(property.getName());
            // Properties without a matching attribute are skipped here, whereas the parent class
            // still adds a row for them with a null attribute.
            if (attribute != null) {
                Object value = PropertyFactory.getDefaultValue(attribute, property.getValue());
                rowData = new Object[] { attribute, value };
                propertiesStore.add(property.getName());
                attrs.add(attribute);
                sortedModelProperty.addRow(rowData);
            }
        }
        
        // Each attribute not yet shown gets a default-value row, and a null store entry marks that
        // row as unset.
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
     * Here index is a row of the underlying model, not a view row, because values are read through
     * getModel().
     */
    public void saveProperty(final ProjectComponent component, final Integer index) {
        final TableModel model = sortedModelProperty.getModel();
        
        Object type = model.getValueAt(index, 0);
        Object value = model.getValueAt(index, 1);
        
        // A new property replaces any existing one with the same attribute name in the map of the
        // projectComponent field; the component parameter is used only by the name branch.
        if (type instanceof Attribute) {
            Attribute attribute = (Attribute) type;
            
            Map<String, Property> propertiesMap = projectComponent.getProperties();
            String attributeName = attribute.getName();
            Property property = PropertyFactory.create(attributeName);
            property.setValue(value);
            propertiesMap.put(attributeName, property);
        } else {
            final String newName = (String) value;
            Instance componentInstance = component.getInstance();
            boolean validName = componentInstance.isValidProjectComponentName(component, newName);
            // A valid name is applied, and listeners receive the modification event with a
            // one-element set holding the component.
            if (validName) {
                component.setLocalName(newName);
                ConfiguratorEventManager.getInstance().registerEvent(ConfiguratorEventType.PROJECT_COMPONENT_PROPERTIES_MODIFIED, this,
                        Collections.singleton(component));
            } else {
                // An invalid name beeps. A task queued on the event thread then puts the old name
                // back into the cell, selects the row and reopens its editor, so the reset happens
                // after the current event finishes.
                Toolkit.getDefaultToolkit().beep();
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        model.setValueAt(component.getLocalName(), index, 1);
                        ProjectComponentExtendedPropertiesTable.this.setRowSelectionInterval(index, index);
                        ProjectComponentExtendedPropertiesTable.this.editCellAt(index, 1);
                    }});
            }
        }
    }
}
