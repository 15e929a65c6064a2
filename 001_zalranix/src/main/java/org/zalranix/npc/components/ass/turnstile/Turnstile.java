/*
 * Controls a two-way turnstile. A card shown at reader A or B is checked through the access point,
 * and on success the matching side effector is pulsed to release the turnstile, while a pass timer
 * limits how long it stays released. Motion sensors report the actual pass, which is logged with
 * the remembered person and side. The stop effector then relocks the turnstile and any
 * free-passage mode is put back. Per-side lock and free-passage flags are set by remote commands
 * and sent to the display by a repeating status task. Init must run before sendOpen or
 * checkStatus, because both schedule on the timer it creates.
 */
package org.zalranix.npc.components.ass.turnstile;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.zalranix.npc.components.interfaces.Effector;
import org.zalranix.npc.components.interfaces.Reader;
import org.zalranix.npc.core.ass.domain.ASSDomain;
import org.zalranix.npc.core.auth.AuthException;
import org.zalranix.npc.core.auth.CardCodeAuthResult;
import org.zalranix.npc.core.db.apb.APBAccessPoint;
import org.zalranix.npc.core.db.apb.APBContour;
import org.zalranix.npc.core.db.npcdata.Card;
import org.zalranix.npc.core.db.npcdata.Job;
import org.zalranix.npc.core.db.npcdata.Passport;
import org.zalranix.npc.core.db.npcdata.Person;
import org.zalranix.npc.core.instance.exceptions.NoSuchComponentException;
import org.zalranix.npc.core.instance.exceptions.RemoteInvocationException;
import org.zalranix.npc.core.loger.LogType;
import org.zalranix.npc.core.utils.ServiceStatusChangeException;
import org.zalranix.npc.core.utils.WrongCurrentServiceStatus;

/**
 * Throughout the class side 0 means direction A and side 1 means direction B, both for choosing
 * readers and effectors and for the inout flag in log records.
 */
public class Turnstile extends TurnstileHelper {

    private static final long serialVersionUID = 7973552259306642930L;

    /**
     * Created anew in init and cancelled in destroy; it runs the pass-timeout and status tasks,
     * while passTimer runs only the person-reset task.
     */
    protected Timer timer;
    
    /**
     * Compared with the linkName passed to onReader to pick reader A (side 0) or reader B (side
     * 1); any other name makes onReader return without authorising.
     */
    protected final String onReaderALinkName = "ReaderListenerLinkA";
    protected final String onReaderBLinkName = "ReaderListenerLinkB";
    
    /**
     * Motion sensor links: a signal on either one can close the current pass, and the sensor that
     * fired gives the side when none is remembered.
     */
    protected final String onSensorALinkName = "SENSOR_A";
    protected final String onSensorBLinkName = "SENSOR_B";
    
    /**
     * Open-sensor links: a true status on one of them acts like a remote allow-passage command for
     * that side, and false is ignored.
     */
    protected final String onOpenSensorALinkName = "SENSOR_OPEN_A";
    protected final String onOpenSensorBLinkName = "SENSOR_OPEN_B";
    
    /**
     * время, по истечении которого сбрасывается текущая авторизованная персона
     */
    private Integer maxTimeToBeOpen = 5 * 1000;
    
    /**
     * флаг того, что через турникет проходят
     */
    protected boolean passStatus = false;

    /**
     * флаг того, что он заблокирован в разрешении прохода в сторону A
     */
    protected boolean lockSideA = false;
    
    /**
     * флаг того, что он заблокирован в разрешении прохода в сторону B
     */
    protected boolean lockSideB = false;
    
    /**
     * флаг того, что проход свободен в сторону A
     */
    protected boolean freePassageSideA = false;
    
    /**
     * флаг того, что проход свободен в сторону B
     */
    protected boolean freePassageSideB = false;
    
    /**
     * код карты, которая сейчас на считывателе
     */
    protected long currentCardCode;

    /**
     * Текущий статус включения компонента
     */
    protected boolean status = true;
    
    // ----------- Задачи
    
    /**
     * задача на завершение прохода через турникет
     */
    protected TurnstilePassTask turnstilePassTask;
    
