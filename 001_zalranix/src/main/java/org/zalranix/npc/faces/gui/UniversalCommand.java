package org.zalranix.npc.faces.gui;

/**
 * Стандартные команды (sync universal value) для всех
 * (или почти всех) устройств.
 */
public abstract class UniversalCommand {

    /**
     * Команды для перемещения устройств.
     */
    public static final String DEVICE_UP = "UP";
    /**
     * These direction strings are sent to the logic as movement commands; the receiving side
     * matches them by exact text, so the values must not change.
     */
    public static final String DEVICE_RIGHT = "RIGHT";
    public static final String DEVICE_LEFT = "LEFT";
    public static final String DEVICE_DOWN = "DOWN";
    public static final String DEVICE_STOP = "STOP";


    /**
     * Состояние устройства для информации пользователя.
     */
    public static final String DEVICE_IS_OFFLINE = "DEVICE_IS_OFFLINE";
    /**
     * The logic sends these connection and run states; setValue compares incoming text against
     * them with equals.
     */
    public static final String DEVICE_IS_ONLINE = "DEVICE_IS_ONLINE";
    public static final String DEVICE_IS_STARTED = "DEVICE_IS_STARTED";
    public static final String DEVICE_IS_STOPPED = "DEVICE_IS_STOPPED";

    /**
     * Режим управления устройством (автоматический/ручной).
     */
    public static final String DEVICE_CONTROL_AUTO = "DEVICE_CONTROL_AUTO";
    public static final String DEVICE_CONTROL_MANUAL = "DEVICE_CONTROL_MANUAL";

    /**
     * Положения устройства (ворота, лифты).
     */
    public static final String DEVICE_OPENED = "DEVICE_OPENED";
    /**
     * Gate and lift positions that setValue maps onto the "top", "bottom" and "half" display
     * states.
     */
    public static final String DEVICE_CLOSED = "DEVICE_CLOSED";
    public static final String DEVICE_HALF = "DEVICE_HALF";

    /**
     * Для лифтов (вверх-вниз).
     */
    public static final String DEVICE_MOVING_UP = "DEVICE_MOVING_UP";
    public static final String DEVICE_MOVING_DOWN = "DEVICE_MOVING_DOWN";

    /**
     * Проверка связи.
     */
    public static final String PING = "PING";

    /**
     * Для счетчиков.
     */
    public static final String INC = "INC";
    public static final String DEC = "DEC";

    /**
     * Выключить/включить устройство.
     */
    public static final String DEVICE_DISABLED = "DEVICE_DISABLED";
    public static final String DEVICE_ENABLED = "DEVICE_ENABLED";
}
