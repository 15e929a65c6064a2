package org.zalranix.npc.components.dimmer;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.zalranix.npc.components.interfaces.NPCUniversalLogicalInterface;
import org.zalranix.npc.components.interfaces.SensorListener;
import org.zalranix.npc.core.components.NPCAbstractComponent;
import org.zalranix.npc.core.components.universalvalue.NPCUniversalObject;
import org.zalranix.npc.core.components.universalvalue.interfaces.NPCUniversalContainer;
import org.zalranix.npc.core.instance.exceptions.NoSuchComponentException;
import org.zalranix.npc.core.instance.exceptions.RemoteInvocationException;
import org.zalranix.npc.core.loger.LogType;

public abstract class NPCDimmerHelper extends NPCAbstractComponent implements SensorListener, NPCUniversalLogicalInterface {
    
    /**
     * Keep this fixed unless the serialized form is meant to change. Instances written with
     * another value fail to deserialize.
     */
    private static final long serialVersionUID = 3785836453085316882L;
    
    // значение по умолчанию для минимального значения характеристик
    private static final Float DEFAULT_MIN_VALUE = 0.0F;
    
    // значение по умолчанию для максимального значения характеристик
    private static final Float DEFAULT_MAX_VALUE = 10.0F;

    // значение по умолчанию для характеристики "текущая яркость освящения"
    private static final Float DEFAULT_VALUE = DEFAULT_MIN_VALUE;
    
    // значение по умолчанию для фактора (доли) начальной яркости 
    private static final Float DEFAULT_INITIAL_VALUE_FACTOR = 0.7f;
    
    // значение по умолчанию для шага сдвига яркости на каждой итерации
    private static final Float DEFAULT_STEP = 0.5f;

    // значение по умолчанию для паузы между итерациями при сдвиге яркости
    private static final Long DEFAULT_PAUSE_BETWEEN_STEPS = 500L;
    
    // значение по умолчанию для задержки между сменой "зона-действия"
    private static final Long DEFAULT_PAUSE_ON_PICK = 2000L;
    
    // значение по умолчанию для режима управления яркостью
    private static final DimmerMode DEFAULT_MODE = DimmerMode.SINGLE_DIRECTION;

    // текущая яркость освящения
    protected Float val;
    // минимальная яркость освящения
    protected Float minValue;
    // максимальная яркость освящения
    protected Float maxValue;
    // доля начальной яркости
    protected Float initialValueFactor;
    // шаг сдвига яркости
    protected Float step;
    // пауза между изменением яркости
    protected Long pauseBetweenSteps;
    // пауза между сменой активной "зоны-действия"
    protected Long pauseOnPick;
    // режим работы
    protected DimmerMode mode;
    
    // связь с выходным UniversalLogicalInterface сервисам, которые используют этот контроллер 
    protected Map<NPCUniversalLogicalInterface, String> logicalInterfaces;
    
    // связь с UniversalLogicalInterface которые работают через сервис этого контроллера 
    protected Map<NPCUniversalLogicalInterface, String> universalListeners;

    /**
     * Констурктор NPCDimmerHelper.
     */
    public NPCDimmerHelper() {
        super();
        
        logicalInterfaces = new HashMap<NPCUniversalLogicalInterface, String>();
        // Both maps must exist before any notification, since the fire methods iterate them
        // without null checks.
        universalListeners = new HashMap<NPCUniversalLogicalInterface, String>();
        
        // Assigned directly rather than through setVal, so construction sends no notification.
        // Brightness starts at the minimum, 0.0.
        val = DEFAULT_VALUE;
        minValue = DEFAULT_MIN_VALUE;
        // With the defaults, a full sweep from 0.0 to 10.0 in steps of 0.5 takes 20 steps. At 500
        // ms per pause that is about 10 seconds.
        maxValue = DEFAULT_MAX_VALUE;
        
        initialValueFactor = DEFAULT_INITIAL_VALUE_FACTOR;
        step = DEFAULT_STEP;
        pauseBetweenSteps = DEFAULT_PAUSE_BETWEEN_STEPS;
        pauseOnPick = DEFAULT_PAUSE_ON_PICK;
        mode = DEFAULT_MODE;
    }

