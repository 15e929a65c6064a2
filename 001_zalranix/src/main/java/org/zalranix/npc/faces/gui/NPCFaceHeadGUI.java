/*
 * Builds an undecorated, always-on-top, non-resizable frame whose content pane paints a background
 * image at an offset and lays an HTML message pane over it at bounds given by the caller.
 * Window-closing and component-moved events are passed to the abstract actionClosing and
 * actionMoved, so the subclass decides what they do. The frame's image and offset getters and
 * setters forward to the inner PanelHead, which revalidates and repaints after every change.
 */
package org.zalranix.npc.faces.gui;

import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.GraphicsConfiguration;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

import org.zalranix.npc.core.gui.UI;

public abstract class NPCFaceHeadGUI extends JFrame {

	private static final long serialVersionUID = -5365280238960226290L;
	private PanelHead panelHead;
	private JEditorPane editorPaneMessage;

	/**
	 * Runs on a close request; with DO_NOTHING_ON_CLOSE the frame stays open unless the subclass
	 * hides or disposes it.
	 */
	public abstract void actionClosing(WindowEvent e);

	/**
	 * Runs on every componentMoved, including moves made through setLocation in this class.
	 */
	public abstract void actionMoved(ComponentEvent e);

	public NPCFaceHeadGUI() {
		this(null);
	}

	/**
	 * A null gc gives a frame on the default screen; any exception from initGUI is only printed,
	 * so the frame can come back partly built.
	 */
	public NPCFaceHeadGUI(GraphicsConfiguration gc) {
		super(gc);
		try {
			initGUI();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initGUI() {
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		setTitle("");
		setAlwaysOnTop(true);
		setResizable(false);
		// Must run before the frame becomes displayable, because Swing rejects setUndecorated on a
		// displayable frame.
		setUndecorated(true);
		initWindowListeners();

		panelHead = createHeadPanel();

		Image nullImage = UI.createNullImage(16, 16);
		setIconImage(nullImage);

		Cursor nullCursor = UI.createNullCursor();
		setCursor(nullCursor);

		setContentPane(panelHead);
	}

	private PanelHead createHeadPanel() {
		PanelHead panelHead = new PanelHead();
		// With no layout manager, editorPaneMessage stays 0x0 and unseen until setMessage gives it
		// bounds.
		panelHead.setLayout(null);

		editorPaneMessage = new JEditorPane();
		editorPaneMessage.setContentType("text/html");
		editorPaneMessage.setBorder(BorderFactory.createEmptyBorder());
		// Not opaque, so the background image painted by PanelHead shows through behind the HTML
		// text.
		editorPaneMessage.setOpaque(false);
		editorPaneMessage.setEditable(false);
		panelHead.add(editorPaneMessage);

		return panelHead;
	}

	/**
	 * Makes location relative to the chosen screen, e.g. bounds at (1920, 0) and location (100,
	 * 50) put the frame at (2020, 50).
	 */
	public void setLocation(GraphicsConfiguration gc, Point location) {
		Rectangle gcBounds = gc.getBounds();
		int xoffs = gcBounds.x;
		int yoffs = gcBounds.y;
		setLocation(location.x + xoffs, location.y + yoffs);
	}

	private void initWindowListeners() {
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				actionClosing(e);
			}
		});
		addComponentListener(new ComponentAdapter() {
			public void componentMoved(ComponentEvent e) {
				actionMoved(e);
			}
		});
	}

	private String nonNullString(String string) {
		string = string == null ? "" : string;
		return string;
	}

	private Rectangle nonNullRectangle(Rectangle rectangle) {
		rectangle = rectangle == null ? new Rectangle(0, 0, 0, 0) : rectangle;
		return rectangle;
	}

	public Image getBackgroundImage() {
		return panelHead.getBackgroundImage();
	}

	public int getOffsetX() {
		return panelHead.getOffsetX();
	}

	public int getOffsetY() {
		return panelHead.getOffsetY();
	}

	public void setBackgroundImage(Image backgroundImage) {
		panelHead.setBackgroundImage(backgroundImage);
	}

	public void setOffsetX(int offsetX) {
		panelHead.setOffsetX(offsetX);
	}

	public void setOffsetY(int offsetY) {
		panelHead.setOffsetY(offsetY);
	}

	/**
	 * A null message becomes "" and null bounds become a 0x0 rectangle at the origin, which hides
	 * the pane; the bounds are set before the text.
	 */
	public void setMessage(String message, Rectangle bounds) {
		message = nonNullString(message);
		bounds = nonNullRectangle(bounds);

		editorPaneMessage.setBounds(bounds);
		editorPaneMessage.setText(message);
	}

	public void getMessage() {
		editorPaneMessage.getText();
	}

	/**
	 * Double-buffered (super(true)) panel that draws backgroundImage at (offsetX, offsetY) under
	 * its child components.
	 */
	public class PanelHead extends JPanel {
		private static final long serialVersionUID = -760492142259361354L;
		private Image backgroundImage = null;
		private int offsetX = 0;
		private int offsetY = 0;

		public PanelHead() {
			super(true);
		}

		protected void paintComponent(Graphics g) {
			super.paintComponent(g);
			Graphics gc = g.create();

			// Drawn at its natural size with its top-left corner at the offsets; passing this as
			// observer repaints the panel while the image loads.
			g.drawImage(backgroundImage, offsetX, offsetY, this);

			gc.dispose();
		}

		/**
		 * Each setter calls this, so a new image or offset appears without the caller asking for a
		 * repaint.
		 */
		public void firePropertyChanged() {
			revalidate();
			repaint();
		}

		public int getOffsetX() {
			return offsetX;
		}

		public int getOffsetY() {
			return offsetY;
		}

		public Image getBackgroundImage() {
			return backgroundImage;
		}

		public void setOffsetX(int offsetX) {
			this.offsetX = offsetX;
			firePropertyChanged();
		}

		public void setOffsetY(int offsetY) {
			this.offsetY = offsetY;
			firePropertyChanged();
		}

		public void setBackgroundImage(Image backgroundImage) {
			this.backgroundImage = backgroundImage;
			firePropertyChanged();
		}
	}
}
