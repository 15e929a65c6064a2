/*
 * Builds a table cell editor that shows the current value in a view component with a "..." button
 * to its right. Pressing the button opens a dialog supplied by the subclass, and the dialog's
 * result either commits or cancels the edit.
 */
package org.zalranix.npc.configurator.gui.editor.table.editor;

import java.awt.BorderLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public abstract class AbstractComplexPropertyTableCellEditor extends AbstractTableCellEditor {

	private static final long serialVersionUID = 1638198149038458269L;
	private JPanel contentPanel;
	private JButton chooseButton;
	private JComponent viewComponent;
	
	protected JComponent initViewComponent() {
		JLabel viewComponent = new JLabel();
		return viewComponent;
	}
	
	@Override
	protected boolean isAlwaysSelected() {
		return true;
	}
	
	@Override
	protected JComponent initEditorComponent() {
		contentPanel = new JPanel(new BorderLayout());
		chooseButton = new JButton("...");
		chooseButton.addActionListener(this);
		// This runs inside the base class constructor, so an override of initViewComponent cannot
		// yet see fields set by its own class's constructor.
		viewComponent = initViewComponent();
		contentPanel.add(viewComponent, BorderLayout.CENTER);
		contentPanel.add(chooseButton, BorderLayout.EAST);
		return contentPanel;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		// The dialog is owned by the owner of the table's window when there is one, going up only
		// one level. Otherwise it is owned by that window, or by null if the editor is not in a
		// window.
		Window windowAncestor = SwingUtilities.getWindowAncestor(editorComponent);
		if (windowAncestor != null) {
			if (windowAncestor.getOwner() != null) {
				windowAncestor = windowAncestor.getOwner();
			}
		}
		 // A null result cancels the edit and leaves the old cell value. Any other result is
		 // stored first, so getCellEditorValue returns it when listeners are told that editing
		 // stopped.
		 Object newValue = openEditorDialog(value, windowAncestor);
		 if (newValue != null) {
			 setValue(newValue);
			 stopCellEditing();
		 } else {
			 cancelCellEditing();
		 }
	}
	
	protected abstract Object openEditorDialog(Object initialValue, Window windowAncestor);
}