    /**
     * Связка выходного интерфейса работы на дистанции с внешним интерфейсом.
     * 
     * @param logicalInterface Интерфейс обработчика работы на дистанции.
     * @param linkName Описание связи.
     */
    public void linkOutUniversal(NPCUniversalLogicalInterface logicalInterface, String linkName) {
        // The interface is the map key, so linking the same interface again replaces its link name
        // rather than adding a second link.
        logicalInterfaces.put(logicalInterface, linkName);
    }

    /**
     * @see org.zalranix.npc.components.interfaces.NPCUniversalLogicalInterface#addUniversalObjectListener(java.lang.String, org.zalranix.npc.components.interfaces.NPCUniversalLogicalInterface)
     */
    @Override
    public synchronized void addUniversalObjectListener(String id, NPCUniversalLogicalInterface universalListener) {
        // A null listener is silently ignored. Since the listener is the map key, re-adding the
        // same one replaces its id, so each listener holds one id.
        if (universalListener != null) {
            universalListeners.put(universalListener, id);
        }
    }

    /**
     * Текущая яркость освящения в универсальном контейнере.
     */
    public NPCUniversalContainer getValue() throws RemoteInvocationException, NoSuchComponentException {
        // A new container is built on each call from the current brightness. The local name
        // shadows the field.
        NPCUniversalContainer val = new NPCUniversalObject();
        val.setFloatValue(getVal());
        return val;
    }
    
    /**
     * @return the val
     */
    public Float getVal() {
        return val;
    }

    /**
     * @param val New val value to set
     */
    public void setVal(Float val) {
        this.val = val;
        // Notifies on every call, even when the value is unchanged or outside minValue..maxValue.
        // Callers that step brightness fire one notification per step.
        fireValueChanged(val);
    }

    /**
     * @return the initialValueFactor
     */
    public Float getInitialValueFactor() {
        return initialValueFactor;
    }

    /**
     * @param initialValueFactor the initialValueFactor to set
     */
    public void setInitialValueFactor(Float initialValueFactor) {
        this.initialValueFactor = initialValueFactor;
    }

    /**
     * @return the minValue
     */
    public Float getMinValue() {
        return minValue;
    }

    /**
     * @param minValue New minValue value to set
     */
    public void setMinValue(Float minValue) {
        // Stored as given. The current val is not re-clamped to the new bound, and no check
        // against maxValue is made here.
        this.minValue = minValue;
    }

    /**
     * @return the maxValue
     */
    public Float getMaxValue() {
        return maxValue;
    }

    /**
     * @param maxValue New maxValue value to set
     */
    public void setMaxValue(Float maxValue) {
        // Stored as given. The current val is not re-clamped to the new bound.
        this.maxValue = maxValue;
    }

    /**
     * @return the step
     */
    public Float getStep() {
        return step;
    }

    /**
     * @param step New step value to set
     */
    public void setStep(Float step) {
        this.step = step;
    }

    /**
     * @return the pauseBetweenSteps
     */
    public Long getPauseBetweenSteps() {
        return pauseBetweenSteps;
    }

    /**
     * @param pauseBetweenSteps New pauseBetweenSteps value to set
     */
    public void setPauseBetweenSteps(Long pauseBetweenSteps) {
        this.pauseBetweenSteps = pauseBetweenSteps;
    }

    /**
     * @return the pauseOnPick
     */
    public Long getPauseOnPick() {
        return pauseOnPick;
    }

    /**
     * @param pauseOnPick New pauseOnPick value to set
     */
    public void setPauseOnPick(Long pauseOnPick) {
        this.pauseOnPick = pauseOnPick;
    }

    /**
     * @return the mode
     */
    public DimmerMode getMode() {
        return mode;
    }

    /**
     * @param modeDesc New mode value to set
     */
    public void setMode(String modeDesc) {
        // An unrecognised description yields null and is rejected. In that case the current mode
        // stays as it was.
        DimmerMode newMode = DimmerMode.getMode(modeDesc);
        if (newMode == null) {
            throw new IllegalArgumentException("dimmer mode cannot be null");
        }
        mode = newMode;
    }
    
    /**
     * Запуск движения (реализуется наследником).
     */
    protected abstract void startMovement() throws InterruptedException;
    
    /**
     * Включение/отключение освещения.
     */
    protected abstract void turnOnOff() throws InterruptedException;
    
