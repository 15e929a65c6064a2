/*
 * Turns card-authorisation results and door-state changes into key/value maps and forwards them to
 * a faces view handler, logging through the parent component. sendAuthResult remembers the
 * authorised person and starts a 30-second reset timer. notifyFaceViewDataHandler passes door
 * state to logDoor, which stops that timer when the door opens and forgets the person when it
 * closes again. If the door never opens, the timer task clears the person instead. Forwarding
 * failures are logged rather than thrown.
 */
package org.zalranix.npc.core.ass;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.zalranix.npc.components.interfaces.NPCFacesViewDataHandler;
import org.zalranix.npc.core.ass.domain.ASSDomain;
import org.zalranix.npc.core.auth.CardCodeAuthResult;
import org.zalranix.npc.core.components.NPCComponent;
import org.zalranix.npc.core.db.npcdata.Card;
import org.zalranix.npc.core.db.npcdata.Job;
import org.zalranix.npc.core.db.npcdata.Passport;
import org.zalranix.npc.core.db.npcdata.Person;
import org.zalranix.npc.core.instance.exceptions.NoSuchComponentException;
import org.zalranix.npc.core.instance.exceptions.RemoteInvocationException;
import org.zalranix.npc.core.loger.LogType;

public class FacesViewDataHandlerAdapter {

    private NPCComponent parent;
    /**
     * Adapteovanyi компонента Фасов
     */
    private NPCFacesViewDataHandler facesViewDataHandler;

    /**
     * Имя с которым пользоваться при обращении к адаптиреумому компоненту
     */
    private String facesViewDataHandlerLinkName;

    // Последняя авторизованная персона; сбрасывается по таймеру или при закрытии двери
    private Person currentPerson;
    private String currentSide;
    private UnlockedTask unlockedTask;
    /**
     * Delay in milliseconds handed to Timer.schedule, so the person is forgotten 30000 ms (30 s)
     * after authorisation unless an open door is reported first.
     */
    private Integer maxTimeToBeOpen = 30000;
    /**
     * Daemon timer, so its thread does not keep the JVM running; UnlockedTask runs on that thread,
     * not on the caller's.
     */
    private Timer timer = new Timer(true);
    private boolean doorIsOpen;

    public FacesViewDataHandlerAdapter(NPCComponent parent, NPCFacesViewDataHandler facesViewDataHandler, String facesViewDataHandlerLinkName) {
        this.parent = parent;
        this.facesViewDataHandler = facesViewDataHandler;
        this.facesViewDataHandlerLinkName = facesViewDataHandlerLinkName;
    }

    public void sendAuthResult(CardCodeAuthResult authResult, String sideName) {
        // With no handler nothing is sent, no person is remembered or logged, and no timer starts.
        if (facesViewDataHandler == null) {
            return;
        }
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("TYPE", 0);
        data.put("AUTHRESULT", authResult.isAccessGranted() ? 1 : 0);
        data.put("SIDE", -1);
        Person person = authResult.getPerson();
        if (person != null) {
            data.put("FIO", person.getPersonf() + " " + person.getPersoni() + " " + person.getPersono());
            data.put("IMAGE", person.getPhoto() != null ? person.getPhoto().getPhotoData() : null);
            if (person.getJob() != null) {
                Job job = person.getJob();
                data.put("DEPARTMENT", job.getDept());
                data.put("POST", job.getPos());
            }

            if (person.getPassport() != null) {
                Passport passport = person.getPassport();
                data.put("PASSPORT", passport.getSerial() + " " + passport.getNum() + ". Выдан " + passport.getIssueOffice() + " " + passport.getIssueDate());
            }
            // The first card the map's values iterator yields supplies the validity dates as epoch
            // milliseconds; with no cards both keys are absent.
            Iterator iterator = person.getCards().values().iterator();
            if (iterator.hasNext()) {
                Card card = (Card) iterator.next();
                data.put("DATEFROM", card.getDateFrom() != null ? Long.valueOf(card.getDateFrom().getTime()) : null);
                data.put("DATETO", card.getDateTo() != null ? Long.valueOf(card.getDateTo().getTime()) : null);
            }
            // Restarting the timer replaces any pending reset, so a second authorisation within 30
            // s extends the window.
            currentPerson = person;
            startOpenedTimer();
            logAuth(data, sideName, person != null ? person.getId() : null);
        }

        // A TYPE 0 map is forwarded even when the result has no person, carrying only TYPE,
        // AUTHRESULT and SIDE.
        onAuthDataView(data);
    }

