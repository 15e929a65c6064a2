package org.zalranix.npc.hall.places.state.def.model;

import javax.swing.DefaultListModel;

import org.zalranix.npc.core.db.hall.HallPlace;
import org.zalranix.npc.hall.places.state.def.view.AbstractView;

/**
 * State of the place list: the sorted places, the current selection, and the lock and edit flags
 * that are pushed to the view.
 */
public interface AbstractModel {

    public void setSelected(HallPlace place);

    public HallPlace getSelected();

    public void addPlace(HallPlace place);

    public void clearList();

    public DefaultListModel getPlaces();

    public void setView(AbstractView view);

    public AbstractView getView();

    public void setLock(boolean isLock);

    public void setSystemLock(boolean isLock);

    public void setEditState(boolean isEdit);

    public boolean isEditState();

}
