package org.zalranix.npc.configurator.plugs.visualeditor;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

import org.zalranix.npc.configurator.data.project.ProjectComponent;

public class ComponentsTableModel
	extends AbstractTableModel
{
	/**
	 * id версии класса для сериализации / десериализации
	 */
	private static final long serialVersionUID = 2741739725804268067L;
	
	/**
	 * Заголовки колонок таблицы
	 */
	private static String colNames[] =
	{
		"Компоненты"
	};

	/**
	 * Структура данных таблицы: список проектных компонентов
	 */
	private List<ProjectComponent> rowData = new ArrayList<ProjectComponent>();

	/**
	 * Подсчет количества колонок таблицы
	 */
	public int getColumnCount() 
	{
		return colNames.length;
	}

	/**
	 * Подсчет количества строк таблицы
	 */
	public int getRowCount() 
	{
		return rowData.size();
	}

	/**
	 * Получение значения в таблице
	 */
	public Object getValueAt( int rowIndex, int columnIndex ) 
	{
		// Every column shows the component itself, since there is only one column; columnIndex is
		// ignored.
		return rowData.get( rowIndex );
	}

	/**
	 * Получение имени колониы по индексу
	 */
	public String getColumnName( int column ) 
	{
		return colNames[ column ];
	}
	
	/**
	 * Добавление строки с компонентом
	 * @param projectComponent добавляемый проектный компонент
	 */
	public void addRow( ProjectComponent projectComponent )
	{
		rowData.add( projectComponent );
		fireTableDataChanged();
	}
	
	/**
	 * Установка всей таблицы значений
	 * @param rowData список проектных компонентов для таблицы
	 */
	public void setRowData( List<ProjectComponent> rowData )
	{
		// The given list is kept, not copied, so later changes to it by the caller show up in the
		// table, and getRowData returns that same list.
		this.rowData = rowData;
		fireTableDataChanged();
	}
	
	/**
	 * Вернуть все строки таблицы
	 * @return список проектных компонентов
	 */
	public List<ProjectComponent> getRowData()
	{
		return rowData;
	}

	/**
	 * Удаление записи 
	 * @param projectComponent удаляемый проектный компонент
	 */
	public void removeItem( ProjectComponent projectComponent )
	{
		// Removes only the first matching entry, by equals, when the same component was added more
		// than once.
		rowData.remove( projectComponent );
		fireTableDataChanged();
	}
	
}
