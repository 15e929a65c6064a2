package org.zalranix.npc.components.ass.depteditor;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.zalranix.npc.core.db.npcdata.DayType;
import org.zalranix.npc.core.db.npcdata.Dept;
import org.zalranix.npc.core.db.npcdata.Interval;
import org.zalranix.npc.core.gui.UI;

/**
 * Диалог редактирования подразделения
 */
class DeptDialog extends JDialog implements ActionListener, DocumentListener
{
    /** SVUID */
    private static final long serialVersionUID = -8220841558762160150L;
    /** Действие OK */
    private static final String ACTION_OK = "OK";
    /** Действие Отмена */
    private static final String ACTION_CANCEL = "CANCEL";
    /** Результат принят (нажат Ok) */
    private boolean resultAccepted;
    /** Кнопка Ok */
    private JButton btnOk;
    /** Редактируемое подразделение */
    private Dept dept;
    /** Поле ввода текста */
    private JTextField fieldName;
    /** Таблица времен отметок */
    private JTable tableSchedule;

    /**
     * Новый диалог
     * @param dept Раздел/подразделение для редактирования
     */
    public DeptDialog(Dept dept)
    {
        // The title stays null here; init sets it once it knows whether a department is being
        // created or edited.
        super((java.awt.Frame)null, (String)null, true);
        init(dept);
    }

    /**
     * Новый диалог
     * @param owner Родительское окно
     * @param dept Раздел/подразделение для редактирования
     */
    public DeptDialog(JFrame owner, Dept dept)
    {
        super(owner, (String)null, true);
        init(dept);
    }

    /**
     * Новый диалог
     * @param owner Родительское окно
     * @param dept Раздел/подразделение для редактирования
     */
    public DeptDialog(JDialog owner, Dept dept)
    {
        super(owner, (String)null, true);
        init(dept);
    }

    /**
     * Дополнительная инициализация окружеия
     * @param dept Раздел/подразделение для редактирования
     */
    private void init(Dept dept)
    {
        // Устанавливаем заголовок окна
        setTitle(dept == null? "Создание расписания": "Изменение расписания");
        // Заполняем редактированное расписание Dept
        this.dept = dept == null? new Dept(): dept;

        // Создаем компоненты ввода
        // Заголовок
        final JLabel lblName = new JLabel("Наименование:");
        // The dialog edits the Dept it was given. Intervals are changed in place in its map, and
        // the name is written back on Ok, so the caller's object changes even though the dialog
        // may not be confirmed.
        fieldName = new JTextField(this.dept.getDept());
        fieldName.getDocument().addDocumentListener(this);

        // Создаем таблицу расписаний
        Map<DayType,Interval> intervals = this.dept.getIntervals();
        // This tests the constructor argument, not this.dept, so defaults are added only for a
        // newly created Dept. An existing Dept keeps its own intervals.
        if (dept == null)
        {
            // Hours, minutes and seconds are set to zero while milliseconds and the date are kept,
            // so every default time is today's midnight plus whatever milliseconds remain.
            final java.util.Calendar calendar = java.util.Calendar.getInstance(Locale.getDefault());
            calendar.set(java.util.Calendar.HOUR_OF_DAY, 0);
            calendar.set(java.util.Calendar.MINUTE, 0);
            calendar.set(java.util.Calendar.SECOND, 0);
            final Date defaultTime = calendar.getTime();
            // All six day types get the same default. Begin and end are equal, so each interval
            // starts out empty and the table shows one row per day type.
            putDefaultInterval(intervals, DayType.WORKDAY, this.dept, defaultTime);
            putDefaultInterval(intervals, DayType.WEEKEND1, this.dept, defaultTime);
            putDefaultInterval(intervals, DayType.WEEKEND2, this.dept, defaultTime);
            putDefaultInterval(intervals, DayType.SHORTDAY, this.dept, defaultTime);
            putDefaultInterval(intervals, DayType.PREHOLIDAY, this.dept, defaultTime);
            putDefaultInterval(intervals, DayType.HOLIDAY, this.dept, defaultTime);
        }
        // The table is built from the same map the Dept holds, so edits in the table are expected
        // to land in that Dept.
        tableSchedule = new IntervalTable(intervals);
        final JScrollPane paneSchedule = new JScrollPane(tableSchedule);

        // Создаем кнопки Ok и Отмена
        btnOk = new JButton("Ok");
        btnOk.setActionCommand(ACTION_OK);
        btnOk.addActionListener(this);
        final JButton btnCancel = new JButton("Отмена");
        btnCancel.setActionCommand(ACTION_CANCEL);
        btnCancel.addActionListener(this);

        // Панель с кнопками
        final JPanel btnPanel = new JPanel(new GridBagLayout());
        btnPanel.add(btnOk, new GridBagConstraints(0, 0, 1, 1, 1.0D, 0D,
                                                       GridBagConstraints.EAST,
                                                       GridBagConstraints.NONE,
                                                       new Insets(5, 5, 5, 5), 0, 0));
        btnPanel.add(btnCancel, new GridBagConstraints(1, 0, 1, 1, 0D, 0D,
                                                           GridBagConstraints.EAST,
                                                           GridBagConstraints.NONE,
                                                           new Insets(5, 5, 5, 5), 0, 0));
        // Заполняем диалог компонентами
        setLayout(new GridBagLayout());
        add(lblName, new GridBagConstraints(0, 0, 1, 1, 0D, 0D,
                                                GridBagConstraints.NORTHWEST,
                                                GridBagConstraints.NONE,
                                                new Insets(5, 5, 5, 5), 0, 0));
        add(fieldName, new GridBagConstraints(1, 0, 1, 1, 1.0D, 0D,
                                                  GridBagConstraints.NORTHWEST,
                                                  GridBagConstraints.HORIZONTAL,
                                                  new Insets(5, 5, 5, 5), 0, 0));
        // Only the schedule pane takes extra height, so resizing the dialog enlarges the table
        // while the name row and the buttons keep their height.
        add(paneSchedule, new GridBagConstraints(0, 1, 2, 1, 1.0D, 1.0D,
                                                     GridBagConstraints.NORTHWEST,
                                                     GridBagConstraints.BOTH,
                                                     new Insets(5, 5, 5, 5), 0, 0));
        // The button panel has zero insets because each button already carries its own 5-pixel
        // margins.
        add(btnPanel, new GridBagConstraints(0, 2, 2, 1, 1.0D, 0D,
                                                 GridBagConstraints.SOUTH,
                                                 GridBagConstraints.HORIZONTAL,
                                                 new Insets(0, 0, 0, 0), 0, 0));

        // Escape закрывает окно
        final Action closeAction = new AbstractAction()
        {
            /** SVUID */
            private static final long serialVersionUID = -1187154882364912881L;

            /**
             * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
             */
            public void actionPerformed(ActionEvent e)
            {
                closeDlg();
            }
        };
        // The same keystroke object serves as the input-map value and the action-map key, so both
        // bindings must use that one object.
        final KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(stroke, stroke);
        getRootPane().getActionMap().put(stroke, closeAction);
        // Ok по умолчанию
        getRootPane().setDefaultButton(btnOk);

        // При закрытии окна - закрываем его
        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

        // Устанавливаем размеры
        UI.alignComponents(new JComponent[] { btnOk, btnCancel });
        // Подгоняем по размерам
        pack();
        // В центре родительского окна
        setLocationRelativeTo(getParent());
        // Активное состояние кнопки Ok
        updateBtnOkState();
    }

