/*
 * Shows an image and draws highlights over it for regions whose colors are looked up in a second,
 * index image. updateColors drops NONE actions and passes the rest to printActions. That method
 * stores them, asks IndexShapeEngine for geometry of region colors not yet cached, and triggers
 * repaintIndexShapes. The replay redraws every stored action onto one transparent layer per region
 * color, which paintComponent draws over the base image. Blink actions are withdrawn by a daemon
 * thread a second later; that thread, updateColors and resetImage all lock on the component.
 */
package org.zalranix.util.indeximage.ui;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Point;
import java.awt.Shape;
import java.awt.geom.Line2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.zalranix.npc.components.interfaces.indeximage.IndexView;
import org.zalranix.npc.core.utils.indeximage.PictureAction;
import org.zalranix.util.indeximage.IndexShapeEngine;

public class JIndexImage extends JImage implements IndexView {

	private static final long serialVersionUID = -185737607764168845L;

	private IndexShapeEngine shapeEngine;

	private BufferedImage indexImage;
	/**
	 * One overlay per region RGB value; a concurrent map because paintComponent iterates it while
	 * the blink thread can rebuild it.
	 */
	private ConcurrentHashMap<Integer, BufferedImage> shapeImages;
	/**
	 * Actions in force, in arrival order; each repaint replays this whole list.
	 */
	private List<PictureAction> pictureActions;
	/**
	 * Geometry cached by region RGB, one map each for shape, border and blink actions; a color
	 * still present here is not sent to the engine again.
	 */
	private Map<Integer, Shape> hashIndexShape;
	private Map<Integer, Set<Point>> hashIndexBorder;
	private Map<Integer, Shape> hashIndexBlink;

