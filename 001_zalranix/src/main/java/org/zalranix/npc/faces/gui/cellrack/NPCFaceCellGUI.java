package org.zalranix.npc.faces.gui.cellrack;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.ToolTipManager;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.zalranix.npc.components.interfaces.NPCCell;
import org.zalranix.npc.core.components.exceptions.IllegalBankCellStatusException;
import org.zalranix.npc.core.gui.BankCellAlarmEvent;
import org.zalranix.npc.core.gui.BankCellAlarmManager;
import org.zalranix.npc.core.gui.UI;
import org.zalranix.npc.core.utils.NPCCellStatus;

/**
 * ------------------------------
 * Потомок класса {@link JPanel}.
 * Реализует отображение состояний банковской ячейки.
 * ------------------------------
 * @see JPanel
 */
public class NPCFaceCellGUI extends JPanel {

    /**
     * Версия класса
     */
    private static final long serialVersionUID = -7702381798231258329L;

    /**
     * Толщина линии рамки состояния.
     */
    public static final int BORDER_STATUS_LINE_THICKNESS = 2;

    /** Задержка скрытия подсказки состояния (мс). */
    public static final int TOOLTIP_STATUS_DISMISS_DELAY = 20000;

    /** Рамка не активной ячейки. */
    protected static final Border BORDER_NO_FOCUSED = BorderFactory.createCompoundBorder(
        BorderFactory.createEmptyBorder(5, 5, 5, 5), 
        BorderFactory.createRaisedBevelBorder()
    );

    /** Рамка фокусируемой ячейки. */
    protected static final Border BORDER_FOCUSED = BorderFactory.createCompoundBorder(
        BorderFactory.createLineBorder(Color.BLUE, 5), 
        BorderFactory.createRaisedBevelBorder()
    );

    /** Рамка выбираемой (активируемой) ячейки. */
    protected static final Border BORDER_SELECTED = BorderFactory.createCompoundBorder(
        BorderFactory.createLineBorder(Color.YELLOW, 5), 
        BorderFactory.createRaisedBevelBorder()
    );

    /** Связанная ячейка автоматизации. */
    protected NPCCell cell;

    /** Номер ячейки. */
    protected Integer cellNumber;

    /** Компонент состояния. */
    protected JPanel panelCell;

    /** Метка номера ячейки. */
    protected JLabel labelCellNumber;

    /** Флаг активации панели. */
    protected boolean activated;

    /** Флаг фокусировки панели. */
    protected boolean focused;

    /** Флаг выбора панели. */
    protected boolean selected;

    /** Список слушателей события в изменение состояния. */
    private List<ChangeListener> stateChangeListeners;

    /** Диспетчер аварийных сигналов. */
    private BankCellAlarmManager bankCellAlarmManager;

    /** Обьект события аварийного сигнала. */
    private BankCellAlarmEvent alarmEvent;

    /**
     * Обработчик событий нажатия кнопки мыши над меткой состояний.
     * ------------------------------
     * Наследник класса {@link MouseAdapter}.
     * ------------------------------
     * @see MouseAdapter
     * @see MouseEvent
     */
    private class FaceCellMouseAdapter extends MouseAdapter {

        /**
         * Alarm clicks call cell.setStatus directly rather than this.setStatus, so
         * fireStatusChanged is not run from here and the colours, tooltip and alarm manager are
         * not refreshed by this handler.
         */
        @Override
        public void mousePressed(MouseEvent event) {

            // Нажатие при аварийном сигнале возвращает ячейку под охрану.
            if (cell.getStatus().equals(NPCCellStatus.ALARM)) {
                cell.setStatus(NPCCellStatus.GUARD);
            } else {
                // Переключаем если нет аварии.
                if (activated) {
                    // setSelected(true) returns early unless the cell is both activated and
                    // focused, so a click on an activated but unfocused cell changes nothing and
                    // fires no event.
                    setSelected(!selected);
                }
            }
        }
    }