    /**
     * Добавить интервал по умолчанию для указанного dayType в intervals,
     * заменяя существующий
     * @param intervals Существующие в подразделении интервалы
     * @param dayType Тип дня
     * @param dept Подразделение
     * @param defaultTime Время по умолчанию для начала/конца
     * @return Предыдущее значение интервала для типа дня
     * dayType. Если в intervals не было значения для ключа dayType - возвращает null
     */
    private Interval putDefaultInterval(Map<DayType,Interval> intervals, DayType dayType,
                                        Dept dept, final Date defaultTime)
    {
        // Each day type gets a new Interval linked back to its Dept, so entries never share one
        // mutable object. The time values do share one Date instance.
        final Interval interval = new Interval();
        interval.setDept(dept);
        interval.setDayType(dayType);
        interval.setLunchBegin(defaultTime);
        interval.setLunchEnd(defaultTime);
        interval.setWorkBegin(defaultTime);
        interval.setWorkEnd(defaultTime);
        // Map.put replaces any existing entry for this day type and returns the old one.
        return intervals.put(dayType, interval);
    }

    /**
     * This returns the edited Dept, or the new one for a creation. It is the same object whether
     * or not Ok was pressed.
     */
    public Dept getDept()
    {
        return dept;
    }

    /**
     * Возвращает <code>true</code> если пользователь завершил диалог
     * указав какое-то подразделение
     * @return <code>true</code> если пользователь завершил диалог
     * указав подразделение, иначе <code>false</code>
     */
    public boolean isConfirmed()
    {
        return resultAccepted;
    }

    /**
     * Пользователь нажал Ok
     */
    private void actionOk()
    {
        // Only the name is copied here; schedule edits were already made to the map directly, so
        // Cancel does not undo them.
        dept.setDept(fieldName.getText());
        resultAccepted = true;
        closeDlg();
    }

    /**
     * Пользователь нажал "Отмена"
     */
    private void actionCancel()
    {
        closeDlg();
    }

    /**
     * Скорректировать доступность кнопки Ok
     */
    private void updateBtnOkState()
    {
        final String name = fieldName.getText();
        // A name made only of spaces still counts as non-empty and enables Ok.
        btnOk.setEnabled(name != null && name.length() > 0);
    }

    /**
     * Закрыть диалог
     */
    private void closeDlg()
    {
        // Closing through a WINDOW_CLOSING event makes Ok, Cancel and Escape behave like the
        // title-bar close button, with DISPOSE_ON_CLOSE applied.
        dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
    }

    /**
     * Универсальный обработчик сообщений
     * @param e Сообщение
     */
    public void actionPerformed(ActionEvent e)
    {
        final String actionCommand = e.getActionCommand();
        if (ACTION_OK.equals(actionCommand)) actionOk();
        else if (ACTION_CANCEL.equals(actionCommand)) actionCancel();
    }

    /** {@inheritDoc} */
    public void changedUpdate(DocumentEvent e)
    {
        // All three document callbacks recheck the name, so Ok tracks typing, deleting and
        // pasting.
        updateBtnOkState();
    }

    /** {@inheritDoc} */
    public void insertUpdate(DocumentEvent e)
    {
        updateBtnOkState();
    }

    /** {@inheritDoc} */
    public void removeUpdate(DocumentEvent e)
    {
        updateBtnOkState();
    }
}
