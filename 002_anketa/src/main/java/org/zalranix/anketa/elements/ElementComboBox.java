/*
 * Form element that shows a JComboBox of representations and stores the matching entry of a
 * parallel value list as the item's value. reps and vals are paired by index, with an optional
 * empty entry at index 0. updateComponent rebuilds the combo from reps and selects the index whose
 * value equals the item's value. The action listener then calls updateItem to copy the selected
 * value back into the item.
 */
package org.zalranix.anketa.elements;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

import org.zalranix.anketa.engine.Element;

public class ElementComboBox extends Element {

    //изображение для нулевого значения
    static final Object DEFAULT_EMPTY_REPRESENTATION = "";
    //нулевое значение
    static final Object DEFAULT_EMPTY_VALUE = null;
    private Object emptyRepresentation = DEFAULT_EMPTY_REPRESENTATION;
    private Object emptyValue = DEFAULT_EMPTY_VALUE;

    /**
     * Renders items with the list's font and shows the selected
     * representation as the list's tooltip.
     */
    class AnketaComboBoxRenderer extends BasicComboBoxRenderer {
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            if (isSelected) {
                setBackground(list.getSelectionBackground());
                setForeground(list.getSelectionForeground());
                if (-1 < index) {
                    // The list's tooltip follows the highlighted row's representation; index -1 is
                    // the closed combo's own display and is skipped.
                    list.setToolTipText(reps.elementAt(index) == null ? null : reps.elementAt(index).toString());
                }
            } else {
                setBackground(list.getBackground());
                setForeground(list.getForeground());
            }
            setFont(list.getFont());
            setText((value == null) ? "" : value.toString());
            return this;
        }
    }

    protected JComboBox cb;


    //repesentations
    protected Vector reps;

    //values
    protected Vector vals;

    //indicates whether the combobox has an empty option
    protected boolean hasEmptyOption = true;
    /**
     * Each call to the overriding addActionListener removes and re-adds this listener, keeping it
     * at the end of the registration list.
     */
    final ActionListener updateItemListener = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            updateItem();
        }
    };

    public ElementComboBox(String desc, Vector representations, Vector values) {
        this(desc, representations, values, true);
    }

    /**
     * Constructor
     */
    public ElementComboBox(String desc, Vector representations, Vector values, boolean hasEmptyOption) {
        super(desc);

        reps = new Vector();
        vals = new Vector();

        this.hasEmptyOption = hasEmptyOption;

        // The empty entry sits at index 0 of both lists, where setEmptyRepresentation and
        // setEmptyValue replace it.
        if (hasEmptyOption) {
            reps.add(emptyRepresentation);
            vals.add(emptyValue);
        }

        // If either list is null, only the empty entry (if any) is kept; the lists must have equal
        // length, because vals is read at each index of reps.
        if (representations != null && values != null) {
            reps.addAll(representations);

            vals.addAll(values);
        }

        //Keeps updateItemListener registered after every other action listener
        cb = new JComboBox() {
            public void addActionListener(ActionListener l) {
                if (!l.equals(updateItemListener)) {
                    cb.removeActionListener(updateItemListener);
                    super.addActionListener(l);
                }
                super.addActionListener(updateItemListener);
            }
        };

        cb.setRenderer(new AnketaComboBoxRenderer());
        cb.addActionListener(updateItemListener);


        setComponent(cb);
    }

    public void updateComponent() {
        // remove all action listeners of cb
        ActionListener[] al = cb.getActionListeners();
        for (int i = 0; i < al.length; i++) {
            cb.removeActionListener(al[i]);
        }

        cb.removeAllItems();
        int selectedIndex = -1;
        for (int i = 0; i < reps.size(); i++) {
            cb.addItem(reps.elementAt(i));

            // There is no break, so with duplicate values the last matching index is selected.
            if ((vals.elementAt(i) == null && item.getVal() == null)
            ||
                    (vals.elementAt(i) != null
                            && vals.elementAt(i).equals(item.getVal()))) {
                selectedIndex = i;
            }
        }

        // restore all action listeners of cb
        for (int i = 0; i < al.length; i++) {
            // The listeners are back before setSelectedIndex, so the final selection goes through
            // updateItem.
            cb.addActionListener(al[i]);
        }

        // иначе выбираем первый возможный элемент шаблона

        if (selectedIndex == -1 && vals.size() > 0) {
            selectedIndex = 0;
        }

        cb.setSelectedIndex(selectedIndex);

        super.updateComponent();
    }

    public void updateItem() {
        if (cb.getItemCount() > 0 && cb.getSelectedIndex() >= 0)
        //если пустой элемент - то val==null
        {
            // The selected index maps straight into vals, because the combo items and both lists
            // share positions.
            item.setVal(vals.elementAt(cb.getSelectedIndex()));
        }

    }

    public void setEmptyRepresentation(Object emptyRepresentation) {
        // Index 0 is replaced whenever reps is non-empty, so this expects the empty option to be
        // present; the combo shows the change only after updateComponent.
        if (reps != null && reps.size() > 0) {
            reps.remove(0);
        }
        this.emptyRepresentation = emptyRepresentation;
        reps.add(0, emptyRepresentation);
    }

    public void setEmptyValue(Object emptyValue) {
        if (vals != null && vals.size() > 0) {
            vals.remove(0);
        }
        this.emptyValue = emptyValue;
        vals.add(0, emptyValue);
    }

    public Object getEmptyRepresentation() {
        return emptyRepresentation;
    }

    public Object getEmptyValue() {
        return emptyValue;
    }

    public void setEditable(boolean editable) {
        super.setEditable(editable);
        cb.setEnabled(editable);
    }
}