    /**
     * Kept so that checkStatus can cancel the previous schedule before making a new one, which
     * keeps at most one status task running.
     */
    protected SendStatusTask sendStatusTask;

    /** Блокировка для синхронизации */
    protected Object dataLock = new Object();
    
    /**
     * Set by sendAuthStatus only on granted access, then read and cleared by logDoor when a sensor
     * reports the pass, or cleared by UnlockedTask after maxTimeToBeOpen; null makes the next pass
     * log as unauthorised.
     */
    private Person currentPerson;
    /**
     * An Integer so that null can mean the side is not known; onSensor then fills it in from the
     * sensor that fired.
     */
    private Integer currentSide;
    
    /**
     * At most one reset task is pending, because startOpenedTimer cancels the old one before
     * scheduling a new one.
     */
    private UnlockedTask unlockedTask;

    /**
     * A daemon timer, so it does not keep the JVM alive; unlike timer it is created once with the
     * object and is not recreated in init.
     */
    private Timer passTimer = new Timer("TurnstilePassTimer", true);
    
    /** Разрешение на отрытие */
    protected static boolean TURNSTILE_UNLOCK = true;
    /** Запрещение на отрытие */
    protected static boolean TURNSTILE_LOCK = false;

    /**
     * Called from logDoor once a pass is logged and from startOpenedTimer before rescheduling; it
     * does nothing when no reset is pending.
     */
    void stopOpenedTimer() {
        if (unlockedTask != null) {
            unlockedTask.cancel();
            unlockedTask = null;
        }
    }
    
    /**
     * Restarts the countdown from the latest grant: a second granted card 3 s after the first
     * replaces the task, so the reset happens 5 s after the second grant, not 2 s later.
     */
    void startOpenedTimer() {
        stopOpenedTimer();
        unlockedTask = new UnlockedTask();
        passTimer.schedule(unlockedTask, maxTimeToBeOpen);
    }
    
    /**
     * Side 1 maps to inout true, and 0 or any other value maps to false; side must be non-null
     * because equals is called on it.
     */
    private Map<String, Object> createExtraLogInfo(Long personId, Integer side) {
        Map<String, Object> extraInfo = new HashMap<String, Object>();
        extraInfo.put("person", personId);
        boolean inout = false;
        if (side.equals(1)) inout = true;
        else if (side.equals(0)) inout = false;
        extraInfo.put("inout", inout);
        return extraInfo;
    }
    
    /**
     * Builds the extra map attached to ASS domain log records. Optional keys are added only for
     * non-null inputs, so readers of the record must treat a missing key as absent. Side gives
     * inout (1 is true) and picks the from and to contours of the named access point, so the
     * record shows the direction of travel.
     */
    private Map<String, Object> createExtraLogInfo(Long cardCode, String accessPoint, boolean result, String message, Person p, int side) {
        Map<String, Object> extraInfo = new HashMap<String, Object>();
        boolean inout = false;
        if (side == 1) inout = true;
        else if (side == 0) inout = false;
        extraInfo.put("inout", inout);
        if (cardCode != null) extraInfo.put("CARDCODE", cardCode);
        if (accessPoint != null) extraInfo.put("ACCESSPOINTNAME", accessPoint);
        extraInfo.put("AUTHORIZED", result);
        if (message != null) extraInfo.put("AUTHRESULTTEXT", message);
        if (p != null) {
            extraInfo.put("PERSON_ID", p.getId());
            extraInfo.put("PERSON_FIO", p.getPersonf()+" "+p.getPersoni()+" "+p.getPersono());
        }
        if (accessPoint != null) {
            APBAccessPoint ap = simpleAccessPoint.getAccessPoint(accessPoint);
            if (ap != null) {
                APBContour apCFrom = ap.getContourFrom(side);
                if (apCFrom != null) {
                    extraInfo.put("FROMCONTOURID", apCFrom.getId());
                    extraInfo.put("FROMCONTOURNAME", apCFrom.getDesc());
                }
                APBContour apCTo = ap.getContourTo(side);
                if (apCTo != null) {
                    extraInfo.put("TOCONTOURID", apCTo.getId());
                    extraInfo.put("TOCONTOURNAME", apCTo.getDesc());
                }
            }
        }
        return extraInfo;
    }
    
