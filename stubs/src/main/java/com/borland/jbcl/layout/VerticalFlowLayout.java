/*
 * Stand-in for JBuilder's VerticalFlowLayout (no registry serves it), used by anketa's
 * dialogs: lays the components out top to bottom at their preferred heights,
 * each as wide as the container.
 */
package com.borland.jbcl.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

public class VerticalFlowLayout implements LayoutManager, java.io.Serializable {
	private static final long serialVersionUID = 1L;

	private static final int GAP = 5;

	public void addLayoutComponent(String name, Component comp) {
	}

	public void removeLayoutComponent(Component comp) {
	}

	public Dimension preferredLayoutSize(Container target) {
		return layoutSize(target, true);
	}

	public Dimension minimumLayoutSize(Container target) {
		return layoutSize(target, false);
	}

	private Dimension layoutSize(Container target, boolean preferred) {
		synchronized (target.getTreeLock()) {
			Dimension dim = new Dimension(0, 0);
			for (Component c : target.getComponents()) {
				if (c.isVisible()) {
					Dimension d = preferred ? c.getPreferredSize() : c.getMinimumSize();
					dim.width = Math.max(dim.width, d.width);
					dim.height += d.height + GAP;
				}
			}
			Insets insets = target.getInsets();
			dim.width += insets.left + insets.right + 2 * GAP;
			dim.height += insets.top + insets.bottom + GAP;
			return dim;
		}
	}

	public void layoutContainer(Container target) {
		synchronized (target.getTreeLock()) {
			Insets insets = target.getInsets();
			int width = target.getWidth() - insets.left - insets.right - 2 * GAP;
			int y = insets.top + GAP;
			for (Component c : target.getComponents()) {
				if (c.isVisible()) {
					int height = c.getPreferredSize().height;
					c.setBounds(insets.left + GAP, y, width, height);
					y += height + GAP;
				}
			}
		}
	}
}
