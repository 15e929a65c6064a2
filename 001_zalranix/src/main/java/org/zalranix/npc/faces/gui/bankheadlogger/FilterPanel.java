package org.zalranix.npc.faces.gui.bankheadlogger;

import com.toedter.calendar.JDateChooser;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Класс панели параметров фильтра просмотра событий. Содержит начальную и конечную дату просмотра событий.
 *   
 */
public abstract class FilterPanel extends JPanel implements ActionListener
{
	/** Поле <tt>serialVersionUID</tt> - serialVersionUID */
	private static final long	serialVersionUID					= -5643621775526455212L;
	
	/** Константа <tt>DATE_FORMAT_STRING</tt> - шаблон отображения даты просмотра событий */
	private static final String DATE_FORMAT_STRING = "dd.MM.yyyy";
	
	/** Константа <tt>SIZE_PERCENT_WIDTH</tt> - процент ширины окна панели от ширины родительского окна */
	public static final double SIZE_PERCENT_WIDTH					= 0.3;
	
	/** Константа <tt>SIZE_PERCENT_HEIGHT</tt> - процент высоты окна панели от высоты родительского окна */
	public static final double SIZE_PERCENT_HEIGHT					= 0.3;
	
	/** Константа <tt>ACTION_CHOOSE_FROM_DATE</tt> - Выбор начальной даты просмотра событий */
	private static final String ACTION_CHOOSE_FROM_DATE = "actionChooseFromDate";
	
	/** Константа <tt>ACTION_CHOOSE_PERSONF</tt> - Выбор фамилии */
	private static final String ACTION_CHOOSE_PERSONF = "actionChoosePersonF";
	
	/** Константа <tt>ACTION_CHOOSE_PERSONI</tt> - Выбор имени */
	private static final String ACTION_CHOOSE_PERSONI = "actionChoosePersonI";
	
	/** Константа <tt>ACTION_CHOOSE_PERSONO</tt> - Выбор отчества */
	private static final String ACTION_CHOOSE_PERSONO = "actionChoosePersonO";
	
	/** Константа <tt>ACTION_CHOOSE_TO_DATE</tt> - Выбор конечной даты просмотра событий */
	private static final String ACTION_CHOOSE_TO_DATE = "actionChooseToDate";
	
	/** Константа <tt>ACTION_SELECT</tt> - Действие "Выбор" */
	private static final String ACTION_SELECT = "actionSelect";
	
	
	
	/** Поле <tt>dateChooserFrom</tt> - Календарь для выбора начальной даты просмотра событий */
	private JDateChooser dateChooserFrom;
	/** Поле <tt>dateChooserTo</tt> - Календарь для выбора конечной даты просмотра событий */
	private JDateChooser dateChooserTo;
	
	/** Поле <tt>checkBoxFromDate</tt> - Переключатель выбора начальной даты просмотра событий */
	private JCheckBox checkBoxFromDate;
	/** Поле <tt>checkBoxPersonF</tt> - Переключатель выбора фамилии */
	private JCheckBox checkBoxPersonF;
	/** Поле <tt>checkBoxPersonI</tt> - Переключатель выбора имени */
	private JCheckBox checkBoxPersonI;
	
	/** Поле <tt>checkBoxToDate</tt> - Переключатель выбора конечной даты просмотра событий */
	private JCheckBox checkBoxToDate;

	/** Поле <tt>checkBoxPersonO</tt> - Переключатель выбора отчества */
	private JCheckBox checkBoxPersonO;
	
	/** Поле <tt>textPersonF</tt> - Поле ввода фамилии */
	private JTextField textPersonF;
	
	/** Поле <tt>textPersonI</tt> - Поле ввода имени */
	private JTextField textPersonI;
	
	/** Поле <tt>textPersonO</tt> - Поле ввода отчества */
	private JTextField textPersonO;
	
			
	
	/** 
	 * Конструктор.
	 */
	public FilterPanel()
	{
		super();
		initGUI();
	}
	
	
	/** 
	 * Построитель интерфейса.
	 */
	private void initGUI()
	{
		setLayout(new BorderLayout(5, 0));
		
		JLabel labelTip = new JLabel("<html>Установите требуемые значения фильтров для просмотра журнала событий</html>");
		JPanel panelControl = initControlPanelGUI();
		JPanel panelTimeHorizon = initTimeHorizonPanelGUI();
		
		add(labelTip, BorderLayout.NORTH);
		add(panelTimeHorizon, BorderLayout.CENTER);
		add(panelControl, BorderLayout.EAST);
	}
		

	/** 
	 * Обработка выбранных параметров фильтра.
	 * @param dateFrom начальная дата или null
	 * @param dateTo конечная дата или null
	 * @param personF фамилия или null
	 * @param personI имя или null
	 * @param personO отчество или null
	 */
	protected abstract void actionSelect(Date dateFrom, Date dateTo, String personF, String personI, String personO);
	
