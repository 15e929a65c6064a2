/*
 * Connects a PlacesModel, a PlacesView and a PlaceImage to a HallManager under one link name. init
 * builds the three parts, wires them to each other and registers this object and the image as
 * event listeners. User actions from the view are sent out as hall events rather than applied
 * directly. Incoming events are then routed to the model, which pushes changes back to the view.
 * lock/unlock from the relation mechanism and CHANGE_SYSTEM_STATE events feed two separate lock
 * flags in the model.
 */
package org.zalranix.npc.hall.places.state.def.control;

import java.awt.Color;
import java.util.Collection;
import java.util.Vector;

import org.zalranix.npc.components.interfaces.DBSerivceContainer;
import org.zalranix.npc.core.db.hall.HallPlace;
import org.zalranix.npc.core.hall.HallManager;
import org.zalranix.npc.core.hall.engine.SourceType;
import org.zalranix.npc.core.hall.engine.SystemState;
import org.zalranix.npc.core.hall.engine.event.DefaultEvent;
import org.zalranix.npc.core.hall.engine.event.Event;
import org.zalranix.npc.core.hall.engine.event.EventListener;
import org.zalranix.npc.core.hall.engine.event.EventType;
import org.zalranix.npc.core.hall.engine.relation.Relation;
import org.zalranix.npc.core.hall.engine.relation.RelationComponent;
import org.zalranix.npc.hall.places.state.def.model.AbstractModel;
import org.zalranix.npc.hall.places.state.def.model.PlacesModel;
import org.zalranix.npc.hall.places.state.def.view.AbstractView;
import org.zalranix.npc.hall.places.state.def.view.PlaceImage;
import org.zalranix.npc.hall.places.state.def.view.PlacesView;

