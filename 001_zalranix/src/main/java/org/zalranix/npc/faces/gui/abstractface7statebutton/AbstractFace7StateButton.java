package org.zalranix.npc.faces.gui.abstractface7statebutton;

import java.awt.Component;
import java.text.MessageFormat;
import java.util.Timer;

import org.zalranix.npc.components.interfaces.NPCFaceComponent;
import org.zalranix.npc.components.interfaces.NPCUniversalLogicalInterface;
import org.zalranix.npc.core.components.universalvalue.NPCUniversalObject;
import org.zalranix.npc.core.components.universalvalue.interfaces.NPCUniversalContainer;
import org.zalranix.npc.core.instance.exceptions.NoSuchComponentException;
import org.zalranix.npc.core.instance.exceptions.RemoteInvocationException;
import org.zalranix.npc.core.loger.LogType;
import org.zalranix.npc.core.utils.ServiceStatusChangeException;
import org.zalranix.npc.core.utils.WrongCurrentServiceStatus;
import org.zalranix.npc.faces.gui.UniversalCommand;
import org.zalranix.npc.faces.gui.abstractface8statebutton.AbstractFace8StateButtonHelper;
import org.zalranix.npc.faces.gui.abstractface8statebutton.AbstractFaceButtonGUI;
import org.zalranix.npc.faces.gui.abstractface8statebutton.LogicPingTask;
import org.zalranix.npc.faces.gui.multibutton.MultiButton;
import org.zalranix.npc.faces.gui.multibutton.MultiButtonListener;

/**
 * Для устройств, имеющих сразу 3 стейта.
 * Например, ворота.
 */