    /**
     * Конструктор класса.
     * @param cellNumber номер ячейки.
     * @param cell ячейка автоматизации.
     */
    public NPCFaceCellGUI(Integer cellNumber, NPCCell cell) {

        // Any exception during construction is printed and then swallowed, so the object is still
        // returned. If cellNumber is null, initGUI fails at cellNumber.toString() and
        // labelCellNumber and panelCell stay null.
        try {
        // Флаг фокусировки.
        this.focused = false;

        // Флаг выбора.
        this.selected = false;

        // Сохраним значение номера.
        this.cellNumber = cellNumber;

        // Связанная ячейка.
        this.cell = cell;

        // Инициализация данных.
        initData();

        // Инициализация.
        initGUI();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Инициализация данных.
     */
    private void initData() {

        // Список слушателей событий в изменении состояния.
        stateChangeListeners = Collections.synchronizedList(new ArrayList<>());

        // Обьект события аварийного сигнала.
        alarmEvent = new BankCellAlarmEvent(cell);

        // Диспетчер аварийных сигналов.
        bankCellAlarmManager = BankCellAlarmManager.getInstance();
    }

    /**
     * Инициализация графического интерфейса.
     */
    private void initGUI() {

        // Установим рамку по умолчанию.
        setBorder(BORDER_NO_FOCUSED);

        // Прозрачный фон.
        setOpaque(false);

        // Расположение компонентов.
        setLayout(new BorderLayout(5, 5));

        // Панель состояния.
        panelCell = new JPanel(new BorderLayout(5, 5));
        // This is a placeholder border. fireStatusChanged replaces it with a status-coloured line
        // border.
        panelCell.setBorder(BorderFactory.createEmptyBorder());
        // The status panel must be opaque, or the indication colour set by fireStatusChanged would
        // not be painted, because the outer panel is transparent.
        panelCell.setOpaque(true);

        // Метка номера ячейки.
        labelCellNumber = new JLabel(cellNumber.toString());
        labelCellNumber.setOpaque(false);

        // Настраиваем шрифт.
        Font labelFont = labelCellNumber.getFont();
        // This enlarges the font by one point, for example 12 to 13. The font rebuilt below keeps
        // that size.
        labelFont = UI.convertFontTo(labelFont, 
            Font.BOLD, labelFont.getSize() + 1);
        labelCellNumber.setFont(labelFont);

        // Регестрируем чтобы включить подсказки.
        ToolTipManager.sharedInstance().registerComponent(labelCellNumber);
        // The dismiss delay is set on the shared ToolTipManager, so it applies to every tooltip in
        // the application, not only this label. It is set again each time a cell is constructed.
        ToolTipManager.sharedInstance().
            setDismissDelay(TOOLTIP_STATUS_DISMISS_DELAY);

        // Шрифт для номера ячейки.
        Font font = labelCellNumber.getFont();
        // This rebuilds the font from its name, style BOLD and the current size, so the result is
        // bold at the already enlarged size.
        font = new Font(font.getName(), Font.BOLD, font.getSize());
        labelCellNumber.setFont(font);

        // Расположиние по центру.
        labelCellNumber.setHorizontalAlignment(SwingConstants.CENTER);
        labelCellNumber.setVerticalTextPosition(SwingConstants.CENTER);

        // Добавляем обЪекты.
        add(panelCell, BorderLayout.CENTER);
        panelCell.add(labelCellNumber, BorderLayout.CENTER);

        // Назначение обработчика событий панели.
        labelCellNumber.addMouseListener(new FaceCellMouseAdapter());
    }

    /**
     * Функция оповещения слушателей о событиях состояния ячейки.
     */
    protected void fireStateChanged() {

        // Создаем событие.
        ChangeEvent changeEvent = new ChangeEvent(this);

        // Оповещаем слушателей.
        for (ChangeListener changeListener: stateChangeListeners) {
            // Listeners run in insertion order on the caller's thread. A listener that throws
            // stops the remaining listeners from being notified.
            changeListener.stateChanged(changeEvent);
        }
    }

    /**
     * Функция обработки состояния ячейки.
     */
    private void stateChanged() {

        // Стили отрисовки по умолчанию.
        Border stateBorder = BORDER_NO_FOCUSED;
        // These are the defaults: the plain border and the arrow cursor, used when the cell is
        // neither selected nor activated.
        Cursor cursor = Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);

        // Выбрана.
        if (selected) {
            // Рамка.
            stateBorder = BORDER_SELECTED;
        } else if (focused) {
            // Selection takes precedence over focus. A selected cell always shows the yellow
            // border, even though it is also focused.
            stateBorder = BORDER_FOCUSED;
        } else {
            stateBorder = BORDER_NO_FOCUSED;
        }

        // Активация.
        if (activated) {
            // Курсор.
            cursor = Cursor.getPredefinedCursor(Cursor.HAND_CURSOR);
        }

        // Обновляем курсор.
        labelCellNumber.setCursor(cursor);

        // Обновляем рамку.
        setBorder(stateBorder);
    }

    /**
     * Обработчик события смены состояние ячеек.
     */
    public void fireStatusChanged() {

        // Текущий статус.
        NPCCellStatus status = cell.getStatus();

        // Выбор цветов индикации состояния.
        Color indicationColor = status.getIndicationColor();
        // These colours come only from the status, so the same status always paints the same way.
        Color statusColor = status.getStatusColor();
        Color textColor = status.getTextColor();
        // A new line border is built on every status change, sized by
        // BORDER_STATUS_LINE_THICKNESS, so its colour follows the status colour.
        Border borderStatus = BorderFactory.createLineBorder(statusColor, BORDER_STATUS_LINE_THICKNESS);

        // Если произошёл аварийный сигнал.
        if (status.equals(NPCCellStatus.ALARM)) {

            // Оповестим диспетчера аварийных сигналов.
            bankCellAlarmManager.alarm(alarmEvent);

            // Курсор-рука при аварийном сигнале.
            Cursor cursor = Cursor.getPredefinedCursor(Cursor.HAND_CURSOR);
            // In the alarm branch stateChanged is not called, so the frame border keeps its
            // previous look. The hand cursor is shown even if the cell is not activated, because a
            // click clears the alarm.
            labelCellNumber.setCursor(cursor);

        } else {
            // Отключаем аварийный сигнал.
            bankCellAlarmManager.deactivateAlarm(alarmEvent);

            // Перерисуем интерфейс.
            stateChanged();
        }

        // Формируем сообщение о состоянии ячейки.
        String toolTipTemplate = "<html>"
            + "<table border=\"0\" cellpadding=\"0\" cellspacing=\"0\" width=\"400\">"
            + "<tr>"
            + "<td width=\"100%%\">"
            + "<p style=\"margin: 5\">%1$s</p>"
            + "<hr noshade size=\"1\" width=\"97%%\">"
            + "<p style=\"margin: 5\">"
            + "Статус: %2$s<br>"
            + "Описание: %3$s"
            + "</p>"
            + "</td>"
            + "</tr>"
            + "</table>"
            + "</html>";
        // The template uses positional arguments %1$s..%3$s, and %% produces a literal "%" in the
        // HTML widths. For example, cell 7 gives the title "Ячейка 7".
        String title = String.format("Ячейка %d", cellNumber.intValue());
        String toolTip = String.format
        (
            toolTipTemplate, 
            title, status.getName(), status.getDescription()
        );
        labelCellNumber.setToolTipText(toolTip);

        // Наклеим расцветку.
        labelCellNumber.setForeground(textColor);
        panelCell.setBorder(borderStatus);
        panelCell.setBackground(indicationColor);
    }

    /**
     * Возвращает флаг фокусировки.
     * @return флаг фокусировки.
     */
    public boolean isFocused() {
        return focused;
    }

    /**
     * Устанавливает флаг фокусировки.
     * @param focused флаг фокусировки.
     */
    public void setFocused(boolean focused) {

        // Setting the same value is a no-op and fires no event. Losing focus also clears the
        // selection, so a selected cell is always focused.
        if (this.focused != focused) {

            // Сохраняем значение.
            this.focused = focused;

            // Если убрали фокус.
            if (!this.focused) {

                // Убираем выделение.
                this.selected = false;
            }

            // Изменяем состояние.
            stateChanged();

            // Оповестим слушателей.
            fireStateChanged();
        }
    }

    /**
     * Возвращает флаг активации.
     * @return флаг активации.
     */
    public boolean isActivated() {
        return activated;
    }

    /**
     * Устанавливает флаг активации.
     * @param activated флаг активации.
     */
    public void setActivated(boolean activated) {

        // Deactivation clears the selection, keeping the rule that selected implies activated.
        // Only a real change repaints and notifies.
        if (this.activated != activated) {

            // Сохраняем значение.
            this.activated = activated;

            // Если убрали активацию.
            if (!this.activated) {

                // Убираем выделение.
                this.selected = false;
            }

            // Изменяем состояние.
            stateChanged();

            // Оповестим слушателей.
            fireStateChanged();
        }
    }

    /**
     * Возвращает флаг выбора.
     * @return флаг выбора.
     */
    public boolean isSelected() {
        return selected;
    }

    /**
     * Устанавливает флаг выбора.
     * @param selected флаг выбора.
     */
    public void setSelected(boolean selected) {

        // Selecting a cell that is not activated or not focused is silently ignored. Deselecting
        // is always allowed.
        if (this.selected != selected) {

            // Выбрать можно только активную ячейку в фокусе.
            if (selected) {
                if (!activated || !focused) {
                    return;
                }
            }

            // Изменяем значение.
            this.selected = selected;

            // Изменяем состояние.
            stateChanged();

            // Оповестим слушателей.
            fireStateChanged();
        }
    }

    /**
     * Устанваливает состояние ячейки.
     * @param status состояние ячейки.
     * @throws IllegalBankCellStatusException генерируется если состояние 
     * недопустимо для работы с моделью.
     */
    public void setStatus(NPCCellStatus status) 
        throws IllegalBankCellStatusException {

        // Устанавливаем значение.
        cell.setStatus(status);

        // Обработчик смены статуса.
        fireStatusChanged();
    }

    /**
     * Добавляет слушателя изменения состояния.
     * @param changeListener слушатель.
     */
    public void addStateChangeListener(ChangeListener changeListener) {

        // Добавляем нового слушателя.
        stateChangeListeners.add(changeListener);
    }

    /**
     * Удаляет слушателя изменения состояния.
     * @param changeListener слушатель.
     */
    public void removeStateChangeListener(ChangeListener changeListener) {

        // Удаляем слушателя.
        stateChangeListeners.remove(changeListener);
    }

    /**
     * Возвращвет список слушателей.
     * @return список слушателей.
     */
    public ChangeListener[] getStateChangeListeners() {
        // This returns a new array, so callers can modify it or iterate over it without affecting
        // the listener list.
        return stateChangeListeners.toArray(new ChangeListener[0]);
    }

    /**
     * Возвращает связанную ячейку автоматизации.
     * @return связанная ячейка автоматизации.
     */
    public NPCCell getCell() {
        return cell;
    }

    /**
     * Возвращает индекс ячейки.
     * @return индекс ячейки.
     */
    public Integer getCellNumber() {
        return cellNumber;
    }

    /**
     * This falls back to "n/a" when cellNumber is null.
     */
    @Override
    public String toString() {

        // Если номер инициализирован.
        if (cellNumber != null) {
            return cellNumber.toString();
        }

        // Не инициализирована.
        return "n/a";
    }

}