    /**
     * Оповестить всех получателей <b>LogicalInterface</b> об изменении текущей яркости освящения.
     *
     * @param val Новое значение текущей яркости освящения..
     */
    protected void fireValueChanged(Float val) {
        // A single container is shared by all outgoing links for this change.
        NPCUniversalObject uo = new NPCUniversalObject();
        uo.setFloatValue(val);
        // линкуем все подчиненные контроллеры
        Iterator<Entry<NPCUniversalLogicalInterface, String>> logicalInterfColl = logicalInterfaces.entrySet().iterator();
        while (logicalInterfColl.hasNext()) {
            Entry<NPCUniversalLogicalInterface, String> entry = logicalInterfColl.next();
            NPCUniversalLogicalInterface logicalInterf = entry.getKey();
            String id = entry.getValue();
            try {
                // The link name stored for this interface is passed as the id, so each linked
                // interface receives its own identifier with the same value.
                logicalInterf.setValue(null, id, uo);
            }
            catch (RemoteInvocationException e) {
                // Failures toward OutUniversal links are only logged. Entries in logicalInterfaces
                // are never removed here, so a lost link is retried on every later change.
                log(null, LogType.ERROR, MessageFormat.format("\u0421\u0432\u044f\u0437\u044c \u0441 \u043a\u043e\u043c\u043f\u043e\u043d\u0435\u043d\u0442\u043e\u043c \u043f\u043e\u0442\u0435\u0440\u044f\u043d\u0430: {0} <=> [\u043a\u043e\u043c\u043f\u043e\u043d\u0435\u043d\u0442 \u043f\u043e \u0441\u0432\u044f\u0437\u0438 OutUniversal].",
                               getComponentName()), null, null, e);
            }
            catch (NoSuchComponentException e) {
                log(null, LogType.ERROR, MessageFormat.format("\u041a\u043e\u043c\u043f\u043e\u043d\u0435\u043d\u0442 \u043d\u0435 \u0437\u0430\u0440\u0435\u0433\u0438\u0441\u0442\u0440\u0438\u0440\u043e\u0432\u0430\u043d \u043d\u0430 \u0443\u0434\u0430\u043b\u0435\u043d\u043d\u043e\u043c \u043a\u043e\u043d\u0442\u0440\u043e\u043b\u043b\u0435\u0440\u0435: {0} <=> [\u043a\u043e\u043c\u043f\u043e\u043d\u0435\u043d\u0442 \u043f\u043e \u0441\u0432\u044f\u0437\u0438 OutUniversal].",
                               getComponentName()), null, null, e);
            }
        }
        // Outgoing links are notified first, then the registered listeners. This call takes the
        // object lock even though this method does not.
        fireListenersValueChanged(val);
    }
    
    /**
     * Оповестить всех, кто работает через этот сервис, что значение освещения изменено.
     *
     * @param val Новое значение текущей яркости освящения..
     */
    protected synchronized void fireListenersValueChanged(Float val) {
        NPCUniversalObject uo = new NPCUniversalObject();
        uo.setFloatValue(val);

        // Collects listeners that reported NoSuchComponentException, so that they are dropped once
        // iteration is finished.
        Set<NPCUniversalLogicalInterface> remNodes = new HashSet<NPCUniversalLogicalInterface>();
        
        Iterator<Entry<NPCUniversalLogicalInterface, String>> universalListenersColl = universalListeners.entrySet().iterator();
        while (universalListenersColl.hasNext()) {
            Entry<NPCUniversalLogicalInterface, String> remNodeEntry = universalListenersColl.next();
            NPCUniversalLogicalInterface remNode = remNodeEntry.getKey();
            String linkName = remNodeEntry.getValue();
            try {
                remNode.setValue(null, linkName, uo);
            }
            catch (RemoteInvocationException e) {
                log(null, LogType.ERROR, MessageFormat.format("\u0421\u0432\u044f\u0437\u044c \u0441 \u043a\u043e\u043c\u043f\u043e\u043d\u0435\u043d\u0442\u043e\u043c \u043f\u043e\u0442\u0435\u0440\u044f\u043d\u0430: {0} <=> [\u043a\u043e\u043c\u043f\u043e\u043d\u0435\u043d\u0442 \u043f\u043e \u0441\u0432\u044f\u0437\u0438 OutUniversal].",
                               getComponentName()), null, null, e);
            }
            catch (NoSuchComponentException e) {
                // Unregistered listeners are collected and removed after the loop. Removing them
                // inside it would throw ConcurrentModificationException on the next iterator step.
                remNodes.add(remNode);
                log(null, LogType.ERROR, MessageFormat.format("\u041a\u043e\u043c\u043f\u043e\u043d\u0435\u043d\u0442 \u043d\u0435 \u0437\u0430\u0440\u0435\u0433\u0438\u0441\u0442\u0440\u0438\u0440\u043e\u0432\u0430\u043d \u043d\u0430 \u0443\u0434\u0430\u043b\u0435\u043d\u043d\u043e\u043c \u043a\u043e\u043d\u0442\u0440\u043e\u043b\u043b\u0435\u0440\u0435: {0} <=> [\u043a\u043e\u043c\u043f\u043e\u043d\u0435\u043d\u0442 \u043f\u043e \u0441\u0432\u044f\u0437\u0438 OutUniversal].",
                               getComponentName()), null, null, e);
            }
        }

        // Pruning happens after the loop. This keeps the entrySet iterator valid.
        Iterator<NPCUniversalLogicalInterface> remNodesIter = remNodes.iterator();
        while (remNodesIter.hasNext()) {
            NPCUniversalLogicalInterface remNode = remNodesIter.next();
            universalListeners.remove(remNode);
        }
    }

