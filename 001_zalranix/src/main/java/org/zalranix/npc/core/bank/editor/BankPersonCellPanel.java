/*
 * Swing form for editing one person's bank cell binding: a contract number, a from/to date range,
 * a read-only cell number and a checkbox. It observes two models and reacts to string events from
 * them. Selecting a binding fills or clears the whole form, while selecting a cell only rewrites
 * the cell number. Edits are not pushed as they happen: the owner calls check() to collect
 * messages and save() to hand the current field values to the engine. The form starts disabled and
 * is enabled only once a non-null binding is selected.
 */
package org.zalranix.npc.core.bank.editor;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.Date;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.zalranix.npc.core.bank.db.BankCell;
import org.zalranix.npc.core.bank.db.BankPersonCell;
import org.zalranix.npc.core.dbadmin.editor.DateFromToPanel;

public class BankPersonCellPanel
                extends JPanel
                implements Observer, ActionListener
{
	/**
	 * Action command set on the checkbox so that actionPerformed reacts only to events from it.
	 */
	private final static String ACTION_CELL_ENABLE = "CELL_ENABLE";
	private static final long serialVersionUID = -984502860372127241L;

	private static final String LABEL_CONTRACT_NUMBER =
		"Номер договора";
	private static final String LABEL_CELL_NUMBER =
		"Номер ячейки";
	private static final String LABEL_CELL_ENABLED =
		"Не привязывать к ячейке";

	private JTextField tfContractNumber;
	private JTextField tfCellNumber;
	private JCheckBox chbCellEnable;
	private DateFromToPanel dateFromToPanel;

	private JLabel lblContractNumber;
	private JLabel lblCellNumber;

	/**
	 * Receives the field values on check and save; the panel keeps no copy of the edited record.
	 */
	private BankPersonCellEngine engine;

	/**
	 * Every component is built before the init steps run, because each of those steps works on
	 * them.
	 */
	public BankPersonCellPanel(BankPersonCellEngine cellEngine)
	{
		super(new GridBagLayout());

		this.engine = cellEngine;

		lblContractNumber = new JLabel(LABEL_CONTRACT_NUMBER);
		tfContractNumber = new JTextField();

		lblCellNumber = new JLabel(LABEL_CELL_NUMBER);
		tfCellNumber = new JTextField();

		chbCellEnable = new JCheckBox(LABEL_CELL_ENABLED);

		dateFromToPanel = new DateFromToPanel();

		initSize();
		initGui();
		initGuiEnabled();
		initActions();
	}

	private void initActions()
	{
		chbCellEnable.addActionListener(this);
		chbCellEnable.setActionCommand(ACTION_CELL_ENABLE);
	}

	private void initSize()
	{
		// Only the cell number field gets a fixed preferred width; the contract field stretches
		// through its HORIZONTAL fill and weightx of 1.
		Dimension d = new Dimension(270, 20);
		tfCellNumber.setPreferredSize(d);
	}

	private void initGui()
	{
		// The cell number cannot be typed in; it changes only through the two observed events.
		tfCellNumber.setEditable(false);
		chbCellEnable.setOpaque(false);

		// The rows are: 0 contract label, 1 contract field across two columns, 2 date panel, 3
		// cell label, and 4 cell field in column 0 with the checkbox beside it in column 1.
		add(lblContractNumber, new GridBagConstraints(0, 0, 1, 1, 0, 0,
		                GridBagConstraints.NORTHWEST,
		                GridBagConstraints.HORIZONTAL,
		                new Insets(5, 10, 0, 0), 0, 0));
		add(tfContractNumber, new GridBagConstraints(0, 1, 2, 1, 1, 0,
		                GridBagConstraints.NORTHWEST,
		                GridBagConstraints.HORIZONTAL,
		                new Insets(5, 10, 0, 5), 0, 0));

		add(dateFromToPanel, new GridBagConstraints(0, 2, 2, 1, 0, 0,
		                GridBagConstraints.NORTHWEST,
		                GridBagConstraints.NONE,
		                new Insets(5, 10, 0, 0), 0, 0));

		add(lblCellNumber, new GridBagConstraints(0, 3, 1, 1, 0, 0,
		                GridBagConstraints.NORTHWEST,
		                GridBagConstraints.HORIZONTAL,
		                new Insets(5, 10, 0, 0), 0, 0));
		add(tfCellNumber, new GridBagConstraints(0, 4, 1, 1, 0, 0,
		                GridBagConstraints.NORTHWEST,
		                GridBagConstraints.NONE,
		                new Insets(5, 10, 0, 0), 0, 0));
	
		// The checkbox's weighty of 1 takes the spare vertical space, which keeps all rows pinned
		// to the top.
		add(chbCellEnable, new GridBagConstraints(1, 4, 1, 1, 0, 1,
		                GridBagConstraints.NORTHWEST,
		                GridBagConstraints.NONE,
		                new Insets(2, 25, 0, 0), 0, 0));
	}

	private void initGuiEnabled()
	{
		// Nothing is selected at construction, so the whole form starts disabled.
		setGuiEnabled(false);
		dateFromToPanel.setEnabled(false);
	}

	public void update(Observable o, Object arg)
	{
		// Event names are compared by value; any other argument is ignored.
		if("EventSelectedBankPersonCellUpdated".equals(arg))
		{
			BankPersonCellModel cellModel = (BankPersonCellModel)o;
			BankPersonCell bankPersonCell = (BankPersonCell)cellModel.getSelectedItem();
			
			// Clearing first means fields that the new record leaves null show empty instead of
			// the previous record's values.
			clearGui();
			if(bankPersonCell != null)
			{
				setGuiEnabled(true);

				// The checkbox can only be ticked when the record has no contract. For example,
				// contract null with id 7 ticks it, while contract "A-1" fills the field and
				// leaves the box cleared by clearGui.
				if(bankPersonCell.getContract() != null)
					tfContractNumber.setText(bankPersonCell.getContract());
				else if(bankPersonCell.getContract() == null || bankPersonCell.getContract().equals(""))
					chbCellEnable.setSelected(bankPersonCell.getId() != null);
				if(bankPersonCell.getBankCell() != null)
				{
					BankCell cell = bankPersonCell.getBankCell();
					if (cell != null && cell.getCellNum() != null)
						tfCellNumber.setText(cell.getCellNum().toString());
				}

				if(bankPersonCell.getDateFrom() != null)
					dateFromToPanel.setDateFrom(bankPersonCell.getDateFrom());
				if(bankPersonCell.getDateTo() != null)
					dateFromToPanel.setDateTo(bankPersonCell.getDateTo());
			}
			else
			{
				// With no selection, the fields are already reset and the form is locked until a
				// binding is chosen.
				chbCellEnable.setSelected(false);
				setGuiEnabled(false);
			}
		}
		else if("EventSelectedBankCellUpdated".equals(arg))
		{
			BankCellModel bankCellModel = (BankCellModel)o;
			BankCell bankCell = (BankCell)bankCellModel.getSelectedItem();
			// A null cell selection leaves the shown number as it was instead of clearing it.
			if(bankCell != null)
			{
				tfCellNumber.setText(bankCell.getCellNum() == null ? "" : bankCell.getCellNum().toString());
			}
			
		}
	}

	private void clearGui()
	{
		tfContractNumber.setText("");
		tfCellNumber.setText("");
		chbCellEnable.setSelected(false);
		dateFromToPanel.setDate(null, null);
	}

	private void setGuiEnabled(boolean enabled)
	{
		lblContractNumber.setEnabled(enabled);
		tfContractNumber.setEnabled(enabled);
		lblCellNumber.setEnabled(enabled);
		tfCellNumber.setEnabled(enabled);
		chbCellEnable.setEnabled(enabled);
		dateFromToPanel.setEnabled(enabled);
	}

	public void save()
	{
		// The cell number field is not read here; only the contract, the dates and the checkbox
		// state reach the engine.
		String contract = tfContractNumber.getText();
		Date dateFrom = dateFromToPanel.getDateFrom();
		Date dateTo = dateFromToPanel.getDateTo();
		
		boolean chbSelected = chbCellEnable.isSelected();
		engine.actionSave(contract, dateFrom,dateTo, chbSelected);
	}
	public Collection<String> check()
	{
		// Takes the same inputs as save but returns the engine's collection of messages instead of
		// saving.
		String contract = tfContractNumber.getText();
		Date dateFrom = dateFromToPanel.getDateFrom();
		Date dateTo = dateFromToPanel.getDateTo();
		
		boolean chbSelected = chbCellEnable.isSelected();
		Collection<String> c = engine.actionCheck(contract,dateFrom,dateTo, chbSelected);
		return c;
	}

	public void actionPerformed(ActionEvent ae)
	{
		if(ACTION_CELL_ENABLE.equals(ae.getActionCommand()))
		{
			// Ticking disables every other field; re-enabling the checkbox right after keeps it
			// clickable, so unticking restores the fields.
			setGuiEnabled(!chbCellEnable.isSelected());
			chbCellEnable.setEnabled(true);
		}
	}
}
