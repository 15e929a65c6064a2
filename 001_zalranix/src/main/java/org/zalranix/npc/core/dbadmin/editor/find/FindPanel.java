/*
 * Swing form with three labelled text fields for last, first and second name, shown inside a modal
 * option dialog. After showDialog returns true, the caller reads the typed values through the
 * three getters.
 */
package org.zalranix.npc.core.dbadmin.editor.find;

import java.awt.Component;
import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class FindPanel extends JPanel {
	private static final long serialVersionUID = -6573126284544733199L;

	private JTextField fieldLastName;
	private JTextField fieldFirstName;
	private JTextField fieldSecondName;
	
	public FindPanel() {
		// A single column with any number of rows, so each label sits directly above its field.
		super(new GridLayout(0, 1));
		fieldLastName = new JTextField();
		fieldFirstName = new JTextField();
		fieldSecondName = new JTextField();
		
		add(new JLabel("\u0424\u0430\u043c\u0438\u043b\u0438\u044f"));
		add(fieldLastName);
		add(new JLabel("\u0418\u043c\u044f"));
		add(fieldFirstName);
		add(new JLabel("\u041e\u0442\u0447\u0435\u0441\u0442\u0432\u043e"));
		add(fieldSecondName);
	}
	
	/**
	 * getText returns an empty string for an untouched field, which FindEngine treats the same as
	 * no filter.
	 */
	public String getLastName() {
		return fieldLastName.getText();
	}

	public String getFirstName() {
		return fieldFirstName.getText();
	}

	public String getSecondName() {
		return fieldSecondName.getText();
	}

	/**
	 * showOptionDialog returns the index of the pressed button, so OK_OPTION (0) means the first
	 * option. Pressing the second button or closing the window returns a different value and gives
	 * false.
	 */
	public boolean showDialog(Component parent) {
		Object[] options = { "\u041d\u0430\u0439\u0442\u0438", "\u041e\u0442\u043c\u0435\u043d\u0430" };
		int option = JOptionPane.showOptionDialog(
				null, 
				this, 
				"\u041f\u043e\u0438\u0441\u043a \u043f\u043e\u043b\u044c\u0437\u043e\u0432\u0430\u0442\u0435\u043b\u0435\u0439", 
				JOptionPane.YES_NO_OPTION, 
				JOptionPane.QUESTION_MESSAGE, 
				null, 
				options, 
				options[0]);
		if(option == JOptionPane.OK_OPTION) return true;
		return false;
	}
}
