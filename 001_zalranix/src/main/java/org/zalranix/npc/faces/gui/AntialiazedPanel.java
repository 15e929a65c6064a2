/*
 * Turns on antialiasing for every child component the panel paints, by handing them a copy of the
 * graphics context that has the antialiasing hint set.
 */
package org.zalranix.npc.faces.gui;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JPanel;

/**
 * Панель, включающая сглаживание при отрисовке
 * всех дочерних компонентов.
 */
public class AntialiazedPanel extends JPanel {

    private static final long serialVersionUID = 3994509188706331564L;

    @Override
    protected void paintChildren(Graphics g) {
        // A copy is used so the hint does not stay on the caller's Graphics.
        Graphics2D g2D = (Graphics2D) g.create();
        g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        super.paintChildren(g2D);

        // Only the copy is disposed; the original stays with Swing.
        g2D.dispose();

    }
}
