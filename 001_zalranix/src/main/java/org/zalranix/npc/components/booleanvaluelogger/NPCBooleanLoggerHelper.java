package org.zalranix.npc.components.booleanvaluelogger;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.zalranix.npc.components.interfaces.Effector;
import org.zalranix.npc.components.interfaces.SensorListener;
import org.zalranix.npc.core.components.NPCAbstractComponent;

/**
 *  Компонент записи значений включено/выключено в лог журнал с помощью класса Logger.
 *  Входные точки:
 *  Log - записывает значение в лог журнал.
 *  Sensor - устанавливает состояние "включено"/"выключено".
 */
public abstract class NPCBooleanLoggerHelper extends NPCAbstractComponent implements SensorListener, Effector {
    /** слушатели эффект*/
    protected Map<String, Vector<Effector>> effectorListeners;
    /** слушатели события*/
    protected Map<String, Vector<SensorListener>> sensorListeners;
    /** имя точки-связи, в которой производится установка состояния включено или выключено*/
    public static final String LINK_OUT_E = "OutE";
    /** имя точки-связи, через которую возвращается состояния включено или выключено*/
    public static final String LINK_OUT_S = "OutS";
    /** имя точки-связи, в которую поступает сигнал о переходе объекта в состоянии включено или выключено*/
    public static final String LINK_IN_SENSOR = "Sensor";
    /** вход, в который поступает состояние объекта*/
    public static final String LINK_IN_EFFECTOR = "Effector";
    /** вход, который служит триггером к записи значения*/
    public static final String LINK_IN_LOG = "Log";
    /** значение логического компонента*/
    protected Boolean value;
    /** имя компонент, используемое при записи значения*/
    protected String name;
    /** строка, которая будет записана в журнал, если value будет true*/
    protected String trueString;
    /** строка, которая будет записана в журнал, если value будет false*/
    protected String falseString;
    /** если true, то в журнал будет записываться только true значение*/
    protected Boolean logByTrue;
    /** конструктор*/
    public NPCBooleanLoggerHelper() {
        // Defaults keep the Log path usable before any state arrives: the value is false, so the
        // falseString is logged, and every Log signal writes a line.
        this.value = false;
        this.logByTrue = false;
        this.name = "Компонент записи булевого значения";
        this.trueString = "Включено";
        this.falseString = "Выключено";
        this.sensorListeners = new HashMap<String, Vector<SensorListener>>();
        this.effectorListeners = new HashMap<String, Vector<Effector>>();
    }
    /**
     * Назначить слушателя событий к эффекту
     * @param sensorListener слушатель
     * @param sensorListenerLinkName точка-связи(правильным связям соответствуют группы назначения событий текущего класса)
     */
    public void linkOutS(SensorListener sensorListener, String sensorListenerLinkName) {
        // The same listener added twice under one link name is kept twice and notified twice per
        // send. The get-then-put sequence is unsynchronized, so links should be made before
        // messages start flowing.
        Vector<SensorListener> sensorLinks = this.sensorListeners.get(sensorListenerLinkName);
        if (sensorLinks == null) {
            sensorLinks = new Vector<SensorListener>();
        }
        sensorLinks.add(sensorListener);
        this.sensorListeners.put(sensorListenerLinkName, sensorLinks);
    }

    /**
     * Назначить слушателя к событиям
     * @param effectorListener слушатель
     * @param effectorListenerLinkName точка-связи
     */
    public void linkOutE(Effector effectorListener, String effectorListenerLinkName) {
        // As with linkOutS, duplicates are kept, and each registered Effector is later called with
        // this link name.
        Vector<Effector> effectorLinks = this.effectorListeners.get(effectorListenerLinkName);
        if (effectorLinks == null) {
            effectorLinks = new Vector<Effector>();
        }
        effectorLinks.add(effectorListener);
        this.effectorListeners.put(effectorListenerLinkName, effectorLinks);
    }

    /**
     * строка, которая будет записана в журнал, если value будет false
     * @return строка, которая будет записана в журнал, если value будет false
     */
    public String getFalseString() {
        return falseString;
    }

    /**
     * строка, которая будет записана в журнал, если value будет false
     * @param falseString строка, которая будет записана в журнал, если value будет false
     */
    public void setFalseString(String falseString) {
        this.falseString = falseString;
    }

    /**
     * имя компонент, используемое при записи значения
     * @return имя компонент, используемое при записи значения
     */
    public String getName() {
        return name;
    }

    /**
     * имя компонент, используемое при записи значения
     * @param name имя компонент, используемое при записи значения
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * строка, которая будет записана в журнал, если value будет true
     * @return строка, которая будет записана в журнал, если value будет true
     */
    public String getTrueString() {
        return trueString;
    }

    /**
     * строка, которая будет записана в журнал, если value будет true
     * @param trueString строка, которая будет записана в журнал, если value будет true
     */
    public void setTrueString(String trueString) {
        this.trueString = trueString;
    }

    /**
     * значение логического компонента
     * @return значение логического компонента
     */
    public Boolean getValue() {
        return value;
    }

    /**
     * значение логического компонента
     * @param value значение логического компонента
     */
    public void setValue(Boolean value) {
        // Bypasses the lock and does not notify listeners; it only changes what the next Log entry
        // shows.
        this.value = value;
    }

    /**
     * если true, то в журнал будет записываться только true значение
     * @return если true, то в журнал будет записываться только true значение
     */
    public Boolean getLogByTrue() {
        return logByTrue;
    }

    /**
     * если true, то в журнал будет записываться только true значение
     * @param logByTrue  если true, то в журнал будет записываться только true значение
     */
    public void setLogByTrue(Boolean logByTrue) {
        // Passing null makes the Log input throw on unboxing.
        this.logByTrue = logByTrue;
    }

    /**
     * отправить сообщение другим компонентам с новым состоянием
     * @param state состояние
     */
    protected void sendMessage(Boolean state) {
        // Effectors are notified before sensor listeners. Each listener gets the link name it
        // registered under, not the input it came in on. A listener that links back to this
        // component would re-enter here on the same thread, which can hold the lock again and
        // recurse without end.
        for (String linkName : this.effectorListeners.keySet()) {
            Vector<Effector> effLinks = this.effectorListeners.get(linkName);
            // Iterating a Vector this way fails fast, so linking a listener during a send can
            // throw ConcurrentModificationException.
            for (Effector eff : effLinks) {
                eff.setEffectorStatus(linkName, state);
            }
        }
        for (String linkName : this.sensorListeners.keySet()) {
            Vector<SensorListener> sensLinks = this.sensorListeners.get(linkName);
            for (SensorListener sens : sensLinks) {
                sens.onSensor(linkName, state);
            }
        }
    }
}
