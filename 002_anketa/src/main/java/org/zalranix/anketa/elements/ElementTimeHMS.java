/*
 * Time-of-day field with an HH:mm:ss mask. Typing stores a Timestamp in the item once all six
 * digits form a valid time, and incomplete or impossible text turns red. On focus loss the text is
 * rewritten from the item. Because a bare time is parsed, only the hours, minutes and seconds of
 * the stored Timestamp come from input.
 */
package org.zalranix.anketa.elements;

import java.awt.Color;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JFormattedTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.MaskFormatter;

import org.zalranix.anketa.engine.Element;

public class ElementTimeHMS extends Element {
	MaskFormatter mf;
	JFormattedTextField ftf;
	
	DateFormat df = new SimpleDateFormat("HH:mm:ss");
	
	public ElementTimeHMS(String desc) {
		super(desc);
		
		// Strict parsing rejects 25:00:00 or 12:61:00 instead of rolling them over into the next
		// day or hour.
		df.setLenient(false);
		
		try {
		mf = new MaskFormatter("##:##:##");
		} catch(ParseException e) {}
		
		ftf = new JFormattedTextField(mf);		
		// Blank positions show as spaces, so an empty field reads as two spaces, colon, two
		// spaces, colon, two spaces, the text updateItem tests for.
		mf.setPlaceholderCharacter(' ');
		mf.setOverwriteMode(true);		
		
		ftf.getDocument().addDocumentListener(new DocumentListener() {
			public void insertUpdate(DocumentEvent e) {
				updateItem();
			}
			public void removeUpdate(DocumentEvent e) {
				updateItem();
			}
			public void changedUpdate(DocumentEvent e) {
				updateItem();
			}			
		});
	
		ftf.addFocusListener(new FocusAdapter() {			
			@Override
			public void focusLost(FocusEvent e) {
				updateComponent();
			}
		});
		
		setComponent(ftf);
      	
		updateComponent();		
	}

	
	public void updateComponent() {
		if (item.getVal()!=null) {
			ftf.setText(df.format(new Date(((Timestamp) item.getVal()).getTime())));			
		} else ftf.setValue(null);
		super.updateComponent();
	}

	public void updateItem() {
		if (ftf.getText().compareTo("  :  :  ")==0) 
			item.setVal(null);
		else if (ftf.getText().trim().length() == mf.getMask().length()) { 
			try {
				ftf.setForeground(Color.BLACK);
				// On a parse failure, for example 12:3 :45, the item keeps its previous value and
				// only the colour changes.
				item.setVal( new Timestamp(df.parse(ftf.getText()).getTime()) );
			} catch (ParseException ex) {
				ftf.setForeground(Color.RED);
			}			
		} else {			
			ftf.setForeground(Color.RED);
		}
	}

	public void setEditable(boolean editable) {
		super.setEditable(editable);
		ftf.setEditable(editable);
	}
}
