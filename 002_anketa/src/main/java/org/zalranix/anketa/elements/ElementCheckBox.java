package org.zalranix.anketa.elements;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

import org.zalranix.anketa.engine.Element;

public class ElementCheckBox extends Element {

	JCheckBox cb;

	/**
	 * Autoboxed Boolean.TRUE and Boolean.FALSE, matched with equals in updateComponent.
	 */
	static final Object DEFAULT_SELECTED_VALUE = true;
	static final Object DEFAULT_UNSELECTED_VALUE = false;

	/**
	 * Объект, как выглядит item при чеке.
	 */
	Object selectedVal = DEFAULT_SELECTED_VALUE;
	
	/** 
	 * Объект, какo выглядит item при ансчеке. 
	 */ 
	Object unselectedVal = DEFAULT_UNSELECTED_VALUE;

        //Keeps updateItemListener registered after every other action listener
    private final ActionListener updateItemListener =
        new ActionListener() {
          public void actionPerformed (ActionEvent e) {
            updateItem();
          }
        };

    public ElementCheckBox(String desc, String title) {
		super(desc);
		// Before this constructor ends, item starts with the unselected value, so an untouched box
		// never holds null unless usv is null.
		item.setVal(unselectedVal);
		
		cb = new JCheckBox(title) {
            public void addActionListener (ActionListener l) {
              // Adding updateItemListener itself only re-appends it. A listener that is already
              // registered is removed first, so it is never duplicated.
              if (!l.equals(updateItemListener)){
                cb.removeActionListener(updateItemListener);
                super.addActionListener(l);
              }
              super.addActionListener(updateItemListener);
            }
        };
        cb.addActionListener(updateItemListener);

		
		setComponent(cb);
	}

	public ElementCheckBox(String desc, String title, Object sv, Object usv) {
		this(desc, title);
		selectedVal = sv;
		unselectedVal = usv;
		// Resets the value set by this(desc, title), which still used the default unselected
		// value.
		item.setVal(unselectedVal);
	}
	
	public void updateComponent() {
		//Устанавливаем чекбоксу отметку/неотметку, в зависимости 
		//от selectedVal/unselectedVal

                //Фикс кривизны интерфейса SWING, который не генерирует на этом компоненте действий
                //при setSelected(), update/postUpdate не будет вызываться, и значение не обновится визуально, хотя на самом деле
                //(в модели) оно вообще не поменяется.
		boolean oldEnabled = cb.isEnabled();
		cb.setEnabled(true);
		// Null item and null selectedVal also count as checked. The model is first set to the
		// opposite state, then doClick toggles it and fires the action listeners. A disabled
		// button ignores doClick, so the box is enabled for the duration and then restored.
		if (item.getVal() == null && selectedVal == null
				|| (item.getVal() != null && item.getVal().equals(selectedVal)))
        {
			cb.setSelected(true);
			cb.getModel().setSelected(false);
			cb.doClick();
		} else {
			cb.getModel().setSelected(true);
			cb.doClick();
		}
		cb.setEnabled(oldEnabled);
		
		super.updateComponent();
	}

	public void updateItem() {
		// Reads the model, not the view, because updateComponent changes the model directly.
		if (cb.getModel().isSelected()) {
			item.setVal(selectedVal);
		} else {
			item.setVal(unselectedVal);
		}
	}
	
	public void setEditable(boolean editable) {
		super.setEditable(editable);
		cb.setEnabled(editable);
	}

}