    /**
     * Reads back the AUTHRESULT value that sendAuthStatus put in the map. A value of 1 gives the
     * authorised message with FIO, any other value gives the not-authorised text, and a missing
     * key leaves the message empty.
     */
    private void logAuth(Map<String, Object> aInOut, Long idp) {
        String message = "";
        if (aInOut.get("AUTHRESULT") != null) {
            Integer result = (Integer) aInOut.get("AUTHRESULT");
            if (result.intValue() == 1) message = "Персона авторизована:"+aInOut.get("FIO");
            else message = "Персона не авторизована";
        }
        log(null, LogType.LOG, message, ASSDomain.getInstance(), null, null);
    }
    
    /**
     * Called from onSensor when a pass is seen. With a remembered person it records the pass in
     * the access point through logAPB and logs it as authorised with the stored card code.
     * Otherwise it logs an unauthorised pass. Clearing person, side and the reset timer afterwards
     * means each authorisation is used by at most one pass.
     */
    private void logDoor() {
        String message = "";
        Map<String, Object> extraInfo = null;
        if (currentPerson != null) {
            simpleAccessPoint.logAPB(currentPerson, currentCardCode, accessPointName, currentSide);
            message = "Осуществлен проход: "+ currentPerson;
            extraInfo = createExtraLogInfo(currentCardCode, accessPointName, true, null, currentPerson, currentSide);
        } else {
            message = "Осуществлен проход неавторизованной персоны";
            extraInfo = createExtraLogInfo(null, accessPointName, false, null, null, currentSide);
        }
        log(null, LogType.LOG, message, ASSDomain.getInstance(), extraInfo, null);
        logToFace(LogType.LOG, message);
        currentPerson = null;
        currentSide = null;
        stopOpenedTimer();
    }
    
    /**
     * Задача на отправку диагностических хедлеров
     */
    public class SendStatusTask extends TimerTask {
        
        /* (non-Javadoc)
         * @see java.lang.Runnable#run()
         */
        @Override
        public void run() {
            // Holds dataLock, the lock also taken by sendAuthStatus and freePassageSideA/B, so
            // those do not run while the message is built and sent.
            synchronized (dataLock) {
                Map<String, Object> aInOut = new HashMap<String, Object>();
                // TYPE 1 marks a status message for the display, while sendAuthStatus sends TYPE 0
                // for an authorisation result.
                aInOut.put("TYPE", 1);
                aInOut.put("LOCK_SIDE_A", lockSideA);
                aInOut.put("LOCK_SIDE_B", lockSideB);
                aInOut.put("FREE_SIDE_A", freePassageSideA);
                aInOut.put("FREE_SIDE_B", freePassageSideB);
                onAuthDataView(aInOut);
            }
        }
    }

    /**
     * Задача на сброс текущей авторизованной персоны
     */
    class UnlockedTask extends TimerTask {
        /**
         * Runs on the passTimer thread maxTimeToBeOpen after a grant, so a pass sensed later than
         * that is logged without the person.
         */
        @Override
        public void run() {
            currentPerson = null;
            currentSide = null;
        }
    }
    
    /**
     * Задача на автоматическое закрытие турникета после его открытия
     */
    public class TurnstilePassTask extends TimerTask {
        
        /* (non-Javadoc)
         * @see java.lang.Runnable#run()
         */
        @Override
        public void run() {
            // Runs after getPassTime when no motion sensor has closed the pass first (onSensor
            // cancels this task in that case). It ends the pass, relocks all effectors and puts
            // free passage back.
            System.out.println("TurnstilePassTask.run()");
            
            passStatus = false;
            
            sendStop();
            
            checkFreePassage();
        }
    }

