package org.zalranix.npc.faces.gui.multibutton;

/**
 * Слушатель нажатий на кнопки, расположенные внутри объекта класса {@link MultiButton}.
 */
public interface MultiButtonListener {

    /**
     * Данный метод вызывается при событиях "нажатие", "отпускание" или "щелчок" на любой из кнопок,
     * расположенных в {@link MultiButton}.
     *
     * @param actionCommand значение actionCommand нажатой/отпущеной кнопки.
     * @param eventID ID типа события.
     * @param state текущее состояние "лампочки"
     */
    public void eventPerfomed(String actionCommand, int eventID, MultiButton.MultiButtonState state);
}
