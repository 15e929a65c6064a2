package org.zalranix.npc.resources;

import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.awt.image.BufferedImage;

import org.junit.Test;

public class ResourceManagerTest {

	private static final String SVG = "/org/zalranix/npc/resources/test-square.svg";

	/** Face buttons take their state images from SVG resources rasterized at the size they ask for. */
	@Test
	public void rasterizesAnSVGResource() {
		// With no size given, the SVG's own size is used: 10 px wide and red at its centre (5, 5).
		BufferedImage natural = (BufferedImage) ResourceManager.getSVGImage(SVG);
		assertEquals(10, natural.getWidth());
		assertEquals(Color.RED.getRGB(), natural.getRGB(5, 5));

		// Width and height are scaled independently, giving 40 × 20.
		BufferedImage sized = (BufferedImage) ResourceManager.getSVGImage(SVG, 40, 20);
		assertEquals(40, sized.getWidth());
		assertEquals(20, sized.getHeight());
	}
}
