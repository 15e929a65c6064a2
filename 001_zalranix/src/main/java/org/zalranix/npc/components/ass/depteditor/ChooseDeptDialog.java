package org.zalranix.npc.components.ass.depteditor;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.KeyStroke;

import org.zalranix.npc.core.db.npcdata.Dept;
import org.zalranix.npc.core.gui.UI;

/**
 * Диалог который позволяет выбрать одно из существующих в базе подразделений
 */
public class ChooseDeptDialog extends JDialog implements ActionListener
{
    /** SVUID */
    private static final long serialVersionUID = -3704515475844210025L;
    /** Название диалога */
    private static final String TITLE = "Выберите подразделение";
    /** Действие OK */
    private static final String ACTION_OK = "OK";
    /** Действие Отмена */
    private static final String ACTION_CANCEL = "CANCEL";
    /** Действие Выбрано подразделение */
    private static final String ACTION_SELECT = "SELECT";
    /** Список подразделений */
    private JComboBox cmbDepts;
    /** Результат принят (нажат Ok) */
    private boolean resultAccepted;
    /** Кнопка Ok */
    private JButton btnOk;
    /** Выбранное подразделение */
    private Dept dept;

    /**
     * Новый диалог
     * @param depts Список всех подразделений
     */
    public ChooseDeptDialog(final List<Dept> depts)
    {
        // A null Frame owner makes Swing use a shared hidden frame as owner; the dialog is modal,
        // so setVisible(true) blocks the caller until it closes.
        super((Frame)null, TITLE, true);
        init(depts);
    }

    /**
     * Новый диалог
     * @param owner Родительское окно
     * @param depts Список всех подразделений
     */
    public ChooseDeptDialog(final JFrame owner, final List<Dept> depts)
    {
        super(owner, TITLE, true);
        init(depts);
    }

    /**
     * Новый диалог
     * @param owner Родительское окно
     * @param depts Список всех подразделений
     */
    public ChooseDeptDialog(final JDialog owner, final List<Dept> depts)
    {
        super(owner, TITLE, true);
        init(depts);
    }

    /**
     * Дополнительная инициализация окружеия
     * @param depts Список всех подразделений
     */
    private void init(final List<Dept> depts)
    {
        // При закрытии окна - освобождаем его
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);

        // Список подразделений
        cmbDepts = new JComboBox(depts.toArray());
        // Every selection change in the combo box reaches actionPerformed with this command, so
        // the chosen dept and the Ok button state stay in step with the selection.
        cmbDepts.setActionCommand(ACTION_SELECT);
        cmbDepts.addActionListener(this);
        // Кнопка Ok
        btnOk = new JButton("Ok");
        btnOk.setActionCommand(ACTION_OK);
        btnOk.addActionListener(this);
        // Кнопка отмена
        final JButton btnCancel = new JButton("Отмена");
        btnCancel.setActionCommand(ACTION_CANCEL);
        btnCancel.addActionListener(this);

        // Заполняем окно
        setLayout(new GridBagLayout());
        // The combo box spans both columns of the first row and takes all the extra width; the
        // buttons share the second row below it.
        add(cmbDepts, new GridBagConstraints(0, 0, 2, 1, 1.0D, 0D,
                                                 GridBagConstraints.NORTHWEST,
                                                 GridBagConstraints.HORIZONTAL,
                                                 new Insets(5, 5, 5, 5), 0, 0));
        // A horizontal weight of 1 on Ok alone pushes both buttons to the right edge, with Cancel
        // beside Ok.
        add(btnOk, new GridBagConstraints(0, 1, 1, 1, 1.0D, 1.0D,
                                              GridBagConstraints.EAST,
                                              GridBagConstraints.NONE,
                                              new Insets(5, 5, 5, 5), 0, 0));
        add(btnCancel, new GridBagConstraints(1, 1, 1, 1, 0.0D, 1.0D,
                                                  GridBagConstraints.EAST,
                                                  GridBagConstraints.NONE,
                                                  new Insets(5, 5, 5, 5), 0, 0));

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
        // The keystroke object doubles as the action key: the input map binds Escape to it and the
        // action map binds it to closeAction, so the two maps must use the same key.
        final KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(stroke, stroke);
        getRootPane().getActionMap().put(stroke, closeAction);

        // Ok по умолчанию
        getRootPane().setDefaultButton(btnOk);

        // Корректируем доступное состояние кнопки Ok
        updateBtnOkState();

        // Устанавливаем размеры
        UI.alignComponents(new JComponent[] { btnOk, btnCancel });
        // The size is fixed rather than packed, so a long department name may be cut off in the
        // combo box.
        setSize(300, 100);
        // В центре  окна
        setLocationRelativeTo(getParent());
    }

    /**
     * This holds whatever was selected when the selection last changed, even after Cancel or
     * Escape. Check isConfirmed before using it.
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
        // This is true only after Ok. Cancel, Escape and the window close button all leave it
        // false.
        return resultAccepted;
    }

    /**
     * Пользователь нажал Ok
     */
    private void actionOk()
    {
        resultAccepted = true;
        // The flag is set before the dialog closes, so a caller that resumes after the modal call
        // already sees the result.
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
     * Закрыть диалог
     */
    private void closeDlg()
    {
        // Sending WINDOW_CLOSING, rather than calling dispose directly, runs the same path as the
        // title-bar close button, so DISPOSE_ON_CLOSE and any window listeners apply.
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
        else if (ACTION_SELECT.equals(actionCommand)) updateBtnOkState();
    }

    /**
     * Скорректировать доступность кнопки Ok
     */
    private void updateBtnOkState()
    {
        // If the list is empty, there is no selection, so dept stays null and Ok stays disabled.
        // Only Cancel or Escape can then close the dialog.
        dept = (Dept)cmbDepts.getSelectedItem();
        btnOk.setEnabled(dept != null);
    }
}
