/*
 * Handles actions from the conference-creation view: the entered name and date go into a
 * CreationModel, and after each change the control recomputes whether Finish is enabled. The input
 * counts as valid when the date is not earlier than local midnight today and the name is non-empty
 * and not used by any conference in the model's stored collection. Finish saves a new
 * HallConference in a session of its own and fires a switch to the main state. It then loads the
 * person set's people and places and announces the person set and the chosen conference. Back and
 * Cancel only fire state-change events.
 */
package org.zalranix.npc.hall.conference.control;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.hibernate.Hibernate;
import org.hibernate.LockMode;
import org.hibernate.Session;
import org.zalranix.npc.components.interfaces.DBSerivceContainer;
import org.zalranix.npc.core.db.hall.HallConference;
import org.zalranix.npc.core.db.hall.HallPerson;
import org.zalranix.npc.core.db.hall.HallPersonSet;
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
import org.zalranix.npc.hall.conference.model.CreationModel;
import org.zalranix.npc.hall.conference.view.CreationView;

public class CreationControl extends AbstractControl implements ConferenceComponent, RelationComponent {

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
	public CreationControl(HallManager hallManager, String hallManagerLinkName,
			DBSerivceContainer dbService, String dbServiceLinkName) {
		// The base class gets the database service that openSession and closeSession draw on. The
		// checks below then throw IllegalArgumentException for a null manager or link name, so
		// both fields are non-null once construction succeeds.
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
	 * Installs a fresh CreationModel and CreationView. Every action method reads the inherited
	 * model field, and Back also reads view, so this must be called before the first action.
	 */
	public void init() {
        Model model = new CreationModel();
        setModel(model);

        View view = new CreationView();
        setView(view);
	}

    @Override
    public String toString() {
        return "Conference Creation Control";
    }

    public void actionCommonViewMoved(Point viewLocation) {
        model.changeProperty("propertyCommonViewLocation", viewLocation);
    }

    public void actionCommonViewResized(Dimension viewSize) {
        model.changeProperty("propertyCommonViewSize", viewSize);
    }

    /**
     * Stores the name first, then recomputes the Finish flag, so validation sees the new name
     * together with the date already held; the date action below follows the same two steps.
     */
    public void actionCreationConferenceChangeName(String conferenceName) {
        model.changeProperty("propertyCreationConferenceName", conferenceName);
        model.changeProperty("propertyCreationConferenceFinishEnabled",
                isConferenceDataValid());
    }

    public void actionCreationConferenceChangeDate(long conferenceTime) {
        model.changeProperty("propertyCreationConferenceDate", conferenceTime);
        model.changeProperty("propertyCreationConferenceFinishEnabled",
                isConferenceDataValid());
    }

    /**
     * Recomputes the Finish flag from the collection the model holds under
     * propertyCreationConferenceCollection, so the duplicate-name check runs against that
     * collection again.
     */
    public void actionCreationConferenceCollectionChange(Collection <HallConference> conferenceCollection) {
        model.changeProperty("propertyCreationConferenceFinishEnabled",
                isConferenceDataValid());
    }

    public void actionCreationConferenceNext() {
        throw new UnsupportedOperationException("Action next is unsupported for creation control.");
    }

    public void actionCreationConferenceBack() {
        // The message pairs the target state CHOICE with a property map holding the view window's
        // current location and size, so the window geometry travels with the state change.
        Object [] message = new Object [2];
        {
            message[0] = ConferenceState.CHOICE;

            Map <Object, Object> properties = new HashMap <Object, Object>();
            Component viewGUI = view.getGUI();
            properties.put("propertyCommonViewLocation", viewGUI.getLocation());
            properties.put("propertyCommonViewSize", viewGUI.getSize());

            message[1] = properties;
        }

        Event event = new DefaultEvent(EventType.CHANGE_CONFERENCE_EDITOR_STATE,
                message, this, SourceType.CONFERENCE_EDITOR);
		hallManager.fireEvent(hallManagerLinkName, event);
    }

    public void actionCreationConferenceFinish() {
        // Only presence is re-checked here, and a missing name or date throws
        // IllegalArgumentException. The today-or-later and duplicate-name rules are applied solely
        // through the Finish flag computed by isConferenceDataValid.
        String conferenceName = (String)model.getPropertyValue("propertyCreationConferenceName");
        if (conferenceName == null || conferenceName.length() == 0) {
            throw new IllegalArgumentException("Hall conference name is null or empty.");
        }
        Long conferenceTime = (Long)model.getPropertyValue("propertyCreationConferenceDate");
        if (conferenceTime == null) {
            throw new IllegalArgumentException("Hall conference date is null.");
        }
        HallConference hallConference = new HallConference();
        hallConference.setName(conferenceName);
        hallConference.setDate(new Date(conferenceTime));

        // The conference is persisted before any event is fired, so every listener receives an
        // instance that has already passed through saveOrUpdate.
        saveObject(hallConference);

        Object [] message = new Object [2];
        // Switches the editor to MAIN with the new conference selected and editing enabled for it.
        message[0] = ConferenceState.MAIN;
        {
            Map <Object, Object> properties = new HashMap <Object, Object>();
            properties.put("propertyMainConference", hallConference);
            properties.put("propertyMainConferenceEditEnabled", true);

            message[1] = properties;
        }

        Event event = new DefaultEvent(EventType.CHANGE_CONFERENCE_EDITOR_STATE,
                message, this, SourceType.CONFERENCE_EDITOR);
		hallManager.fireEvent(hallManagerLinkName, event);

        {
            // When a person set exists, a second session reattaches it with LockMode.NONE, which
            // associates the detached object without a version check or database lock.
            // Hibernate.initialize then forces each HallPerson's person and place to load while
            // that session is open, so they stay readable after closeSession.
            HallPersonSet hallPersonSet = hallConference.getPersonSet();
            if (hallPersonSet != null) {
                Session activeSession = openSession();

                activeSession.lock(hallPersonSet, LockMode.NONE);
                Collection <HallPerson> personCollection = hallPersonSet.getPersons();
                for (HallPerson hallPerson : personCollection) {
                    Hibernate.initialize(hallPerson.getPerson());
                    Hibernate.initialize(hallPerson.getPlace());
                }

                closeSession(activeSession);
            }
        }

        // The person-set event is fired even when getPersonSet returned null. The conference
        // choice is announced last, after the MAIN switch and the person-set event.
        Object eventMessage = hallConference.getPersonSet();
        event = new DefaultEvent(EventType.PERSONSET_CHANGED,
                eventMessage, this, SourceType.CONFERENCE_EDITOR);
		hallManager.fireEvent(hallManagerLinkName, event);

        eventMessage = hallConference;
        event = new DefaultEvent(EventType.CHOOSE_CONFERENCE,
                eventMessage, this, SourceType.CONFERENCE_EDITOR);
		hallManager.fireEvent(hallManagerLinkName, event);
    }

    /**
     * Method saves (creates entry in data base) given argument.
     * @param hallConference
     *          - a {@code HallConference} object to be saved
     */
    private void saveObject(HallConference hallConference) {
        // Each save runs in its own session, opened and closed around the single saveOrUpdate
        // call.
        Session activeSession = openSession();

        activeSession.saveOrUpdate(hallConference);

        closeSession(activeSession);
    }

    /**
     * Leaves without saving anything. The switch to MAIN carries null instead of a property map,
     * so neither a conference nor window geometry is passed on.
     */
    public void actionCreationConferenceCancel() {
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
        // The checks run in the order date, name, then name clashes, and the method returns false
        // at the first one that fails.
        Collection <HallConference> conferenceCollection =
                (Collection <HallConference>)model.getPropertyValue("propertyCreationConferenceCollection");
        String conferenceName = (String)model.getPropertyValue("propertyCreationConferenceName");
        Long conferenceTime = (Long)model.getPropertyValue("propertyCreationConferenceDate");

        {
            // dates before the start of the current day are rejected
            Calendar calendar = Calendar.getInstance();
            // Rounds the current time down to midnight of the current local day.
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            // Example: at 14:30 today this yields today 00:00:00.000 local time in epoch
            // milliseconds. A conference at 09:00 today passes, while one at 23:59 yesterday
            // fails.
            long gmt = calendar.getTimeInMillis();
            if (conferenceTime < gmt) {
                return false;
            }
        }
        if (conferenceName == null || conferenceName.length() == 0) {
            return false;
        }
        // Names are compared with String.equals, so a match must be exact and is case-sensitive.
        // For example, "Board" clashes with an existing "Board" but not with "board".
        Iterator <HallConference> iterator = conferenceCollection.iterator();
        while (iterator.hasNext()) {
            HallConference conference = iterator.next();
            String name = conference.getName();
            if (conferenceName.equals(name)) {
                return false;
            }
        }
        return true;
    }

    @Override
	public void lock(Relation relation) {
		// Relations are not supported by this control. Lock and unlock both throw
		// UnsupportedOperationException with the relation's string form appended to the message.
		throw new UnsupportedOperationException(new StringBuilder(
				"Operation 'lock' is unsupported for CreationControl: ")
				.append(relation).toString());

	}

    @Override
	public void unlock(Relation relation) {
		throw new UnsupportedOperationException(new StringBuilder(
				"Operation 'unlock' is unsupported for CreationControl: ")
				.append(relation).toString());

	}

    @Override
	public void onEvent(Event event) {
		// Incoming events are not handled here. Each call throws UnsupportedOperationException
		// with the event's string form in the message.
		throw new UnsupportedOperationException(new StringBuilder(
				"Operation 'onEvent' is unsupported for CreationControl: ")
				.append(event).toString());
	}

}
