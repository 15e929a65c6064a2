/*
 * Supplies the shared base for configurator tree cell editors: a subclass builds the actual
 * editing component through the six-argument getTreeCellEditorComponent, and the seven-argument
 * version here records the focus and selection flags, then places that component alone in the
 * center of a reusable panel. The panel paints the subclass component first and then, when the
 * cell has focus, draws a focus rectangle over it. That rectangle uses the selection-border color
 * and the dashed-indicator setting read at construction. A nested listener swaps a button's border
 * while the button is pressed.
 */
package org.zalranix.npc.configurator.gui.editor.tree.editor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.LayoutManager;

import javax.swing.AbstractButton;
import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.ButtonModel;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.basic.BasicGraphicsUtils;
import javax.swing.tree.TreeCellEditor;

public abstract class AbstractConfiguratorTreeCellEditor extends AbstractCellEditor implements TreeCellEditor {

	private static final long serialVersionUID = 5487770232568489979L;

	/**
	 * Tree look-and-feel values are read from UIManager once, in the field initializers, when the
	 * instance is built.
	 */
	protected Font treeFont = UIManager.getFont("Tree.font");

	protected Color selectionForeground = UIManager.getColor("Tree.selectionForeground");

	protected Color selectionBackground = UIManager.getColor("Tree.selectionBackground");

	protected Color textForeground = UIManager.getColor("Tree.textForeground");

	protected Color textBackground = UIManager.getColor("Tree.textBackground");

	protected boolean focusPainted = Boolean.TRUE.equals(UIManager.get("Tree.drawsFocusBorderAroundIcon"));

	/**
	 * Last background color used for the dashed focus rectangle; paintFocus compares it by
	 * reference, so the inverted color in focusBGColor is recomputed only when the background
	 * changes.
	 */
	protected Color treeBGColor;

	protected Color focusBGColor;

	private JComponent editorContainer;

	private boolean hasFocus;

	protected Color borderSelectionColor;

	protected boolean drawDashedFocusIndicator;

	private boolean selected;

	public AbstractConfiguratorTreeCellEditor() {
		setBorderSelectionColor(UIManager.getColor("Tree.selectionBorderColor"));
		Object drawDashedFocusIndicatorValue = UIManager.get("Tree.drawDashedFocusIndicator");
		this.drawDashedFocusIndicator = Boolean.TRUE.equals(drawDashedFocusIndicatorValue);
		initContainer();
	}
	
	private void initContainer() {
		editorContainer = new EditorContainer(new BorderLayout());
		editorContainer.setOpaque(false);
		editorContainer.setFocusable(false);
	}

	public void setBorderSelectionColor(Color newColor) {
		this.borderSelectionColor = newColor;
	}

	public Color getBorderSelectionColor() {
		return borderSelectionColor;
	}

	public Component getTreeCellEditorComponent(JTree tree, Object value, boolean isSelected, boolean hasFocus,
			boolean expanded, boolean leaf, int row) {
		// Stored before delegating because the container's paint reads these flags later, when
		// Swing repaints the returned panel.
		this.hasFocus = hasFocus;
		this.selected = isSelected;
		Component editorComponent = getTreeCellEditorComponent(tree, value, isSelected, expanded, leaf, row);
		// The container is reused for every edit, so the previous editor component is cleared
		// before the new one fills the center.
		editorContainer.removeAll();
		editorContainer.add(editorComponent, BorderLayout.CENTER);
		return editorContainer;
	}
	
	private final class EditorContainer extends JPanel {

		private static final long serialVersionUID = 5034653935338467450L;

		private EditorContainer(LayoutManager layout) {
			super(layout);
		}

		@Override
		public void paint(Graphics g) {
			super.paint(g);
			Color bColor = getBackground();
			if (hasFocus) {
				paintFocus(g, 0, 0, this.getWidth(), this.getHeight(), bColor);
			}
		}

		private void paintFocus(Graphics g, int x, int y, int w, int h, Color notColor) {
			Color bsColor = getBorderSelectionColor();

			// The solid rectangle is drawn for a selected cell, or for any focused cell when the
			// dashed indicator is off; its size is reduced by one so the right and bottom edges
			// fall inside the panel.
			if ((bsColor != null) && (selected || !drawDashedFocusIndicator)) {
				g.setColor(bsColor);
				g.drawRect(x, y, w - 1, h - 1);
			}
			if (drawDashedFocusIndicator && notColor != null) {
				if (treeBGColor != notColor) {
					treeBGColor = notColor;
					// Inverting every RGB bit gives a contrasting dash color, for example a white
					// background gives black dashes.
					focusBGColor = new Color(~notColor.getRGB());
				}
				g.setColor(focusBGColor);
				BasicGraphicsUtils.drawDashedRect(g, x, y, w, h);
			}
		} 
	}

	protected static final class ButtonChangeListener implements ChangeListener {

		private final Border pressedBorder;

		private final Border defaultButtonBorder;

		/**
		 * The one-argument form uses a pressed border with a single pixel at the top only, which
		 * shifts the button content down by a pixel while held.
		 */
		public ButtonChangeListener(final Border defaultButtonBorder) {
			this(defaultButtonBorder, BorderFactory.createEmptyBorder(1, 0, 0, 0));
		}

		public ButtonChangeListener(final Border defaultButtonBorder, final Border pressedButtonBorder) {
			this.defaultButtonBorder = defaultButtonBorder;
			this.pressedBorder = pressedButtonBorder;
		}

		@Override
		public void stateChanged(ChangeEvent e) {
			Object source = e.getSource();

			if (source instanceof AbstractButton) {
				AbstractButton abstractButton = (AbstractButton) source;
				ButtonModel model = abstractButton.getModel();

				// The border follows the model's pressed flag on every change event, so releasing
				// the button restores the default border.
				boolean pressed = model.isPressed();

				if (pressed) {
					abstractButton.setBorder(pressedBorder);
				} else {
					abstractButton.setBorder(defaultButtonBorder);
				}
			}
		}

	}

}
