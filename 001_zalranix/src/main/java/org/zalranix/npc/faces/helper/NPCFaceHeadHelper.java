package org.zalranix.npc.faces.helper;

import java.awt.Dimension;
import java.awt.GraphicsConfiguration;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowEvent;

import org.zalranix.npc.components.interfaces.NPCMessageBoxHandler;
import org.zalranix.npc.core.components.NPCAbstractComponent;
import org.zalranix.npc.core.gui.UI;
import org.zalranix.npc.core.utils.ServiceStatusChangeException;
import org.zalranix.npc.core.utils.WrongCurrentServiceStatus;
import org.zalranix.npc.faces.gui.NPCFaceHeadGUI;
import org.zalranix.npc.faces.gui.head.slides.SlidesBundle;

/**
 * Helper for face head. This class encapsulate creating and controlling
 * from GUI of NPC's face head.
 *     
 */
public abstract class NPCFaceHeadHelper
	extends NPCAbstractComponent
	implements NPCMessageBoxHandler
	{
	public static final Boolean 			PROPERTY_ALWAYS_ON_TOP 		= true;
	public static final Point   			PROPERTY_PORSITION 			= new Point(0, 0);
	/**
	 * The default window is 848 by 480 pixels at the screen origin, as used by initData.
	 */
	public static final Dimension   		PROPERTY_SIZE 				= new Dimension(848, 480);
	public static final Integer 			PROPERTY_MULTISCREEN_DEVICE_NUMBER = 0;
	
	//
	// GUI instance
	NPCFaceHeadGUI gui;
	
	//
	// General data
	protected Boolean alwaysOnTop;
	protected Integer multiscreenDeviceNumber;
	
	protected Integer positionX;
	protected Integer positionY;
	
	protected Integer sizeWidth;
	protected Integer sizeHeight;
	
	/**
	 * Default constructor. It set fallow values to all properties:
	 * 
	 *  PROPERTY_ALWAYS_ON_TOP = true;
	 *  PROPERTY_MULTISCREEN_DEVICE_NUMBER = 0;
	 *  PROPERTY_SIZE = new Dimension(848, 480);
	 *  PROPERTY_PORSITION = new Point(0, 0);
	 * 
	 */
	public NPCFaceHeadHelper()
		{
		super();
		
		// Any failure while filling defaults is only printed, so the constructor never throws.
		try
			{
			initData();
			}
		catch (Exception e)
			{
			e.printStackTrace();
			}
		}
	
	/**
	 * This method set default values to fields: 
	 * 	- alwaysOnTop = PROPERTY_ALWAYS_ON_TOP;
	 * 	- multiscreenDeviceNumber = PROPERTY_MULTISCREEN_DEVICE_NUMBER;
	 * 	- positionX = PROPERTY_PORSITION.x;
	 * 	- positionY = PROPERTY_PORSITION.y;
	 * 	- sizeWidth = PROPERTY_SIZE.width;
	 * 	- sizeHeight = PROPERTY_SIZE.height.
	 * 
	 */
	private void initData()
		{
		alwaysOnTop = PROPERTY_ALWAYS_ON_TOP;
		multiscreenDeviceNumber = PROPERTY_MULTISCREEN_DEVICE_NUMBER;
		
		positionX = PROPERTY_PORSITION.x;
		positionY = PROPERTY_PORSITION.y;
		
		sizeWidth = PROPERTY_SIZE.width;
		sizeHeight = PROPERTY_SIZE.height;
		}
	
	@Override
	public synchronized void init()
			throws WrongCurrentServiceStatus, ServiceStatusChangeException
		{
		//
		// Create GUI in global space
		GraphicsConfiguration gc = UI.getDefaultDeviceGC(multiscreenDeviceNumber);
		// Window events are forwarded to the abstract handlers, so subclasses react to closing and
		// moving without extending the GUI class.
		gui = new NPCFaceHeadGUI(gc)
			{
			private static final long	serialVersionUID	= 2808475779789234975L;

			@Override
			public void actionClosing(WindowEvent e)
				{
				NPCFaceHeadHelper.this.actionClosing(e);
				}
			
			@Override
			public void actionMoved(ComponentEvent e)
				{
				NPCFaceHeadHelper.this.actionMoved(e);
				}
			};
		
		// The GUI is sized and placed before the component state moves on, so start shows it with
		// these values.
		updateGUIParameters();
		super.init();
		}
	
	/**
	 * This method is invoke to update parameters of GUI.
	 */
	protected void updateGUIParameters()
		{
		// Setters on this helper change only the fields; the window follows only when this method
		// runs again.
		gui.setSize(sizeWidth, sizeHeight);
		gui.setLocation(positionX, positionY);
		
		gui.setAlwaysOnTop(alwaysOnTop);
		}
	
	@Override
	public synchronized void start()
			throws WrongCurrentServiceStatus, ServiceStatusChangeException
		{
		gui.setVisible(true);
		super.start();
		}
	
	@Override
	public synchronized void stop()
			throws WrongCurrentServiceStatus, ServiceStatusChangeException
		{
		// Stopping clears the slide and message but leaves the window open; only destroy hides and
		// releases it.
		gui.setBackgroundImage(null);
		gui.setMessage(null, null);
		super.stop();
		}
	
	@Override
	public synchronized void destroy()
			throws WrongCurrentServiceStatus, ServiceStatusChangeException
		{
		gui.setVisible(false);
		gui.dispose();
		// After destroy the gui is null, so start, stop, showMessage or updateGUIParameters then
		// fail until init runs again.
		gui = null;
		
		super.destroy();
		}
	
	//
	// Abstraction methods
	/**
	 * This method is invoke after closing window.
	 * @param e event form windows system
	 */
	protected abstract void actionClosing(WindowEvent e);
	
	/**
	 * This method is invoke when gui is moved.
	 * @param event event form windows system
	 */
	protected abstract void actionMoved(ComponentEvent event);
	
	//
	// Properties methods
	/**
	 * @return the gui
	 */
	public NPCFaceHeadGUI getGUI()
		{
		return gui;
		}
	
	/**
	 * @return the alwaysOnTop
	 */
	public Boolean getAlwaysOnTop()
		{
		return alwaysOnTop;
		}
	
	/**
	 * @param alwaysOnTop the alwaysOnTop to set
	 */
	public void setAlwaysOnTop(Boolean alwaysOnTop)
		{
		this.alwaysOnTop = alwaysOnTop;
		}
	
	/**
	 * @return the multiscreenDeviceNumber
	 */
	public Integer getMultiscreenDeviceNumber()
		{
		return multiscreenDeviceNumber;
		}
	
	/**
	 * @param multiscreenDeviceNumber the multiscreenDeviceNumber to set
	 */
	public void setMultiscreenDeviceNumber(Integer multiscreenDeviceNumber)
		{
		this.multiscreenDeviceNumber = multiscreenDeviceNumber;
		}
	
	/**
	 * @return the positionX
	 */
	public Integer getPositionX()
		{
		return positionX;
		}
	
	/**
	 * @param positionX the positionX to set
	 */
	public void setPositionX(Integer positionX)
		{
		this.positionX = positionX;
		}
	
	/**
	 * @return the positionY
	 */
	public Integer getPositionY()
		{
		return positionY;
		}
	
	/**
	 * @param positionY the positionY to set
	 */
	public void setPositionY(Integer positionY)
		{
		this.positionY = positionY;
		}
	
	/**
	 * @return the sizeHeight
	 */
	public Integer getSizeHeight()
		{
		return sizeHeight;
		}
	
	/**
	 * @param sizeHeight the sizeHeight to set
	 */
	public void setSizeHeight(Integer sizeHeight)
		{
		this.sizeHeight = sizeHeight;
		}
	
	/**
	 * @return the sizeWidth
	 */
	public Integer getSizeWidth()
		{
		return sizeWidth;
		}
	
	/**
	 * @param sizeWidth the sizeWidth to set
	 */
	public void setSizeWidth(Integer sizeWidth)
		{
		this.sizeWidth = sizeWidth;
		}
	
	//
	// Common functionality
	@Override
	public void showMessage(String linkName, String slideName)
		{
		// An unknown slide name gives null, which is passed on as the background image.
		Image slide = SlidesBundle.getSlide(slideName);
		gui.setBackgroundImage(slide);
		}
	
	@Override
	public void showMessage(String linkName, String message, Rectangle bounds)
	{
		gui.setMessage(message, bounds);
	}
	}
