/*
 * Loads a fixed set of GIF slides from the classpath once, when the class is first used, and
 * serves them by name. The static initializer registers each image with a shared MediaTracker,
 * using the name's hashCode as its ID, and waits for each one in turn. getSlide later uses that
 * same ID to wait on the image again.
 */
package org.zalranix.npc.faces.gui.head.slides;

import java.awt.Component;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class SlidesBundle {
	
	private static final String TEMPLATE_SLIDE = "/org/zalranix/npc/faces/gui/head/slides/%s.gif";
	/**
	 * Keyed by slide name; a value is null when waiting for that slide was interrupted.
	 */
	private static Map<String, Image> slides;
	private static MediaTracker       slideTracker;
	
	/**
	 * Each name fills TEMPLATE_SLIDE, so "81" becomes
	 * "/org/zalranix/npc/faces/gui/head/slides/81.gif".
	 */
	private static String[] slideNames = new String []
		{
		"1",
		"2",
		"3",
		"4",
		"5",
		"6",
		"7",
		"8",
		"81",
		"9",
		"91",
		"911",
		"912",
		"92",
		"10",
		"12"};
	
	static 
		{
		// The tracker must exist before loadSlides registers images with it.
		initSlideTracker();
		loadSlides();
		}
	
	private static void initSlideTracker()
		{
		// MediaTracker requires a Component, so an empty anonymous one is supplied.
		Component stubComponent = new Component()
			{
			private static final long	serialVersionUID	= -7757761777472524101L;
			};
		
		slideTracker = new MediaTracker(stubComponent);
		}

	private static void loadSlides()
		{
		slides = new HashMap<>();
		for (String tmpName : slideNames) 
			{
			String resourceName = String.format(TEMPLATE_SLIDE, tmpName);
			URL slideURL = SlidesBundle.class.getResource(resourceName);
			Image tmpImage = Toolkit.getDefaultToolkit().getImage(slideURL);
			slideTracker.addImage(tmpImage, tmpName.hashCode());
			
			try
				{
				// Blocks until this slide has finished loading or errored, before the next one is
				// requested.
				slideTracker.waitForID(tmpName.hashCode());
				}
			catch (InterruptedException e)
				{
				tmpImage = null;
				}
			slides.put(tmpName, tmpImage);
			}
		}
	
	/**
	 * This method access to loaded slides by its name.
	 * When there is no mapped slide for that name, 
	 * then there is returned null.
	 * 
	 * @param slideName name of requested slide 
	 * @return 			requested slide or null
	 */
	public static Image getSlide(String slideName)
		{
		Image slide = null;
		if (slides.containsKey(slideName))
			{
			slide = slides.get(slideName);
			// Flushing discards the loaded data, and waiting on the same ID makes the tracker load
			// it again before it is returned.
			slide.flush();
				
			try
				{
				slideTracker.waitForID(slideName.hashCode());
				}
			catch (InterruptedException e)
				{
				e.printStackTrace();
				slide = null;
				}
			}
		
		return slide;
		}
	
	public SlidesBundle() 
		{
		
		}
	}
