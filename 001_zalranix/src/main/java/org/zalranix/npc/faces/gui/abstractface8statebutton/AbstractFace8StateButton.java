/*
 * Shows an on/off button with two actions whose picture follows the state of a remote logic
 * component, and sends switching commands back to that component. init builds the GUI through the
 * subclass's createGUI, registers this object as its button listener and sizes it by orientation.
 * start subscribes to the logic under logicLinkName and starts a periodic ping, which stop
 * cancels. String commands arriving in setValue move the GUI between named states, and the auto
 * flag picks the "-default" or "_manual" variant. Button events in eventPerfomed change the hover
 * look and, on a press, send true or false to the logic.
 */
package org.zalranix.npc.faces.gui.abstractface8statebutton;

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
import org.zalranix.npc.faces.gui.multibutton.MultiButton;
import org.zalranix.npc.faces.gui.multibutton.MultiButtonListener;

/**
 * Класс, реализующий способность вывода и визуального отображения
 * текущеого состояния компонента логики работы, реализующего интерфейс
 * <code>NPCUniversalLogicalInterface</code>.
 * <p>Текущее состояние логика передаёт строковыми командами, а при нажатии
 * кнопки в логику отсылается логическое значение:
 * <ul><li><i>true</i> - включить оборудование
 * <li><i>false</i> - выключить оборудование.
 * @see NPCUniversalLogicalInterface NPCUniversalLogicalInterface
 * @see NPCUniversalContainer NPCUniversalContainer
 */
