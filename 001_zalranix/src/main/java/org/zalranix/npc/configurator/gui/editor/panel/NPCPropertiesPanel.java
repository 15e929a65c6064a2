/*
 * Shows an editable property table for one component in a scroll pane, with an attribute info
 * panel under it and a row of buttons for restoring default values. The table is filled either
 * from a project component, using its stored properties and attributes, or from a class component,
 * whose properties are built from the attributes that carry a default value. saveProperties writes
 * the table back into a project component. Row selection in the table decides whether the
 * single-row restore button is enabled, and both buttons are handled in actionPerformed by their
 * action command. Column widths are stored and restored under one fixed key.
 */
package org.zalranix.npc.configurator.gui.editor.panel;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.zalranix.npc.configurator.data.Attribute;
import org.zalranix.npc.configurator.data.ClassComponent;
import org.zalranix.npc.configurator.data.project.ProjectComponent;
import org.zalranix.npc.configurator.data.project.Property;
import org.zalranix.npc.configurator.data.project.PropertyFactory;
import org.zalranix.npc.configurator.gui.editor.NPCPanelAttributeInfo;
import org.zalranix.npc.configurator.gui.editor.table.ProjectComponentPropertiesTable;
import org.zalranix.util.table.TableHelper;

/**
 * Панель для табилцы {@link ProjectComponentPropertiesTable свойств}
 * компонентов
 *
 */
