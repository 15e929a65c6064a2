/*
 * Handles actions from the conference-editing view for one existing HallConference held in an
 * EditingModel. Loading a conference copies its name and date into the model. Each change to the
 * name, the date or the collection recomputes whether Finish is enabled, using the creation rules
 * except that the edited conference never clashes with its own name. Finish writes the name and
 * date back onto that same object, saves it in a session of its own and fires a switch to MAIN.
 * Cancel fires the switch without saving, and init must run before any action.
 */
package org.zalranix.npc.hall.conference.control;

import java.awt.Dimension;
import java.awt.Point;
import java.sql.Date;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.hibernate.Session;
import org.zalranix.npc.components.interfaces.DBSerivceContainer;
import org.zalranix.npc.core.db.hall.HallConference;
import org.zalranix.npc.core.hall.AbstractControl;
import org.zalranix.npc.core.hall.HallManager;
import org.zalranix.npc.core.hall.engine.SourceType;
import org.zalranix.npc.core.hall.engine.event.DefaultEvent;
import org.zalranix.npc.core.hall.engine.event.Event;
import org.zalranix.npc.core.hall.engine.event.EventType;
import org.zalranix.npc.core.hall.engine.interfaces.Model;
import org.zalranix.npc.core.hall.engine.interfaces.View;
import org.zalranix.npc.core.hall.engine.relation.Relation;
import org.zalranix.npc.core.hall.engine.relation.RelationComponent;
import org.zalranix.npc.hall.conference.data.ConferenceComponent;
import org.zalranix.npc.hall.conference.data.ConferenceState;
import org.zalranix.npc.hall.conference.model.EditingModel;
import org.zalranix.npc.hall.conference.view.EditingView;

