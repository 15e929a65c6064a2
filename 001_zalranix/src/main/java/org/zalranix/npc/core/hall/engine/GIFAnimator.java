/*
 * A Swing component that paints one image at its top-left corner, over a background fill when
 * opaque, and sizes itself to that image. The component passes itself as the image observer. Each
 * frame or size update of an animated image therefore reaches imageUpdate, which redoes layout
 * when the size arrives and lets the superclass repaint.
 */
package org.zalranix.npc.core.hall.engine;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.JComponent;

/**
 * Показывает изображение; кадры анимированного GIF сменяются сами, так как компонент
 * перерисовывается при каждом обновлении изображения.
 */
public class GIFAnimator extends JComponent {

	private static final long serialVersionUID = -4733305633736218040L;

	private Image animatedImage;

	public GIFAnimator() {
		this(null);
	}

	public GIFAnimator(Image animatedImage) {
		setOpaque(true);
		setAnimatedImage(animatedImage);
	}

	public void setAnimatedImage(Image animatedImage) {
		this.animatedImage = animatedImage;
		// Revalidate comes before repaint so the parent reads getPreferredSize again for an image
		// of a different size.
		revalidate();
		repaint();
	}

	public Image getAnimatedImage() {
		return animatedImage;
	}

	@Override
	public Dimension getPreferredSize() {
		if (animatedImage != null) {
			int width = animatedImage.getWidth(this);
			int height = animatedImage.getHeight(this);
			// Width and height are -1 while the image is still loading, so the 0x0 size holds
			// until imageUpdate reports them.
			if (width > 0 && height > 0) {
				return new Dimension(width, height);
			}
		}
		return new Dimension(0, 0);
	}

	@Override
	protected void paintComponent(Graphics g) {
		if (isOpaque()) {
			g.setColor(getBackground());
			g.fillRect(0, 0, getWidth(), getHeight());
		}
		if (animatedImage != null) {
			g.drawImage(animatedImage, 0, 0, this);
		}
	}

	@Override
	public boolean imageUpdate(Image img, int infoflags, int x, int y, int w, int h) {
		// размер становится известен после загрузки
		if ((infoflags & (WIDTH | HEIGHT)) != 0) {
			revalidate();
		}
		return super.imageUpdate(img, infoflags, x, y, w, h);
	}
}
