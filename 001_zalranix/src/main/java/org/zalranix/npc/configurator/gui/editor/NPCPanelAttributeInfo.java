/*
 * Read-only detail panel bound to an attribute table supplied by the caller. It registers itself
 * on the table's selection model, and whenever a selection settles it takes the Attribute from
 * column 0 of the selected row. It then shows that attribute's description, whether the attribute
 * is required, and its default value. With no row selected, all three fields are cleared.
 */
package org.zalranix.npc.configurator.gui.editor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.zalranix.npc.configurator.data.Attribute;

/** Панель отображения информации об атрибуте.<br>
 * По выделению записи в таблице отображает информацию о выбранном атрибуте*/
public class NPCPanelAttributeInfo extends JPanel implements ListSelectionListener {

	private static final long serialVersionUID = -4289603838930617194L;
	
	/**
	 * Shown when isNullable is false; the other text is shown when it is true.
	 */
	private static final String TEXT_NOT_NULLABLE = "Обязательный";
	private static final String TEXT_NULLABLE = "Необязательный";
	
	/** Таблица атрибутов */ 
	private JTable tableAttributes;
	/** Текст описания */
	private JTextArea textAreaDescription;
	/** Текст, является ли атрибут обязательным */
	private JTextField textFieldNullableFlag;
	/** Значение аттрибута по умолчанию */
	private JTextField textFieldDefualtValue;
	
	/**
	 * initGUI must run before initListeners, because a selection event reaching valueChanged
	 * writes into fields that initGUI creates.
	 */
	public NPCPanelAttributeInfo(JTable linkTable){
		this.tableAttributes = linkTable;
		initGUI();
		initListeners();
	}
	
	/** Создание слушателей */
	private void initListeners() {
		ListSelectionModel selectionModel = tableAttributes.getSelectionModel(); 
		selectionModel.addListSelectionListener(this);
	}

	/** Формирование интерфейса */
	private void initGUI(){
		// Background colour the look and feel uses for disabled text fields, applied to the
		// read-only fields so they look inactive while staying enabled and selectable.
		Color disabledBackground = UIManager.getLookAndFeelDefaults().
							getColor("TextField.disabledBackground");
		
		// настройка менеджера компоновки
		this.setLayout(new GridBagLayout());
		
		textAreaDescription = new JTextArea();
		textAreaDescription.setEditable(false);
		textAreaDescription.setLineWrap(true);
		textAreaDescription.setWrapStyleWord(true);
		textAreaDescription.setBackground(disabledBackground);
		
		// настройка панели
		JScrollPane scrollPaneDescription = new JScrollPane(textAreaDescription);
		// Height is pinned to 100 pixels by equal minimum, preferred and maximum sizes; the width
		// of 10 is only a floor, because the HORIZONTAL fill stretches it across the column.
		scrollPaneDescription.setMinimumSize(new Dimension(10, 100));
		scrollPaneDescription.setPreferredSize(new Dimension(10, 100));
		scrollPaneDescription.setMaximumSize(new Dimension(10, 100));
		
		// поля отображения
		textFieldNullableFlag = createDisabledTextField(disabledBackground);
		textFieldDefualtValue = createDisabledTextField(disabledBackground);
		
		add(new JLabel("Описание:"), new GridBagConstraints(0, 0, 
				1, 1, 0, 0, 
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 5, 0), 0, 0));

		// weighty 1 gives this row the spare vertical space, but with HORIZONTAL fill the scroll
		// pane keeps its 100-pixel height inside that space.
		add(scrollPaneDescription, new GridBagConstraints(0, 1, 
				1, 1, 1, 1, 
				GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 5, 0), 0, 0));
	
		
		JPanel panel1 = new JPanel(new BorderLayout());
		panel1.add(new JLabel("Тип:"), BorderLayout.WEST);
		panel1.add(textFieldNullableFlag, BorderLayout.CENTER);
		
		JPanel panel2 = new JPanel(new BorderLayout());
		panel2.add(new JLabel("Значение по умолчанию:"), BorderLayout.WEST);
		panel2.add(textFieldDefualtValue, BorderLayout.CENTER);
		
		// One row and two columns, so the required flag and the default value each get half the
		// width, with a 5-pixel gap between them.
		JPanel panel3 = new JPanel(new GridLayout(1, 2, 5, 5));
		panel3.add(panel1);
		panel3.add(panel2);
		
		add(panel3, new GridBagConstraints(0, 2, 
				1, 1, 1.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 5, 0), 0, 0));
				
	}
	
	/** Создание неизменяемых полей отображения */
	private JTextField createDisabledTextField(Color disabledBackground) {
		JTextField textField = new JTextField();
		textField.setBackground(disabledBackground);
		textField.setEditable(false);
		
		return textField;
	}

	/** выборка информации об атрибуте */
	private void attributeChanged(Attribute attribute){
		String description = null;
		String isNullable = null;
		String defaultValue = null;
		// A null attribute leaves all three strings null, and setText(null) empties the fields.
		if (attribute != null){
			Object defaultValueObj = attribute.getDefaultValue();
			description = attribute.getDescription();
			isNullable = 
				attribute.isNullable()? 
						TEXT_NULLABLE: TEXT_NOT_NULLABLE;
			// A null default value shows as an empty field rather than the text "null".
			defaultValue = defaultValueObj != null? defaultValueObj.toString() : null;
		}
		// отображение информации
		textAreaDescription.setText(description);
		textFieldNullableFlag.setText(isNullable);
		textFieldDefualtValue.setText(defaultValue);
	}
	
	public void valueChanged(ListSelectionEvent e) {
		// Skips the intermediate events of a drag or a key-held selection and updates once when
		// the selection settles.
		if (!e.getValueIsAdjusting()){
			int selectedRow = tableAttributes.getSelectedRow();
			Attribute attribute = null;
			// getSelectedRow returns -1 when nothing is selected, which clears the panel.
			if (selectedRow != -1){
				// Column 0 must hold Attribute objects; any other value makes this cast throw
				// ClassCastException.
				attribute = (Attribute) tableAttributes.getValueAt(selectedRow, 0);
			}
			attributeChanged(attribute);
		}
	}

}
