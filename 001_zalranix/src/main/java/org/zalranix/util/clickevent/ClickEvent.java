/*
 * Lists the three mouse gestures the click dispatcher can report. Each has a numeric type code,
 * and toString returns its Russian description.
 */
package org.zalranix.util.clickevent;

public enum ClickEvent {
    LEFT_CLICK(1, "Одиночный клик мышью"), DOUBLE_LEFT_CLICK(2,
            "Двойной клик мышью"), LONG_CLICK(3, "Долгое зажатие мышью");

    /**
     * These mirror the type codes passed to the constructors above, so the two must change
     * together.
     */
    public static final int ONE_LEFT_CLICK = 1;
    public static final int TWO_LEFT_CLICK = 2;
    public static final int LONG_PUSH = 3;

    private int type;
    private String desc;

    private ClickEvent(int type, String desc) {
        this.type = type;
        this.desc = desc;
    }

    public int getType() {
        return type;
    }

    @Override
    public String toString() {
        return desc;
    }
}
