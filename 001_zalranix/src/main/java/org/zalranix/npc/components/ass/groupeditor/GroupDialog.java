/*
 * Modal dialog for entering or editing a group's name and description, built in init around either
 * the given Group or a fresh one. A document listener on the name field keeps OK disabled while
 * that field is empty. OK writes the fields back into the held Group and marks the dialog
 * confirmed. OK, Cancel and Escape all close the window by posting a closing event. Callers show
 * the dialog, then read isConfirmed and getGroup once it has closed.
 */
package org.zalranix.npc.components.ass.groupeditor;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.zalranix.npc.core.db.npcdata.Group;
import org.zalranix.npc.core.gui.UI;

public class GroupDialog extends JDialog implements ActionListener, DocumentListener {

	private static final long serialVersionUID = -1698783449029479081L;
	private static final String NEW_GROUP_TITLE = "Создание новой группы";
	private static final String MODIFY_GROUP_TITLE = "Редактирование группы";
	private static final Dimension DEFAULT_SIZE = new Dimension(400, 130);
	
	private static final String ACTION_OK = "OK";
	private static final String ACTION_CANCEL = "CANCEL";
	
	private JTextField fieldName;
	private JTextField fieldDesc;
	private JButton btnOk;
	
	private Group group;
	private boolean isConfirmed;
	
	public GroupDialog(Group group)
	{
		// The casts choose the Frame-owner overload; a bare null owner would be ambiguous between
		// the Frame and Dialog constructors.
		super((Frame) null, (String)null, true);
		init(group);
	}
	
	public GroupDialog(JDialog owner, Group group) 
	{
		super(owner, null, true);
		init(group);
	}
	
	public GroupDialog(JFrame owner, Group group)
	{
		super(owner, null, true);
		init(group);
	}
	
	/**
	 * A null group means creation: the title says so and a new Group is made, so group is never
	 * null afterwards.
	 */
	private void init(Group group)
	{
		setTitle(group == null ? NEW_GROUP_TITLE : MODIFY_GROUP_TITLE);
		this.group = group == null ? new Group() : group;
		
		JLabel	lblName = new JLabel("Имя:");
		JLabel lblDesc = new JLabel("Описание:");
		fieldName = new JTextField(this.group.getName());
		// Only the name field is watched, because only its emptiness decides whether OK is
		// enabled.
		fieldName.getDocument().addDocumentListener(this);
		fieldDesc = new JTextField(this.group.getDescription());
		btnOk = new JButton("Ok");
		btnOk.setActionCommand(ACTION_OK);
		btnOk.addActionListener(this);
		
		JButton btnCancel = new JButton("Отмена");
		btnCancel.setActionCommand(ACTION_CANCEL);
		btnCancel.addActionListener(this);
		
		JPanel btnPanel = new JPanel(new GridBagLayout());
		btnPanel.add(btnOk, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, 
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5,5,5,5), 0, 0));
		btnPanel.add(btnCancel, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, 
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5,5,5,5), 0, 0));
		
		setLayout(new GridBagLayout());
		add(lblName, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5,5,5,5), 0, 0));
		add(fieldName, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5,5,5,5), 0, 0));
		add(lblDesc, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5,5,5,5), 0, 0));
		add(fieldDesc, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5,5,5,5), 0, 0));
		add(btnPanel, new GridBagConstraints(0, 2, 2, 1, 1.0, 1.0,
				GridBagConstraints.SOUTH, GridBagConstraints.BOTH, new Insets(5,5,5,5), 0, 0));
		
		// Enter presses OK through the default button, and does nothing while OK is disabled.
		getRootPane().setDefaultButton(btnOk);
		KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		// Bound on the root pane so Escape closes the dialog whichever field has focus.
		getRootPane().registerKeyboardAction(new WndCloseAction(), stroke,
				JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setSize(DEFAULT_SIZE);
		UI.alignComponents(new JComponent[]{btnOk, btnCancel});
		// Sets the starting state: an existing name starts with OK enabled, an empty field with it
		// disabled.
		updateOkButtonState();
	}
	
	public boolean isConfirmed()
	{
		return isConfirmed;
	}
	
	public Group getGroup()
	{
		return group;
	}
	
	private class WndCloseAction implements ActionListener
	{
		@Override
		public void actionPerformed(ActionEvent e) {
			closeDlg();
		}
		
	}
	
	/**
	 * Writes into the Group held since init, so in edit mode the caller's own object is changed.
	 * An empty description is not written, so clearing the field keeps the old description.
	 */
	private void actionOk()
	{
		String name = fieldName.getText();
		group.setName(name);
		String desc = fieldDesc.getText();
		if(desc != null && desc.length() > 0)
		{
			group.setDescription(desc);
		}
		isConfirmed = true;
		closeDlg();
	}
	
	private void actionCancel()
	{
		closeDlg();
	}
	
	/**
	 * Posts WINDOW_CLOSING rather than calling dispose, so every close takes the same path as the
	 * title-bar button and DISPOSE_ON_CLOSE applies.
	 */
	private void closeDlg()
	{
		dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
	}
	
	private void updateOkButtonState()
	{
		// Uses the raw document length, so a name of only spaces still enables OK.
		boolean isNameFull = fieldName.getDocument().getLength() > 0;
		btnOk.setEnabled(isNameFull);
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		String actionName = e.getActionCommand();
		if(ACTION_OK.equals(actionName))
		{
			actionOk();
		}
		else if(ACTION_CANCEL.equals(actionName))
		{
			actionCancel();
		}
	}

	@Override
	public void changedUpdate(DocumentEvent e) 
	{
	}

	@Override
	public void insertUpdate(DocumentEvent e) 
	{
		updateOkButtonState();
	}

	@Override
	public void removeUpdate(DocumentEvent e) 
	{
		updateOkButtonState();
	}
}