public class EditingControl extends AbstractControl
        implements ConferenceComponent, RelationComponent {

    /**
     * Receives every event this control fires, and each event is addressed with
     * hallManagerLinkName.
     */
    private HallManager hallManager;

    private String hallManagerLinkName;

    /**
     * Creates a control instance with set references on hall manager, it's link
     * name and data base service.
     *
     * @param hallManager
     * 			a given hall manager
     * @param hallManagerLinkName
     * 			a hall manager link name {@code hallManager} is linked to
     * @param dbService
     * 			a data base service the control uses
     * @param dbServiceLinkName
     * 			a data base service link name {@code dbService} is linked to
     */
    public EditingControl(HallManager hallManager, String hallManagerLinkName,
            DBSerivceContainer dbService, String dbServiceLinkName) {
        // The base class keeps the database service used by openSession and closeSession. The
        // checks after it throw IllegalArgumentException for a null manager or link name.
        super(dbService);
        if (hallManager == null) {
            throw new IllegalArgumentException("Hall manager is null.");
        }
        if (hallManagerLinkName == null) {
            throw new IllegalArgumentException("Hall manager link name is null.");
        }

        this.hallManager = hallManager;
        this.hallManagerLinkName = hallManagerLinkName;
    }

    /**
     * Installs a new EditingModel and EditingView. Action methods use the inherited model field,
     * so this must be called before any action.
     */
    public void init() {
        Model model = new EditingModel();
        setModel(model);

        View view = new EditingView();
        setView(view);
    }

    @Override
    public String toString() {
        return "Conference Editing Control";
    }

    public void actionCommonViewMoved(Point viewLocation) {
        model.changeProperty("propertyCommonViewLocation", viewLocation);
    }

    public void actionCommonViewResized(Dimension viewSize) {
        model.changeProperty("propertyCommonViewSize", viewSize);
    }

    /**
     * Stores the new name, then recomputes the Finish flag against the date and conference already
     * held; the date action below works the same way.
     */
    public void actionEditingConferenceChangeName(String conferenceName) {
        model.changeProperty("propertyEditingConferenceName", conferenceName);
        model.changeProperty("propertyEditingConferenceFinishEnabled",
                isConferenceDataValid());
    }

    public void actionEditingConferenceChangeDate(long conferenceTime) {
        model.changeProperty("propertyEditingConferenceDate", conferenceTime);
        model.changeProperty("propertyEditingConferenceFinishEnabled",
                isConferenceDataValid());
    }

    /**
     * Re-runs validation against the collection stored in the model under
     * propertyEditingConferenceCollection.
     */
    public void actionEditingConferenceCollectionChange(Collection <HallConference> conferenceCollection) {
        model.changeProperty("propertyEditingConferenceFinishEnabled",
                isConferenceDataValid());
    }

    /**
     * With a null conference, the name becomes null and the date the current time, so the flag
     * computes to false because the name is empty. Otherwise the name and getDate() in epoch
     * milliseconds are copied. All three properties are stored before the single validity check at
     * the end.
     */
    public void actionEditingConferenceChange(HallConference editingConference) {
        String conferenceName = (editingConference != null) ?
            editingConference.getName() : null;
        Long conferenceTime = (editingConference != null) ?
            editingConference.getDate().getTime() : System.currentTimeMillis();

        model.changeProperty("propertyEditingConference", editingConference);
        model.changeProperty("propertyEditingConferenceName", conferenceName);
        model.changeProperty("propertyEditingConferenceDate", conferenceTime);
        // Example: loading a conference dated last week puts a date before today's midnight into
        // the model, so Finish starts disabled until a date of today or later is entered.
        model.changeProperty("propertyEditingConferenceFinishEnabled",
                isConferenceDataValid());
    }

    /**
     * Next and Back both throw UnsupportedOperationException in this control.
     */
    public void actionEditingConferenceNext() {
        throw new UnsupportedOperationException("Action next is unsupported for editing control.");
    }

    public void actionEditingConferenceBack() {
        throw new UnsupportedOperationException("Action back is unsupported for editing control.");
    }

    public void actionEditingConferenceFinish() {
        // Requires a conference, a non-empty name and a date, and throws IllegalArgumentException
        // otherwise. The today-or-later and duplicate-name rules apply only through the Finish
        // flag.
        String conferenceName = (String)model.getPropertyValue("propertyEditingConferenceName");
        Long conferenceTime = (Long)model.getPropertyValue("propertyEditingConferenceDate");
        HallConference editingConference =
                (HallConference)model.getPropertyValue("propertyEditingConference");

        if (editingConference == null) {
            throw new IllegalArgumentException("Hall conference is null.");
        }
        if (conferenceName == null || conferenceName.length() == 0) {
            throw new IllegalArgumentException("Hall conference name is null or empty.");
        }
        if (conferenceTime == null) {
            throw new IllegalArgumentException("Hall conference date is null.");
        }

        // The object held in the model is changed in place, so any holder of the same reference
        // sees the new values even before the save. The date is a java.sql.Date built from the
        // same milliseconds.
        editingConference.setName(conferenceName);
        editingConference.setDate(new Date(conferenceTime));

        saveObject(editingConference);

        // Unlike the creation control, only the MAIN state change is fired here, carrying the
        // edited conference with editing enabled. No person-set or conference-choice events follow
        // it.
        Object [] message = new Object [2];
        message[0] = ConferenceState.MAIN;
        {
            Map <Object, Object> properties = new HashMap <Object, Object>();
            properties.put("propertyMainConference", editingConference);
            properties.put("propertyMainConferenceEditEnabled", true);

            message[1] = properties;
        }

        Event event = new DefaultEvent(EventType.CHANGE_CONFERENCE_EDITOR_STATE,
                message, this, SourceType.CONFERENCE_EDITOR);
		hallManager.fireEvent(hallManagerLinkName, event);
    }

    /**
     * Method saves (creates or updates entry in data base) given argument.
     * @param editingConference
     *          - a {@code HallConference} object to be saved
     */
    private void saveObject(HallConference editingConference) {
        // saveOrUpdate updates the object's row when Hibernate treats the instance as detached and
        // inserts one when it is transient. Each call runs in a session of its own.
        Session activeSession = openSession();

        activeSession.saveOrUpdate(editingConference);

        closeSession(activeSession);
    }

    /**
     * Nothing is written onto the conference and nothing is saved. The switch to MAIN carries null
     * in place of a property map.
     */
    public void actionEditingConferenceCancel() {
        Object [] message = new Object [2];
        message[0] = ConferenceState.MAIN;
        message[1] = null;
        Event event = new DefaultEvent(EventType.CHANGE_CONFERENCE_EDITOR_STATE,
                message, this, SourceType.CONFERENCE_EDITOR);
		hallManager.fireEvent(hallManagerLinkName, event);
    }

    /**
     * Method checks whether conference data is valid.
     * @return {@code true} if conference data is valid, otherwise
     *         {@code false}
     */
    private boolean isConferenceDataValid() {
        // Uses the same order as creation: date, then name, then name clashes, stopping at the
        // first failure.
        Collection <HallConference> conferenceCollection =
                (Collection <HallConference>)model.getPropertyValue("propertyEditingConferenceCollection");
        String conferenceName = (String)model.getPropertyValue("propertyEditingConferenceName");
        Long conferenceTime = (Long)model.getPropertyValue("propertyEditingConferenceDate");
        HallConference editingConference =
                (HallConference)model.getPropertyValue("propertyEditingConference");

        {
            // dates before the start of the current day are rejected
            Calendar dayStart = Calendar.getInstance();
            dayStart.set(Calendar.HOUR_OF_DAY, 0);
            dayStart.set(Calendar.MINUTE, 0);
            dayStart.set(Calendar.SECOND, 0);
            dayStart.set(Calendar.MILLISECOND, 0);
            // Example: at 08:15 on some day this is that day's 00:00:00.000 local time in epoch
            // milliseconds, so a conference set for 00:00 on that day still passes.
            long gmt = dayStart.getTimeInMillis();
            if (conferenceTime < gmt) {
                return false;
            }
        }
        if (conferenceName == null || conferenceName.length() == 0) {
            return false;
        }
        Iterator <HallConference> iterator = conferenceCollection.iterator();
        while (iterator.hasNext()) {
            HallConference conference = iterator.next();
            String name = conference.getName();
            // A same-named entry counts only when it is not equal to the conference being edited.
            // Keeping a conference's own unchanged name therefore leaves Finish enabled, while
            // taking another conference's name disables it.
            if (conferenceName.equals(name) && (! conference.equals(editingConference)) ) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void lock(Relation relation) {
        // Relation locking and unlocking are rejected with UnsupportedOperationException, and the
        // relation is named in the message.
        throw new UnsupportedOperationException(new StringBuilder(
                "Operation 'lock' is unsupported for EditingControl: ")
                .append(relation).toString());

    }

    @Override
    public void unlock(Relation relation) {
        throw new UnsupportedOperationException(new StringBuilder(
                "Operation 'unlock' is unsupported for EditingControl: ")
                .append(relation).toString());

    }

    @Override
    public void onEvent(Event event) {
        // Events addressed to this control are not handled. Each call throws
        // UnsupportedOperationException with the event's string form in the message.
        throw new UnsupportedOperationException(new StringBuilder(
                "Operation 'onEvent' is unsupported for EditingControl: ")
                .append(event).toString());
    }

}
