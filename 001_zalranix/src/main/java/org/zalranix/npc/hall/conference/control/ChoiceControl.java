/*
 * Drives the conference-choice step of the conference editor. init creates a ChoiceModel and
 * ChoiceView, and each action writes string-keyed properties to the model: create or choose mode,
 * the selected conference, and the enable flags for Next, Finish and Remove. Next, Finish and
 * Cancel leave this step by firing a CHANGE_CONFERENCE_EDITOR_STATE event through the hall
 * manager. Its payload is an Object[] of a ConferenceState and a property map. Finish also loads
 * the conference's person set through Hibernate and fires PERSONSET_CHANGED and CHOOSE_CONFERENCE.
 * Remove deletes a conference and reloads the list. The RelationComponent methods throw on every
 * call.
 */
package org.zalranix.npc.hall.conference.control;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.hibernate.Hibernate;
import org.hibernate.LockMode;
import org.hibernate.Query;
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
import org.zalranix.npc.hall.conference.model.ChoiceModel;
import org.zalranix.npc.hall.conference.view.ChoiceView;

/**
 * Класс, ответственный за взаимодействие модели и представления для панели
 * Choice.
 */
public class ChoiceControl extends AbstractControl implements ConferenceComponent, RelationComponent {

    // хостинг
    private HallManager hallManager;
    /**
     * Passed as the first argument of every fireEvent call here, naming the link the event goes
     * through.
     */
    private String hallManagerLinkName;

    /**
     * Both hall manager arguments must be non-null or construction fails; the database service
     * goes to AbstractControl, whose sessions Finish and Remove use.
     */
    public ChoiceControl(HallManager hallManager, String hallManagerLinkName, DBSerivceContainer dbService, String dbServiceLinkName) {
        super(dbService);

        if (hallManager == null) throw new IllegalArgumentException("Hall manager is null.");
        if (hallManagerLinkName == null) throw new IllegalArgumentException("Hall manager link name is null.");

        this.hallManager = hallManager;
        this.hallManagerLinkName = hallManagerLinkName;
    }

    /**
     * The actions use the inherited model and view, which this method supplies, so it has to run
     * before any of them.
     */
    public void init() {
        Model model = new ChoiceModel();
        setModel(model);

        View view = new ChoiceView();
        setView(view);
    }

    @Override
    public String toString() {
        return "Conference Choice Control";
    }

    // =========================================================
    // ================= Conference Control ====================
    // =========================================================

    public void actionChoiceConferenceCreateSelect() {
        // Create mode: Next is the only enabled button, and clearing the selection keeps a stale
        // pick from carrying over.
        model.changeProperty("propertyChoiceConferenceCreateSelected", true);
        model.changeProperty("propertyChoiceConferenceChoiceSelected", false);

        model.changeProperty("propertyChoiceConferenceNextEnabled", true);
        model.changeProperty("propertyChoiceConferenceFinishEnabled", false);
        model.changeProperty("propertyChoiceConferenceRemoveEnabled", false);

        model.changeProperty("propertyChoiceSelectedConference", null);
    }

    /**
     * Choice mode: all three buttons stay off until actionChoiceConferenceSelect receives a
     * conference; the current selection is left as it was.
     */
    public void actionChoiceConferenceChoiceSelect() {
        model.changeProperty("propertyChoiceConferenceCreateSelected", false);
        model.changeProperty("propertyChoiceConferenceChoiceSelected", true);

        model.changeProperty("propertyChoiceConferenceNextEnabled", false);
        model.changeProperty("propertyChoiceConferenceFinishEnabled", false);
        model.changeProperty("propertyChoiceConferenceRemoveEnabled", false);
    }

