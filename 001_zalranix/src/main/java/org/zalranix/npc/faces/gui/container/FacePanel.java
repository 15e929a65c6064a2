package org.zalranix.npc.faces.gui.container;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.image.ImageObserver;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Panel that paints one image at a settable offset, either at its natural size or stretched to the
 * panel; the image starts hidden until setImageVisible(true).
 */
public class FacePanel extends JPanel {

	private static final long serialVersionUID = -3392322590545896176L;

	private final Image backgroundImage;
	private final ImageObserver imageObserver;

	private int offsetX;
	private int offsetY;
	private boolean isImageVisible;
	private boolean scaleImage;

	/**
	 * Panel that draws a background image
	 * 
	 * @param backgroundImage
	 *            background image
	 */
	public FacePanel(Image backgroundImage) {
		this(backgroundImage, false);
	}

	/**
	 * Panel that draws a background image
	 * 
	 * @param scaleImage
	 *            whether the image is scaled to the panel size
	 * @param backgroundImage
	 *            background image
	 */
	public FacePanel(Image backgroundImage, boolean scaleImage) {
		// Blocks until the image is fully loaded, so the first paint already has its size and
		// pixels.
		loadImage(backgroundImage);
		this.backgroundImage = backgroundImage;
		this.offsetX = 0;
		this.offsetY = 0;
		this.isImageVisible = false;
		this.scaleImage = scaleImage;

		// Observer that stops all further image updates; it is not used by paintComponent, which
		// passes this panel instead.
		imageObserver = new ImageObserver() {

			@Override
			public boolean imageUpdate(Image img, int infoflags, int x, int y,
					int width, int height) {
				return false;
			}
		};
	}

	private void loadImage(Image backgroundImage) {
		// MediaTracker needs a component only as the image observer, so an empty throwaway
		// component is used.
		MediaTracker mediaTracker = new MediaTracker(new JComponent() {
			private static final long serialVersionUID = -758366808138482890L;
		});
		mediaTracker.addImage(backgroundImage, 0);
		try {
			// If interrupted, the wait ends early and construction continues with a possibly
			// unloaded image.
			mediaTracker.waitForAll();
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Draws the background image when it is visible
	 */
	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		if (isImageVisible) {
			if (!scaleImage) {
				g.drawImage(backgroundImage, offsetX, offsetY, this);
			} else {
				// When scaled, the image fills the panel size but still starts at the offset, so a
				// non-zero offset leaves part of it outside the panel.
				final Dimension facePanelSize = getSize();
				if (facePanelSize != null) {
					g.drawImage(backgroundImage, offsetX, offsetY,
							facePanelSize.width, facePanelSize.height, this);
				}
			}
		}
	}

	/**
	 * Returns the x offset of the image
	 */
	public int getOffsetX() {
		return offsetX;
	}

	/**
	 * Sets the x offset of the image
	 * 
	 * @param offsetX
	 *            offset by x
	 */
	public void setOffsetX(int offsetX) {
		// Offsets do not trigger a repaint; the new position shows on the next paint.
		this.offsetX = offsetX;
	}

	/**
	 * Returns the y offset of the image
	 */
	public int getOffsetY() {
		return offsetY;
	}

	/**
	 * Sets the y offset of the image
	 * 
	 * @param offsetY
	 *            offset by y
	 */
	public void setOffsetY(int offsetY) {
		this.offsetY = offsetY;
	}

	/**
	 * Method returns the icon visibility attribute on the canvas
	 * 
	 * @return isImageVisible true - the icon visible ; otherwise the icon
	 *         invisible
	 */
	public boolean isImageVisible() {
		return isImageVisible;
	}

	/**
	 * Method sets the visibility attribute of the icon in the canvas
	 * 
	 * @param isImageVisible
	 *            true - the icon visible ; otherwise the icon invisible
	 */
	public void setImageVisible(boolean isImageVisible) {
		this.isImageVisible = isImageVisible;
		repaint();
	}

}