    /**
     * Оповестить всех, кто работает через этот сервис, что статус прибора обновлен.
     *
     * @param uo Новое значение статуса прибора.
     */
    protected synchronized void fireDeviceStatusChanged(NPCUniversalContainer uo) {
        // Same pruning rule as fireListenersValueChanged, but the given container is forwarded
        // unchanged, not wrapped as a float.
        Set<NPCUniversalLogicalInterface> remNodes = new HashSet<NPCUniversalLogicalInterface>();
        
        Iterator<Entry<NPCUniversalLogicalInterface, String>> universalListenersColl = universalListeners.entrySet().iterator();
        while (universalListenersColl.hasNext()) {
            Entry<NPCUniversalLogicalInterface, String> remNodeEntry = universalListenersColl.next();
            NPCUniversalLogicalInterface remNode = remNodeEntry.getKey();
            String linkName = remNodeEntry.getValue();
            try {
                remNode.setValue(null, linkName, uo);
            }
            catch (RemoteInvocationException e) {
                log(null, LogType.ERROR, MessageFormat.format("\u0421\u0432\u044f\u0437\u044c \u0441 \u043a\u043e\u043c\u043f\u043e\u043d\u0435\u043d\u0442\u043e\u043c \u043f\u043e\u0442\u0435\u0440\u044f\u043d\u0430: {0} <=> [\u043a\u043e\u043c\u043f\u043e\u043d\u0435\u043d\u0442 \u043f\u043e \u0441\u0432\u044f\u0437\u0438 OutUniversal].",
                               getComponentName()), null, null, e);
            }
            catch (NoSuchComponentException e) {
                remNodes.add(remNode);
                log(null, LogType.ERROR, MessageFormat.format("\u041a\u043e\u043c\u043f\u043e\u043d\u0435\u043d\u0442 \u043d\u0435 \u0437\u0430\u0440\u0435\u0433\u0438\u0441\u0442\u0440\u0438\u0440\u043e\u0432\u0430\u043d \u043d\u0430 \u0443\u0434\u0430\u043b\u0435\u043d\u043d\u043e\u043c \u043a\u043e\u043d\u0442\u0440\u043e\u043b\u043b\u0435\u0440\u0435: {0} <=> [\u043a\u043e\u043c\u043f\u043e\u043d\u0435\u043d\u0442 \u043f\u043e \u0441\u0432\u044f\u0437\u0438 OutUniversal].",
                               getComponentName()), null, null, e);
            }
        }
        // Only listeners that failed with NoSuchComponentException are dropped. Ones with a lost
        // link stay.
        Iterator<NPCUniversalLogicalInterface> remNodesIter = remNodes.iterator();
        while (remNodesIter.hasNext()) {
            NPCUniversalLogicalInterface remNode = remNodesIter.next();
            universalListeners.remove(remNode);
        }
    }
    
}
