package org.zalranix.npc.core.gui;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

/**
 * Сортирующее представление модели таблицы. Строки вложенной модели не переставляются:
 * индексы строк этой модели - индексы представления, {@link #modelIndex(int)} переводит их
 * в индексы вложенной модели. Сортировка идет по одной колонке; щелчок по заголовку таблицы,
 * заданной через {@link #setTable(JTable)}, выбирает колонку или меняет направление.
 * Методы addRow, removeRow, setRowCount и getDataVector требуют вложенную
 * {@link DefaultTableModel}.
 */
public class SortedTableModel extends AbstractTableModel implements TableModelListener {

	private static final long serialVersionUID = -6350255766431870914L;

	/** По убыванию. */
	private static final int DESCENDING = -1;

	/** Без сортировки. */
	private static final int NOT_SORTED = 0;

	/** По возрастанию. */
	private static final int ASCENDING = 1;

	/** Сравнение значений, реализующих Comparable. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static final Comparator<Object> COMPARABLE_COMPARATOR = new Comparator<Object>() {
		public int compare(Object o1, Object o2) {
			return ((Comparable) o1).compareTo(o2);
		}
	};

	/** Сравнение строковых представлений значений. */
	public static final Comparator<Object> LEXICAL_COMPARATOR = new Comparator<Object>() {
		public int compare(Object o1, Object o2) {
			return o1.toString().compareTo(o2.toString());
		}
	};

	/** Вложенная модель. */
	protected TableModel tableModel;

	/** Таблица, по заголовку которой выбирается сортировка. */
	private JTable table;

	/**
	 * -1 means no sorting column; setSortingStatus keeps it consistent with sortingStatus.
	 */
	private int sortingColumn = -1;

	private int sortingStatus = NOT_SORTED;

	/** Сравнения, заданные для классов колонок. */
	private Map<Class<?>, Comparator<?>> columnComparators = new HashMap<Class<?>, Comparator<?>>();

	/** Индексы модели по индексам представления; null - пересчитать. */
	private int[] viewToModel;

	/**
	 * Inverse of viewToModel, built from it on demand and cleared together with it.
	 */
	private int[] modelToView;

	private MouseAdapter headerListener = new MouseAdapter() {
		@Override
		public void mouseClicked(MouseEvent e) {
			JTableHeader header = (JTableHeader) e.getSource();
			int viewColumn = header.columnAtPoint(e.getPoint());
			if (viewColumn != -1) {
				int column = header.getTable().convertColumnIndexToModel(viewColumn);
				// Повторный щелчок по той же колонке меняет направление
				int status = (column == sortingColumn && sortingStatus == ASCENDING) ? DESCENDING : ASCENDING;
				setSortingStatus(column, status);
			}
		}
	};

	public SortedTableModel() {
		super();
	}

	public SortedTableModel(TableModel tableModel) {
		this();
		setTableModel(tableModel);
	}

	public TableModel getModel() {
		return tableModel;
	}

	public void setTableModel(TableModel tableModel) {
		// The listener moves to the new model so events from the old one stop arriving here.
		if (this.tableModel != null) {
			this.tableModel.removeTableModelListener(this);
		}
		this.tableModel = tableModel;
		if (tableModel != null) {
			tableModel.addTableModelListener(this);
		}
		// The cached index maps describe the old model's rows and must be dropped.
		clearSortingState();
		fireTableStructureChanged();
	}

	/**
	 * Подключает сортировку к заголовку таблицы: щелчок по колонке сортирует по ней, в заголовке
	 * показывается направление.
	 */
	public void setTable(JTable table) {
		if (this.table != null && this.table.getTableHeader() != null) {
			this.table.getTableHeader().removeMouseListener(headerListener);
		}
		this.table = table;
		if (table != null && table.getTableHeader() != null) {
			JTableHeader header = table.getTableHeader();
			header.addMouseListener(headerListener);
			// The check keeps repeated calls from wrapping the header renderer more than once.
			if (!(header.getDefaultRenderer() instanceof SortableHeaderRenderer)) {
				header.setDefaultRenderer(new SortableHeaderRenderer(header.getDefaultRenderer()));
			}
		}
	}

