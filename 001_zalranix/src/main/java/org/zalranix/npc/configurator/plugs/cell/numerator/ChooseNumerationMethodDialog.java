/*
 * A modal dialog that asks for a starting number and a numbering order, vertical or horizontal,
 * each shown in the combo box with an icon and caption. OK parses the number; on bad input it
 * shows an error and stays open. Otherwise it records the chosen type, sets the confirmed flag and
 * hides. Cancel or closing the window hides it unconfirmed. Because the dialog is modal,
 * setVisible(true) returns only after it is hidden, and the caller then reads isConfirmed,
 * getFirstNumber and getNumerationType.
 */
package org.zalranix.npc.configurator.plugs.cell.numerator;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;

import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class ChooseNumerationMethodDialog extends JDialog implements ActionListener, WindowListener {
	public static enum NumerationType { 
		HORIZONTAL,
		VERTICAL 
	}
	
	private static final long serialVersionUID = -1142760312680340007L;
	private final static Dimension defaultSize = new Dimension(300, 150);
	private static final String ACTION_OK = "actionOk";
	private static final String ACTION_CANCEL = "actionCancel";
	private static final String BTN_OK_LABLE = "OK";
	private static final String BTN_CANCEL_LABLE = "Отмена";
	private static final String START_FROM = "Начинать с";
	private static final String DIALOG_TITLE = "Выберите метод нумерации";
	
	private JTextField firstNumberField;
	private JComboBox cmbOptions;
	private int firstNumber;
	private boolean isConfirmed;
	private NumerationType numerationType;
	
	public ChooseNumerationMethodDialog() {
		// The dialog has no owner frame, and because it is modal, showing it blocks the caller
		// until it is hidden.
		super( (Frame) null, DIALOG_TITLE, true);
		setSize(defaultSize);
		setLocationRelativeTo(getParent());
		addWindowListener(this);
		
		// Uses the locale number format, so the text may contain grouping separators, which
		// actionPerformed strips.
		firstNumberField = new JFormattedTextField(NumberFormat.getNumberInstance());
		
		ImageIcon imageVertical = new ImageIcon(getClass().getResource("/org/zalranix/npc/configurator/resources/vertical.png"));
		OptionType verticalOption = new OptionType("Вертикальная", imageVertical, NumerationType.VERTICAL);
		
		ImageIcon imageHorizon = new ImageIcon(getClass().getResource("/org/zalranix/npc/configurator/resources/horizontal.png"));
		OptionType horizonOption = new OptionType("Горизонтальная", imageHorizon, NumerationType.HORIZONTAL);
		
		// The items are OptionType values; vertical comes first and is selected by default.
		cmbOptions = new JComboBox(new Object[] { verticalOption, horizonOption });
		cmbOptions.setRenderer(new OptionListCellRenderer());
		cmbOptions.setSelectedIndex(0);
		
		JButton btnOk = new JButton(BTN_OK_LABLE);
		btnOk.setActionCommand(ACTION_OK);
		btnOk.addActionListener(this);
		
		JButton btnCancel = new JButton(BTN_CANCEL_LABLE);
		btnCancel.setActionCommand(ACTION_CANCEL);
		btnCancel.addActionListener(this);
		
		JPanel btnPanel = new JPanel(new GridBagLayout());
		btnPanel.add(btnOk, new GridBagConstraints(0, 0, 1, 1, 1, 0, GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
		btnPanel.add(btnCancel, new GridBagConstraints(1, 0, 1, 1, 0, 1, GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
		
		setLayout(new GridBagLayout());

		add(new JLabel(START_FROM), new GridBagConstraints(0, 0, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
		add(firstNumberField, new GridBagConstraints(1, 0, 1, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
		
		add(new JLabel("Порядок нумерации"), new GridBagConstraints(0, 1, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
		add(cmbOptions, new GridBagConstraints(1, 1, 1, 1, 1, 0, GridBagConstraints.NORTHEAST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
		
		// The button row spans both columns, below the two label and field rows.
		add(btnPanel, new GridBagConstraints(0, 2, 2, 1, 1, 1, GridBagConstraints.NORTHEAST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
	}
	
	public boolean isConfirmed() {
		return isConfirmed;
	}
	
	/**
	 * Stays 0 until OK has been accepted.
	 */
	public Integer getFirstNumber() {
		return firstNumber;
	}

	/**
	 * Null until OK has been accepted.
	 */
	public NumerationType getNumerationType() {
		return numerationType;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		final String actionCommand = e.getActionCommand();
		if (ACTION_CANCEL.equals(actionCommand)) {
			isConfirmed = false;
			setVisible(false);
		} else if (ACTION_OK.equals(actionCommand)) {
			// -1 marks a failed parse, and a value left at -1 is reported as an input error.
			firstNumber = -1;
			String text = firstNumberField.getText();
			if (text != null) {
				try {
					// Formatted text may hold grouping separators, e.g. "1,000", so they are
					// removed before parsing.
					String grouping = String.valueOf(DecimalFormatSymbols.getInstance().getGroupingSeparator());
					// A decimal such as "12.5" still fails to parse here and leads to the error
					// message.
					firstNumber = new Integer(text.replace(grouping, ""));
				} catch (NumberFormatException e1) {
					// firstNumber stays -1 and the error is shown below
				}
			}
			// On error the dialog stays visible so the number can be corrected.
			if (firstNumber == -1) {
				JOptionPane.showMessageDialog(this, "Неверный формат числа", "Ошибка ввода", JOptionPane.ERROR_MESSAGE);
			} else {
				OptionType optionType = (OptionType) cmbOptions.getSelectedItem();
				numerationType = optionType.getType();
				
				isConfirmed = true;
				setVisible(false);
			}
		}
	}
	
	/**
	 * Renders OptionType items with their icon and caption.
	 */
	private static class OptionListCellRenderer extends DefaultListCellRenderer {
		private static final long serialVersionUID = 3814273355773444200L;

		@Override
		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
			// Null is passed so the default renderer takes no text from the value. Its own setIcon
			// and setText calls land on the no-op overrides below.
			super.getListCellRendererComponent(list, null, index, isSelected, cellHasFocus);
			
			OptionType optionType = (OptionType) value;
			// super.setIcon and super.setText bypass the no-op overrides, so only these two calls
			// change the label's icon and text.
			super.setIcon(optionType.getIcon());
			super.setText(optionType.getDesc());
			
			return this;
		}
		
		@Override
		public void setIcon(Icon icon) {
		}
		
		@Override
		public void setText(String text) {
		}
	}
	
	/**
	 * A combo box item that pairs a caption and icon with the NumerationType it selects.
	 */
	private static class OptionType {
		private final String desc;
		private final Icon icon;
		private final NumerationType type;
		
		public OptionType(String desc, Icon icon, NumerationType type) {
			this.desc = desc;
			this.icon = icon;
			this.type = type;
		}

		public String getDesc() {
			return desc;
		}

		public Icon getIcon() {
			return icon;
		}

		public NumerationType getType() {
			return type;
		}
	}

	/**
	 * These WindowListener methods stay empty; only windowClosing has an effect.
	 */
	@Override
	public void windowActivated(WindowEvent e) {
	}

	@Override
	public void windowClosed(WindowEvent e) {
	}

	@Override
	public void windowClosing(WindowEvent e) {
		// Closing from the title bar counts as cancelling.
		isConfirmed = false;
	}

	@Override
	public void windowDeactivated(WindowEvent e) {
	}

	@Override
	public void windowDeiconified(WindowEvent e) {
	}

	@Override
	public void windowIconified(WindowEvent e) {
	}

	@Override
	public void windowOpened(WindowEvent e) {
	}
}
