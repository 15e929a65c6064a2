package org.zalranix.npc.core.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.border.MatteBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

import org.zalranix.npc.core.utils.AuthDataDescriptor;
import org.zalranix.npc.core.utils.AuthDataTypes;
import org.zalranix.npc.core.utils.authdataview.AbstractAuthDataViewComponent;

/**
 * Диалоговое окно для отображения данных об аутентификации.
 */
public class NPCFaceInformationGUI extends JDialog implements ActionListener, ListSelectionListener {
	private static final long serialVersionUID = 9104825566028328846L;
	
	public static final double SIZE_PERCENT_WIDTH = 0.8;
	public static final double SIZE_PERCENT_HEIGHT = 0.8;
	public static final int SIZE_MINIMUM_WIDTH = 497;
	public static final int SIZE_MINIMUM_HEIGHT = 310;
	
	private static final int BORDER_MAIN_INSETS = 8;
	private static final int SIZE_DESCRIPTION = 250;
	private static final int SEPARATOR_WIDTH = 5;
	private static final int GAP_COMPONENTS = 3;
	
	private static final String ACTION_CLOSE = "actionClose";
	
	Map<String,Object> authData;
	
	JTextArea textAreaDescription;
	DefaultTableModel tableModelAuthData;
	MultilineTable tableAuthData;
	Component owner;
		
	/**
	 * Создание диалогового окна для отображения информации об аутентификации.
	 * 
	 * @param owner главное окно программы или его потомок, над которым будет центрировано диалоговое окно (может равняться <code>null</code>)
	 * @param title строка, являющаяся заголовком для диалоговое окна
	 * @param modal свойство, отвечающее за то, является ли диалоговое окно модальным
	 */
	public NPCFaceInformationGUI(Frame owner, String title, boolean modal) {
		super(owner, title, modal);
		this.owner = owner;
		initDialog();
	}
	
	/**
	 * Создание диалогового окна для отображения информации об аутентификации.
	 * 
	 * @param owner диалоговое окно или его потомок, над которым будет центрировано диалоговое окно (может равняться <code>null</code>)
	 * @param title строка, являющаяся заголовком для диалоговое окна
	 * @param modal свойство, отвечающее за то, является ли диалоговое окно модальным
	 */
	public NPCFaceInformationGUI(Dialog owner, String title, boolean modal) {
		super(owner, title, modal);
		this.owner = owner;
		initDialog();
	}
	
	/**
	 * Общая инициализация диалогового окна для отображения информации
	 */
	private void initDialog() {
		// Construction errors are printed and swallowed, so the dialog may still be created with a
		// partly built interface.
		try {
			// Закрытие окна обрабатывается вручную через actionClose
			setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
			initGUI();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Инициализация графического интерфейса
	 */
	private void initGUI() {
		// The window close button goes through the same ACTION_CLOSE path as the Close button, so
		// closing always ends in setVisible(false) and clears the data.
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				// Закрытие окна обрабатывается так же, как нажатие кнопки закрытия
				actionPerformed(new ActionEvent(this, 0, ACTION_CLOSE));
			}
		});
		
		// Таблица для отображения аутентификационных данных
		tableModelAuthData = new DefaultTableModel() {
			private static final long serialVersionUID = -6297415891103203868L;
			
			@Override
			public boolean isCellEditable(int row, int column) {
				// Cells hold names, keys and view components for display only, so editing is
				// blocked for all cells.
				return false;
			}
		};
		Table.createColumns(tableModelAuthData, org.zalranix.util.NPCLang.TABLE_HEADER_AUTHDATA_VIEWER);
		
		SortedTableModel sortedTableModelAuthData = new SortedTableModel(tableModelAuthData);
		tableAuthData = new MultilineTable(sortedTableModelAuthData);
		tableAuthData.getSelectionModel().addListSelectionListener(this);
		tableAuthData.setAutoResizeMode(JTable.AUTO_RESIZE_NEXT_COLUMN);
		tableAuthData.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// The sorted model needs the table it is attached to, so this runs after the table is
		// created.
		sortedTableModelAuthData.setTable(tableAuthData);
		
