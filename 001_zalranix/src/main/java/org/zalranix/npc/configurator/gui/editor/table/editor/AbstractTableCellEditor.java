/*
 * Provides the shared base for table cell editors. The editor keeps the cell value in a field,
 * builds its Swing component once in the constructor and restyles that component with the table's
 * colours and font each time editing starts. Editing commits through stopCellEditing, which fires
 * editingStopped so the table reads getCellEditorValue. Action events, change events and loss of
 * focus all commit this way, and subclasses supply the component and may override setValue to
 * refresh their display.
 */
package org.zalranix.npc.configurator.gui.editor.table.editor;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.TableCellEditor;

/**
 * Абстрактный класс, описывающий базовый редактор ячеек таблицы.
 *
 */
public abstract  class AbstractTableCellEditor extends AbstractCellEditor implements TableCellEditor, ActionListener, ChangeListener, FocusListener{

	private static final long serialVersionUID = -4494575335603868638L;
	protected JComponent editorComponent;
	protected int clickCountToStart = 1;
	protected Object value;
	protected Border editorBorder = BorderFactory.createEmptyBorder(1, 1, 1, 1);
	/**
	 * initEditorComponent runs here, before any subclass field initializer or constructor body, so
	 * it must not depend on subclass constructor arguments.
	 */
	public AbstractTableCellEditor () {
		editorComponent = initEditorComponent();
		editorComponent.setOpaque(false);
		editorComponent.addFocusListener(this);
	}

	/**
	 * Метод контруирования компонента, используемого для редактирования значения ячейки.
	 * @return компонент редактора
	 */
	protected abstract JComponent initEditorComponent();
	

	/**
	 * Метод, возвращающий предпочтительный размер компонента редактора.
	 * @return предпочтительный размер компонента редактора
	 */
	public Dimension getPreferredSize() {
		return editorComponent.getPreferredSize();
	}

	

	@Override
	public Component getTableCellEditorComponent(JTable table, Object value,
			boolean isSelected, int row, int column) {
		// The value is stored before the component is styled, so a setValue override that
		// refreshes a label has already run when the component is returned.
		setValue(value);
		return prepareEditorComponent(table, value, isSelected, row, column);
	}

	@Override
	public Object getCellEditorValue() {
		return value;
	}

	/**
	 * Данный метод устанавливает значение, типа Object, которое будет
	 * использоваться на редакторе ячейки.
	 * @param value значение ячейки
	 */
	public void setValue(Object value) {
		this.value = value;
	}

	@Override
	public boolean isCellEditable(EventObject anEvent) {
		// Mouse starts need at least clickCountToStart clicks. With the default of 1 a single
		// click edits; with 2 a single click returns false and only a double click edits. Keyboard
		// and other events always start editing.
		if (anEvent instanceof MouseEvent) {
			MouseEvent mouseEvent = (MouseEvent)anEvent;
			if (mouseEvent.getClickCount() >= clickCountToStart) {
				return true;
			} else {
				return false;
			}
		}
		return true;
	}

	@Override
	public boolean shouldSelectCell(EventObject anEvent) {
		return true;
	}

	public boolean startCellEditing(EventObject anEvent) {
		return true;
	}

	@Override
	public boolean stopCellEditing() {
		// JTable answers editingStopped by reading getCellEditorValue, so value must already hold
		// the result when this is called.
		fireEditingStopped();
		return true;
	}

	@Override
	public void cancelCellEditing() {
		fireEditingCanceled();
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		stopCellEditing();
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		stopCellEditing();
	}

	/**
	 * Метод определяющий: будет ли использован цвет выделения, при отображении 
	 * компонента поверх ячейки (при входе в редактирование).
	 * @return флаг, всегда использовать или нет цвет выделения.
	 */
	protected boolean isAlwaysSelected() {
		return false;
	}
	
	
	protected JComponent prepareEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		Color background, foreground;
		// When isAlwaysSelected returns true, the editor is painted in selection colours even for
		// an unselected cell.
		if ((isAlwaysSelected()) || (isSelected)) {
			background = table.getSelectionBackground();
			foreground = table.getSelectionForeground();
		} else {
			background = table.getBackground();
			foreground = table.getForeground();			
		}
		
		editorComponent.setForeground(foreground);
		editorComponent.setBackground(background);
		editorComponent.setFont(table.getFont());
		changeViewProperties(editorComponent);
		return editorComponent;
	}
	
	
	/**
	 * Copies each container's colours and font to every child and recurses depth-first, so nested
	 * labels and buttons match the table. A child's own settings are overwritten on every edit.
	 */
	private void changeViewProperties(Container c) {
		for (Component component : c.getComponents()) {
			component.setForeground(c.getForeground());
			component.setBackground(c.getBackground());
			component.setFont(c.getFont());
			if (component instanceof Container) {
				changeViewProperties((Container)component);
			}
		}
	}

	public int getClickCountToStart() {
		return clickCountToStart;
	}

	public void setClickCountToStart(int clickCountToStart) {
		this.clickCountToStart = clickCountToStart;
	}
	
	@Override
	public void focusGained(FocusEvent e) {
		
	}

	@Override
	public void focusLost(FocusEvent e) {
		// Losing focus commits rather than cancels, so the value already held is kept.
		stopCellEditing();
	}	
}
