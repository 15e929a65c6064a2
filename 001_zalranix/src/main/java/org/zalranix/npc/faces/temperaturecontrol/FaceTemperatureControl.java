/*
 * Drives an on-screen temperature control that talks to a water tap component reached through a
 * named link. The call order is init, then start, then stop: init builds and sizes the GUI, start
 * subscribes to the tap's values and starts pinging it, and stop cancels the scheduled work.
 * Values pushed back through setValue are decoded into requested and real temperatures or an
 * offline state on the GUI. While an increase or decrease button is held, a timer task keeps
 * sending INC or DEC commands to the tap until the button is released.
 */
package org.zalranix.npc.faces.temperaturecontrol;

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

public class FaceTemperatureControl extends FaceTemperatureControlHelper implements NPCFaceComponent, MultiButtonListener, NPCUniversalLogicalInterface
{
	private static final long serialVersionUID = 3972704537399932394L;

	//graphical interface
    private FaceTemperatureControlGUI gui;

    /**
     * Transient, so after deserialization these are null; the schedule methods create the timers
     * lazily and replace the tasks each time.
     */
    private transient Timer waterTapPingTimer;
    private transient WaterTapPingTask waterTapPingTask;

    private transient Timer temperatureChangeTimer;
    private transient TemperatureChangeTask temperatureChangeTask;

    public FaceTemperatureControl()
    {
        super();
    }

    /**
     * The GUI must exist, be registered as listener and be sized before super.init() runs, because
     * the base initialization comes last.
     */
    public synchronized void init() throws WrongCurrentServiceStatus, ServiceStatusChangeException
    {
        gui = new FaceTemperatureControlGUI();
        gui.addMultiButtonListener(this);

        //configure specific face controller parameters
        setScalable(true);
        setOriginalScreenBounds(ORIGINAL_IMAGE_SCREEN_BOUNDS);
        setOriginalSizeWidth(PROPERTY_DIMENSION.width);
        setOriginalSizeHeight(PROPERTY_DIMENSION.height);

        //set component real size/position
        gui.setLocation(getPositionX().intValue(), getPositionY().intValue());
        gui.setSize(getOriginalSizeWidth().intValue(), getOriginalSizeHeight().intValue());

        //after set all needed parameters => initialize basic component
        super.init();
    }

    /**
     * Subscription failures are only logged, not rethrown, so the ping task is still scheduled and
     * the component still starts even when the tap link is broken.
     */
    public synchronized void start() throws WrongCurrentServiceStatus, ServiceStatusChangeException
    {
        //подписка на события
        try
        {
            waterTap.addUniversalObjectListener(waterTapLinkName, this);
        }
        catch (RemoteInvocationException ex)
        {
            // A lost connection is logged as WARN while an unregistered remote component is logged
            // as FATAL, but both are handled the same way otherwise.
            log(null, LogType.WARN,
                    new StringBuilder("Связь c компонентом потеряна: ").append(getComponentName()).append(" => [компонент по связи '").append(waterTapLinkName).append("'].").toString(),
                    null, null, ex);
        }
        catch (NoSuchComponentException ex)
        {
            log(null, LogType.FATAL,
                    new StringBuilder("Компонент не зарегистрирован на удаленном контроллере: ").append(getComponentName()).append(" => [компонент по связи '").append(waterTapLinkName).append("'].").toString(),
                    null, null, ex);
        }

        //запустить опрос крана на получение состояния
        scheduleWaterTapPing();

        //после завершения необходимой инициализации => запускаем базовый компонент
        super.start();
    }

    /**
     * Only the tasks are cancelled; the daemon timers are kept so a later start can reuse them.
     */
    public synchronized void stop() throws WrongCurrentServiceStatus, ServiceStatusChangeException
    {
        if (waterTapPingTask != null)
        {
            waterTapPingTask.cancel();
            waterTapPingTask = null;
        }
        if (temperatureChangeTask != null)
        {
            temperatureChangeTask.cancel();
            temperatureChangeTask = null;
        }
        //после завершения необходимой деинициализации => останавливаем базовый компонент в самом конце
        super.stop();
    }

    /**
     * A cancelled TimerTask cannot be scheduled again, so a fresh task is built on every call
     * after the old one is cancelled.
     */
    private void scheduleWaterTapPing()
    {
        if (waterTapPingTask != null)
        {
            waterTapPingTask.cancel();
        }
        waterTapPingTask = new WaterTapPingTask(this, "InControl", waterTap, waterTapLinkName);
        if (waterTapPingTimer == null)
        {
            waterTapPingTimer = new Timer("WaterTapPingTask", true);
        }
        // The first ping runs after 100 ms, then repeats every 2000 ms until the task is
        // cancelled.
        waterTapPingTimer.schedule(waterTapPingTask, 100L, 2000L);
    }

    /**
     * Any running change task is cancelled first, so at most one INC or DEC sequence is scheduled
     * at a time.
     */
    private void scheduleTemperatureChange(NPCUniversalContainer command)
    {
        if (temperatureChangeTask != null)
        {
            temperatureChangeTask.cancel();
        }
        temperatureChangeTask = new TemperatureChangeTask(command, waterTap, waterTapLinkName);
        if (temperatureChangeTimer == null)
        {
            temperatureChangeTimer = new Timer("TemperatureChangeTask", true);
        }
        // The command is sent immediately and then repeated every pauseBetweenStep milliseconds,
        // so a longer hold produces more steps.
        temperatureChangeTimer.schedule(temperatureChangeTask, 0L, pauseBetweenStep.intValue());
    }