public class NPCPropertiesPanel extends JPanel
        implements ActionListener, ListSelectionListener {

    private static final long serialVersionUID = -3101745733668631415L;
    /**
     * Key shared by onSave and restoreColumnsSizes, so the widths stored under it are found again
     * on restore.
     */
    private static final String PROPERTY_MAIN = "InstanceComponentEditor";
    /**
     * Identifiers of the three table columns, passed in this order to both the store and the
     * restore call.
     */
    private static final String[] PROPERTY_TABLE_COLUMN_ATTRIBUTES =
            new String[] {
                    "property_column_Used",
                    "property_column_Attribute",
                    "property_column_Value"
    };
    /**
     * Action commands that let actionPerformed tell the two buttons apart.
     */
    private static final String ACTION_RESTORE_DEFAULT_VALUE = "actionRestoreDefaultValue";
    private static final String ACTION_RESTORE_ALL_DEFAULT_VALUES = "actionRestoreAllDefaultValues";

    private ProjectComponentPropertiesTable tableProperty;
    private JButton buttonRestoreValue;
    private JButton buttonRestoreAllValues;

    /**
     * Конструктор без аргументов
     */
    public NPCPropertiesPanel() {
        // One-column grid: the scroll pane in row 0 takes all extra space through its 1.0 weights,
        // while the info panel and the button row keep their preferred height.
        super(new GridBagLayout());

        setPreferredSize(new Dimension(100, 100));

        tableProperty = new ProjectComponentPropertiesTable("Свойство");

        JScrollPane scrollProperty = new JScrollPane(tableProperty);

        JPanel propertyControl = new JPanel(new FlowLayout(FlowLayout.LEFT));
        buttonRestoreValue = new JButton("Восстановить");
        buttonRestoreValue.setActionCommand(ACTION_RESTORE_DEFAULT_VALUE);
        buttonRestoreValue.addActionListener(this);
        // Disabled at first because no row is selected yet; valueChanged enables it once a row is
        // selected.
        buttonRestoreValue.setEnabled(false);

        buttonRestoreAllValues = new JButton("Восстановить все");
        buttonRestoreAllValues.setActionCommand(ACTION_RESTORE_ALL_DEFAULT_VALUES);
        buttonRestoreAllValues.addActionListener(this);
        propertyControl.add(new JLabel("Значение по умолчанию:"));
        propertyControl.add(buttonRestoreValue);
        propertyControl.add(buttonRestoreAllValues);

        // Registered after the buttons are created, since valueChanged uses buttonRestoreValue.
        tableProperty.getSelectionModel().addListSelectionListener(this);

        // The info panel gets the same table instance the properties are edited in.
        NPCPanelAttributeInfo panelAttributeInfo =
                new NPCPanelAttributeInfo(tableProperty);

        // ADD компоненты
        add(scrollProperty,
                new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
                        GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
                        new Insets(8, 8, 5, 8), 0, 0));
        add(panelAttributeInfo,
                new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                        GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                        new Insets(0, 8, 5, 8), 0, 0));
        add(propertyControl,
                new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                        GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
                        new Insets(0, 3, 0, 3), 0, 0));
    }

    /**
     * Проинициализировать табицу свойств
     * экзепляром {@link ProjectComponent компонента проекта}
     * @param projectComponent экезепляр {@link ProjectComponent компонента проекта}
     */
    public void initProperties(final ProjectComponent projectComponent) {
        // A null component leaves the table as it was.
        if (projectComponent != null) {
            // The component is handed to the table before its properties and attributes are loaded
            // into it.
            tableProperty.setProjectComponent(projectComponent);
            tableProperty.initProperties(projectComponent.getProperties(),
                    projectComponent.getAttributes());
        }
    }

    /**
     * Проинициализировать табицу свойств
     * классом компонента
     * @param classComponent экезепляр {@link ClassComponent класс компонента}
     */
    public void initProperties(final ClassComponent classComponent) {
        // A null class leaves the table unchanged; unlike the project-component overload, no
        // component is set on the table here.
        if (classComponent != null) {
            // Fresh properties keyed by attribute name, one for each attribute with a non-null
            // default; e.g. attribute A with default "5" and attribute B with none give the single
            // property A = "5", while both A and B are still passed as attributes.
            Map<String, Property> properties = new HashMap<String, Property>();
            for (Attribute attribute: classComponent.getAttributes().values()) {
                if (attribute.getDefaultValue() != null) {
                    Property property = PropertyFactory.create(attribute.getName());
                    property.setValue(attribute.getDefaultValue());
                    properties.put(attribute.getName(), property);
                }
            }
            tableProperty.initProperties(properties, classComponent.getAttributes());
        }
    }

    /**
     * Сохранить свойства
     *
     * @param projectComponent
     *            компонентнт, свойства которого необходимо сохранить
     */
    public void saveProperties(final ProjectComponent projectComponent) {
        // Delegates to the table with no null check of its own.
        tableProperty.saveProperties(projectComponent);
    }

    /* (non-Javadoc)
     * @see javax.swing.event.ListSelectionListener#valueChanged(javax.swing.event.ListSelectionEvent)
     */
    @Override
    public void valueChanged(final ListSelectionEvent e) {
        // Skips intermediate events while the selection is still changing and events from any
        // other selection model; getSelectedRow returns -1 when no row is selected, which disables
        // the button.
        if (!e.getValueIsAdjusting() && tableProperty.getSelectionModel().equals(e.getSource())) {
            int selRow = tableProperty.getSelectedRow();
            buttonRestoreValue.setEnabled(selRow != -1);
        }
    }

    /* (non-Javadoc)
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    @Override
    public void actionPerformed(final ActionEvent e) {
        String actionCommand = e.getActionCommand();
        // Only the two buttons are registered with this listener here, and each carries one of the
        // two commands.
        if (actionCommand.equals(ACTION_RESTORE_DEFAULT_VALUE)) {
            int selectedRow = tableProperty.getSelectedRow();
            // Guards against a click with no selected row.
            if (selectedRow != -1) {
                tableProperty.restoreProperty(selectedRow);
            }
        } else if (actionCommand.equals(ACTION_RESTORE_ALL_DEFAULT_VALUES)) {
            // Restores the rows one by one in order; getRowCount is read again on each pass.
            for (int i = 0; i < tableProperty.getRowCount(); i++) {
                tableProperty.restoreProperty(i);
            }
        }
    }

    /**
     * Сохраняет размеры колонок таблицы свойств
     */
    public void onSave() {
        // Stores the current column widths under PROPERTY_MAIN.
        TableHelper.storeColumnsSizes(tableProperty, PROPERTY_MAIN, PROPERTY_TABLE_COLUMN_ATTRIBUTES);
    }

    /**
     * Восстанавливает размеры колонок таблицы свойств
     */
    public void restoreColumnsSizes() {
        // Applies the widths stored by onSave under the same key and column identifiers.
        TableHelper.restoreColumnsSizes(tableProperty, PROPERTY_MAIN, PROPERTY_TABLE_COLUMN_ATTRIBUTES);
    }
}