    /**
     * стандартный хелпер на отправку данных в окно отображения АСС
     * 
     * @param aInOut хеш с данными для отображения
     */
    private void onAuthDataView(Map<String, Object> aInOut) {
        // Does nothing when no display handler is linked; remote failures are logged and caught
        // here, so losing the display does not stop turnstile control.
        if (facesViewDataHandler != null) {
            try {
                facesViewDataHandler.onAuthDataView(facesViewDataHandlerLinkName, aInOut);
            } catch (RemoteInvocationException e) {
                e.printStackTrace();
                log(null, LogType.WARN, "Связь с мордой потеряна", null, null, null);
            } catch (NoSuchComponentException e) {
                log(null, LogType.FATAL, "Компонент морды не зарегистрирован на удаленном контроллере", null, null, null);
                e.printStackTrace();
            }
        }
    }
    
    /**
     * на все обращения с данных на считывателе проверяет возможность авторизовать
     * персону по предоставленному коду
     */
    public synchronized void onReader(String linkName, Long cardCode) {
    	// While a pass is in progress every read is dropped, so a second card cannot pulse the
    	// effector again or overwrite the remembered person.
    	if (passStatus) {
            getInstance().getLogger().log(this.getComponentName(), LogType.LOG, "Турникет уже открыт.");
            return;
        }
    	int side;
        Reader rd;
        String link;
        Effector ef;
        String efLink;
        // The link name chooses the side, the reader that gets the status signal and the effector
        // to pulse.
        if (linkName.equals(onReaderALinkName)) {
        	side = 0;
        	rd = readerA;
        	link = readerALinkName;
        	ef = effectorA;
        	efLink = effectorALinkName;
        } else if (linkName.equals(onReaderBLinkName)) {
        	side = 1;
        	rd = readerB;
        	link = readerBLinkName;
        	ef = effectorB;
        	efLink = effectorBLinkName;
        } else return;
        
        // Null means the access point threw AuthException, which authorise has already logged; the
        // else branch treats it as a plain denial.
        CardCodeAuthResult result = authorise(cardCode, side);
        if (result != null) {
            // The side lock is checked before isAccessGranted, so on a locked side any non-null
            // result, granted or not, is refused with the lock message and the red reader status.
            if (lockSideA && side == 0) {
                rd.setReaderStatus(link, 2, 2);
                sendAuthStatus(false, result.getPerson(), side);
                String message = "Персона авторизована, но проход в сторону А закрыт";
                Map<String, Object> extraInfo = createExtraLogInfo(cardCode, accessPointName, false, null, result.getPerson(), side);
                log(null, LogType.LOG, message, ASSDomain.getInstance(), extraInfo, null);
                return;
            }
            if (lockSideB && side == 1) {
                rd.setReaderStatus(link, 2, 2);
                sendAuthStatus(false, result.getPerson(), side);
                String message = "Персона авторизована, но проход в сторону B закрыт";
                Map<String, Object> extraInfo = createExtraLogInfo(cardCode, accessPointName, false, null, result.getPerson(), side);
                log(null, LogType.LOG, message, ASSDomain.getInstance(), extraInfo, null);
                return;
            }
        	// The card code is stored only when the side is not locked; logDoor later logs this
        	// code together with the pass.
        	currentCardCode = cardCode;
            if (result.isAccessGranted()) {
                if (result.getMessage() != null) {
                    logToFace(LogType.WARN, result.getMessage());
                }
                // The reader gets status 1,2 on a grant and 2,2 on every refusal branch; these
                // values are passed to the reader as they stand.
                rd.setReaderStatus(link, 1, 2);
                // sendOpen comes first and sets passStatus and the pass timer; sendAuthStatus then
                // remembers person and side for logDoor.
                sendOpen(ef, efLink, side);
                sendAuthStatus(true, result.getPerson(), side);
            } else {
                logToFace(LogType.WARN, result.getMessage());
                rd.setReaderStatus(link, 2, 2);
                sendAuthStatus(false, result.getPerson(), side);
                Map<String, Object> extraInfo = createExtraLogInfo(cardCode, accessPointName, false, result.getMessage(), result.getPerson(), side);
                log(null, LogType.LOG, "Доступ запрещен", ASSDomain.getInstance(), extraInfo, null);
            }
        } else {
            this.getInstance().getLogger().log(this.getComponentName(), LogType.LOG, "Доступ запрещен, карточка "+cardCode);
            sendAuthStatus(false, null, side);
            rd.setReaderStatus(link, 2, 2);
            Map<String, Object> extraInfo = createExtraLogInfo(cardCode, accessPointName, false, null, null, side);
            log(null, LogType.LOG, "Персона не авторизована", ASSDomain.getInstance(), extraInfo, null);
        }
    }
    
