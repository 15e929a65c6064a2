/*
 * Swing component that paints one image at its top-left corner and takes its preferred size from
 * that image. setImage blocks on a MediaTracker until the image has loaded, and the constructor
 * relies on this so that getWidth and getHeight return real sizes.
 */
package org.zalranix.util.indeximage.ui;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;

import javax.swing.JComponent;

public class JImage extends JComponent {

	private static final long serialVersionUID = -3191218808987261261L;
	private Image image;

	public JImage(Image image) {
		try {
			setImage(image);
			Dimension dimension = new Dimension(image.getWidth(this), image.getHeight(this));
			setPreferredSize(dimension);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

	}

	public Image getImage() {
		return image;
	}

	public void setImage(Image image) throws InterruptedException {
		this.image = image;
		MediaTracker tracker = new MediaTracker(this);
		tracker.addImage(image, 0);
		tracker.waitForAll();
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		g.drawImage(image, 0, 0, this);
	}

}