    public void actionChoiceConferenceSelect(HallConference hallConference) {
        if (hallConference == null) throw new IllegalArgumentException("Hall conference is null.");

        HallConference openedConference = (HallConference)model.getPropertyValue("propertyChoiceOpenedConference");

        // conference selected
        model.changeProperty("propertyChoiceSelectedConference", hallConference);
        // Finish and Remove get the same value: true when nothing is opened or the ids differ. For
        // example, with conference 5 opened, picking 5 gives false and picking 7 gives true.
        model.changeProperty("propertyChoiceConferenceFinishEnabled", hallConference != null &&
                                                                      (openedConference == null ||
                                                                       !hallConference.getId().equals(openedConference.getId())));
        model.changeProperty("propertyChoiceConferenceRemoveEnabled", hallConference != null &&
                                                                      (openedConference == null ||
                                                                       !hallConference.getId().equals(openedConference.getId())));
    }

    /**
     * Compares by equals rather than by id as actionChoiceConferenceSelect does. With no
     * selection, both flags are left untouched.
     */
    public void actionChoiceOpenedConferenceChange(HallConference hallConference) {
        // editor state
        Object selectedConference = model.getPropertyValue("propertyChoiceSelectedConference");

        if (selectedConference != null && selectedConference.equals(hallConference)) {
            model.changeProperty("propertyChoiceConferenceFinishEnabled", false);
            model.changeProperty("propertyChoiceConferenceRemoveEnabled", false);
        } else if (selectedConference != null) {
            model.changeProperty("propertyChoiceConferenceFinishEnabled", true);
            model.changeProperty("propertyChoiceConferenceRemoveEnabled", true);
        }
    }

    /**
     * The creation state receives a default name and the current time in milliseconds, plus the
     * view's bounds and the conference collection read from the model.
     */
    public void actionChoiceConferenceNext() {
        // change state
        Object message =
                new Object[]{ ConferenceState.CREATION,
                              new HashMap<Object, Object>()};
        EventType topic = EventType.CHANGE_CONFERENCE_EDITOR_STATE;

        // default properties
        Map<Object, Object> newPropertyMap = (Map<Object, Object>)((Object[])message)[1];
        newPropertyMap.put("propertyCreationConferenceName", "Безымянное заседание");
        newPropertyMap.put("propertyCreationConferenceDate", System.currentTimeMillis());

        // common view properties
        Component viewGUI = view.getGUI();
        newPropertyMap.put("propertyCommonViewLocation", viewGUI.getLocation());
        newPropertyMap.put("propertyCommonViewSize", viewGUI.getSize());

        // conference collection
        Collection<HallConference> conferenceCollection =
                (Collection<HallConference>)model.getPropertyValue("propertyChoiceConferenceCollection");
        newPropertyMap.put("propertyCreationConferenceCollection", conferenceCollection);

        // fire event with new state
        Event event = new DefaultEvent(topic, message, this, SourceType.CONFERENCE_EDITOR);
        hallManager.fireEvent(hallManagerLinkName, event);
    }

    /**
     * Always throws, so no backward step exists from this state.
     */
    public void actionChoiceConferenceBack() {
        throw new UnsupportedOperationException("Action back is unsupporeted for choice control.");
    }

    /**
     * Throws IllegalArgumentException when no conference has been selected.
     */
    public void actionChoiceConferenceFinish() {
        // заседание
        HallConference hallConference = (HallConference)model.getPropertyValue("propertyChoiceSelectedConference");
        if (hallConference == null) throw new IllegalArgumentException("Hall conference is not selected.");

        // change state event
        Object message =
                new Object[]{ ConferenceState.MAIN,
                              new HashMap<Object, Object>()};
        EventType topic = EventType.CHANGE_CONFERENCE_EDITOR_STATE;

        // include conference into change state event
        Map<Object, Object> newPropertyMap = (Map<Object, Object>)((Object[])message)[1];
        newPropertyMap.put("propertyMainConference", hallConference);
        newPropertyMap.put("propertyMainConferenceEditEnabled", true);

        // fire event with new state
        Event event = new DefaultEvent(topic, message, this, SourceType.CONFERENCE_EDITOR);
        // The state change is fired before the person set is loaded; PERSONSET_CHANGED and
        // CHOOSE_CONFERENCE follow, in that order.
        hallManager.fireEvent(hallManagerLinkName, event);

        // initalize conference person set
        Session session = openSession();
        // LockMode.NONE reattaches the conference to the new session without a database lock, so
        // its lazy person set can be loaded.
        session.lock(hallConference, LockMode.NONE);

        HallPersonSet personSet = hallConference.getPersonSet();
        // With no person set, nothing is loaded and PERSONSET_CHANGED is fired with a null
        // payload.
        if (personSet != null) {
            session.lock(personSet, LockMode.NONE);

            // Loads the persons and each one's place and person while the session is open, so
            // listeners can read them after closeSession.
            Hibernate.initialize(personSet.getPersons());

            for (HallPerson hp : personSet.getPersons()) {
                Hibernate.initialize(hp.getPlace());
                Hibernate.initialize(hp.getPerson());
            }
        }

        closeSession(session);

        // fire event with changing of person set
        Object object = personSet;
        event = new DefaultEvent(EventType.PERSONSET_CHANGED, object, this, SourceType.CONFERENCE_EDITOR);
        hallManager.fireEvent(hallManagerLinkName, event);

        // fire event with changing conference
        object = hallConference;
        event = new DefaultEvent(EventType.CHOOSE_CONFERENCE, object, this, SourceType.CONFERENCE_EDITOR);
        hallManager.fireEvent(hallManagerLinkName, event);
    }