    /**
     * на все обращения с датчиков движения проверяет, движеться ли на данный момент
     * что-то в турникете
     */
    public synchronized void onSensor(String linkName, Boolean status) {
        System.out.println("Turnstile.onSensor() linkName=="+linkName+" status=="+status+" passStatus=="+passStatus);
        this.getInstance().getLogger().log(this.getComponentName(), LogType.DEBUG, linkName+" status="+status);
        // Open sensors are handled before motion sensors, so these link names never count as a
        // pass.
        if (onOpenSensorALinkName.equals(linkName)) {
            if (status) allowPassageSideA("");
        } else if (onOpenSensorBLinkName.equals(linkName)) {
            if (status) allowPassageSideB("");
        } else if (onSensorALinkName.equals(linkName) || onSensorBLinkName.equals(linkName)) {
            // A motion signal closes the pass when the turnstile is released or the sensor reports
            // true. For example, with passStatus false and status true, logDoor logs an
            // unauthorised pass and side comes from the sensor.
            if (passStatus || status) {
                // A side remembered from authorisation takes priority; only when it is unknown
                // does sensor A give 0 and sensor B give 1.
                if (currentSide == null) {
                    if (onSensorALinkName.equals(linkName)) {
                        currentSide = 0;
                    } else if (onSensorBLinkName.equals(linkName)) {
                        currentSide = 1;
                    }
                }
                logDoor();
                passStatus = false;
                // Cancelling the pending pass task stops it from relocking and reapplying free
                // passage a second time after this branch has already done both.
                if (turnstilePassTask != null) turnstilePassTask.cancel();
                sendStop();
                checkFreePassage();
            }
        }
    }
    
    @Override
    public synchronized void destroy() throws WrongCurrentServiceStatus, ServiceStatusChangeException {
        // Cancelling the timer drops the status and pass-timeout tasks scheduled on it.
        preDestroy();
        timer.cancel();
        super.destroy();
    }
    
    @Override
    public synchronized void init() throws WrongCurrentServiceStatus, ServiceStatusChangeException {
        // A cancelled Timer cannot take new tasks, so each init makes a new one; passStatus is
        // cleared so a pass left open before a restart does not block the readers.
        preInit();
        timer = new Timer();
        passStatus = false;
        super.init();
    }

    /**
     * A remote open with no authorisation: ignored while a pass is in progress, otherwise it
     * pulses effector A just as a granted card would, without setting a person.
     */
    public synchronized void allowPassageSideA(String linkName) {
    	System.out.println("Turnstile.allowPassageSideA() passStatus == "+passStatus);
        if (!passStatus) {
        	String msg = "Была получена команда открыть проход в сторону A";
        	getInstance().getLogger().log(getComponentName(), LogType.LOG, msg);
        	logToFace(LogType.LOG, msg);
            sendOpen(effectorA, effectorALinkName, 0);
        }
    }
    
    public synchronized void allowPassageSideB(String linkName) {
    	System.out.println("Turnstile.allowPassageSideB() passStatus == "+passStatus);
        if (!passStatus) {
        	String msg = "Была получена команда открыть проход в сторону B";
        	getInstance().getLogger().log(getComponentName(), LogType.LOG, msg);
        	logToFace(LogType.LOG, msg);
            sendOpen(effectorB, effectorBLinkName, 1);
        }
    }

    /**
     * The lock flags are read only in onReader when a card is shown; allowPassageSideA/B and the
     * open sensors do not check them.
     */
    public synchronized void lockSideA(String linkName, boolean isLocked) {
    	System.out.println("Turnstile.lockSideA() == "+isLocked);
        lockSideA = isLocked;
    }

    public synchronized void lockSideB(String linkName, boolean isLocked) {
    	System.out.println("Turnstile.lockSideB() isLocked == "+isLocked);
        lockSideB = isLocked;
    }
    
