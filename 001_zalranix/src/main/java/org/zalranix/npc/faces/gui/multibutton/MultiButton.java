/*
 * Draws a state-dependent background image and lays transparent buttons over it, so that presses
 * on regions of the picture become named actions. Each region is a JButton placed by its own
 * GridBagConstraints in a see-through panel. Presses and releases on those buttons are forwarded
 * to MultiButtonListeners together with the current state, plus a synthesized click when the
 * release lands inside the button. The state is picked by name from a map built in the
 * constructor. Each change swaps the background image and schedules a full repaint on the event
 * thread.
 */
package org.zalranix.npc.faces.gui.multibutton;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.RepaintManager;
import javax.swing.SwingUtilities;

/**
 * Класс, отображающий фоновое изображеное и обрабатывающий нажатия в определённых местах
 * этого изображения. Например, может служить основой для отображения кнопок какого-то измерительного
 * прибора.
 */
public class MultiButton extends JPanel implements MouseListener {

    /**
     * Внутренний класс, описывающий кнопку.
     */
    public static class SingleButtonDescription {
        /**
         * Set on the JButton and reported to listeners as the identity of the pressed region.
         */
        private String actionCommand;
        /**
         * Placement of this region in the grid-bag panel; its weights and fill decide how much of
         * the background the region covers.
         */
        private GridBagConstraints constraints;

        public SingleButtonDescription(String actionCommand, GridBagConstraints constraints) {
            this.actionCommand = actionCommand;
            this.constraints = constraints;
        }

        public String getActionCommand() {
            return actionCommand;
        }

        public void setActionCommand(String actionCommand) {
            this.actionCommand = actionCommand;
        }

        public GridBagConstraints getConstraints() {
            return constraints;
        }

        public void setConstraints(GridBagConstraints constraints) {
            this.constraints = constraints;
        }
    }

    /**
     * Внутренний класс, описывающий состояние нашей MultiButton: имя состояния и
     * соответствующее ему фоновое изображение.
     */
    public static class MultiButtonState {
        private String stateName;
        private ImageIcon image;

        public MultiButtonState(String stateName, ImageIcon image) {
            this.stateName = stateName;
            this.image = image;
        }

        public String getStateName() {
            return stateName;
        }

        public void setStateName(String stateName) {
            this.stateName = stateName;
        }

        public ImageIcon getImage() {
            return image;
        }

        public void setImage(ImageIcon image) {
            this.image = image;
        }

        @Override
        public String toString() {
            return stateName;
        }
    }

    private static final long serialVersionUID = -2912446536309599926L;

    private JPanel buttonPanel;

    /**
     * Image painted over the whole panel, taken from currentState. When it is null, nothing is
     * drawn behind the buttons.
     */
    private ImageIcon backgroundImage;

    private Collection<SingleButtonDescription> buttons;

    /**
     * Maps a state name to its state. Names are matched exactly, and a later state with the same
     * name replaces an earlier one.
     */
    private Map<String, MultiButtonState> stateMap;

    /**
     * Notified in order of registration for every press, release and click. The same listener
     * added twice is notified twice.
     */
    private Collection<MultiButtonListener> listeners;

    /**
     * When false, each button gets an empty, unpainted border, so the regions are invisible over
     * the image.
     */
    private boolean showSingleButtonBorder;

    private MultiButtonState currentState;

    /**
     * buttons and states must not be null, and initialStateName must name one of the states,
     * otherwise setState throws. The state is applied before initGUI so that the background image
     * is known when the preferred size is set.
     */
    public MultiButton(Collection<SingleButtonDescription> buttons,
            Collection<MultiButtonState> states, String initialStateName,
            boolean showSingleButtonBorder) throws IllegalArgumentException {

        if (buttons == null) {
            throw new IllegalArgumentException("Buttons can't be null.");
        }

        if (states == null) {
            throw new IllegalArgumentException("States can't be null.");
        }

        this.buttons = buttons;
        this.stateMap = new HashMap<String, MultiButtonState>();
        for (MultiButtonState state : states) {
            this.stateMap.put(state.getStateName(), state);
        }
        setState(initialStateName);

        this.showSingleButtonBorder = showSingleButtonBorder;

        this.listeners = new ArrayList<MultiButtonListener>();

        initGUI();
    }

    /**
     * "Разворачивает" MultiButton в GUI.
     */
    private void initGUI() {
        // The preferred size equals the image's natural size; for example, a 200x80 picture gives
        // a 200x80 panel. Without a background, no preferred size is set.
        if (backgroundImage != null) {
            Dimension minimumSize = new Dimension(backgroundImage.getIconWidth(),
                    backgroundImage.getIconHeight());
            this.setPreferredSize(minimumSize);
        }

        buttonPanel = new JPanel(new GridBagLayout());

        // The overlay panel and the buttons draw no content, so only the background painted in
        // paintComponent shows through.
        buttonPanel.setOpaque(false);
        buttonPanel.setFocusable(false);

        for (SingleButtonDescription buttonDesc : buttons) {
            JButton button = new JButton();
            button.setActionCommand(buttonDesc.getActionCommand());
            button.setContentAreaFilled(false);
            button.setFocusable(false);
            button.setFocusPainted(false);
            if (!showSingleButtonBorder) {
                button.setBorder(BorderFactory.createEmptyBorder());
                button.setBorderPainted(false);
            }
            // The panel itself listens to every button, and fireMouseEvent tells them apart by the
            // event source.
            button.addMouseListener(this);
            buttonPanel.add(button, buttonDesc.getConstraints());
        }

        this.setOpaque(false);
        this.setFocusable(false);
        this.setLayout(new BorderLayout());
        this.add(buttonPanel, BorderLayout.CENTER);
    }