		AuthDataTableCellRenderer authDataCellRenderer = new AuthDataTableCellRenderer();
		// The renderer is applied to each column that exists now; columns added later would keep
		// the default renderer.
		setTableCellRenderer(tableAuthData, authDataCellRenderer);
		
		JScrollPane scrollPaneTableAuthData  = new JScrollPane();
		scrollPaneTableAuthData.getViewport().add(tableAuthData);
		
		JLabel labelAuthData = new JLabel("\u041f\u0440\u043e\u0441\u043c\u043e\u0442\u0440:");
		Font boldFont = UI.convertToBold(labelAuthData.getFont());
		labelAuthData.setFont(boldFont);
		
		JPanel panelAuthData = new JPanel(new BorderLayout(GAP_COMPONENTS,GAP_COMPONENTS));
		panelAuthData.add(labelAuthData, BorderLayout.NORTH);
		panelAuthData.add(scrollPaneTableAuthData, BorderLayout.CENTER);
		
		JButton buttonClose = new JButton("\u0417\u0430\u043a\u0440\u044b\u0442\u044c");
		buttonClose.setActionCommand(ACTION_CLOSE);
		buttonClose.addActionListener(this);
		
		textAreaDescription = new JTextArea("\u0412\u044b\u0431\u0435\u0440\u0438\u0442\u0435 \u044d\u043b\u0435\u043c\u0435\u043d\u0442 \u0434\u043b\u044f \u043f\u0440\u043e\u0441\u043c\u043e\u0442\u0440\u0430 \u0435\u0433\u043e \u043e\u043f\u0438\u0441\u0430\u043d\u0438\u044f.");
		textAreaDescription.setEditable(false);
		textAreaDescription.setBorder(BorderFactory.createEmptyBorder());
		textAreaDescription.setOpaque(false);
		textAreaDescription.setWrapStyleWord(true);
		textAreaDescription.setLineWrap(true);
		JScrollPane scrollPaneTextAreaDescription = new JScrollPane();
		scrollPaneTextAreaDescription.setOpaque(false);
		scrollPaneTextAreaDescription.setBorder(BorderFactory.createEmptyBorder());
		scrollPaneTextAreaDescription.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		scrollPaneTextAreaDescription.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
		scrollPaneTextAreaDescription.getViewport().add(textAreaDescription);
		
		JLabel labelDescription = new JLabel("\u041e\u043f\u0438\u0441\u0430\u043d\u0438\u0435:");
		labelDescription.setFont(boldFont);
		
