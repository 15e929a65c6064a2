/*
 * Multi-line text element whose item holds the area's text, or null when it is empty. A custom
 * document passes each inserted string through the registered filters. Its listener then copies
 * the text to the item on every insert, removal or change, while updateComponent copies the item
 * back to the text. The area sits in a scroll pane that serves as the element's component.
 * Enabling or editability also switch the area's background when custom colours are in use. The
 * area is registered with the shared clipboard and undo handlers and unregistered in finalize.
 */
package org.zalranix.anketa.elements;

import com.stefankrause.xplookandfeel.XPLookAndFeel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;
import javax.swing.undo.UndoManager;

import org.zalranix.anketa.engine.AbstractAnketaElement;
import org.zalranix.anketa.engine.Element;

public class ElementTextArea extends Element {

	/**
	 * The enabled state must be passed on to the area inside, which otherwise keeps its own state
	 * and colour.
	 */
	JScrollPane scroll = new JScrollPane() {			
		@Override
		public void setEnabled(boolean enabled) {
			super.setEnabled(enabled);
			text.setEnabled(enabled);
			if (shouldUseCustomColors()) if (enabled) text.setBackground(AbstractAnketaElement.ENABLED_BACKGROUND_COLOR); else text.setBackground(AbstractAnketaElement.DISABLED_BACKGROUND_COLOR);
		};
	};
	/**
	 * Replaced in the constructor by an area built on the filtering document, and all later code
	 * uses that replacement.
	 */
	JTextArea text = new JTextArea();
    protected Set<TextFilter> filters = new HashSet<TextFilter>();
    protected UndoManager undoManager = new UndoManager();	
	
	public ElementTextArea(String desc) {
		super(desc);
		Document doc = new PlainDocument() {
			// Filters run in HashSet iteration order, which is not defined, and each filter gets
			// the previous filter's output.
			public void insertString(int offs, String input, AttributeSet attrs) throws BadLocationException {
				for(TextFilter filter: filters)
					input = filter.filter(input);

				super.insertString(offs, input, attrs);
			}
		};
		
        // Every edit fires these events, including setText from updateComponent. setText removes
        // and then inserts, so the item is briefly null before taking the new text.
        doc.addDocumentListener(new DocumentListener() {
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
        
        doc.addUndoableEditListener(undoManager);

		text = new JTextArea(doc) {
			@Override
			public void finalize() throws Throwable {

				ClipboardManager.unregisterJTextComponent(this);				
				UndoManagerPool.unregisterJTextComponent(this);
				super.finalize();
			}
		};
		
		ClipboardManager.registerJTextComponent(text);		
		UndoManagerPool.registerJTextComponent(text);
		
		scroll.getViewport().add(text);    
		// Sets 12-point size, keeping the current font family and style.
		text.setFont(text.getFont().deriveFont(java.lang.Float.parseFloat("12")));
		setComponent(scroll);
		
		// The filter set is read at insert time, so these defaults apply to all later input,
		// including text set from the item.
		addTextFilter(new OracleTextFilter());
		addTextFilter(new RussianYoTextFilter());
	}

	public void updateComponent() {
		// Any value is shown through toString, and null shows as an empty area.
		if (item.getVal()!=null) text.setText(item.getVal().toString());
		else text.setText("");
		super.updateComponent();
	}

	public void updateItem() {
				
		if (text.getText().compareTo("")==0) item.setVal(null);
		else item.setVal(text.getText());		
	}	

	public void addTextFilter(TextFilter filter) {
		filters.add(filter);
		
	}	
	
    public boolean removeTextFilter(TextFilter filter) {
    	return filters.remove(filter);    	
    }
    
    public Set<TextFilter> getTextFilters() {
    	return filters;
    }
    
    public JTextArea getJTextArea() {    
    	return text;
    }
    
    public void setEditable(boolean editable) {
    	super.setEditable(editable);
    	text.setEditable(editable);
		// A read-only area gets the disabled background so it looks like a disabled one when
		// custom colours are used.
		if (shouldUseCustomColors()) if (editable) text.setBackground(AbstractAnketaElement.ENABLED_BACKGROUND_COLOR); else text.setBackground(AbstractAnketaElement.DISABLED_BACKGROUND_COLOR);
    }

	/**
	 * Demo that shows an editable area above a read-only one in a modal dialog, then exits once
	 * the dialog closes.
	 */
	public static void main(String[] args) {
        try {
            UIManager.setLookAndFeel(XPLookAndFeel.class.getName());
            JDialog dlg = new JDialog((Frame)null, true);
            ElementTextArea test = new ElementTextArea("TEST");
            test.getComponent().setPreferredSize(new Dimension(200,100));
            dlg.add(test.getComponent(), BorderLayout.NORTH);            
            ElementTextArea test2 = new ElementTextArea("TEST2");
            test2.getComponent().setPreferredSize(new Dimension(200,100));
            test2.setEditable(false);
            dlg.add(test2.getComponent(), BorderLayout.SOUTH);            
            
            dlg.setSize(300,400);
                    
            dlg.setVisible(true);
            System.exit(0);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

	}

}