public abstract class AbstractFace8StateButton extends AbstractFace8StateButtonHelper
        implements NPCFaceComponent, MultiButtonListener,
        NPCUniversalLogicalInterface
{
    private static final long serialVersionUID = -1611809846699216714L;
    /**
     * Created in init; it is null before that, so getComponent returns null and setValue and
     * eventPerfomed would fail if called first.
     */
    private AbstractFace8StateButtonGUI gui;
    /**
     * Daemon timer made on the first scheduling and kept across stop and start; stop cancels only
     * the task, not the timer thread.
     */
    private Timer logicPingTimer;
    /**
     * Current ping task; a new one is made for each scheduling because a cancelled
     * java.util.TimerTask cannot be scheduled again.
     */
    private LogicPingTask logicPingTask;
    /**
     * True selects the automatic state names ("off-default", "on-default") and false the manual
     * ones ("off_manual", "on_manual"); only the DEVICE_CONTROL_MANUAL and DEVICE_CONTROL_AUTO
     * commands change it.
     */
    private boolean auto;

    /**
     * Starts in automatic mode until the logic sends DEVICE_CONTROL_MANUAL.
     */
    public AbstractFace8StateButton()
    {
        auto = true;
    }

    /**
     * Subclass hook called on each init to supply the concrete GUI; that GUI's orientation decides
     * the original size.
     */
    protected abstract AbstractFace8StateButtonGUI createGUI();

    @Override
    public synchronized void init() throws WrongCurrentServiceStatus, ServiceStatusChangeException
    {
        gui = createGUI();
        gui.addMultiButtonListener(this);
        // Ориентация
        final AbstractFaceButtonGUI.Orientation orientation = gui.getOrientation();
        // A vertical GUI uses the helper dimension as is, and a horizontal one swaps width and
        // height, e.g. a dimension of 40 x 120 gives 120 x 40; for any other orientation the
        // original size is left unchanged.
        if (AbstractFaceButtonGUI.Orientation.VERTICAL.equals(orientation))
        {
            setOriginalSizeWidth(AbstractFace8StateButtonHelper.PROPERTY_DIMENSION.width);
            setOriginalSizeHeight(AbstractFace8StateButtonHelper.PROPERTY_DIMENSION.height);
        }
        else
        if (AbstractFaceButtonGUI.Orientation.HORIZONTAL.equals(orientation))
        {
            setOriginalSizeWidth(AbstractFace8StateButtonHelper.PROPERTY_DIMENSION.height);
            setOriginalSizeHeight(AbstractFace8StateButtonHelper.PROPERTY_DIMENSION.width);
        }
        setScalable(true);
        setOriginalScreenBounds(AbstractFace8StateButtonHelper.ORIGINAL_IMAGE_SCREEN_BOUNDS);
        // Location and size are applied after the original size is set, so the GUI gets the
        // swapped values; super.init runs last, once the GUI exists.
        gui.setLocation(getPositionX(), getPositionY());
        gui.setSize(getOriginalSizeWidth(), getOriginalSizeHeight());
        super.init();
    }

    @Override
    public synchronized void start() throws WrongCurrentServiceStatus, ServiceStatusChangeException
    {
        // A failed subscription is only logged: the ping is still scheduled and super.start still
        // runs, so the component starts even without state updates.
        try
        {
            // Подписка на сообщение
            logic.addUniversalObjectListener(logicLinkName, this);
        }
        catch (RemoteInvocationException ex)
        {
            log(null, LogType.WARN, "Связь c компонентом потеряна: " + ex.getLocalizedMessage(), null, null, null);
        }
        catch (NoSuchComponentException ex)
        {
            log(null, LogType.ERROR, "Компонент не зарегистрирован на удаленном контроллере: " + ex.getLocalizedMessage(), null, null, null);
        }
        scheduleLogicPing();
        super.start();
    }

    @Override
    public synchronized void stop() throws WrongCurrentServiceStatus, ServiceStatusChangeException
    {
        // Only the task is cancelled and cleared; the timer thread stays for a later start.
        if ( logicPingTask != null )
        {// Тайтмер
            logicPingTask.cancel();
            logicPingTask = null;
        }
        super.stop();
    }

    /**
     * Закладываем таймер пинга.
     */
    private void scheduleLogicPing()
    {
        // Cancels any earlier task so that repeated start calls do not leave two pings running on
        // the same timer.
        if ( logicPingTask != null )
        {
            logicPingTask.cancel();
        }
        logicPingTask = new LogicPingTask(this, "InControl", logic, logicLinkName);
        if (logicPingTimer == null)
            logicPingTimer = new Timer("LogicPingTask", true);
        // First ping after 100 ms, then every 5000 ms with fixed-delay timing.
        logicPingTimer.schedule(logicPingTask, 100L, 5000L);
    }

    /**
     * The link name is ignored; the same GUI is returned for every link.
     */
    public Component getComponent(String linkName)
    {
        return gui;
    }

    @Override
    public void addUniversalObjectListener(String linkName, NPCUniversalLogicalInterface logicalInterface)
    {
        // Only logs at DEBUG; no listener is registered, so other components cannot subscribe to
        // this face.
        log(null, LogType.DEBUG, MessageFormat.format("Method ''addUniversalObjectListener'' not supported for ''{0}''.", getComponentName()), null, null, null);
    }

    //<editor-fold defaultstate="collapsed" desc="Поддержка логикой">
    public NPCUniversalContainer getValue() throws RemoteInvocationException, NoSuchComponentException
    {
        // Returns null after logging; callers get no value from this face.
        log(null, LogType.DEBUG, MessageFormat.format("Method ''getValue'' not supported for ''{0}''.", getComponentName()), null, null, null);
        return null;
    }

    @Override
    public void setValue(String componentName, String linkName, NPCUniversalContainer value)
            throws RemoteInvocationException, NoSuchComponentException
    {
        // Commands are compared exactly and case-sensitively; each command maps to one branch, and
        // any other string ends in the exception at the end.
        final String mayBeCommand = value.getStringValue();
        // Обработка команд
        if ("DEVICE_IS_OFFLINE".equals(mayBeCommand))
        {
            // The state is set only when it is not already offline, so repeated offline messages
            // do not re-apply it.
            if ( !"offline".equals(gui.getState().getStateName()) )
                gui.setState("offline");
        }
        else
        if ("DEVICE_IS_ONLINE".equals(mayBeCommand))
        {
            // Online matters only when the GUI shows offline; it then falls back to the off state
            // of the current mode, e.g. auto false gives "off_manual". In any other state the
            // message changes nothing.
            if ( "offline".equals(gui.getState().getStateName()) )
            {// Устройство уже потеряно, восстанавливаем состояние
                if (auto)
                    gui.setState("off-default");
                else
                    gui.setState("off_manual");
            }
        }
        else
        if ("DEVICE_CONTROL_MANUAL".equals(mayBeCommand))
        {// Запрошено ручное управление
            // The flag is changed first so that later start and stop commands pick manual names.
            // Pressed states collapse into the manual state of the same side, while other states
            // such as "offline" or "turning-on" stay as they are.
            auto = false;
            if ( "off-default".equals(gui.getState().getStateName())
                    || "off_pressed".equals(gui.getState().getStateName()) )
                gui.setState("off_manual");
            else
            if ( "on-default".equals(gui.getState().getStateName())
                    || "on_pressed".equals(gui.getState().getStateName()) )
                gui.setState("on_manual");
        }
        else
        if ("DEVICE_CONTROL_AUTO".equals(mayBeCommand))
        {// Запрошено автоматическое управление
            // Reverse of the manual branch: only the two manual states are mapped back to their
            // default forms.
            auto = true;
            if ( "off_manual".equals(gui.getState().getStateName()) )
                gui.setState("off-default");
            else
            if ( "on_manual".equals(gui.getState().getStateName()) )
                gui.setState("on-default");
        }
        else
        if ("DEVICE_IS_STARTED".equals(mayBeCommand))
        {// Устройство запущено
            // Set regardless of the current state, e.g. from "turning-on" with auto true the state
            // becomes "on-default".
            if (auto)
                gui.setState("on-default");
            else
                gui.setState("on_manual");
        }
        else
        if ("DEVICE_IS_STOPPED".equals(mayBeCommand))
        {// Устройство остановлено
            if (auto)
                gui.setState("off-default");
            else
                gui.setState("off_manual");
        }
        else
            throw new IllegalArgumentException(MessageFormat.format("Неизвестная команда для компонента ''{0}'': {1}.", getComponentName(), mayBeCommand));
    }
    //</editor-fold>

    @Override
    public void eventPerfomed(String actionCommand, int eventID, MultiButton.MultiButtonState currentState)
    {
        // The state passed in by the button, not gui.getState(), drives every decision here.
        final String stateName = currentState.getStateName();
        // -- Ручное управление в обоих полохениях кнопки
        if ( !"offline".equals(stateName)
                )
        {
            // Event 501 switches a default state to its "_pressed" look for the matching action,
            // 502 returns a pressed look to its default, and 500 sends the command; in the offline
            // state every event is ignored.
            if ( 501 == eventID )
            {// Настраиваем состояние
                if ( "off-default".equals(stateName) )
                {// Кнопка "выключено", наведение на кнопку включения
                    if ("actionOn".equals(actionCommand))
                    {// Наведение на кнопку включения
                        // Only "actionOn" changes the off state; "actionOff" on an off button does
                        // nothing.
                        gui.setState("off_pressed");
                    }
                    else
                    if ("actionOff".equals(actionCommand))
                    {// Наведение на кнопку выключения
                        
                    }
                }
                else
                if ( "on-default".equals(stateName) )
                {// Кнопка "включено", наведение на кнопку выключения
                    if ("actionOff".equals(actionCommand))
                    {// Наведение на кнопку выключения
                        // Only "actionOff" gives the on state its pressed look.
                        gui.setState("on_pressed");
                    }
                    else
                    if ("actionOn".equals(stateName))
                    {// Наведение на кнопку включения
                        
                    }
                }
            }
            else
            if ( 502 == eventID )
            {// Настраиваем состояние
                // Manual states are never touched by these events, so in manual mode the button
                // shows no pressed look.
                if ( "off_pressed".equals(stateName) )
                    gui.setState("off-default");
                else
                if ( "on_pressed".equals(stateName) )
                    gui.setState("on-default");
            }
            else
            if ( 500 == eventID )
            {
                // Commands are sent only from the two default states, so pressing the button in
                // manual mode sends nothing. Example: on "off-default" with "actionOn", the GUI
                // goes to "turning-on" and true is sent.
                if ( "off-default".equals(stateName) )
                {// Нажата кнопка, чтобы включить
                    if ("actionOn".equals(actionCommand))
                    {
                        try
                        {// Настраиваем состояние, отсылаем результат управления
                            // The state changes before the remote call, so if the call fails the
                            // GUI keeps "turning-on" until a later command from the logic resets
                            // it.
                            gui.setState("turning-on");
                            final NPCUniversalObject universalObject = new NPCUniversalObject();
                            universalObject.setBooleanValue(true);
                            logic.setValue(null, logicLinkName, universalObject);
                        }
                        catch (RemoteInvocationException ex)
                        {
                            // Failures are logged, not rethrown, so the button handler never
                            // throws these exceptions.
                            log(null, LogType.WARN, "Связь с компонентом потеряна.", null, null, ex);
                        }
                        catch (NoSuchComponentException ex)
                        {
                            log(null, LogType.FATAL, "Компонент не зарегистрирован на удаленном контроллере.", null, null, ex);
                        }
                    }
                }
                else
                if ( "on-default".equals(stateName) )
                {// Нажата кнопка, чтобы выключить
                    if ("actionOff".equals(actionCommand))
                    {
                        try
                        {// Настраиваем состояние, отсылаем результат управления
                            // The same "turning-on" state is set here before false is sent; a
                            // later DEVICE_IS_STOPPED from the logic replaces it with the off
                            // state of the current mode.
                            gui.setState("turning-on");
                            final NPCUniversalObject universalObject = new NPCUniversalObject();
                            universalObject.setBooleanValue(false);
                            logic.setValue(null, logicLinkName, universalObject);
                        }
                        catch (RemoteInvocationException ex)
                        {
                            log(null, LogType.WARN, "Связь с компонентом потеряна.", null, null, ex);
                        }
                        catch (NoSuchComponentException ex)
                        {
                            log(null, LogType.FATAL, "Компонент не зарегистрирован на удаленном контроллере.", null, null, ex);
                        }
                    }
                }
            }
        }
    }
}