    public void actionChoiceConferenceCancel() {
        // Unlike Finish, the map slot is null, so MAIN is entered without a conference.
        Object message = new Object[]{ ConferenceState.MAIN, null };
        EventType topic = EventType.CHANGE_CONFERENCE_EDITOR_STATE;
        Event event = new DefaultEvent(topic, message, this, SourceType.CONFERENCE_EDITOR);

        hallManager.fireEvent(hallManagerLinkName, event);
    }

    /**
     * Reloads the conference by id in a fresh session and deletes that instance rather than the
     * passed object. It then clears the selection, turns Finish and Remove off and reloads the
     * list.
     */
    public void actionChoiceConferenceRemove(HallConference hallConference) {
        if (hallConference == null) throw new IllegalArgumentException("Hall conference is null.");

        // remove conference
        Session session = openSession();
        HallConference hallConferenceInstance =
            (HallConference)session.get(HallConference.class, hallConference.getId());
        session.delete(hallConferenceInstance);
        closeSession(session);

        // change model
        model.changeProperty("propertyChoiceSelectedConference", null);
        model.changeProperty("propertyChoiceConferenceRemoveEnabled", false);
        model.changeProperty("propertyChoiceConferenceFinishEnabled", false);

        // load conference list
        model.changeProperty("propertyChoiceConferenceCollection", loadConferenceList());
    }

    @SuppressWarnings("unchecked")
    private Collection<HallConference> loadConferenceList() {
        Session session = openSession();

        // The HQL query has no filter, so every stored conference is returned.
        Query q = session.createQuery("from HallConference");
        ArrayList<HallConference> conferenceList = (ArrayList<HallConference>)q.list();

        session.close();

        return conferenceList;
    }

    // =====================================================
    // ================= Common Control ====================
    // =====================================================

    public void actionCommonViewMoved(Point viewLocation) {
        // Uses the same key that Next puts into the creation map, although Next reads the bounds
        // from the view's GUI rather than from here.
        model.changeProperty("propertyCommonViewLocation", viewLocation);
    }

    public void actionCommonViewResized(Dimension viewSize) {
        model.changeProperty("propertyCommonViewSize", viewSize);
    }

    // =============================================================
    // ================= Relation Component Impl ===================
    // =============================================================

    @Override
    public void lock(Relation relation) {
        // This and the two methods below throw UnsupportedOperationException, so any relation or
        // event delivered to this control fails.
        throw new UnsupportedOperationException("Operation 'lock' is unsupported for ChoiceControl: " + relation);
    }

    @Override
    public void unlock(Relation relation) {
        throw new UnsupportedOperationException("Operation 'unlock' is unsupported for ChoiceControl: " + relation);
    }

    @Override
    public void onEvent(Event event) {
        throw new UnsupportedOperationException("Operation 'onEvent' is unsupported for ChoiceControl: " + event);
    }
}
