/*
 * A modal dialog lets the user pick up to four modules from the given set to build a combined
 * module. Each of its four combo boxes lists the modules with one connector type: 1 for the main
 * box, 2 for the child box and 3 for both grandchild boxes. Each list is sorted by toString, with
 * a placeholder string first. OK builds the result list in the order main, child, first, second
 * and stops at the first box without a module. Cancel leaves the result null, and the caller reads
 * getExtendedModule after the modal call returns. Showing the dialog registers a workspace
 * listener and restores its saved bounds, and hiding it unregisters the listener and stores the
 * bounds.
 */
package org.zalranix.npc.configurator.gui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;

import org.zalranix.npc.configurator.data.project.service.ems.Module;
import org.zalranix.npc.configurator.engine.manager.workspace.NPCWorkSpaceListener;
import org.zalranix.npc.configurator.engine.manager.workspace.NPCWorkSpaceManager;
import org.zalranix.util.ToStringComparator;

public class NPCDialogEMSExtendedModuleCreationWizard extends JDialog
		implements NPCWorkSpaceListener {

	private static final long serialVersionUID = 5125813575046631454L;
	
	private static final String PROPERTY_MAIN = "ExtendedModuleCreationWizard";
	
	private final Set<Module> modules;
	/**
	 * Holds null until OK is pressed; it is reset to null by Cancel and each time the dialog is
	 * shown.
	 */
	private List<Module> extendedModule;
	
	private JComboBox mainModulesComboBox;
	private JComboBox childModulesComboBox;
	private JComboBox firstGrandChildModulesComboBox;
	private JComboBox secondGrandChildModulesComboBox;
	
	/**
	 * The set must be non-null and non-empty, or an IllegalArgumentException is thrown.
	 */
	public NPCDialogEMSExtendedModuleCreationWizard(Window owner, Set<Module> modules) {
		super(owner);
		
		if (modules == null || modules.isEmpty())
			throw new IllegalArgumentException("Modules must be set.");
		this.modules = modules;
		
		intiGUI();
	}

	private void intiGUI() {
		setTitle("Создание составного модуля");
		setModal(true);
		
		JPanel modulesPanel = new JPanel(new GridBagLayout());
		
		JLabel label;
		
		label = new JLabel("Главный модуль");
		// The main box lists only modules whose connector type is 1.
		mainModulesComboBox = new JComboBox(createModulesComboBoxModel(modules, 1));
		mainModulesComboBox.setRenderer(new ModuleListCellRenderer());
		modulesPanel.add(label,
				new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
						new Insets(5, 0, 5, 5), 0, 0));
		modulesPanel.add(mainModulesComboBox,
				new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
						GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
						new Insets(5, 0, 5, 0), 0, 0));
		
		label = new JLabel("Дочерний модуль");
		childModulesComboBox = new JComboBox(createModulesComboBoxModel(modules, 2));
	    childModulesComboBox.setRenderer(new ModuleListCellRenderer());
		modulesPanel.add(label,
				new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
						new Insets(0, 0, 5, 5), 0, 0));
		modulesPanel.add(childModulesComboBox,
				new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0,
						GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
						new Insets(0, 0, 5, 0), 0, 0));
		
		label = new JLabel("Первый модуль");
		firstGrandChildModulesComboBox = new JComboBox(createModulesComboBoxModel(modules, 3));
		firstGrandChildModulesComboBox.setRenderer(new ModuleListCellRenderer());
		modulesPanel.add(label,
				new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
						new Insets(0, 0, 5, 5), 0, 0));
		modulesPanel.add(firstGrandChildModulesComboBox,
				new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0,
						GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
						new Insets(0, 0, 5, 0), 0, 0));
		
		label = new JLabel("Второй модуль");
		// Both grandchild boxes are built from connector type 3, so they offer the same modules
		// and the same module can be picked in both.
		secondGrandChildModulesComboBox = new JComboBox(createModulesComboBoxModel(modules, 3));
		secondGrandChildModulesComboBox.setRenderer(new ModuleListCellRenderer());
		modulesPanel.add(label,
				new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
						new Insets(0, 0, 0, 5), 0, 0));
		modulesPanel.add(secondGrandChildModulesComboBox,
				new GridBagConstraints(1, 3, 1, 1, 1.0, 0.0,
						GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
						new Insets(0, 0, 0, 0), 0, 0));
		
		// This strut takes all extra vertical weight, so the four rows stay at the top when the
		// dialog grows.
		modulesPanel.add(Box.createVerticalStrut(10),
				new GridBagConstraints(0, 4, 2, 1, 1.0, 1.0,
						GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
						new Insets(0, 0, 0, 0), 0, 0));
		
		// OK is wired only to the main box, so its enabled state follows only the main choice.
		Action actionOk = new ActionOk(this, mainModulesComboBox);
		JButton buttonOk = new JButton(actionOk);
		
		Action actionCancel = new ActionCancel(this);
        JButton buttonCancel = new JButton(actionCancel);
		
        JPanel controlPanel = new JPanel(
        		new FlowLayout(FlowLayout.RIGHT, 0, 0));
        controlPanel.add(buttonOk);
        controlPanel.add(Box.createHorizontalStrut(5));
        controlPanel.add(buttonCancel);
        
        JLabel labelHint = new JLabel(
        		"<html><p align='justify'>Используя списки, выберите модули," +
        		" входящие в состав создаваемого расширенного модуля:</p></html>");
        
        JPanel contentPane = (JPanel) getContentPane();
        contentPane.setLayout(new BorderLayout(5, 5));
        contentPane.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        contentPane.add(labelHint, BorderLayout.NORTH);
        contentPane.add(modulesPanel, BorderLayout.CENTER);
        contentPane.add(controlPanel, BorderLayout.SOUTH);
        
        JRootPane rootPane = getRootPane();
        // Enter triggers OK, and Escape is bound through the action map to the cancel action.
        rootPane.setDefaultButton(buttonOk);
        rootPane.getActionMap().put("Отмена", actionCancel);
        rootPane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
        		KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "Отмена");
        
        pack();
		setLocationRelativeTo(getOwner());
	}
	
	/**
	 * Filters by connector type, sorts by toString and puts the placeholder at index 0; with
	 * exactly one match (two items) that module is preselected, otherwise the placeholder is, e.g.
	 * zero or three matches leave the placeholder selected.
	 */
	private ComboBoxModel createModulesComboBoxModel(Set<Module> modules, int connectorType) {
		List<Object> items = new ArrayList<Object>();
		Iterator<Module> modulesIterator = modules.iterator();
		while (modulesIterator.hasNext()) {
			Module module = modulesIterator.next();
			if (connectorType == module.getConnectorType())
				items.add(module);
		}
		Collections.sort(items, new ToStringComparator());
		items.add(0, "Н/З");
		DefaultComboBoxModel model = new DefaultComboBoxModel(items.toArray());
		if (items.size() == 2)
			model.setSelectedItem(items.get(1));
		else
			model.setSelectedItem("Н/З");
		return model;
	}
	
	/**
	 * Returns null when the dialog was cancelled or closed without OK.
	 */
	public List<Module> getExtendedModule() {
		return extendedModule;
	}

	private final class ActionCancel extends AbstractAction {
        private static final long serialVersionUID = -5193712666840536182L;
        
        private final Window window;
        
        public ActionCancel(Window window) {
            super("Отмена", null);
            
            if (window == null)
                throw new IllegalArgumentException("Window can't be null.");
            this.window = window;
        }

        public void actionPerformed(ActionEvent e) {
            // A null result marks a cancel, and hiding goes through the overridden setVisible,
            // which saves the bounds.
            extendedModule = null;
            window.setVisible(false);
        }
    }

    private final class ActionOk extends AbstractAction implements ItemListener {
        private static final long serialVersionUID = 7076209166610739224L;
        
        private final JComboBox mainModulesComboBox;
        private final Window window;
        
        public ActionOk(Window window, JComboBox mainModulesComboBox) {
            super("OK", null);
            
            if (window == null)
                throw new IllegalArgumentException("Window can't be null");
            this.window = window;
            
            if (mainModulesComboBox == null)
            	throw new IllegalArgumentException("MainModulesComboBox can't be null.");
            this.mainModulesComboBox = mainModulesComboBox;
            mainModulesComboBox.addItemListener(this);
            // The initial state is enabled only if a module is already preselected, which happens
            // when exactly one type-1 module exists.
            this.setEnabled(computeState());
        }

        private boolean computeState() {
            Object selectedItem = mainModulesComboBox.getSelectedItem();
            boolean result = (selectedItem instanceof Module);
            return result;
        }
        
        public void actionPerformed(ActionEvent e) {
        	// Each later box counts only if every earlier one held a module; e.g. main A, child
        	// placeholder and first B give [A], because B needs a list size of 2.
        	extendedModule = new ArrayList<Module>();
        	Object selectedItem;
        	selectedItem = mainModulesComboBox.getSelectedItem();
        	if (selectedItem instanceof Module)
        		extendedModule.add((Module) selectedItem);
        	selectedItem = childModulesComboBox.getSelectedItem();
        	if (extendedModule.size() == 1 && selectedItem instanceof Module)
        		extendedModule.add((Module) selectedItem);
        	selectedItem = firstGrandChildModulesComboBox.getSelectedItem();
        	if (extendedModule.size() == 2 && selectedItem instanceof Module)
        		extendedModule.add((Module) selectedItem);
        	selectedItem = secondGrandChildModulesComboBox.getSelectedItem();
        	if (extendedModule.size() == 3 && selectedItem instanceof Module)
        		extendedModule.add((Module) selectedItem);
        	window.setVisible(false);
        }

		/**
		 * Any select or deselect event on the main box re-evaluates whether OK is enabled.
		 */
		public void itemStateChanged(ItemEvent e) {
			this.setEnabled(computeState());
		}
    }

	private static final class ModuleListCellRenderer extends DefaultListCellRenderer {

    	private static final long serialVersionUID = -4000254520527730543L;

    	public ModuleListCellRenderer() {
    	}

    	public Component getListCellRendererComponent(JList list,
    			Object value, int index, boolean isSelected, boolean cellHasFocus) {
        	// The superclass call applies the selection colours and focus state, and then the text
        	// is replaced.
        	super.getListCellRendererComponent(list, value,
        			index, isSelected, cellHasFocus);
			String text = computeText(value);
			this.setText(text);
			return this;
        }

		/**
		 * A module shows as its local name followed by its version in parentheses; passing the
		 * version as a string keeps MessageFormat from applying locale digit grouping to it, which
		 * would turn 1000 into 1,000. Other values, such as the placeholder, show their toString.
		 */
		private String computeText(Object value) {
			String stringValue = null;
			if (value instanceof Module) {
				Module module = (Module) value;
				int version = module.getVersion();
				stringValue = MessageFormat.format("{0} (v.{1})", module.getLocalName(),
						Integer.toString(version));
			} else
				stringValue = value.toString();
			return stringValue;
		}
    }
	
	private void setDefaultLocation() {
    	pack();
		setLocationRelativeTo(getOwner());
    }
	
	@Override
	public void setVisible(boolean b) {
		if (b) {
			// The result is cleared on every show so a result from an earlier run is not returned,
			// and the bounds are packed and centred when no saved ones can be restored.
			this.extendedModule = null;
			NPCWorkSpaceManager.addWorkSpaceListener(this);
			if (!org.zalranix.util.Window.restorePositionAndSize(this, PROPERTY_MAIN))
				setDefaultLocation();
		} else {
			// Every hide, whether by OK, Cancel or an external call, unregisters the listener and
			// stores the bounds.
			onSave();
		}
		super.setVisible(b);
	}

	public void onSave() {
		// Stores the bounds under PROPERTY_MAIN, the key that setVisible(true) restores from.
		NPCWorkSpaceManager.removeWorkSpaceListener(this);
		org.zalranix.util.Window.storePositionAndSize(this, PROPERTY_MAIN);
	}

}
