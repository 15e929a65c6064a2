/*
 * Single-line text element that also serves as the base for typed fields such as the number field.
 * Its document filters each inserted string. Every undoable edit is checked with isValid, undone
 * if the text is now invalid, and then copied to the item by updateItem. Subclasses change the
 * displayed format through stringItemValue and the accepted input through isValid. The field is
 * registered with the shared clipboard and undo handlers and unregistered in finalize.
 */
package org.zalranix.anketa.elements;

import java.util.HashSet;
import java.util.Set;

import javax.swing.JTextField;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

import org.zalranix.anketa.engine.Element;

/**
 * A simple text field element.
 */
public class ElementTextField extends Element {
    protected JTextField tf;
    protected Set<TextFilter> filters = new HashSet<TextFilter>();

    public ElementTextField(String desc) {
        super(desc);
        
        Document doc = new PlainDocument() {
            @Override
            public void insertString(int offs, String input, AttributeSet attrs) throws BadLocationException {
                for(TextFilter filter: filters)
                    input = filter.filter(input);

                super.insertString(offs, input, attrs);
            }
        };
        
        doc.addUndoableEditListener(new UndoableEditListener() {

            @Override
            public void undoableEditHappened(UndoableEditEvent e) {
                // Roll back edits that make the text invalid
                if(e.getEdit().canUndo()) if(!isValid()) e.getEdit().undo();
                // Runs after a possible undo, so the item receives the restored text and not the
                // rejected one.
                updateItem();
            }
            
        });
        
        // A null initial text and zero columns leave the content to the document and the width to
        // the layout.
        tf = new JTextField(doc, null, 0) {
            @Override
            public void finalize() throws Throwable {
                ClipboardManager.unregisterJTextComponent(this);
                UndoManagerPool.unregisterJTextComponent(this);
                super.finalize();
            }
        };
        
        ClipboardManager.registerJTextComponent(tf);
        UndoManagerPool.registerJTextComponent(tf);
        
        tf.setFont(tf.getFont().deriveFont(java.lang.Float.parseFloat("12")));
        setComponent(tf);
        
        // The filter set is read at insert time, so these defaults also apply to text set later
        // from the item.
        addTextFilter(new OracleTextFilter());
        addTextFilter(new RussianYoTextFilter());
    }

    public void updateComponent() {
        if (item.getVal()!=null) tf.setText(stringItemValue());
        else tf.setText("");
        super.updateComponent();
    }

    /**
     * Called only when the value is non-null, and subclasses override it to change the displayed
     * format.
     */
    protected String stringItemValue() {
        return item.getVal().toString();
    }

    public void updateItem() {
        // Empty text maps to null so an untouched field stores no value.
        if (tf.getText().compareTo("")==0) item.setVal(null);
        else item.setVal(tf.getText());
    }

    /**
     * Accepts every text, so no edit is rolled back here.
     */
    protected Boolean isValid() {
        return true;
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

    public void setEditable(boolean editable) {
        super.setEditable(editable);
        tf.setEditable(editable);
    }
}
