/*
 * Shows a color as an opaque, centered label with a black line border, whose background is the
 * color, whose foreground comes from UI.invertColor, and whose text is the color's hex RGB code. A
 * null color shows the table's default colors and a fixed placeholder text instead. setColor is
 * the only way to change the look, because the public setters for background, foreground and text
 * are overridden to do nothing.
 */
package org.zalranix.util;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.UIManager;

import org.zalranix.npc.core.gui.UI;

public class ColorViewPanel extends JLabel {
    private static final long serialVersionUID= -2534871944087810612L;
    /**
     * Both table defaults are read from UIManager once, when the class loads, and are used for the
     * null-color state.
     */
    private static final Color NA_FOREGROUND= UIManager.getColor("Table.foreground");

    private static final Color NA_BACKGROUND=UIManager.getColor("Table.background");

    private Color color;

    public ColorViewPanel() {
        this.setHorizontalAlignment(JLabel.CENTER);
        this.setOpaque(true);
        // Starts the label in the null-color state.
        this.setColor(null);
        this.setBorder(BorderFactory.createLineBorder(Color.BLACK));
    }

    public Color getColor() {
        return this.color;
    }

    public void setColor(Color color) {
        this.color= color;

        Color background;
        Color foreground;
        String text;

        if (color == null) {
            background= NA_BACKGROUND;
            foreground= NA_FOREGROUND;
            text = "Н/З";
        } else {
            background = color;
            foreground = UI.invertColor(color);
            // Two upper-case hex digits per channel, with alpha ignored; for example, red 255,
            // green 128 and blue 0 give FF8000.
            text = String.format("%02X%02X%02X", color.getRed(), color.getGreen(), color.getBlue());
        }

        // These calls go to super because this class's own setters are no-ops.
        super.setBackground(background);
        super.setForeground(foreground);
        super.setText(text);
    }

    // Appearance is controlled only through setColor.
    @Override
    public void setBackground(Color bg) {
    }

    @Override
    public void setForeground(Color fg) {
    }

    @Override
    public void setText(String text) {
    }
}
