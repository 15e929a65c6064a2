/*
 * Contract for the controller of the places panel. An implementation owns a model, a view and a
 * place image, and turns user actions such as choosing a place or toggling edit mode into model
 * updates or hall-manager events. It also exposes the hall manager and link name it is bound to,
 * plus the lock and background colour settings that it passes on to its parts.
 */
package org.zalranix.npc.hall.places.state.def.control;

import java.awt.Color;

import org.zalranix.npc.core.db.hall.HallPlace;
import org.zalranix.npc.core.hall.HallManager;
import org.zalranix.npc.hall.places.state.def.model.AbstractModel;
import org.zalranix.npc.hall.places.state.def.view.AbstractView;
import org.zalranix.npc.hall.places.state.def.view.PlaceImage;

public interface AbstractControl {

    public void init();

    public void setView(AbstractView view);

    public AbstractView getView();

    public void setModel(AbstractModel model);

    public AbstractModel getModel();

    public void addPlace(HallPlace place);

    public void setSystemLock(boolean isLock);

    public void setSelectedPlace(HallPlace place);

    public void actionSelectPlace(HallPlace place);

    public void changeEditPlaceState();

    public PlaceImage getPlaceImage();

    public void setPlaceImage(PlaceImage placeImage);

    public HallManager getHallManager();

    public String getHallManagerLinkName();

    public void setBackgroundColor(Color c);

}
