/*
 * A Swing panel with the place image on the left and, on the right, a list of places above an
 * edit-mode button. The list and selection models come from the model through setListModel and
 * setListSelectionModel. User selections and button clicks go to the controller set with
 * setControl, which must be set before the user interacts with the panel. setLock disables user
 * input and setEditState relabels the button.
 */
package org.zalranix.npc.hall.places.state.def.view;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultListModel;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.zalranix.npc.core.db.hall.HallPlace;
import org.zalranix.npc.hall.places.state.def.control.AbstractControl;

public class PlacesView extends JPanel implements AbstractView {

    private static final long serialVersionUID = 6260690171754447396L;

    /**
     * The button shows the first label outside edit mode and the second one while editing.
     */
    private String editButtonString = "Редактировать зал";
    private String endEditButtonString = "Закончить";

    JList placesList;

    JScrollPane placesListPane;

    JPanel placesImagePanel;

    JPanel placeListPanel;

    JButton editPlaceButton;


    AbstractControl control;

    public PlacesView() {
        super();
        setLayout(new GridBagLayout());
        initPlacesPanel();
        initPlacesList();
        // The image panel has weightx 1 and the list panel has weightx 0, so extra width goes to
        // the image.
        add(placesImagePanel, new GridBagConstraints(0, 0, 1, 1, 1, 1,
                GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
                new Insets(5, 5, 5, 5), 0, 0));
        add(placeListPanel, new GridBagConstraints(1, 0, 1, 1, 0, 1,
                GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
                new Insets(5, 5, 5, 5), 0, 0));
    }

    private void initPlacesList() {
        placeListPanel = new JPanel(new GridBagLayout());
        placesList = new JList();
        placesListPane = new JScrollPane(placesList);
        placesList.addListSelectionListener(new ListSelectionListener() {

            // Only the final, non-adjusting event of a selection change is forwarded, so each
            // change reaches the control once.
            public void valueChanged(ListSelectionEvent e) {
                // The selected value can be null when the selection is cleared; it is passed on
                // unchanged.
                if (!e.getValueIsAdjusting()) {
                    control.actionSelectPlace((HallPlace) placesList
                            .getSelectedValue());
                }
            }

        });

        editPlaceButton = new JButton(editButtonString);
        editPlaceButton.setPreferredSize(new Dimension(150, 21));
        editPlaceButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                control.changeEditPlaceState();
            }

        });

        placeListPanel.add(placesListPane, new GridBagConstraints(0, 0, 1, 1,
                1, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
                new Insets(5, 5, 5, 5), 0, 0));

        // weighty 0 keeps the button at its preferred height, so the list takes the remaining
        // vertical space.
        placeListPanel.add(editPlaceButton, new GridBagConstraints(0, 1, 1, 1,
                1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
                new Insets(5, 5, 5, 5), 0, 0));

    }

    private void initPlacesPanel() {
        placesImagePanel = new JPanel(new GridBagLayout());
    }

    public AbstractControl getControl() {
        return control;
    }

    public void setListModel(DefaultListModel model) {
        // Replaces the list's own model, so the JList shows the model's places directly and
        // reflects later inserts.
        placesList.setModel(model);
    }

    public void setListSelectionModel(DefaultListSelectionModel selectionModel) {
        // With the model's selection model installed, the model's setSelectionInterval calls
        // change the visible selection and trigger the listener above.
        placesList.setSelectionModel(selectionModel);
    }

    public void setControl(AbstractControl control) {
        this.control = control;
    }

    public void setLock(boolean isLock) {
        placesList.setEnabled(!isLock);
        editPlaceButton.setEnabled(!isLock);
    }

    public void setPlaceImage(PlaceImage placeImage) {
        // Each call adds another component to the image panel at the same grid cell; nothing
        // already there is removed.
        placesImagePanel.add(placeImage, new GridBagConstraints(0, 0, 1, 1, 1,
                1, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
                new Insets(5, 5, 5, 5), 0, 0));
    }

    public void setEditState(boolean isEdit) {
        if (isEdit)
            editPlaceButton.setText(endEditButtonString);
        else
            editPlaceButton.setText(editButtonString);
    }
}