    private void logAuth(Map<String, Object> data, String side, Long personId) {
        String message = "";
        if (data.get("AUTHRESULT") != null) {
            Integer authResult = (Integer) data.get("AUTHRESULT");
            message = authResult == 1 ? "Персона авторизована:" + data.get("FIO") : "Персона не авторизована";
        }
        try {
            parent.log(null, LogType.LOG, message, ASSDomain.getInstance(), null, null);
        } catch (RemoteInvocationException e) {
            e.printStackTrace();
        } catch (NoSuchComponentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing while no person is remembered. An open report cancels the reset timer, so the
     * person stays remembered while the door is open, and a later closed report clears the person.
     * A closed report while doorIsOpen is false changes nothing and leaves the timer running.
     */
    private void logDoor(Boolean isOpen) {
        if (currentPerson != null) {
            if (!isOpen) {
                if (doorIsOpen == true) {
                    doorIsOpen = false;
                    currentPerson = null;
                }
            } else {
                doorIsOpen = true;
                stopOpenedTimer();
            }
        }
    }

    public void notifyFaceViewDataHandler(Object isLock, Object isFreePassage, boolean isOpen) {
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("TYPE", 1);
        data.put("LOCK_SIDE", isLock);
        data.put("FREE_SIDE", isFreePassage);
        data.put("DOOR_STATUS", isOpen ? 1 : 0);
        // Door state is applied before forwarding, so currentPerson is already updated when the
        // handler is notified.
        logDoor(isOpen);
        onAuthDataView(data);
    }

    void stopOpenedTimer() {
        if (unlockedTask != null) {
            // A cancelled TimerTask cannot be scheduled again, so startOpenedTimer builds a fresh
            // instance after cancelling, which keeps at most one reset pending.
            unlockedTask.cancel();
            unlockedTask = null;
        }
    }

    void startOpenedTimer() {
        stopOpenedTimer();
        unlockedTask = new UnlockedTask();
        timer.schedule(unlockedTask, maxTimeToBeOpen);
    }

    class UnlockedTask extends TimerTask {
        @Override
        public void run() {
            currentPerson = null;
        }
    }

    /**
     * Редиректит сигнал о произошедшем событи на нужный компонент
     */
    private void onAuthDataView(Map<String, Object> data) {
        // Both failure types are logged and swallowed, so callers never see a forwarding error. A
        // RemoteInvocationException logs a lost-connection warning, and a NoSuchComponentException
        // logs a fatal unregistered-component message; if that logging fails too, the error is
        // only printed.
        if (facesViewDataHandler != null) {
            try {
                facesViewDataHandler.onAuthDataView(facesViewDataHandlerLinkName, data);
            } catch (RemoteInvocationException e) {
                try {
                    parent.log(null, LogType.WARN, "Связь с мордой потеряна", null, null, null);
                } catch (RemoteInvocationException e1) {
                    e1.printStackTrace();
                } catch (NoSuchComponentException e1) {
                    e1.printStackTrace();
                }
            } catch (NoSuchComponentException e) {
                try {
                    parent.log(null, LogType.FATAL, "Компонент морды не зарегистрирован на удаленном контроллере", null, null, null);
                } catch (RemoteInvocationException e1) {
                    e1.printStackTrace();
                } catch (NoSuchComponentException e1) {
                    e1.printStackTrace();
                }
            }
        }
    }

}