    /**
     * Устанавливает текущее состояние "лампочки".
     * @thows IllegalArgumentException в случае неизвестного названия значения лампочки. 
     */
    public void setState(String stateName) throws IllegalArgumentException {
        // Setting the same state again does nothing. An unknown name passes this check, because
        // stateMap.get returns null and equals is false, so the next check throws.
        if (currentState != null && currentState.equals(stateMap.get(stateName))) {
            return;
        }
        if (!stateMap.containsKey(stateName)) {
            throw new IllegalArgumentException("Illegal stateName: " + stateName);
        }
        currentState = stateMap.get(stateName);
        backgroundImage = currentState.getImage();
        // Repainting is deferred to the Swing event thread, where the whole component is marked
        // dirty and painted.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                RepaintManager repaintManager = RepaintManager.currentManager(MultiButton.this);
                repaintManager.markCompletelyDirty(MultiButton.this);
                repaintManager.paintDirtyRegions();
            }
        });
    }

    public MultiButtonState getCurrentState() {
        return currentState;
    }

    /**
     * Обновляет изображение. Например, если было изменено состояние, но изменение никак
     * не отразилось.
     */
    public void refreshBackgroundImage() {
        // Rereads the image from the current state, so the picture updates after
        // MultiButtonState.setImage. It does nothing when no state is set.
        if (currentState != null) {
            backgroundImage = currentState.getImage();
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    RepaintManager repaintManager = RepaintManager.currentManager(MultiButton.this);
                    repaintManager.markCompletelyDirty(MultiButton.this);
                    repaintManager.paintDirtyRegions();
                }
            });
        }
    }

    /**
     * Подписывает слушателя на действия на нажатия в кнопках.
     */
    public void addActionListener(MultiButtonListener listener) {
        listeners.add(listener);
    }

    /**
     * Отписывает слушателя на действия на нажатия в кнопках.
     */
    public void removeActionListener(MultiButtonListener listener) {
        listeners.remove(listener);
    }

    /**
     * Отрисовка MultiButton.
     */
    protected void paintComponent(Graphics g) {
        // The image is scaled to the current width and height, so it stretches when the panel
        // differs from the image's natural size.
        super.paintComponent(g);
        if (backgroundImage != null) {
            g.drawImage(backgroundImage.getImage(), 0, 0, this.getWidth(), this.getHeight(), this);
        }
    }

    /**
     * Метод, посылающий MultiButtonListener'у данные о нажатиях ("нажал" - "отпустил").
     */
    private void fireMouseEvent(MouseEvent e) {
        Object source = e.getSource();
        // Only events coming from the overlay buttons are forwarded.
        if (!(source instanceof JButton)) {
            return;
        }
        JButton button = (JButton) source;
        String actionCommand = button.getActionCommand();
        for (MultiButtonListener listener : listeners) {
            // Listeners get the AWT event ID and the state at the moment of each call. A listener
            // that changes the state changes what later listeners receive.
            listener.eventPerfomed(actionCommand, e.getID(), currentState);
        }

        //Если произошло "отпускание", то проверяем, находится ли курсор внутри баттона
        //если да, то вызываем метод ещё раз с новым MouseEvent, в котором нет "отпускания",
        //а есть "щелчок".
        if (MouseEvent.MOUSE_RELEASED == e.getID()
                && button.contains(e.getPoint())) {
            // The click copies every field of the release except its ID. Since the click's ID is
            // MOUSE_CLICKED, the recursive call makes no further click. A press and release on one
            // button therefore yields pressed, released, clicked, while dragging off the button
            // before releasing yields no click.
            MouseEvent clickEvent = new MouseEvent(e.getComponent(), MouseEvent.MOUSE_CLICKED,
                    e.getWhen(), e.getModifiers(), e.getX(), e.getY(), e.getXOnScreen(),
                    e.getYOnScreen(), e.getClickCount(), e.isPopupTrigger(), e.getButton());
            fireMouseEvent(clickEvent);
        }
    }

    /**
     * Swing's own click events are not forwarded; listeners only receive the click built in
     * fireMouseEvent.
     */
    public void mouseClicked(MouseEvent e) {
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    /**
     * Presses and releases both go through fireMouseEvent.
     */
    public void mousePressed(MouseEvent e) {
        fireMouseEvent(e);
    }

    public void mouseReleased(MouseEvent e) {
        fireMouseEvent(e);
    }

}
