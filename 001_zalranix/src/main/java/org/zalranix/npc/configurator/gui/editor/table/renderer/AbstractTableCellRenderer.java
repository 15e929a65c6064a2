package org.zalranix.npc.configurator.gui.editor.table.renderer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableCellRenderer;

/**
 * Базовая реализация класса-рендерера для отрисовки ячеек таблицы с целью отображения их
 * содержимого.<br>
 * Гарантирует, что цвет фона и шрифта строки в таблице соответствует цвету выделения соответствует
 * стандартам L&F.<br>
 * Ограничения:<br>
 * - все ячейки будут содержать в центре одыну строку без возможности ее редактирования.
 */
public abstract class AbstractTableCellRenderer implements TableCellRenderer {

	/**
	 * Непосредсвенный сам рендерер.
	 */
	protected JComponent cellRendererComponent;
	/**
	 * Пустая граница для ячейки таблицы, если ячейка не находится в фокусе.
	 */
	protected final static Border noFocusBorder = new EmptyBorder(1, 1, 1, 1);
	
	/**
	 * Инициализация рендерера для таблицы.
	 */
	protected JComponent initTableCellRenderer() {
		JLabel cellRendererComponent = new JLabel();
		cellRendererComponent.setBorder(noFocusBorder);
		return cellRendererComponent;
	}
	
	public AbstractTableCellRenderer() {
		// This calls an overridable method from the constructor, so subclass overrides run before
		// subclass fields are initialized.
		cellRendererComponent = initTableCellRenderer();
	}

	/**
	 * Метод возвращает размеры используемого компонента рендерера в таблице.<br>
	 */
	public Dimension getPreferredSize() {
		return cellRendererComponent.getPreferredSize();
	}
	
	/**
	 * Расширение метода для установки значения текстовой ячейки, которое будет отображаться в
	 * центре ячейки таблицы.
	 */
	public abstract void prepareTableCellRendererComponent(JTable table, Object value, int row, int column);

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column) {
		
		// Colours are set on every call because a single component is reused for all cells and
		// would otherwise keep the previous cell's state.
		Color fg = null;
		Color bg = null;
		if (isSelected) {
			fg = table.getSelectionForeground();
			bg = table.getSelectionBackground();
		} else {
			fg = table.getForeground();
			bg = table.getBackground();
		}
		cellRendererComponent.setForeground(fg);
		cellRendererComponent.setBackground(bg);

		cellRendererComponent.setFont(table.getFont());
		if (hasFocus) {
			// по возможности используем специальные цвета для ячейки на которой сейчас находится
			// фокус
			cellRendererComponent.setBorder(UIManager.getBorder("Table.focusCellHighlightBorder"));
			// The focus colours only apply to an editable cell that is not selected; selection
			// colours take priority.
			if (!isSelected && table.isCellEditable(row, column)) {
				Color col;
				col = UIManager.getColor("Table.focusCellForeground");
				if (col != null) {
					cellRendererComponent.setForeground(col);
				}
				col = UIManager.getColor("Table.focusCellBackground");
				if (col != null) {
					cellRendererComponent.setBackground(col);
				}
			}
		} else {
			// The border must be reset because the same component may have had the focus border on
			// the previous call.
			cellRendererComponent.setBorder(noFocusBorder);
		}
		
		// Nested child components get the root's colours and font, which keeps composite renderers
		// consistent with selection. This has to run before prepare, so a subclass can still
		// override these values in prepare.
		changeViewProperties(cellRendererComponent);
		prepareTableCellRendererComponent(table, value, row, column);
		
		return cellRendererComponent;
	}

	/**
	 * Метод изменяет свойства компонентов представления рендерера ячейки таблицы.
	 */
	private void changeViewProperties(Container c) {
		// This recurses into every child Container. Labels count too, since JLabel is a Container
		// with no children.
		for (Component component : c.getComponents()) {
			component.setForeground(c.getForeground());
			component.setBackground(c.getBackground());
			component.setFont(c.getFont());
			if (component instanceof Container) {
				changeViewProperties((Container) component);
			}
		}
		
	}
	
}
