/*
 * Tests JIndexImage, which paints an image and recolours the regions that a second index image
 * marks, each region chosen by its colour there. The test draws a red 10x10 square at (5,5) as the
 * region. It applies a draw action, then a clear action made from a copy of it. After each step it
 * renders the component off screen and reads the pixel at (10,10), inside the square.
 */
package org.zalranix.util.indeximage.ui;

import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.zalranix.npc.core.utils.indeximage.PictureAction;

public class JIndexImageTest {

	/**
	 * The FBS tab path: a shape is drawn over its index region, NONE actions are dropped, and a
	 * copy turned into a clear action erases the region without changing the original.
	 */
	@Test
	public void drawsAndClearsARegion() {
		BufferedImage image = filled(Color.WHITE);
		BufferedImage indexImage = filled(Color.WHITE);
		Graphics2D g = indexImage.createGraphics();
		g.setColor(Color.RED);
		g.fillRect(5, 5, 10, 10);
		g.dispose();
		JIndexImage indexView = new JIndexImage(image, indexImage);
		indexView.setSize(20, 20);

		PictureAction shape = new PictureAction("", Color.GREEN, PictureAction.ACTION_ENUM.ACTION_DRAW_SHAPE);
		shape.setRegion(Color.RED);
		PictureAction none = PictureAction.createEmptyPictureAction();
		none.setRegion(Color.RED);
		List<PictureAction> actions = new ArrayList<PictureAction>();
		actions.add(shape);
		actions.add(none);
		indexView.updateColors(actions);
		// updateColors removed the NONE action from the caller's own list, leaving only the shape.
		assertEquals(1, actions.size());
		// The region is drawn in the action's green, not in the red that only selects it.
		assertEquals(Color.GREEN.getRGB(), render(indexView).getRGB(10, 10));

		// The copy is made so the clear action can be applied without changing the shape action
		// itself.
		PictureAction clear = new PictureAction(shape);
		clear.setAction(PictureAction.ACTION_ENUM.ACTION_CLEAR_SHAPE);
		List<PictureAction> clearActions = new ArrayList<PictureAction>();
		clearActions.add(clear);
		indexView.updateColors(clearActions);
		// Clearing shows the white base image again inside the region.
		assertEquals(Color.WHITE.getRGB(), render(indexView).getRGB(10, 10));
		// This proves that changing the copy's action left the original's action as it was.
		assertEquals(PictureAction.ACTION_ENUM.ACTION_DRAW_SHAPE, shape.getAction());
	}

	private static BufferedImage filled(Color color) {
		BufferedImage image = new BufferedImage(20, 20, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(color);
		g.fillRect(0, 0, 20, 20);
		g.dispose();
		return image;
	}

	/**
	 * Paints the component straight into a 20x20 buffer, so pixels can be read without showing a
	 * window.
	 */
	private static BufferedImage render(JIndexImage indexView) {
		BufferedImage canvas = new BufferedImage(20, 20, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = canvas.createGraphics();
		indexView.paint(g);
		g.dispose();
		return canvas;
	}
}
