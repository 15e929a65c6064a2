/*
 * Shows a modal dialog that asks for the IPv4 address of a log receiver and returns it to the
 * caller. getDestination pre-fills the field with the loopback default, resets the confirmation
 * flag and opens the dialog, which blocks until a button hides it. actionPerformed sets that flag
 * on Create, or clears the field on Cancel, and getDestination then reads both. caretUpdate
 * re-checks the text on each caret change and enables Create only for a dotted-quad address.
 */
package org.zalranix.npc.configurator.gui.propertiespanels.instance;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

@SuppressWarnings("serial")
public class NPCLogDestinationDialog extends JDialog
implements ActionListener, CaretListener {
	private static final String DEFAULT_IP = "127.0.0.1";
	private static final String NEW_DESTINATION_ACTION = "newDestinationAction";
	private static final String CANCEL_ACTION = "cancelAction";
	private static final long serialVersionUID = 1682212827368966080L;

	private JTextField destinationName;
	private JButton newDestinationButton;
	private JButton cancelButton;
	/**
	 * Set only by the Create action, and reset at the start of each getDestination call so that an
	 * earlier confirmation does not carry over to the next one.
	 */
	private boolean destinationConfirmed;

	
	public NPCLogDestinationDialog(Window owner) {
		super(owner, "Добавление получателя лога");
		try {
			// Modality is what makes setVisible(true) in getDestination block until the dialog is
			// hidden.
			this.setModal(true);
			this.initGUI();
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}
	
	private void initGUI() throws ParseException {
		this.destinationName = new JTextField();
		this.destinationName.addCaretListener(this);
		
		this.newDestinationButton = new JButton("Создать");
		this.newDestinationButton.setActionCommand(NPCLogDestinationDialog.NEW_DESTINATION_ACTION);
		this.newDestinationButton.addActionListener(this);

		this.cancelButton = new JButton("Отмена");
		this.cancelButton.setActionCommand(NPCLogDestinationDialog.CANCEL_ACTION);
		this.cancelButton.addActionListener(this);

		JPanel mainPanel = new JPanel(new GridBagLayout());
		mainPanel.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
		mainPanel.add(new JLabel("Введите IP адрес получателя лога:"),
				new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0,
						GridBagConstraints.CENTER,
						GridBagConstraints.BOTH, new Insets(0, 0, 5, 5),
						0, 0));

		mainPanel.add(this.destinationName,
				new GridBagConstraints(0, 1, 2, 1, 1.0, 0.0,
						GridBagConstraints.CENTER,
						GridBagConstraints.BOTH, new Insets(0, 0, 5, 5),
						0, 0));

		mainPanel.add(this.newDestinationButton,
				new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0,
						GridBagConstraints.CENTER,
						GridBagConstraints.BOTH, new Insets(0, 0, 5, 5),
						0, 0));

		mainPanel.add(this.cancelButton,
				new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0,
						GridBagConstraints.CENTER,
						GridBagConstraints.BOTH, new Insets(0, 0, 5, 5),
						0, 0));

		// Pressing Enter in the text field activates Create, the same as clicking it.
		this.getRootPane().setDefaultButton(this.newDestinationButton);

		this.setContentPane(mainPanel);
		this.pack();
		// A null argument centers the dialog on the screen rather than over the owner.
		this.setLocationRelativeTo(null);
	}
	
	public String getDestination() {
		this.destinationName.setText(DEFAULT_IP);
		this.destinationConfirmed = false;
		this.setVisible(true);
		// Closing the window frame hides a JDialog without setting the flag, so, like Cancel, it
		// yields an empty string.
		return this.destinationConfirmed ? this.destinationName.getText() : "";
	}

	public void actionPerformed(ActionEvent e) {
		String actionCommand = e.getActionCommand();

		if(NPCLogDestinationDialog.CANCEL_ACTION.equals(actionCommand)) {
			this.destinationName.setText("");
			this.setVisible(false);
		}
		else if(NPCLogDestinationDialog.NEW_DESTINATION_ACTION.equals(actionCommand)) {
			this.destinationConfirmed = true;
			this.setVisible(false);
		}
	}

	public void caretUpdate(CaretEvent e) {
		String destination = this.destinationName.getText();
		// FIXME Может напрямую в пропертях строку задать?
		this.newDestinationButton.setEnabled(destination.matches(
			"\\b(25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)\\." +
			"(25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)\\." +
			"(25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)\\." +
			"(25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)\\b")
		);
	}
}