		JPanel panelDescription = new JPanel(new BorderLayout(GAP_COMPONENTS,GAP_COMPONENTS));
		// The fixed width keeps the description column at 250 px in every layout state; heights
		// stay whatever the layout computes.
		panelDescription.setPreferredSize(new Dimension(SIZE_DESCRIPTION, panelDescription.getPreferredSize().height));
		panelDescription.setMinimumSize(new Dimension(SIZE_DESCRIPTION, panelDescription.getMinimumSize().height));
		panelDescription.setMaximumSize(new Dimension(SIZE_DESCRIPTION, panelDescription.getMaximumSize().height));
		panelDescription.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, SEPARATOR_WIDTH));
		panelDescription.add(labelDescription, BorderLayout.NORTH);
		panelDescription.add(scrollPaneTextAreaDescription, BorderLayout.CENTER);
		
		JLabel labelSeparator = new JLabel();
		Color labelSeparatorBorderColor = SystemColor.controlDkShadow;
		labelSeparator.setBorder(new MatteBorder(new Insets(2, 0, 0, 0), labelSeparatorBorderColor));
		
		JPanel contentPane = (JPanel)getContentPane();
		contentPane.setBorder(BorderFactory.createEmptyBorder(BORDER_MAIN_INSETS, BORDER_MAIN_INSETS, BORDER_MAIN_INSETS, BORDER_MAIN_INSETS));
		contentPane.setLayout(new GridBagLayout());
		contentPane.add(
				panelDescription,
				new GridBagConstraints(
						0,0,1,1,
						0,0,
						GridBagConstraints.NORTHWEST,
						GridBagConstraints.BOTH,
						new Insets(0, 0, 0, 0),
						0,0));
		// Only the table cell has non-zero weights, so all extra space on resize goes to the
		// table.
		contentPane.add(
				panelAuthData,
				new GridBagConstraints(
						1,0,1,1,
						1,1,
						GridBagConstraints.NORTHWEST,
						GridBagConstraints.BOTH,
						new Insets(0, 0, 0, 0),
						0,0));
		contentPane.add(
				labelSeparator,
				new GridBagConstraints(
						0,1,2,1,
						0,0,
						GridBagConstraints.NORTHWEST,
						GridBagConstraints.HORIZONTAL,
						new Insets(GAP_COMPONENTS, 0, GAP_COMPONENTS, 0),
						0,0));
		// NONE with NORTHEAST keeps the button at its natural size, pinned to the right.
		contentPane.add(
				buttonClose,
				new GridBagConstraints(
						0,2,2,1,
						0,0,
						GridBagConstraints.NORTHEAST,
						GridBagConstraints.NONE,
						new Insets(GAP_COMPONENTS, 0, 0, 0),
						0,0));
	}
	
	/**
	 * Установка обработчиков отображения ячеек таблицы представления данных по аутентификации
	 * 
	 * @param table таблица, обработчики которой будет установлены
	 * @param authDataCellRenderer обработчик
	 */
	private void setTableCellRenderer(JTable table, AuthDataTableCellRenderer authDataCellRenderer) {
		for (int i = 0; i < table.getColumnCount(); ++i) {
			// Iterates over the columns of table but installs the renderer on tableAuthData; the
			// two are the same object at the only call site.
			tableAuthData.getColumnModel().getColumn(i).setCellRenderer(authDataCellRenderer);
		}
	}
	
	/**
	 * Установка значений по умолчанию для размеров и положения диалогового окна на экране
	 */
	private void setDefaultLocationAndSize() {
		// Uses the bounds of the screen the dialog is on rather than the whole desktop, so on
		// several monitors the size follows a single monitor.
		Rectangle gcBounds = getGraphicsConfiguration().getBounds();
		Dimension screenSize = new Dimension(gcBounds.width, gcBounds.height);
		// Example: a 1920x1080 screen gives 1536x864; a screen small enough to go below 497x310 is
		// raised to that minimum by the overridden setSize.
		setSize((int)(screenSize.width * SIZE_PERCENT_WIDTH), (int)(screenSize.height * SIZE_PERCENT_HEIGHT));
		// With a null owner this centres the dialog on the screen.
		setLocationRelativeTo(owner);
	}
	
	/**
	 * Метод установки аутентификационных данных
	 * 
	 * @param authData аутентификационные данные
	 */
	public void setAuthData(Map<String, Object> authData) {
		this.authData = authData;
	}
	
	/**
	 * Обновлениие данных в GUI в соответствии с изменившимися данными по аутентификации
	 */
	private void updateData() {
		// Удаляем все строки таблицы с отображением аутентификационных данных
		tableModelAuthData.setRowCount(0);
		// Описание для таблицы с аутентификационими данными по умолчанию
		textAreaDescription.setText("\u0412\u044b\u0431\u0435\u0440\u0438\u0442\u0435 \u044d\u043b\u0435\u043c\u0435\u043d\u0442 \u0434\u043b\u044f \u043f\u0440\u043e\u0441\u043c\u043e\u0442\u0440\u0430 \u0435\u0433\u043e \u043e\u043f\u0438\u0441\u0430\u043d\u0438\u044f.");
		// Если аутентификационные данные существуют, то их обрабатываем
		if (authData != null) {
			// One row per map entry; entries without a descriptor still get a row with the
			// fallback name and the default view component.
			for (String key : authData.keySet()) {
				Object value = authData.get(key);
				
				JComponent viewComponent;
				String name;
				// Если дескриптор для данного типа данных аутентификации существует, то мы запрашиваем его имя анетификационных данных
				// и используем фабрику для получения визуального представления для данных аутентификации
				AuthDataDescriptor authDataDesc = AuthDataTypes.AUTHDATA_DESCRIPTORS.get(key);
				if (authDataDesc != null) {
					name = authDataDesc.getName();
					AbstractAuthDataViewComponent viewComponentFactory = authDataDesc.getViewComponentFactory();
					viewComponent = requestViewComponent(value, viewComponentFactory);
				// В противном случае используются имя и визуальное представление по умолчанию
				} else {
					name = "\u041e\u0442\u0441\u0443\u0442\u0441\u0442\u0432\u0443\u0435\u0442."; 
					viewComponent = requestViewComponent(value, null);
				}
				// Если имя аутентификационных данных не существует, то оно приводится к пустой строке
				name = (name != null) ? name : ""; 
				// Создаем строку с данными для таблицы с аутентификационными данными и добавляем ее туда
				Object[] rowData = createRowData(key, name, viewComponent);
				tableModelAuthData.addRow(rowData);
			}
		}
	}
	
	/**
	 * Создание строки данных для таблицы аутентификационных данных
	 * 
	 * @param key тип аутентификации
	 * @param name имя данных аутентификации
	 * @param viewComponent визуальное представление
	 * @return строка данных таблицы
	 */
	private Object[] createRowData(String key, String name, JComponent viewComponent) {
		// Column order name, key, component must match the headers created in initGUI and the
		// index used in actionSelectionChanged.
		Object[] rowData = new Object[3];
		rowData[0] = name;
		rowData[1] = key;
		rowData[2] = viewComponent;
		
		return rowData;
	}
	
	/**
	 * Получение визуального представления данных аутентификации
	 * 
	 * @param value данные аутентификации
	 * @param viewComponentFactory дескриптор фабрики для создания визуального представления данных аутентификации
	 * @return визуальное представление
	 */
	private JComponent requestViewComponent(Object value, AbstractAuthDataViewComponent viewComponentFactory) {
		JComponent viewComponent;
		if (viewComponentFactory != null) {
			viewComponent = viewComponentFactory.createViewComponent(value);
		} else {
			viewComponent = AbstractAuthDataViewComponent.createDefauleViewComponent(value);
		}
		return viewComponent;
	}
	
	/**
	 * Закрытие окона диалога
	 * 
	 * @param e событие
	 */
	private void actionClose(ActionEvent e) {
		setVisible(false);
	}
	
	/**
	 * Обработка изменения выбранной строки таблицы представленных данных аутентификации
	 * 
	 * @param e событие
	 */
	private void actionSelectionChanged(ListSelectionEvent e) {
		// Получаем номер выбранной строки
		int selRow = tableAuthData.getSelectedRow();
		// Если строка не выбрана, то возвращаем описание элемента по умолчанию в текстовом поле описания
		if (selRow == -1) {
			textAreaDescription.setText("\u0412\u044b\u0431\u0435\u0440\u0438\u0442\u0435 \u044d\u043b\u0435\u043c\u0435\u043d\u0442 \u0434\u043b\u044f \u043f\u0440\u043e\u0441\u043c\u043e\u0442\u0440\u0430 \u0435\u0433\u043e \u043e\u043f\u0438\u0441\u0430\u043d\u0438\u044f.");
		// Если строка выбрана, то верзвращаем описание, зависящее от вида данных аутентификации
		} else {
			String description;
			try {
				// Column 1 holds the key, as laid out by createRowData. selRow is a view index,
				// so it is read through the sorted model attached to the table; any failure falls
				// back to the default description.
				String key = tableAuthData.getModel().getValueAt(selRow, 1).toString();
				AuthDataDescriptor authDataDesc = AuthDataTypes.AUTHDATA_DESCRIPTORS.get(key);
				
				// Если дескриптор существует, берется его описание, иначе - описание по умолчанию
				if (authDataDesc != null) {
					description = authDataDesc.getDescription();
				} else {
					description = "\u041e\u043f\u0438\u0441\u0430\u043d\u0438\u0435 \u0434\u043b\u044f \u044d\u0442\u043e\u0433\u043e \u044d\u043b\u0435\u043c\u0435\u043d\u0442\u0430 \u043e\u0442\u0441\u0443\u0442\u0441\u0442\u0432\u0443\u0435\u0442.";
				}
			} catch (Exception exc) {
				description = "\u041e\u043f\u0438\u0441\u0430\u043d\u0438\u0435 \u0434\u043b\u044f \u044d\u0442\u043e\u0433\u043e \u044d\u043b\u0435\u043c\u0435\u043d\u0442\u0430 \u043e\u0442\u0441\u0443\u0442\u0441\u0442\u0432\u0443\u0435\u0442.";
			}
			// Устанавливаем описание для аутентификационных данных
			textAreaDescription.setText(description);
		}
	}
	
	/**
	 * Определение действия, которое нужно выполнить
	 * 
	 * @param e событие, в соответствии с которым определяется действие
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		String actionCommand = e.getActionCommand();
		
		if (ACTION_CLOSE.equals(actionCommand)) {
			actionClose(e);
		}
	}
	
	/**
	 * Метод, сообщающий, что в таблице была изменена строка.
	 * 
	 * @param e событие, в соответствии с которым производится изменение строки таблицы
	 */
	@Override
	public void valueChanged(ListSelectionEvent e) {
		// Intermediate events during a drag are skipped so the description is updated once per
		// final selection.
		if (!e.getValueIsAdjusting()) {
			actionSelectionChanged(e);
		}
	}
	
	/**
	 * Устанавливает окну отображения аутентификационных данных видимость в соответствии с входным аргументом.
	 * 
	 * @param b значение, показывающее, должно ли данное окно быть видимым
	 */
	@Override
	public void setVisible(boolean b) {
		// authData doubles as the "has something to show" flag: showing with null data only pops a
		// message and keeps the window hidden, and hiding clears it, so setAuthData must be called
		// again before every show.
		if (authData != null) {
			// Если окно делается видимым, то обновляются данные и задаются значения по умолчанию для размеров и положения окна на экране компьютера
			if (b) {
				// The table is rebuilt only here, on each show, so changes to the map made while
				// the dialog is already visible are not picked up.
				updateData();
				// Size and position are recomputed on every show, so user resizing or moving does
				// not carry over to the next showing.
				setDefaultLocationAndSize();
				
			// В противном случае стираются аутентификационные данные, которые отображались в окне
			} else {
				// Cleared before super.setVisible(false), so a second hide or a show without new
				// data takes the null branch.
				authData = null;
			}
			super.setVisible(b);
		} else {
			// Если аутентификационные данные отсутствуют, то при попытке показать окно выводится соответствующее сообщение,
			// а данное окно делается невидимым
			if (b) {
				JOptionPane.showMessageDialog(owner, "\u041d\u0435\u0442 \u0434\u0430\u043d\u043d\u044b\u0445 \u0434\u043b\u044f \u043e\u0442\u043e\u0431\u0440\u0430\u0436\u0435\u043d\u0438\u044f.", "\u0418\u043d\u0444\u043e\u0440\u043c\u0430\u0446\u0438\u044f", JOptionPane.INFORMATION_MESSAGE);
			}
			// Forced to false even when b is true, so the dialog never appears without data.
			super.setVisible(false);
		}
	}
	
	/**
	 * Установка размеров данного окна
	 * 
	 * @param width ширина
	 * @param height высота
	 */
	@Override
	public void setSize(int width, int height) {
		// Наблюдаем, чтобы ширина не была ниже допустимой
		width = Math.max(width, SIZE_MINIMUM_WIDTH); 
		// Контролируем, чтобы высота не была ниже минимальной
		height = Math.max(height, SIZE_MINIMUM_HEIGHT);
		super.setSize(width, height);
	}
}
