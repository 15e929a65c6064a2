package org.zalranix.npc.configurator.gui.editor.panel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import org.zalranix.npc.configurator.gui.editor.table.model.AbstractComplexTableModel;
import org.zalranix.npc.core.gui.Table;

/**
 * Основа панелей редактирования сложных свойств (FBS, индексные картинки): таблица строк свойства,
 * последняя пустая строка служит для ввода новой. Наследники задают модель и колонки таблицы
 * и переносят строки таблицы в свойство в {@link #save()}.
 */
public abstract class AbstractComplexPropertyEditorPanel extends JPanel implements ActionListener {
	private static final long serialVersionUID = -3003717066281006545L;

	/** Таблица строк свойства */
	protected JTable table;

	/**
	 * Строит таблицу; вызывается наследником после задания своих полей
	 */
	protected void initGUI() {
		table = new JTable(createModel(), createColumnModel());
		table.setAutoCreateColumnsFromModel(false);
		table.setRowHeight(24);
		table.getTableHeader().setReorderingAllowed(false);
		JButton removeButton = new JButton("Удалить строку");
		removeButton.addActionListener(this);
		JPanel controlPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 0));
		controlPanel.add(removeButton);
		setLayout(new BorderLayout(5, 5));
		setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		add(new JScrollPane(table), BorderLayout.CENTER);
		add(controlPanel, BorderLayout.SOUTH);
	}

	/**
	 * Удаляет выбранную строку; последняя пустая строка остается
	 */
	public void actionPerformed(ActionEvent e) {
		Table.commitEditing(table);
		int row = table.getSelectedRow();
		if (row >= 0 && row < table.getRowCount() - 1) {
			((AbstractComplexTableModel<?>) table.getModel()).removeRow(row);
		}
	}

	/**
	 * Перенести строки таблицы в редактируемое свойство
	 */
	public abstract void save();

	protected abstract TableModel createModel();

	protected abstract TableColumnModel createColumnModel();
}