	public JIndexImage(Image image, Image indexImage) {
		super(image);
		// Both images must be loaded before setIndexImage reads the index image's width and
		// height.
		try {
			MediaTracker tracker = new MediaTracker(this);
			tracker.addImage(indexImage, 0);
			tracker.addImage(image, 1);
			tracker.waitForAll();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		// The engine must be built after this call, which creates the copy it scans.
		setIndexImage(indexImage);
		shapeEngine = new IndexShapeEngine(getIndexImage());
		pictureActions = new ArrayList<PictureAction>();
		hashIndexShape = new LinkedHashMap<Integer, Shape>();
		hashIndexBorder = new LinkedHashMap<Integer, Set<Point>>();
		hashIndexBlink = new LinkedHashMap<Integer, Shape>();
		shapeImages = new ConcurrentHashMap<Integer, BufferedImage>();
	}

	private BufferedImage createBufferedImage(Image image, Integer width, Integer height) {
		// An opaque INT_RGB copy makes getRGB return alpha 0xFF, so new Color(255,0,0), whose
		// getRGB is 0xFFFF0000, matches red index pixels exactly.
		BufferedImage bi = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics g = bi.createGraphics();
		g.drawImage(image, 0, 0, null);
		return bi;
	}

	public BufferedImage getIndexImage() {
		return indexImage;
	}

	private void setIndexImage(Image indexImage) {
		this.indexImage = createBufferedImage(indexImage, indexImage.getWidth(this), indexImage.getHeight(this));
	}

	public void drawShape(Shape shape, PictureAction pictureAction) {
		Color region = pictureAction.getRegion();
		int rgb = region.getRGB();
		// A layer is created on first use at the component's current size; new BufferedImage
		// throws if that size is zero, so this needs a laid-out component.
		BufferedImage shapeImage = shapeImages.get(rgb);
		if (shapeImage == null) {
			shapeImage = new BufferedImage(getWidth(), getHeight(), BufferedImage.TYPE_INT_ARGB);
			shapeImages.put(rgb, shapeImage);
		}
		Graphics2D g2d = (Graphics2D) shapeImage.getGraphics();
		Color color = pictureAction.getColor();
		g2d.setStroke(new BasicStroke(3));
		g2d.setColor(color);
		g2d.draw(shape);
	}

	public void drawPoints(Set<Point> points, PictureAction pictureAction) {
		// Each border point becomes a zero-length line, so it lands on the same region layer as
		// shapes.
		for (Point point : points) {
			drawShape(new Line2D.Double(point, point), pictureAction);
		}
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		// Layers go over the base image that super painted, in the map's unspecified order.
		Collection<BufferedImage> bufferedImages = shapeImages.values();
		for (BufferedImage bufferedImage : bufferedImages) {
			g.drawImage(bufferedImage, 0, 0, this);
		}
	}

	private void printActions(List<PictureAction> actions) {
		Set<Integer> shapeColorSet = new HashSet<Integer>();
		Set<Integer> borderColorSet = new HashSet<Integer>();
		Set<Integer> blinkColorSet = new HashSet<Integer>();
		for (PictureAction pictureAction : actions) {
			Color region = pictureAction.getRegion();
			int rgb = region.getRGB();
			PictureAction.ACTION_ENUM action = pictureAction.getAction();
			// A later action for a color and kind that is already cached or queued removes the
			// stored earlier one, so two shape actions for red queue red once and keep only the
			// second. Clear actions are appended with no such check.
			PictureAction pictureActionByRegionAndAction = getPictureActionByRegionAndAction(region, action);
			if (PictureAction.ACTION_ENUM.ACTION_DRAW_BORDER.equals(action)) {
				if (hashIndexBorder.containsKey(rgb) || borderColorSet.contains(rgb)) {
					pictureActions.remove(pictureActionByRegionAndAction);
				} else {
					borderColorSet.add(rgb);
				}
			} else {
				if (PictureAction.ACTION_ENUM.ACTION_DRAW_SHAPE.equals(action)) {
					if (hashIndexShape.containsKey(rgb) || shapeColorSet.contains(rgb)) {
						pictureActions.remove(pictureActionByRegionAndAction);
					} else {
						shapeColorSet.add(rgb);
					}
				} else { // blink
					if (PictureAction.ACTION_ENUM.ACTION_BLINK_SHAPE.equals(action)) {
						if (hashIndexBlink.containsKey(rgb) || blinkColorSet.contains(rgb)) {
							pictureActions.remove(pictureActionByRegionAndAction);
						} else {
							blinkColorSet.add(rgb);
						}
					}
				}
			}
			pictureActions.add(pictureAction);
		}
		// Shape and blink regions get row-span paths, and borders get run-end points. Colors
		// missing from the index image get no shape or blink entry, so they are never drawn.
		if (!shapeColorSet.isEmpty()) {
			Map<Integer, Shape> indexShapes = shapeEngine.getIndexShapes(shapeColorSet);
			hashIndexShape.putAll(indexShapes);
		}
		if (!borderColorSet.isEmpty()) {
			Map<Integer, Set<Point>> indexBorders = shapeEngine.getIndexBorders(borderColorSet);
			hashIndexBorder.putAll(indexBorders);
		}
		if (!blinkColorSet.isEmpty()) {
			Map<Integer, Shape> indexBlinks = shapeEngine.getIndexShapes(blinkColorSet);
			hashIndexBlink.putAll(indexBlinks);
		}
		repaintIndexShapes();
	}

	/**
	 * Return a picture action that corresponds to a given region color and
	 * action, or null if there is none.
	 */
	public PictureAction getPictureActionByRegionAndAction(Color region, PictureAction.ACTION_ENUM action) {
		for (PictureAction pictureAction : pictureActions) {
			Color region2 = pictureAction.getRegion();
			PictureAction.ACTION_ENUM action2 = pictureAction.getAction();
			if (region2.equals(region) && action2.equals(action)) {
				return pictureAction;
			}
		}
		return null;
	}

	private void clearRegion(Color color) {
		// Actions are replayed in order, so a clear erases only what earlier actions drew for the
		// region; later actions recreate the layer.
		shapeImages.remove(color.getRGB());
	}

	private void repaintIndexShapes() {
		// Layers are dropped first so the replay below rebuilds them from scratch.
		resetShapeLayers();
		// A copy is iterated, so that later removals from pictureActions do not affect this
		// loop.
		List<PictureAction> defaultList = new ArrayList<PictureAction>(pictureActions);
		for (PictureAction pictureAction : defaultList) {
			Color region = pictureAction.getRegion();
			final int rgb = region.getRGB();
			PictureAction.ACTION_ENUM action = pictureAction.getAction();
			// An action whose color has no cached geometry of its kind draws nothing, except
			// clear, which needs none.
			if (hashIndexShape.containsKey(rgb) && action.equals(PictureAction.ACTION_ENUM.ACTION_DRAW_SHAPE)) {
				Shape shape = hashIndexShape.get(rgb);
				drawShape(shape, pictureAction);
			} else if (hashIndexBorder.containsKey(rgb) && action.equals(PictureAction.ACTION_ENUM.ACTION_DRAW_BORDER)) {
				Set<Point> points = hashIndexBorder.get(rgb);
				drawPoints(points, pictureAction);
			} else if (hashIndexBlink.containsKey(rgb) && action.equals(PictureAction.ACTION_ENUM.ACTION_BLINK_SHAPE)) {
				Shape shape = hashIndexBlink.get(rgb);
				drawShape(shape, pictureAction);
				// The blink shape is shown at once. Then a daemon thread removes it after one
				// second and redraws without it, under the same lock as updateColors.
				repaint();
				// removes the blinking shape again after one second
				Runnable run = new Runnable() {
					@Override
					public void run() {
						try {
							Thread.sleep(1000);
							// The lock is taken only after the sleep, so other updates can run
							// meanwhile; the captured rgb and pictureAction let the thread remove
							// exactly this blink.
							synchronized (JIndexImage.this) {
								hashIndexBlink.remove(rgb);
								pictureActions.remove(pictureAction);
								repaintIndexShapes();
							}
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				};
				Thread thread = new Thread(run);
				thread.setDaemon(true);
				thread.start();
			} else if (action.equals(PictureAction.ACTION_ENUM.ACTION_CLEAR_SHAPE)) {
				clearRegion(region);
			}
		}
		repaint();
	}

	@Override
	public synchronized void updateColors(List<PictureAction> actions) {
		// NONE actions are removed from the caller's list in place, so that list must support
		// Iterator.remove.
		Iterator<PictureAction> iterator = actions.iterator();
		while (iterator.hasNext()) {
			PictureAction pictureAction = iterator.next();
			if (PictureAction.ACTION_ENUM.NONE.equals(pictureAction.getAction())) {
				iterator.remove();
			}
		}
		printActions(actions);
	}

	public void resetShapeLayers() {
		// This only empties the layers and triggers no repaint itself.
		shapeImages.clear();
	}

	@Override
	public synchronized void resetImage() {
		// With the list emptied, printActions adds nothing and just clears the layers and
		// repaints; the cached geometry stays.
		pictureActions.clear();
		printActions(pictureActions);
	}

}
