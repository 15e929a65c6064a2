/*
 * Holds the place list shown by the view as a DefaultListModel kept in name order, with a shared
 * selection model and an id-to-place map for lookup. Selection, the panel lock, the system lock
 * and the edit state are stored here and pushed to the view only when a value actually changes.
 * setView must be called before any lock or edit-state setter, since those call the view without a
 * null check.
 */
package org.zalranix.npc.hall.places.state.def.model;

import java.util.HashMap;

import javax.swing.DefaultListModel;
import javax.swing.DefaultListSelectionModel;

import org.zalranix.npc.core.db.hall.HallPlace;
import org.zalranix.npc.hall.places.state.def.view.AbstractView;

public  class PlacesModel implements AbstractModel {

    private AbstractView view;

    private DefaultListModel listModel;

    private DefaultListSelectionModel listSelectionModel;

    private HallPlace selPlace;

    //  helper map for quick finding of place by id
    HashMap<Long , HallPlace> placeMap ;

    private boolean isLock;

    private boolean isSystemLock;

    private boolean isEdit;

    public PlacesModel() {
        // Starts with an empty place rather than null.
        selPlace = new HallPlace();
        listModel = new DefaultListModel();
        listSelectionModel = new DefaultListSelectionModel();
        placeMap = new HashMap<Long, HallPlace>();
        isLock = false;
        isSystemLock = false;
        isEdit = false;
    }

    /**
     * Inserts in ascending name order by scanning from the end. Example: list [A, C] and adding B
     * gives C (B < C, continue), then A (B > A, break at i=0), so i becomes 1 and the result is
     * [A, B, C]. A name equal to an existing one is placed before it. A null name throws.
     */
    public void addPlace(HallPlace place) {
        if (place == null) {
            throw new UnsupportedOperationException("place can't be null");
        }
        String str = place.getName();
        String search = "";
        int size = listModel.size();
        int i = 0;
        if (size != 0) {
            i = size - 1;
            for (; i >= 0; i--) {
                search = ((HallPlace)listModel.get(i)).getName();
                if (str.compareTo(search) > 0) {
                    break;
                }
            }
            // increase array index to get right index
            i++;
        }
        listModel.add(i, place);
        placeMap.put(place.getId(), place);
    }

    public void clearList() {
        listModel.clear();
        placeMap.clear();
    }

    public HallPlace getSelected() {
        return selPlace;
    }

    public void setSelected(HallPlace place) {
        // The lookup by id means that the stored instance, not the argument, becomes selected. An
        // id that was never added yields null. A null argument throws.
        HallPlace curPlace = placeMap.get(place.getId());
        if (selPlace == null ? curPlace != null : !selPlace.equals(curPlace)) {
            selPlace = curPlace;
            listSelectionModel.setSelectionInterval(listModel
                    .indexOf(curPlace), listModel.indexOf(curPlace));
        }
    }

    public DefaultListModel getPlaces() {
        return listModel;
    }

    public void setView(AbstractView view) {
        this.view = view;
        if (view != null) {
            view.setListModel(listModel);
            view.setListSelectionModel(listSelectionModel);
        }
    }

    public AbstractView getView() {
        return view;
    }

    /**
     * The panel lock and the system lock share view.setLock, so the view stays locked while either
     * one is set.
     */
    public void setLock(boolean isLock) {
        // No-op when unchanged; otherwise the view is locked if either flag is set.
        if (this.isLock != isLock) {
            this.isLock = isLock;
            view.setLock(this.isLock || isSystemLock);
        }
    }

    public void setSystemLock(boolean isLock) {
        if (isSystemLock != isLock) {
            isSystemLock = isLock;
            view.setLock(this.isLock || isSystemLock);
        }

    }

    public void setEditState(boolean isEdit) {
        if (this.isEdit != isEdit) {
            this.isEdit = isEdit;
            view.setEditState(isEdit);
        }
    }

    public boolean isEditState(){
        return isEdit;
    }

}