	/** 
	 * Построение панели выбора временного интервала.
	 * @return панель выбора временного интервала
	 */
	private JPanel initTimeHorizonPanelGUI()
	{
		// The start time is rounded down to local midnight of the current day. It is the bound
		// used when a date filter is ticked and the preset date is kept.
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		Date initDate = calendar.getTime();
		JPanel panelTimeHorizon = new JPanel(new GridLayout(1, 2, 5, 5));
		JPanel panelFIO = new JPanel(new GridLayout(1, 3, 5, 5));
		
		// Every filter starts disabled, so pressing "Выбрать" at once passes all nulls and the
		// caller applies no conditions.
		checkBoxFromDate = createCheckBox("", ACTION_CHOOSE_FROM_DATE, this);
		checkBoxFromDate.setSelected(false);
		
		checkBoxPersonF = createCheckBox("", ACTION_CHOOSE_PERSONF, this);
		checkBoxPersonF.setSelected(false);
		
		checkBoxPersonI = createCheckBox("", ACTION_CHOOSE_PERSONI, this);
		checkBoxPersonI.setSelected(false);
		
		
		checkBoxPersonO = createCheckBox("", ACTION_CHOOSE_PERSONO, this);
		checkBoxPersonO.setSelected(false);
		
		JLabel labelFromDate = new JLabel("от"); 
		
		JLabel labelPersonF = new JLabel("Фамилия"); 
		JLabel labelPersonI = new JLabel("Имя"); 
		JLabel labelPersonO = new JLabel("Отчество"); 
		
		textPersonF = new JTextField(); 
		textPersonI = new JTextField(); 
		textPersonO = new JTextField(); 
				
		// initDatePanel is used for the name fields as well; it accepts any Component as the
		// input.
		JPanel panelF = initDatePanel(labelPersonF, checkBoxPersonF, textPersonF);
		JPanel panelI = initDatePanel(labelPersonI, checkBoxPersonI, textPersonI);		
		JPanel panelO = initDatePanel(labelPersonO, checkBoxPersonO, textPersonO);		
		
		
		dateChooserFrom = new JDateChooser();
		dateChooserFrom.setDateFormatString(DATE_FORMAT_STRING);
		dateChooserFrom.setDate(initDate);
		
		JPanel panelDateFrom = initDatePanel(labelFromDate, checkBoxFromDate, dateChooserFrom);
		
		
		
		checkBoxToDate = createCheckBox("", ACTION_CHOOSE_TO_DATE, this);
		checkBoxToDate.setSelected(false);
		
		JLabel labelToDate = new JLabel("до");
		
		dateChooserTo = new JDateChooser();
		dateChooserTo.setDateFormatString(DATE_FORMAT_STRING);
		dateChooserTo.setDate(initDate);
		
		JPanel panelDateTo = initDatePanel(labelToDate, checkBoxToDate, dateChooserTo);
		
		// The editors' enabled state is synced once here to match the initial checkbox state.
		// Afterwards the checkbox handlers keep it in sync.
		dateChooserFrom.getDateEditor().setEnabled(checkBoxFromDate.isSelected());
		dateChooserTo.getDateEditor().setEnabled(checkBoxToDate.isSelected());
		textPersonF.setEnabled(checkBoxPersonF.isSelected());
		textPersonI.setEnabled(checkBoxPersonI.isSelected());
		textPersonO.setEnabled(checkBoxPersonO.isSelected());
		
		panelTimeHorizon.add(panelDateFrom);
		panelTimeHorizon.add(panelDateTo);
		
		panelFIO.add(panelF);
		panelFIO.add(panelI);
		panelFIO.add(panelO);
		
		
		JPanel result = new JPanel(new BorderLayout()); 
		result.add(panelTimeHorizon, BorderLayout.SOUTH);
		result.add(panelFIO, BorderLayout.NORTH);
		return result;
	}
	
	
	/** 
	 * Построение панели из подписи, переключателя и компоненты ввода.
	 * @param label подпись
	 * @param checkBox переключатель
	 * @param dateChooser компонента ввода
	 * @return панель
	 */
	private JPanel initDatePanel(JLabel label, JCheckBox checkBox, Component dateChooser)
	{
		JPanel panelDateFrom = new JPanel(new GridBagLayout());
		panelDateFrom.add(label, new GridBagConstraints(0, 0, 1, 1, 0., 0., GridBagConstraints.WEST, 
			GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 5), 0, 0));
		