	/**
	 * Задает сортировку: колонка вложенной модели и направление ({@link #ASCENDING},
	 * {@link #DESCENDING} или {@link #NOT_SORTED}).
	 */
	public void setSortingStatus(int column, int status) {
		// NOT_SORTED clears the column, and column -1 forces NOT_SORTED, so the two fields never
		// disagree.
		sortingColumn = (status == NOT_SORTED) ? -1 : column;
		sortingStatus = (sortingColumn == -1) ? NOT_SORTED : status;
		clearSortingState();
		// Row order changes everywhere, so all data is reported changed; the header is repainted
		// to move the arrow.
		fireTableDataChanged();
		if (table != null && table.getTableHeader() != null) {
			table.getTableHeader().repaint();
		}
	}

	private int getSortingStatus(int column) {
		return (column == sortingColumn) ? sortingStatus : NOT_SORTED;
	}

	/** Задает сравнение для колонок, чей класс (getColumnClass вложенной модели) равен type. */
	public void setColumnComparator(Class<?> type, Comparator<?> comparator) {
		// A null comparator removes the entry, so the column falls back to the default comparison.
		if (comparator == null) {
			columnComparators.remove(type);
		} else {
			columnComparators.put(type, comparator);
		}
		clearSortingState();
		fireTableDataChanged();
	}

	/**
	 * Сравнение для колонки: заданное для ее класса, иначе сравнение Comparable, иначе
	 * строковое.
	 */
	protected Comparator<?> getComparator(int column) {
		Class<?> columnType = tableModel.getColumnClass(column);
		Comparator<?> comparator = columnComparators.get(columnType);
		if (comparator != null) {
			return comparator;
		}
		if (Comparable.class.isAssignableFrom(columnType)) {
			return COMPARABLE_COMPARATOR;
		}
		return LEXICAL_COMPARATOR;
	}

	/** Индекс строки вложенной модели по индексу строки представления. */
	public int modelIndex(int viewIndex) {
		// Throws ArrayIndexOutOfBoundsException for an index outside the current row count.
		return getViewToModel()[viewIndex];
	}

	private boolean isSorting() {
		// A sorting column past the model's column count turns sorting off instead of failing.
		return sortingStatus != NOT_SORTED && tableModel != null && sortingColumn < tableModel.getColumnCount();
	}

	private void clearSortingState() {
		viewToModel = null;
		modelToView = null;
	}

	@SuppressWarnings("unchecked")
	private int[] getViewToModel() {
		if (viewToModel == null) {
			// A null model gives empty maps.
			int rowCount = (tableModel == null) ? 0 : tableModel.getRowCount();
			Integer[] rows = new Integer[rowCount];
			for (int i = 0; i < rowCount; i++) {
				rows[i] = i;
			}
			// Zero or one row needs no sort.
			if (isSorting() && rowCount > 1) {
				final Comparator<Object> comparator = (Comparator<Object>) getComparator(sortingColumn);
				// Сортировка устойчивая: равные строки остаются в порядке модели, пустые значения
				// идут первыми
				Arrays.sort(rows, new Comparator<Integer>() {
					public int compare(Integer row1, Integer row2) {
						Object o1 = tableModel.getValueAt(row1, sortingColumn);
						Object o2 = tableModel.getValueAt(row2, sortingColumn);
						int result;
						if (o1 == null) {
							result = (o2 == null) ? 0 : -1;
						} else if (o2 == null) {
							result = 1;
						} else {
							result = comparator.compare(o1, o2);
						}
						// The whole result is negated, so empty values go last when descending.
						return (sortingStatus == DESCENDING) ? -result : result;
					}
				});
			}
			viewToModel = new int[rowCount];
			for (int i = 0; i < rowCount; i++) {
				viewToModel[i] = rows[i];
			}
		}
		return viewToModel;
	}

	private int[] getModelToView() {
		if (modelToView == null) {
			int[] viewToModel = getViewToModel();
			modelToView = new int[viewToModel.length];
			for (int i = 0; i < viewToModel.length; i++) {
				// Example: viewToModel 1, 2, 0 gives modelToView 2, 0, 1.
				modelToView[viewToModel[i]] = i;
			}
		}
		return modelToView;
	}

	// Модель таблицы

