/*
 * Tab pane look that draws tabs and the content border in the colors the pane reports through
 * getBackgroundAt, and replaces the scroll controls. The backward button is never painted, while
 * the forward one becomes a widened arrow that pages the view forward. installUI finds the tab
 * viewport, createScrollButton keeps the arrow, and the paging code reads both. Each paint
 * override swaps in a color, calls the base painter, then restores it.
 */
package org.zalranix.npc.faces.gui.tabbedpane;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JTabbedPane;
import javax.swing.JViewport;
import javax.swing.UIManager;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicArrowButton;
import javax.swing.plaf.basic.BasicTabbedPaneUI;

/**
 * This handles everything related with colors in {@link JTabbedPane}
 * 
 * @see BasicTabbedPaneUI
 * 
 */
public class ColoredTabbedPaneUI extends BasicTabbedPaneUI {

	private JViewport viewport;
	private Action forwardAction;
	private JButton listButton;

	/**
	 * This class is responsible for the arrow of the tabbed pane
	 * 
	 * @see BasicArrowButton
	 * 
	 */
	private class CustomBasicArrowButton extends BasicArrowButton implements
			UIResource {
		private static final long serialVersionUID = -6917046460692570112L;

		public CustomBasicArrowButton(int direction) {
			super(direction, UIManager.getColor("TabbedPane.selected"),
					UIManager.getColor("TabbedPane.shadow"), UIManager
							.getColor("TabbedPane.darkShadow"), UIManager
							.getColor("TabbedPane.highlight"));
		}

		/**
		 * Ignores enable and disable calls, so the arrow stays usable at any scroll position.
		 */
		@Override
		public void setEnabled(boolean b) {
		}

		@Override
		public void setBounds(int x, int y, int width, int height) {
			// Doubles the width, extending leftwards, and spans the full tab-row height with the
			// bottom edge kept: x 200, y 0, size 16 by 16 and maxTabHeight 24 give 184, -8, 32,
			// 24.
			int xPos = x - width;
			int yPos = y + height - maxTabHeight;

			super.setBounds(xPos, yPos, 2 * width, maxTabHeight);
		}

	}

	/**
	 * Scroll button that is never painted
	 * 
	 * @see JButton
	 * 
	 */
	private static class InvisibleButton extends JButton implements UIResource {
		private static final long serialVersionUID = 7224684662443525311L;

		private InvisibleButton() {
		}

		@Override
		public void paint(Graphics g) {
		}

	}

	@Override
	protected JButton createScrollButton(int direction) {
		// Any other direction gets the arrow, and the newest one is kept in listButton for
		// isTabVisible.
		if (direction == BasicArrowButton.NORTH
				|| direction == BasicArrowButton.WEST) {
			return new InvisibleButton();
		} else {
			listButton = new CustomBasicArrowButton(direction);
		}
		return listButton;

	}

	@Override
	protected void installDefaults() {
		super.installDefaults();
		// Left and right tab insets add up to zero, so they add no width to tabs.
		tabInsets.left = -10;
		tabInsets.right = 10;
		selectedTabPadInsets.left = 0;
		selectedTabPadInsets.right = 0;
		contentBorderInsets = new Insets(1, 1, 1, 1);

	}

	@Override
	public void installUI(JComponent c) {
		super.installUI(c);
		JTabbedPane tabPane = (JTabbedPane) c;
		ActionMap map = tabPane.getActionMap();

		// The action is created once and reused on reinstall; registering it under this name
		// replaces the base class entry.
		if (forwardAction == null) {
			forwardAction = new ScrollTabsForwardAction();
		}
		map.put("scrollTabsForwardAction", forwardAction);
		for (Component component : tabPane.getComponents()) {
			if (component instanceof JViewport) {
				viewport = (JViewport) component;
			}
		}

	}

	public void setDarkShadow(Color newColor) {
		darkShadow = newColor;
	}

	public void setLightHighlight(Color newColor) {
		lightHighlight = newColor;
	}