    /**
     * Enabling relocks all effectors, then unlocks A, B again if B is still free, and the stop
     * effector, leaving every free direction released. Disabling relocks everything and reapplies
     * B's free passage, because sendStop also locked effector B. Exceptions from effector calls
     * are printed and caught.
     */
    public synchronized void freePassageSideA(String linkName, boolean isFreePassage) {
        synchronized (dataLock) {
            System.out.println("Turnstile.freePassageSideA() "+isFreePassage);
            sendStop();
            try {
                freePassageSideA = isFreePassage;
                if (isFreePassage) {
                    // Unlocked again because the sendStop above locked effector B along with the
                    // others.
                    if (freePassageSideB) effectorB.setEffectorStatus(effectorBLinkName, TURNSTILE_UNLOCK);
                    effectorA.setEffectorStatus(effectorALinkName, TURNSTILE_UNLOCK);
                    effectorStop.setEffectorStatus(effectorStopLinkName, TURNSTILE_UNLOCK);
                } else {
                    sendStop();
                    // The call back into freePassageSideB passes true, so it takes the enabling
                    // branch and does not call this method again.
                    if (freePassageSideB) freePassageSideB("", freePassageSideB);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    public synchronized void freePassageSideB(String linkName, boolean isFreePassage) {
        synchronized (dataLock) {
            System.out.println("Turnstile.freePassageSideB() "+isFreePassage);
            sendStop();
            try {
                freePassageSideB = isFreePassage;
                if (isFreePassage) {
                    if (freePassageSideA) effectorA.setEffectorStatus(effectorALinkName, TURNSTILE_UNLOCK);
                    effectorB.setEffectorStatus(effectorBLinkName, TURNSTILE_UNLOCK);
                    effectorStop.setEffectorStatus(effectorStopLinkName, TURNSTILE_UNLOCK);
                } else {
                    sendStop();
                    if (freePassageSideA) freePassageSideA("", freePassageSideA);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * метод вызывается каждый раз, когда необходимо проверить состояние АСС
     * 
     * @param callerName        имя запросившего компонента
     * @param repeatTimeOrZero  время отправки, признак выключения
     */
    public void checkStatus(String callerName, Long repeatTimeOrZero) {
        // Zero only cancels; any other value reschedules starting now with that period, so 2000
        // sends status at once and then every 2 s. The argument must be non-null because it is
        // unboxed for the comparison.
        if (repeatTimeOrZero == 0) {
            if (sendStatusTask != null) sendStatusTask.cancel();
        } else {
            if (sendStatusTask != null) sendStatusTask.cancel();
            sendStatusTask = new SendStatusTask();
            timer.schedule(sendStatusTask, 0, repeatTimeOrZero);
        }
    }

    /**
     * метод выполняет авторизацию персоны по предоставленному коду карты
     * 
     * @param cardCode код карты
     * @param side     сторона прохода
     * @return результат авторизации или null, если авторизация завершилась ошибкой
     */
    private CardCodeAuthResult authorise(long cardCode, int side) {
        // Only AuthException is caught; in that case result stays null.
        CardCodeAuthResult result = null;
        try {
            result = simpleAccessPoint.authentificate(simpleAccessPointLinkName, cardCode, accessPointName, side);
        } catch (AuthException ex) {
            getInstance().getLogger().log(this.getComponentName(), LogType.WARN, ex.getMessage());
        }
        return result;
    }

    /**
     * в стол данных посылает хедлер, сообщая, что была попытка авторизации (удачной или неудачно,
     * зависит от аргумента) и при наличии персоны добавляет её данные: ФИО, фотографию,
     * место работы, паспорт и срок действия карты
     * 
     * @param result    результат авторизации
     * @param person    авторизуемая персона
     * @param side      сторона, в которую проходит персона
     */
    private void sendAuthStatus(boolean result, Person person, int side) {
        // Shares dataLock with SendStatusTask and the free-passage methods, so an authorisation
        // message and a status message are not built at the same time.
        synchronized (dataLock) {
            Map<String, Object> aInOut = new HashMap<String, Object>();
            aInOut.put("TYPE", 0);
            aInOut.put("AUTHRESULT", (result ? 1 : 0));
            aInOut.put("SIDE", side);
            if (person != null) {
                aInOut.put("FIO", person.getPersonf() + " " + person.getPersoni() + " " + person.getPersono());
                if (person.getPhoto() != null) {
                    aInOut.put("IMAGE", person.getPhoto().getPhotoData());
                }
                if (person.getJob() != null) {
                    Job job = person.getJob();
                    aInOut.put("DEPARTMENT", job.getDept());
                    aInOut.put("POST", job.getPos());
                }
                if (person.getPassport() != null) {
                    Passport passport = person.getPassport();
                    aInOut.put("PASSPORT", passport.toString());
                }
                // Only the first card from the values of the person's card map is reported, and
                // its dates are sent as epoch milliseconds.
                Iterator<?> iterator = person.getCards().values().iterator();
                if (iterator.hasNext()) {
                    Card card = (Card) iterator.next();
                    aInOut.put("DATEFROM", card.getDateFrom().getTime());
                    aInOut.put("DATETO", card.getDateTo().getTime());
                }
                // The person and side are remembered only when access is granted. The opened timer
                // then drops them after maxTimeToBeOpen.
                if (result) {
                    currentPerson = person;
                    currentSide = side;
                    
                    startOpenedTimer();
                }
                this.logAuth(aInOut, person.getId());
            }
            onAuthDataView(aInOut);
        }
    }

	/**
	 * Locks all three effectors, then pulses the stop effector unlocked for about 50 ms before
	 * locking it again. The two sleeps hold the caller's monitor for about 100 ms. If the thread
	 * is interrupted, the rest of the sequence is skipped and the exception is printed.
	 */
	private void sendStop() {
        System.out.println("Turnstile.sendStop()");
        try {
            effectorStop.setEffectorStatus(effectorStopLinkName, TURNSTILE_LOCK);
            effectorA.setEffectorStatus(effectorALinkName, TURNSTILE_LOCK);
            effectorB.setEffectorStatus(effectorBLinkName, TURNSTILE_LOCK);
            Thread.sleep(50);
            effectorStop.setEffectorStatus(effectorStopLinkName, TURNSTILE_UNLOCK);
            Thread.sleep(50);
            effectorStop.setEffectorStatus(effectorStopLinkName, TURNSTILE_LOCK);
        } catch (InterruptedException e) {
            Thread.interrupted();
            e.printStackTrace();
        }
    }
    
    /**
     * Calls freePassageSideA when A is free, and that call also unlocks B if B is free, so B is
     * handled on its own only when A is not free.
     */
    private void checkFreePassage() {
        System.out.println("Turnstile.checkFreePassage() freePassageSideA=="+freePassageSideA+
                " freePassageSideB"+freePassageSideB);
        
        if (freePassageSideA) freePassageSideA("", true);
        else if (freePassageSideB) freePassageSideB("", true);
    }
	
	/**
	 * Returns at once when the component status is off. On a side in free passage it sends no
	 * pulse and passStatus stays false. Otherwise it relocks, pulses the side effector unlocked
	 * for about 50 ms, marks the pass as in progress and schedules the pass task after
	 * getPassTime.
	 */
	protected void sendOpen(Effector ef, String eff, int side) {
        System.out.println("Turnstile.sendOpen() status=="+status+" freePassageSideA=="+freePassageSideA+
                " freePassageSideB=="+freePassageSideB+
                " passStatus=="+passStatus);
        
        if (!status) return;

        try {
            // при свободном проходе в эту сторону открывать турникет не нужно
            if ((freePassageSideA && side == 0) || (freePassageSideB && side == 1)) return;
            
            sendStop();
            Thread.sleep(50);
            ef.setEffectorStatus(eff, TURNSTILE_UNLOCK);
            Thread.sleep(50);
            ef.setEffectorStatus(eff, TURNSTILE_LOCK);
            passStatus = true;
            turnstilePassTask = new TurnstilePassTask();
            timer.schedule(turnstilePassTask, getPassTime());
        } catch (InterruptedException e) {
            Thread.interrupted();
            e.printStackTrace();
        }
    }

}
