package org.zalranix.npc.faces.panoramic.panoramicroom;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

/**
 * PanoramicRoomSideButton
 *
 * Simple image button.
 */
public class PanoramicRoomSideButton extends JLabel implements MouseListener {

    private static final long serialVersionUID = -5308926036180867695L;

    /**
     * Image to show.
     */
    private ImageIcon image;

    /**
     * Image to show pressing the button.
     */
    private ImageIcon imagePressed;

    /**
     * Listeners.
     */
    private List<ActionListener> listeners;

    /**
     * Action Command
     */
    private String actionCommand = "";

    /**
     * Constructor
     *
     * @param image
     *            Image to show
     * @param imagePressed
     *            Image to show pressing the button
     * @param actionCommand
     *            Action Command
     */
    public PanoramicRoomSideButton(ImageIcon image, ImageIcon imagePressed, String actionCommand)
            throws IllegalArgumentException {

        if (image == null)
            throw new IllegalArgumentException("image can't be null");
        if (imagePressed == null)
            throw new IllegalArgumentException("imagePressed can't be null");

        this.image = image;
        this.imagePressed = imagePressed;
        // The command may be null; it is passed unchecked into every ActionEvent.
        this.actionCommand = actionCommand;

        init();
        initGUI();
    }

    /**
     * Constructor
     *
     * @param image
     *            Image to show
     * @param actionCommand
     *            Action Command
     */
    public PanoramicRoomSideButton(ImageIcon image, String actionCommand)
            throws IllegalArgumentException {

        if (image == null)
            throw new IllegalArgumentException("image can't be null");

        this.image = image;
        this.actionCommand = actionCommand;

        init();
        initGUI();
    }

    /**
     * Initialize
     */
    private void init() {
        // Initialize
        listeners = new ArrayList<ActionListener>();
        // The label listens to its own mouse events; without this no press image or action would
        // ever appear.
        addMouseListener(this);
    }

    /**
     * Initialize the GUI
     */
    private void initGUI() {
        setIcon(image);
    }

    /**
     * Add an ActionListener
     *
     * @param listener
     *            ActionListener to add
     */
    public void addActionListener(ActionListener listener) {
        // Duplicates are kept, so a listener added twice is called twice; remove takes out one
        // occurrence per call.
        listeners.add(listener);
    }

    /**
     * Remove an ActionListener
     *
     * @param listener
     *            ActionListener to remove
     */
    public void removeActionListener(ActionListener listener) {
        listeners.remove(listener);
    }

    /**
     * Fire a new ActionEvent
     *
     * @param e
     *            ActionEvent to fire
     */
    private void fireEvent(ActionEvent e) {
        // Listeners run in the order they were added, on the thread that delivered the mouse
        // event. Adding or removing a listener from inside actionPerformed throws
        // ConcurrentModificationException.
        for (ActionListener listener : listeners) {
            listener.actionPerformed(e);
        }
    }

    /**
     * Set the image
     *
     * @param image
     *            Image to set
     */
    public void setImage(ImageIcon image) {
        // A null image here clears the icon.
        this.image = image;
        setIcon(image);
    }

    /**
     * @return Image icon
     */
    public ImageIcon getImage() {
        return image;
    }

    /**
     * Set the image to show when mouse pressed
     *
     * @param imagePressed
     *            Image to set
     */
    public void setImagePressed(ImageIcon imagePressed) {
        this.imagePressed = imagePressed;
    }

    /**
     * @return Image icon
     */
    public ImageIcon getImagePressed() {
        return imagePressed;
    }

    /**
     * Fires only on a full click in the Swing sense: a press and release at the same spot. A drag
     * off the label and back fires nothing.
     */
    @Override
    public void mouseClicked(MouseEvent e) {
        // Fire an action event
        fireEvent(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, actionCommand));
    }

    @Override
    public void mouseEntered(MouseEvent e) {
    }

    @Override
    public void mouseExited(MouseEvent e) {
    }

    @Override
    public void mousePressed(MouseEvent e) {
        // Null only when built with the two-argument constructor or after setImagePressed(null);
        // the icon then stays unchanged while the mouse is held down.
        if (imagePressed != null)
            setIcon(imagePressed);
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        // Restores the normal image even when the press happened without a pressed image, so the
        // release is always safe to handle.
        setIcon(image);
    }
}