	protected void paintContentBorder(Graphics g, int tabPlacement,
			int selectedIndex) {
		if (selectedIndex < 0 || selectedIndex >= tabPane.getTabCount()) {
			super.paintContentBorder(g, tabPlacement, selectedIndex);
			return;
		}
		// UIManager defaults are global, so the tab color is put in only around the base paint
		// call and the old value restored.
		Color oldColor = UIManager.getColor("TabbedPane.contentAreaColor");
		Color newColor = tabPane.getBackgroundAt(selectedIndex);

		UIManager.put("TabbedPane.contentAreaColor", newColor);
		super.paintContentBorder(g, tabPlacement, selectedIndex);
		UIManager.put("TabbedPane.contentAreaColor", oldColor);
	}

	protected void paintTabBorder(Graphics g, int tabPlacement, int tabIndex,
			int x, int y, int w, int h, boolean isSelected) {
		Color oldShadow = shadow;
		// Using the tab's own background as the shadow color blends that border edge into the tab.
		shadow = tabPane.getBackgroundAt(tabIndex);
		super.paintTabBorder(g, tabPlacement, tabIndex, x, y, w, h, isSelected);
		shadow = oldShadow;
	}

	protected void paintFocusIndicator(Graphics g, int tabPlacement,
			Rectangle[] rects, int tabIndex, Rectangle iconRect,
			Rectangle textRect, boolean isSelected) {

		// Passes false for isSelected, so the focus mark is drawn as for an unselected tab.
		super
				.paintFocusIndicator(g, tabPlacement, rects, tabIndex,
						iconRect, textRect, false);

	}

	protected void paintTabBackground(Graphics g, int tabPlacement,
			int tabIndex, int x, int y, int w, int h, boolean isSelected) {
		// Painted as unselected, so the base class fills with the pane's getBackgroundAt, which
		// ColoredTabbedPane already resolves to the selected color.
		super.paintTabBackground(g, tabPlacement, tabIndex, x, y, w, h, false);
	}

	private class ScrollTabsForwardAction extends AbstractAction {
		private static final long serialVersionUID = -2007691967867430844L;

		public void actionPerformed(ActionEvent evt) {
			scrollPageForward(evt);
		}
	}

	private void scrollPageForward(ActionEvent evt) {
		int tabPlacement = tabPane.getTabPlacement();
		int tabCount = tabPane.getTabCount();
		int rightVisible = tabCount - 1;

		// find the last tab that is fully visible
		while (rightVisible >= 0 && !isTabVisible(rightVisible)) {
			rightVisible--;
		}

		if (rightVisible >= 0) {
			int nextTab = rightVisible;
			nextTab++;
			// Reaching the last index also wraps: with 6 tabs, last visible 3 scrolls to tab 4,
			// but last visible 4 gives 5, so the view returns to the start.
			if (nextTab >= tabCount - 1) {
				nextTab = 0;
			}
			Point point = new Point(0, 0);
			Dimension size = viewport.getViewSize();
			Rectangle rectangle = viewport.getViewRect();

			switch (tabPlacement) {
			// 1 and 3 are SwingConstants TOP and BOTTOM, so tabs run horizontally; 2 and 4 are
			// LEFT and RIGHT.
			case 1:
			case 3:
				point.x = nextTab == 0 ? 0 : rects[nextTab].x;
				// If the view past point is narrower than the visible area, the extent shrinks to
				// the remainder: view width 800, tab x 600 and visible width 300 give 200.
				if (size.width - point.x >= rectangle.width) {
					break;
				}
				size = new Dimension(size.width - point.x, rectangle.height);
				viewport.setExtentSize(size);
				break;
			case 2:
			case 4:
				point.y = nextTab == 0 ? 0 : rects[nextTab].y;
				if (size.height - point.y >= rectangle.height) {
					break;
				}
				size = new Dimension(rectangle.width, size.height - point.y);
				viewport.setExtentSize(size);
				break;
			default:
				break;
			}
			viewport.setViewPosition(point);
		}
	}

	private boolean isTabVisible(int tabIndex) {
		// A tab counts as visible only when its bounds lie wholly within the pane bounds and do
		// not touch the forward arrow.
		Rectangle visibleTabRect = tabPane.getBounds();
		Rectangle listButtonRect = listButton.getBounds();
		Rectangle currentTabRect = getTabBounds(tabPane, tabIndex);
		if (visibleTabRect.contains(currentTabRect)
				&& !currentTabRect.intersects(listButtonRect)) {
			return true;
		}
		return false;
	}
}
