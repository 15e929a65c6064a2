/*
 * Operations the places controller and model call on a view: receiving the shared list and
 * selection models, holding a back-reference to its controller, hosting the place image and
 * showing the lock and edit states.
 */
package org.zalranix.npc.hall.places.state.def.view;

import javax.swing.DefaultListModel;
import javax.swing.DefaultListSelectionModel;

import org.zalranix.npc.hall.places.state.def.control.AbstractControl;

public interface AbstractView {

    public void setListModel(DefaultListModel model);

    public void setListSelectionModel(DefaultListSelectionModel selectionModel);

    public void setControl(AbstractControl control);

    public AbstractControl getControl();

    public void setLock(boolean isLock);

    public void setPlaceImage(PlaceImage placeImage);

    public void setEditState(boolean isEdit);

}
