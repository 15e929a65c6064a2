/*
 * Periodically pings a logic component through a named link and reports whether it is reachable to
 * an 8-state button. Each run sends a PING command. A failure is logged and turned into a
 * DEVICE_IS_OFFLINE command for the button. The first success after a failure registers the button
 * again as a listener on the logic link. The last failure is kept between runs so that this
 * recovery step happens once per outage.
 */
package org.zalranix.npc.faces.gui.abstractface8statebutton;

import java.util.TimerTask;

import org.apache.log4j.Logger;
import org.zalranix.npc.components.interfaces.NPCUniversalLogicalInterface;
import org.zalranix.npc.core.components.universalvalue.NPCUniversalObject;
import org.zalranix.npc.core.components.universalvalue.interfaces.NPCUniversalContainer;

/**
 * Класс, который пытается пропинговать логику. Он передаёт в 8Statebutton результат пинга.
 */
public class LogicPingTask extends TimerTask {

    /**
     * Интервал пинга в милисекундах.
     */
    public static final int PING_INTERVAL = 5000;

    private static final Logger logger = Logger.getLogger(LogicPingTask.class);

    /*
     * Команда пинга логики.
     */
    private static final NPCUniversalContainer COMMAND_PING =
            new NPCUniversalObject("PING");

    /*
     * Команда, сообщающая кнопке, что устройство недоступно.
     */
    private static final NPCUniversalContainer COMMAND_DEVICE_OFFLINE =
            new NPCUniversalObject("DEVICE_IS_OFFLINE");

    private NPCUniversalLogicalInterface logic;

    private String logicLinkName;

    private AbstractFace8StateButtonHelper faceButton;

    private String faceButtonLinkName;

    /**
     * Non-null exactly when the previous run failed. It starts null, so a success on the very
     * first run does not register the listener.
     */
    private Exception lastPingException;

    /**
     * Both components are required. The link names are stored unchecked and passed straight to the
     * calls made in run.
     */
    public LogicPingTask(AbstractFace8StateButtonHelper faceButton,
            String faceButtonLinkName,
            NPCUniversalLogicalInterface logic, String logicLinkName) {

        if (faceButton == null) {
            throw new IllegalArgumentException("FaceButton can't be null.");
        }

        if (logic == null) {
            throw new IllegalArgumentException("Logic can't be null.");
        }

        this.faceButton = faceButton;
        this.faceButtonLinkName = faceButtonLinkName;
        this.logic = logic;
        this.logicLinkName = logicLinkName;
    }

    public void run() {
        try {
            logic.setValue(null, logicLinkName, COMMAND_PING);
            // Only a change from failure to success subscribes the button. For example, runs that
            // fail, fail, succeed, succeed add the listener once, on the third run.
            if (lastPingException != null) {
                //Пинг восстановился, теперь работаем в обычном режиме - подписываемся.
                logic.addUniversalObjectListener(logicLinkName, faceButton);
            }
            lastPingException = null;
        } catch (Exception e) {
            lastPingException = e;
            logger.warn("Ошибка в потоке прослушивания при вызове компонента по связи OutLogic: "
                    + faceButton.getComponentName() + ": " + e.getLocalizedMessage());
            // The offline command is sent on every failed run, not only the first. An error while
            // notifying the button is logged and swallowed, so no exception escapes run to stop
            // the Timer.
            try {
                //Пинг не удался - сообщаем кнопке, что устройство недоступно.
                faceButton.setValue(null, faceButtonLinkName, COMMAND_DEVICE_OFFLINE);
            } catch (Exception e1) {
                logger.warn("Ошибка в потоке прослушивания при вызове компонента по связи OutLogic: "
                        + faceButton.getComponentName() + ": " + e1.getLocalizedMessage());
            }
        }
    }
}
