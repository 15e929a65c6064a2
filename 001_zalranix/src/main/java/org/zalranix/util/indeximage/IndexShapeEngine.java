/*
 * Scans an image for runs of consecutive pixels in requested colors and returns geometry per
 * color. getIndexBorders keeps the ends of horizontal and vertical runs as points, and
 * getIndexShapes joins horizontal runs into one path per color. Colors are matched by the exact
 * int that getRGB returns, alpha included.
 */
package org.zalranix.util.indeximage;

import java.awt.Point;
import java.awt.Shape;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class IndexShapeEngine {

	private BufferedImage indexImage;

	public IndexShapeEngine(BufferedImage indexImage) {
		this.indexImage = indexImage;
	}

	/**
	 * Calculates the border points of each given index color, scanning the
	 * image row by row and then column by column.
	 */
	public Map<Integer, Set<Point>> getIndexBorders(Set<Integer> borderSet) {
		// Every requested color gets an entry first, so a color absent from the image maps to an
		// empty set rather than being missing.
		Map<Integer, Set<Point>> borbers = new HashMap<Integer, Set<Point>>();
		BufferedImage bufferedImage = getIndexImage();
		for (Integer rgb : borderSet) {
			borbers.put(rgb, new HashSet<Point>());
		}
		int x = 0;
		int y = 0;
		for (y = 0; y < bufferedImage.getHeight(); y++) {
			for (x = 0; x < bufferedImage.getWidth(); x++) {
				int rgb = bufferedImage.getRGB(x, y);
				if (borderSet.contains(rgb)) {
					Point startPoint = new Point(x, y);
					// x stops on the first pixel of another color or at the width, so endPoint
					// lies one past the run: a row A A A B gives (0,y) and (3,y) for A.
					for (; x < bufferedImage.getWidth(null) ; x++) {
						if (bufferedImage.getRGB(x, y) != rgb) {
							break;
						}
					}
					Point endPoint = new Point(x, y);
					borbers.get(rgb).add(startPoint);
					borbers.get(rgb).add(endPoint);
				}
			}
		}
		// The column pass adds the top of each vertical run and the pixel just below it, so top
		// and bottom edges also get points.
		for (x = 0; x < bufferedImage.getWidth(); x++) {
			for (y = 0; y < bufferedImage.getHeight(); y++) {
				int rgb = bufferedImage.getRGB(x, y);
				if (borderSet.contains(rgb)) {
					Point startPoint = new Point(x, y);
					for (; y < bufferedImage.getHeight(null) ; y++) {
						if (bufferedImage.getRGB(x, y) != rgb) {
							break;
						}
					}
					Point endPoint = new Point(x, y);
					borbers.get(rgb).add(startPoint);
					borbers.get(rgb).add(endPoint);
				}
			}
		}
		return borbers;
	}

	/**
	 * Unlike getIndexBorders, a color with no matching pixel gets no entry in the result.
	 */
	public Map<Integer, Shape> getIndexShapes(Set<Integer> colorSet) {
		Map<Integer, List<Line2D>> linesMap = new HashMap<Integer, List<Line2D>>();
		BufferedImage bufferedImage = getIndexImage();
		for (int i = 0; i < bufferedImage.getHeight(); i++) {
			for (int j = 0; j < bufferedImage.getWidth(); j++) {
				int rgb = bufferedImage.getRGB(j, i);
				if (colorSet.contains(rgb)) {
					Point lineStart = new Point(j, i);
					while (j < bufferedImage.getWidth()
							&& bufferedImage.getRGB(j, i) == rgb) {
						j++;
					}
					// The while loop stops on the first other pixel, so j - 1 is the run's last
					// pixel: A A A B in row 5 gives a segment from (0,5) to (2,5).
					Point lineEnd = new Point(j - 1, i);
					List<Line2D> lines = linesMap.get(rgb);
					if (lines == null) {
						lines = new ArrayList<Line2D>();
						linesMap.put(rgb, lines);
					}
					lines.add(new Line2D.Double(lineStart, lineEnd));
				}
			}
		}
		Map<Integer, Shape> shapes = new HashMap<Integer, Shape>();
		for (Integer rgb : linesMap.keySet()) {
			GeneralPath generalPath = new GeneralPath();
			List<Line2D> lines = linesMap.get(rgb);
			for (Line2D line : lines) {
				// Passing false keeps each segment separate instead of linking it to the previous
				// one.
				generalPath.append(line, false);
			}
			shapes.put(rgb, generalPath);
		}
		return shapes;
	}

	public BufferedImage getIndexImage() {
		return indexImage;
	}

	public void setIndexImage(BufferedImage indexImage) {
		this.indexImage = indexImage;
	}

}