public abstract class AbstractFace7StateButton extends AbstractFace8StateButtonHelper
                                               implements NPCFaceComponent, MultiButtonListener {

    private static final long serialVersionUID = -1611809846699216714L;

    /**
     * Табличка.
     */
    private AbstractFace7StateButtonGUI gui;

    /**
     * Таймер проверки доступности логики.
     */
    private Timer logicPingTimer;

    /**
     * Задача проверки доступности логики.
     */
    private LogicPingTask logicPingTask;

    /**
     * Активен ли компонент?
     */
    private boolean isEnabled;

    /**
     * Создает компонент; по умолчанию он активен.
     */
    public AbstractFace7StateButton() {
        isEnabled = true;
    }

    /**
     * Создание табельки.
     * @return табличка
     */
    protected abstract AbstractFace7StateButtonGUI createGUI();

    /**
     * Производит события, даваемые интерфейсом жизненного цикла.
     * Основные события для табельки.
     *
     * @throws org.zalranix.npc.core.utils.WrongCurrentServiceStatus если событие невозможно
     *         при текущем состоянии компонента
     * @throws org.zalranix.npc.core.utils.ServiceStatusChangeException если не удалось изменить состояние компонента
     */
    @Override
    public synchronized void init() throws WrongCurrentServiceStatus, ServiceStatusChangeException {

        // создаем табличку
        gui = createGUI();
        // The listener must be registered before any state change, or eventPerfomed would miss
        // button events.
        gui.addMultiButtonListener(this);

        // сохраняем размеры компоненты
        // с учетом ориентации.
        AbstractFaceButtonGUI.Orientation orientation =
                gui.getOrientation();

        // Vertical keeps the base width and height; horizontal swaps them. Any other orientation
        // leaves the original size unchanged.
        if (AbstractFaceButtonGUI.Orientation.VERTICAL.equals(orientation)) {
            setOriginalSizeWidth(PROPERTY_DIMENSION.width);
            setOriginalSizeHeight(PROPERTY_DIMENSION.height);
        }
        else if (AbstractFaceButtonGUI.Orientation.HORIZONTAL.equals(orientation)){
            setOriginalSizeWidth(PROPERTY_DIMENSION.height);
            setOriginalSizeHeight(PROPERTY_DIMENSION.width);
        }

        // компонент масштабируется относительно исходных границ изображения
        setScalable(true);
        // Scaling is measured against the fixed image bounds, so the location and size below are
        // in unscaled coordinates.
        setOriginalScreenBounds(ORIGINAL_IMAGE_SCREEN_BOUNDS);

        gui.setLocation(getPositionX(), getPositionY());
        gui.setSize(getOriginalSizeWidth(), getOriginalSizeHeight());

        // переводим базовый класс в нужное состояние
        super.init();
    }

    /**
     * Производит события, даваемые интерфейсом жизненного цикла.
     * Основные события для табельки.
     *
     * @throws org.zalranix.npc.core.utils.WrongCurrentServiceStatus если событие невозможно
     *         при текущем состоянии компонента
     * @throws org.zalranix.npc.core.utils.ServiceStatusChangeException если не удалось изменить состояние компонента
     */
    @Override
    public synchronized void start() throws WrongCurrentServiceStatus, ServiceStatusChangeException {

        // регистрируемся как слушатель значений логики
        try {
            // A link or registration failure is only logged, so start still goes on and the ping
            // timer is scheduled either way.
            logic.addUniversalObjectListener(logicLinkName, this);

        } catch (RemoteInvocationException e) {

            // при ошибке связи продолжаем работу
            log(null, LogType.WARN, "Связь c компонентом потеряна", null, null, e);

        } catch (NoSuchComponentException e) {

            // компонент не зарегистрирован на удаленном контроллере
            log(null, LogType.FATAL,
                    "Компонент не зарегистрирован на удаленном контроллере", null, null, e);
        }

        // включаем таймер проверки состояния логики
        scheduleLogicPing();

        // переводим базовый класс в нужное состояние
        super.start();
    }

    /**
     * Производит события, даваемые интерфейсом жизненного цикла.
     * Основные события для табельки.
     *
     * @throws org.zalranix.npc.core.utils.WrongCurrentServiceStatus если событие невозможно
     *         при текущем состоянии компонента
     * @throws org.zalranix.npc.core.utils.ServiceStatusChangeException если не удалось изменить состояние компонента
     */
    @Override
    public synchronized void stop() throws WrongCurrentServiceStatus, ServiceStatusChangeException {

        // сбрасываем проверку состояния логики
        if (logicPingTask != null) {
            // Only the task is cancelled; the daemon timer thread stays so that the next start can
            // reuse it.
            logicPingTask.cancel();
            logicPingTask = null;
        }

        // переводим базовый класс в нужное состояние
        super.stop();
    }

    /**
     * Планируем периодическую проверку доступности логики.
     */
    private void scheduleLogicPing() {

        // Cancelling the old task first keeps repeated starts from leaving two pings running at
        // once.
        if (logicPingTask != null) {
            logicPingTask.cancel();
        }

        logicPingTask = new LogicPingTask(this, "InControl", logic, logicLinkName);

        if (logicPingTimer == null) {
            // A daemon thread does not keep the JVM alive on exit.
            logicPingTimer = new Timer("LogicPingTask", true);
        }

        // The first ping runs after 100 ms, then every 5000 ms, which is 12 checks per minute.
        logicPingTimer.schedule(logicPingTask, 100, 5000);
    }

    /**
     * Возвращает табличку независимо от имени связи.
     *
     * @param linkName имя связи
     * @return табличка
     */
    public Component getComponent(String linkName) {
        // The same panel is returned for every link name, including null.
        return gui;
    }

    // =============================================== //
    // ======= Методы NPCUniversalLogicalInterface с умолчаниями ===== //
    // =============================================== //

    /**
     * Не поддерживается: только записывает сообщение в журнал.
     *
     * @param linkName имя связи-значения
     * @param uniLogicalInterface объект, передающий информацию о значении.
     */
    @Override
    public void addUniversalObjectListener(String linkName,
                                           NPCUniversalLogicalInterface uniLogicalInterface) {

        // метод не поддерживается
        log(null, LogType.DEBUG,
            MessageFormat.format(
                    "Method ''addUniversalObjectListener'' not supported for ''{0}''.",
                    getComponentName()), null, null, null);
    }

    /**
     * Чтение данных от компонента не реализовано.
     *
     * @return всегда null.
     * @throws org.zalranix.npc.core.instance.exceptions.RemoteInvocationException сигнализирует об ошибке сети
     * @throws org.zalranix.npc.core.instance.exceptions.NoSuchComponentException сигнализирует о том,
     *         что удаленный компонент не зарегистрирован
     */
    public NPCUniversalContainer getValue() throws RemoteInvocationException, NoSuchComponentException {

        // метод не реализован
        log(null, LogType.DEBUG,
            MessageFormat.format(
                    "Method ''getValue'' not yet implemented for ''{0}''.",
                    getComponentName()), null, null, null);
        // Callers must handle null, since reading is never supported.
        return null;
    }

    /**
     * Метод для записи данных в компонент.
     */
    @Override
    public void setValue(String componentName, String linkName,  NPCUniversalContainer value)
        throws RemoteInvocationException, NoSuchComponentException {

        // здесь мы получаем команды от логики и
        // отзываемся на них

        String mayBeCommand = value.getStringValue();

        // The state is set only when it differs, which avoids a needless repaint on repeated
        // offline reports.
        if (UniversalCommand.DEVICE_IS_OFFLINE.equals(mayBeCommand)) {

            if (!"offline".equals(gui.getState().getStateName())) {
                gui.setState("offline");
            }
        }
        else if (UniversalCommand.DEVICE_IS_ONLINE.equals(mayBeCommand)) {

            // при появлении связи показываем промежуточное положение
            if ("offline".equals(gui.getState().getStateName())) {
                // Coming online moves the display from offline to half only; any other current
                // state is kept, because the real position is not yet known.
                gui.setState("half");
            }
        }
        else if (UniversalCommand.DEVICE_HALF.equals(mayBeCommand)) {
            gui.setState("half");
        }
        else if (UniversalCommand.DEVICE_CLOSED.equals(mayBeCommand)) {
            gui.setState("bottom");
        }
        else if (UniversalCommand.DEVICE_OPENED.equals(mayBeCommand)) {
            gui.setState("top");
        }
        else if (UniversalCommand.DEVICE_MOVING_DOWN.equals(mayBeCommand)) {
            gui.setState("moving_down");
        }
        else if (UniversalCommand.DEVICE_MOVING_UP.equals(mayBeCommand)) {
            gui.setState("moving_up");
        }
        else if (UniversalCommand.DEVICE_DISABLED.equals(mayBeCommand)) {
            // This only blocks the remote control; the displayed state keeps following commands
            // from the logic.
            isEnabled = false;
        }
        else if (UniversalCommand.DEVICE_ENABLED.equals(mayBeCommand)) {
            isEnabled = true;
        }
        else {

            // неизвестная команда - кидаем "недопустимый аргумент"
            throw new IllegalArgumentException(
                MessageFormat.format(
                  "Неизвестная команда для компонента ''{0}'': {1}.",
                  getComponentName(), mayBeCommand));
        }
    }

    // ======= Для событий, генерируемых кнопками на устройстве ======= //

    @Override
    public void eventPerfomed(String buttonActionCommand,
                              int buttonActionState,
                              MultiButton.MultiButtonState currentButtonState) {

        String currentGUIState =
                currentButtonState.getStateName();

        // The check uses the state carried by the event, not a fresh read of gui, so a press
        // already underway is judged by the state it started in.
        if ("offline".equals(currentGUIState) || !isEnabled) {

            // если устройство недоступно или заблокировано пульт не работает
            return;
        }

        // нажатие: показываем нажатую кнопку
        if (501 == buttonActionState) {

            if ("actionOn".equals(buttonActionCommand) && !"top".equals(currentGUIState)) {
                gui.setState("up_pressed");
            }
            else if ("actionOff".equals(buttonActionCommand) && !"bottom".equals(currentGUIState)) {
                gui.setState("down_pressed");
            }
        }

        // после нажатия: показываем движение
        else if (502 == buttonActionState) {

            if ("up_pressed".equals(currentGUIState)) {
                gui.setState("moving_up");
            }
            else if ("down_pressed".equals(currentGUIState)) {
                gui.setState("moving_down");
            }
        }

        // отправляем логике команду на перемещение
        else if (500 == buttonActionState
            && ("actionOn".equals(buttonActionCommand)
                || "actionOff".equals(buttonActionCommand))) {

            try {
                    NPCUniversalObject uo = new NPCUniversalObject();
                    // actionOff maps to DOWN and every other accepted command, meaning actionOn,
                    // maps to UP.
                    uo.setStringValue("actionOff".equals(buttonActionCommand)?
                            UniversalCommand.DEVICE_DOWN:UniversalCommand.DEVICE_UP);

                    logic.setValue(null, logicLinkName, uo);

            } catch (RemoteInvocationException e) {

                // при ошибке связи продолжаем работу
                log(null, LogType.WARN,
                        "Связь с компонентом потеряна.",
                        null, null, e);

            } catch (NoSuchComponentException e) {

                // компонент не зарегистрирован на удаленном контроллере
                log(null, LogType.FATAL,
                        "Компонент не зарегистрирован на удаленном контроллере.",
                        null, null, e);
            }
        }
    }
}