public  class PlacesControl implements AbstractControl, EventListener,
        RelationComponent {

    private AbstractModel model;
    private AbstractView view;
    private HallManager hallManager;
    private PlaceImage placeImage;
    private String hallManagerLinkName;
    private Color backgroundColor;
    private DBSerivceContainer dbService;


    /**
     * Both checks throw UnsupportedOperationException rather than IllegalArgumentException.
     * dbService is not checked here; it is only used when init creates the PlaceImage.
     */
    public PlacesControl(HallManager hallManager, String hallManagerLinkName,
                         DBSerivceContainer dbService) {
        if (hallManager == null) {
            throw new UnsupportedOperationException("HallManager can't be null");
        }
        if (hallManagerLinkName == null) {
            throw new UnsupportedOperationException(
                    "HallManagerLinkName can't be null");
        }
        this.hallManager = hallManager;
        this.hallManagerLinkName = hallManagerLinkName;
        this.dbService = dbService;
    }

    public AbstractModel getModel() {
        return model;
    }

    public AbstractView getView() {
        return view;
    }

    /**
     * Must be called once before any other method that touches model, view or placeImage, since
     * those fields stay null until this runs.
     */
    public void init() {
        // initialize model and view for place control
        setModel(new PlacesModel());
        setPlaceImage(new PlaceImage(dbService));
        // Applies whatever setBackgroundColor stored before init; if it was never called, this
        // passes null.
        placeImage.setBackgroundColor(backgroundColor);
        placeImage.init();
        // The view is set after the model so that setView can call model.setView, which hands the
        // model's list and selection models to the view's JList.
        setView(new PlacesView());
        getView().setPlaceImage(getPlaceImage());

        // The same event-type set is used for both registrations below, so the control and the
        // place image receive the same kinds of events from different sources.
        Collection<EventType> collection = new Vector<EventType>();
        collection.add(EventType.PLACE_SELECTED);
        collection.add(EventType.CHANGE_PLACE_EDIT_STATE);
        collection.add(EventType.PLACE_LOAD);
        collection.add(EventType.CHANGE_SYSTEM_STATE);
        collection.add(EventType.PLACE_FREE);
        collection.add(EventType.PLACE_REG);
        collection.add(EventType.PLACE_VOICE);
        collection.add(EventType.PERSONSET_REGISTERED_PLACE);
        collection.add(EventType.PERSONSET_UNREGISTERED_PLACE);
        collection.add(EventType.PERSONSET_CHANGED);
        // add itself as event listener for place event type

        hallManager.addEventListener(hallManagerLinkName, this, SourceType.PLACE,
                collection);
        // add itself as relation component
        hallManager.addRelation(hallManagerLinkName, this, SourceType.PLACE);
        // add place image as event listener for place image events
        hallManager.addEventListener(hallManagerLinkName, getPlaceImage(),
                SourceType.PLACE_IMAGE, collection);
    }

    public void setModel(AbstractModel model) {
        this.model = model;
    }

    public void setView(AbstractView view) {
        this.view = view;
        view.setControl(this);
        if (model != null)
            model.setView(view);
    }

    public void addPlace(HallPlace place) {
        model.addPlace(place);
    }

    public void setSelectedPlace(HallPlace place) {
        model.setSelected(place);
    }

    /**
     * The model is not changed here; selection reaches the model only when a PLACE_SELECTED event
     * is handled in onEvent.
     */
    public void actionSelectPlace(HallPlace place) {
        // fire changed place
        Event event = new DefaultEvent(EventType.PLACE_SELECTED, place, this,
                SourceType.PLACE);
        hallManager.fireEvent(hallManagerLinkName, event);
    }

    /**
     * Subscribed types without a branch here, such as PLACE_FREE, PLACE_REG and the PERSONSET
     * ones, have no effect on this control, and CHANGE_PLACE_EDIT_STATE is matched but does
     * nothing.
     */
    public void onEvent(Event event) {
        // determine event type and call involved method in model
        if (event.getEventType().equals(EventType.PLACE_SELECTED)) {
            setSelectedPlace((HallPlace) event.getMessage());
        } else if (event.getEventType().equals(EventType.PLACE_LOAD)) {
            addPlace((HallPlace) event.getMessage());
        } else if (event.getEventType().equals(EventType.CHANGE_SYSTEM_STATE)) {
            // Any message other than SystemState.LOCK, including null, clears the system lock.
            if (SystemState.LOCK.equals(event.getMessage()))
                model.setSystemLock(true);
            else
                model.setSystemLock(false);
        } else if (event.getEventType().equals(EventType.CHANGE_PLACE_EDIT_STATE)) {

        }
    }

    /**
     * The relation argument is ignored. This flag is kept apart from the system lock, and the
     * model keeps the view locked while either one is set.
     */
    public void lock(Relation relation) {
        // turn off panel user interaction
        model.setLock(true);
    }

    public void unlock(Relation relation) {
        // turn on user interaction with panel
        model.setLock(false);
    }

    public void setSystemLock(boolean isLock) {
        model.setSystemLock(isLock);
    }

    /**
     * Toggles first and then fires the new value, so an edit state of false becomes true and the
     * event carries Boolean true.
     */
    public void changeEditPlaceState() {
        model.setEditState(!model.isEditState());
        Event event = new DefaultEvent(EventType.CHANGE_PLACE_EDIT_STATE, model
                .isEditState(), this, SourceType.PLACE);
        hallManager.fireEvent(hallManagerLinkName, event);
    }

    /**
     * @return placeImage
     */
    public PlaceImage getPlaceImage() {
        return placeImage;
    }

    /**
     * @param placeImage the placeImage to set
     */
    public void setPlaceImage(final PlaceImage placeImage) {
        // Also links the image back to this control, so passing null throws a
        // NullPointerException.
        this.placeImage = placeImage;
        placeImage.setControl(this);
    }

    /**
     * @return hallManager
     */
    public HallManager getHallManager() {
        return hallManager;
    }

    /**
     * @return hallManagerLinkName
     */
    public String getHallManagerLinkName() {
        return hallManagerLinkName;
    }

    /**
     * Before init the colour is only stored and is applied in init; after init it is also set on
     * the existing image directly.
     */
    public void setBackgroundColor(Color c) {
        backgroundColor = c;
        if (placeImage != null)
            placeImage.setBackground(c);
    }

}
