/*
 * Pairs a background and a foreground colour; the one-argument constructor defaults the foreground
 * to black. CellGUI takes the background of the DISCONNECTED entry to paint the cell buttons at
 * start.
 */
package org.zalranix.npc.core.bank.cell;

import java.awt.Color;

public class ColorEntry {

    private Color background;
    private Color foreground;

    public ColorEntry(Color background, Color foreground) {
        this.background = background;
        this.foreground = foreground;
    }

    public ColorEntry(Color background) {
        this.background = background;
        this.foreground = Color.BLACK;
    }

    public Color getBackground() {
        return background;
    }

    public void setBackground(Color background) {
        this.background = background;
    }

    public Color getForeground() {
        return foreground;
    }

    public void setForeground(Color foreground) {
        this.foreground = foreground;
    }
}
