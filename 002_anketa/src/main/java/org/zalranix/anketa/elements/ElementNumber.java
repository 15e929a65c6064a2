/*
 * Numeric field element. Edits are kept only while the text still reads as a number, and the item
 * holds a BigDecimal or null. On focus loss the text is rewritten from the item in one fixed plain
 * format, so typed forms such as 007 come back as 7.
 */
package org.zalranix.anketa.elements;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.math.BigDecimal;
import java.text.NumberFormat;

import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

public class ElementNumber extends ElementTextField {
	
	/**
	 * Shared by every instance. Grouping is off so 1000 prints as 1000 and not 1,000, because
	 * updateItem would fail to parse a group separator.
	 */
	static NumberFormat nf = NumberFormat.getInstance();

	static {
		nf.setGroupingUsed(false);
		nf.setMaximumIntegerDigits(30);
		nf.setMaximumFractionDigits(10);
	}
		
	public ElementNumber(String desc) {
		super(desc);
		
		tf.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent e) {
				updateComponent();
			}
		});
	};
	
	protected String stringItemValue() {
		// The default locale may use a comma as decimal separator, so 100,12 becomes 100.12, the
		// form new BigDecimal in updateItem accepts. The item value must be a BigDecimal or the
		// cast fails.
		return nf.format((BigDecimal)item.getVal()).replace(',', '.');
	}
	
	public void updateItem() {
			
		if (tf.getText().compareTo("")==0) item.setVal(null);
		else 
			try {
				item.setVal(new BigDecimal(tf.getText().trim()));
			}
			catch (NumberFormatException ex) {
				item.setVal(null);
			}
	}

	protected Boolean isValid() {
		if (tf.getText().compareTo("")==0) return true;
		// Double.parseDouble accepts text such as 1.5f, 2d or Infinity, which new BigDecimal
		// rejects, so any text ending in a letter is refused before parsing.
		if (Character.isLetter(tf.getText().charAt(tf.getText().length()-1))) return false;
		try {
			Double.parseDouble(tf.getText());
			return true;
		} catch (NumberFormatException ex) {
			return false;
		}
	}
	
	public static void main(String[] args) {
		try { 
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
			ElementNumber test = new ElementNumber("TEST");
			test.getItem().setVal(BigDecimal.valueOf(100.12));
			test.updateComponent();
			
			((JTextField)test.getComponent()).setEditable(false);
			
			JOptionPane.showMessageDialog(null, test.getComponent(), "test", JOptionPane.PLAIN_MESSAGE);
		}
		catch (UnsupportedLookAndFeelException | IllegalAccessException | InstantiationException | ClassNotFoundException ex) {
		}
	}
}