	public int getRowCount() {
		return (tableModel == null) ? 0 : tableModel.getRowCount();
	}

	public int getColumnCount() {
		return (tableModel == null) ? 0 : tableModel.getColumnCount();
	}

	@Override
	public String getColumnName(int column) {
		return tableModel.getColumnName(column);
	}

	@Override
	public Class<?> getColumnClass(int column) {
		return tableModel.getColumnClass(column);
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		// row is a view index, like in the accessors below.
		return tableModel.isCellEditable(modelIndex(row), column);
	}

	public Object getValueAt(int row, int column) {
		return tableModel.getValueAt(modelIndex(row), column);
	}

	@Override
	public void setValueAt(Object aValue, int row, int column) {
		tableModel.setValueAt(aValue, modelIndex(row), column);
	}

	// Методы DefaultTableModel

	public void addRow(Object[] rowData) {
		((DefaultTableModel) tableModel).addRow(rowData);
	}

	/** Удаляет строку по индексу представления. */
	public void removeRow(int row) {
		((DefaultTableModel) tableModel).removeRow(modelIndex(row));
	}

	/**
	 * Needs a DefaultTableModel; the model's event then re-sorts through tableChanged.
	 */
	public void setRowCount(int rowCount) {
		((DefaultTableModel) tableModel).setRowCount(rowCount);
	}

	/** Строки вложенной модели в ее собственном порядке. */
	@SuppressWarnings("rawtypes")
	public Vector<Vector> getDataVector() {
		// Order of the wrapped model, not of the view.
		return ((DefaultTableModel) tableModel).getDataVector();
	}

	/**
	 * Изменения вложенной модели. Без сортировки событие передается как есть; при сортировке
	 * изменение одной ячейки вне колонки сортировки передается для ее строки представления,
	 * остальное пересортировывает все строки.
	 */
	public void tableChanged(TableModelEvent e) {
		// Without sorting, view and model indexes are equal, so only the event source changes. The
		// maps are still cleared because the row count may have changed.
		if (!isSorting()) {
			clearSortingState();
			fireTableChanged(new TableModelEvent(this, e.getFirstRow(), e.getLastRow(), e.getColumn(), e.getType()));
			return;
		}
		// A header row event means the columns changed.
		if (e.getFirstRow() == TableModelEvent.HEADER_ROW) {
			clearSortingState();
			fireTableStructureChanged();
			return;
		}
		int column = e.getColumn();
		// A single-cell update outside the sorting column cannot change the order, so it maps to
		// one view row. ALL_COLUMNS is excluded because it may cover the sorting column.
		if (e.getType() == TableModelEvent.UPDATE && e.getFirstRow() == e.getLastRow()
				&& column != TableModelEvent.ALL_COLUMNS && column != sortingColumn) {
			int viewIndex = getModelToView()[e.getFirstRow()];
			fireTableChanged(new TableModelEvent(this, viewIndex, viewIndex, column, TableModelEvent.UPDATE));
			return;
		}
		// Inserts, deletes and changes in the sorting column can reorder rows.
		clearSortingState();
		fireTableDataChanged();
	}

	/**
	 * Заголовок колонки со стрелкой направления сортировки.
	 */
	private class SortableHeaderRenderer implements TableCellRenderer {

		private TableCellRenderer renderer;

		public SortableHeaderRenderer(TableCellRenderer renderer) {
			this.renderer = renderer;
		}

		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
				boolean hasFocus, int row, int column) {
			Component c = renderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			if (c instanceof JLabel) {
				JLabel label = (JLabel) c;
				// The header passes a view column, but sorting state is kept per model column.
				int modelColumn = table.convertColumnIndexToModel(column);
				int status = getSortingStatus(modelColumn);
				Icon icon = null;
				if (status == ASCENDING) {
					icon = UIManager.getIcon("Table.ascendingSortIcon");
				} else if (status == DESCENDING) {
					icon = UIManager.getIcon("Table.descendingSortIcon");
				}
				// Text sits left of the icon, so the arrow follows the column name. If the look
				// and feel has no such icon, no arrow is shown.
				label.setHorizontalTextPosition(JLabel.LEFT);
				label.setIcon(icon);
			}
			return c;
		}
	}
}