    /**
     * The link name is ignored; every link gets the same GUI.
     */
    public Component getComponent(String linkName)
    {
        return gui;
    }

    public void addUniversalObjectListener(String linkName, NPCUniversalLogicalInterface logicalInterface) throws RemoteInvocationException, NoSuchComponentException
    {
        log(null, LogType.DEBUG,
                MessageFormat.format("Method ''addUniversalObjectListener'' not supported for ''{0}''.",
                getComponentName()),
                null, null, null);
    }

    /**
     * Reading a value is unsupported here; callers get null after a debug log entry.
     */
    @Override
    public NPCUniversalContainer getValue() throws RemoteInvocationException, NoSuchComponentException
    {
        log(null, LogType.DEBUG,
                MessageFormat.format("Method ''getValue'' not supported for ''{0}''.", getComponentName()),
                null, null, null);
        return null;
    }

    /**
     * The value is either the string DEVICE_IS_OFFLINE or an integer packing two signed bytes,
     * requested temperature in bits 0-7 and real temperature in bits 8-15.
     */
    public void setValue(String componentName, String linkName, NPCUniversalContainer value) throws RemoteInvocationException, NoSuchComponentException
    {
        String mayBeCommand = value.getStringValue();
        if ("DEVICE_IS_OFFLINE".equalsIgnoreCase(mayBeCommand))
        {
            //hide data
            gui.setRealTemperature(-128);
            gui.setState("offline");
        }
        else
        {
            // Example: 0x1619 gives requested 0x19 = 25 and real 0x16 = 22.
            Integer temperatures = value.getIntegerValue();

            byte requestedTemperature = 0;
            byte realTemperature = 0;

            //int => byte
            requestedTemperature = (byte) (0xFF & temperatures.intValue());
            if (((temperatures.intValue() >> 7) & 1) == 1)
            {
                requestedTemperature -= 0x100;
            }
            //int => byte
            realTemperature = (byte) (0xFF & (temperatures.intValue() >> 8));
            if (((temperatures.intValue() >> 15) & 1) == 1)
            {
                realTemperature -= 0x100;
            }

            // Requested values at or beyond the limits are shown as the limit itself; with a
            // minimum of 10, a requested 5 displays 10.
            if (requestedTemperature <= minimumTemperature.intValue())
            {
                gui.setRequestedTemperature(minimumTemperature);
                gui.setRealTemperature(realTemperature);
                // The clamped branches reset the state to default even if a button was shown as
                // pressed.
                gui.setState("default");
            }
            else if (requestedTemperature >= maximumTemperature.intValue())
            {
                gui.setRequestedTemperature(maximumTemperature);
                gui.setRealTemperature(realTemperature);
                gui.setState("default");
            }
            else
            {
                gui.setRequestedTemperature(requestedTemperature);
                gui.setRealTemperature(realTemperature);

                // In the in-range branch, only an offline state is switched back to default, so a
                // pressed state stays untouched while the button is held.
                String stateName = gui.getState();
                String newStateName = null;
                if ("offline".equals(stateName))
                {
                    newStateName = "default";
                }

                if (newStateName != null && !stateName.equals(newStateName))
                {
                    gui.setState(newStateName);
                }
            }
        }
    }

    /**
     * Events are ignored while the button shows offline, so no commands are sent to an unreachable
     * tap.
     */
    public void eventPerfomed(String actionCommand, int eventID, MultiButton.MultiButtonState multiButtonState)
    {
        String stateName = multiButtonState.getStateName();
        if (!"offline".equals(stateName)) //if device is not offline
        {
            // 501 and 502 match the AWT values of MouseEvent.MOUSE_PRESSED and MOUSE_RELEASED, so
            // a press starts the repeating command and a release stops it.
            if (501 == eventID)
            {
                if ("actionInc".equals(actionCommand))
                {
                    gui.setState("pressed-inc");

                    //on press button => increase temperature
                    NPCUniversalContainer commandInc = new NPCUniversalObject("INC");
                    scheduleTemperatureChange(commandInc);
                }
                else if ("actionDec".equals(actionCommand))
                {
                    gui.setState("pressed-dec");

                    //on press button => decrease temperature
                    NPCUniversalContainer commandDec = new NPCUniversalObject("DEC");
                    scheduleTemperatureChange(commandDec);
                }
            }
            else if (502 == eventID)
            {
                // A release only stops the task when the current state is a pressed state, so a
                // release after the state has already been reset does nothing.
                if ("pressed-inc".equals(stateName))
                {
                    gui.setState("default");

                    //on unpress button => stop temperature processing
                    if (temperatureChangeTask != null)
                    {
                        temperatureChangeTask.cancel();
                        temperatureChangeTask = null;
                    }
                }
                else if ("pressed-dec".equals(stateName))
                {
                    gui.setState("default");

                    //on unpress button => stop temperature processing
                    if (temperatureChangeTask != null)
                    {
                        temperatureChangeTask.cancel();
                        temperatureChangeTask = null;
                    }
                }
            }
        }
    }
}