		panelDateFrom.add(checkBox, new GridBagConstraints(1, 0, 1, 1, 0., 0., GridBagConstraints.WEST, 
			GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 5), 0, 0));
		
		// Only the input column has horizontal weight 1, so it takes the extra width while the
		// label and checkbox keep their natural size.
		panelDateFrom.add(dateChooser, new GridBagConstraints(2, 0, 1, 1, 1., 0., GridBagConstraints.WEST, 
			GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 00), 0, 0));
		return panelDateFrom;
	}

	
	/** 
	 * Построение панели управления.
	 * @return панель управления
	 */
	private JPanel initControlPanelGUI()
	{
		JPanel panelControl = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));

		JButton buttonOk = createButton("Выбрать", ACTION_SELECT, this);
		panelControl.add(buttonOk);

		return panelControl;
	}
	
	
	/** 
	 * Метод создания кнопки.
	 * @param title текст, отображаемый на кнопке
	 * @param actionCommand действие кнопки
	 * @param actionListener обработчик на событие
	 * @return кнопка
	 */
	private JButton createButton(String title, String actionCommand, ActionListener actionListener)
	{
		JButton button = new JButton(title);
		button.setActionCommand(actionCommand);
		button.addActionListener(actionListener);

		return button;
	}
	
	
	/** 
	 * Метод создания переключателя.
	 * @param title текст, отображаемый рядом с переключателем
	 * @param actionCommand действие перключателя
	 * @param actionListener обработчик на событие
	 * @return переключатель
	 */
	private JCheckBox createCheckBox(String title, String actionCommand, ActionListener actionListener)
	{
		JCheckBox checkBox = new JCheckBox(title);
		checkBox.setActionCommand(actionCommand);
		checkBox.addActionListener(actionListener);

		return checkBox;
	}
	

	/** 
	 * Действие "Выбор".
	 * @param e
	 */
	private void actionSelect(ActionEvent e)
	{
		// Both arrays are built fresh from the checkboxes at click time. An unchecked filter
		// becomes null, which means no condition for it.
		Date[] timeHorizon = chooseTimeHorizon();
		String[] fio = getFIO();
		actionSelect(timeHorizon[0], timeHorizon[1], fio[0], fio[1], fio[2]);

	}
	
	
	/**  
	 * Действие выбора начальной даты просмотра событий.
	 * @param e
	 */
	private void actionChooseFromDate(ActionEvent e)
	{
		// Only the date editor is disabled, not the whole chooser, so its calendar button may
		// still change the date. Either way the date is ignored while the checkbox is off.
		dateChooserFrom.getDateEditor().setEnabled(checkBoxFromDate.isSelected());
	}
	
	
	/**  
	 * Действие выбора конечной даты просмотра событий.
	 * @param e
	 */
	private void actionChooseToDate(ActionEvent e)
	{
		dateChooserTo.getDateEditor().setEnabled(checkBoxToDate.isSelected());
	}
	
	private void actionChoosePersonF(ActionEvent e)
	{
		textPersonF.setEnabled(checkBoxPersonF.isSelected());
	}

	private void actionChoosePersonI(ActionEvent e)
	{
		textPersonI.setEnabled(checkBoxPersonI.isSelected());
	}
	
	private void actionChoosePersonO(ActionEvent e)
	{
		textPersonO.setEnabled(checkBoxPersonO.isSelected());
	}
	
	
	/**  
	 * Определение даты начала и конца временного интервала. 
	 * @return интервалы времени
	 */
	private Date[] chooseTimeHorizon()
	{
		Date[] timeHorizon = new Date[2];
		// A checked chooser whose field was cleared returns null, which is passed on exactly like
		// an unchecked filter.
		timeHorizon[0] = checkBoxFromDate.isSelected() ?  dateChooserFrom.getDate() : null;
		timeHorizon[1] = checkBoxToDate.isSelected() ?  dateChooserTo.getDate() : null;
		return timeHorizon;
	}
	
	
	/** 
	 * Определение ФИО персоны.
	 * @return ФИО
	 */
	private String[] getFIO()
	{
		String[] fio = new String[3];
		// A checked but empty field yields "", not null, so a name condition is still added and
		// matches any non-null value.
		fio[0] = checkBoxPersonF.isSelected() ?  textPersonF.getText() : null;
		fio[1] = checkBoxPersonI.isSelected() ?  textPersonI.getText() : null;
		fio[2] = checkBoxPersonO.isSelected() ?  textPersonO.getText() : null;
		return fio;
	}
	
	
	/**
	 * Обработчик событий
	 * @param e событие
	 */
	@Override
	public void actionPerformed(ActionEvent e)
	{
		// The commands are compared as exact strings against the constants set on the checkboxes
		// and the button. An unknown command is ignored.
		String actionCommand = e.getActionCommand();
		if (ACTION_CHOOSE_FROM_DATE.equals(actionCommand))
			actionChooseFromDate(e);
		else 
		if (ACTION_CHOOSE_PERSONF.equals(actionCommand))
			actionChoosePersonF(e);
		else 
		if (ACTION_CHOOSE_PERSONI.equals(actionCommand))
			actionChoosePersonI  (e);
		else 
		if (ACTION_CHOOSE_PERSONO.equals(actionCommand))
			actionChoosePersonO  (e);
		else 
		if (ACTION_CHOOSE_TO_DATE.equals(actionCommand))
			actionChooseToDate(e); 
		else 
		if (ACTION_SELECT.equals(actionCommand))
			actionSelect(e); 
	}
}
