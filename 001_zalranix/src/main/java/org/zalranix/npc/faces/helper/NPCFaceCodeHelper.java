/*
 * Shows a code-entry window and leaves the password check to subclasses. init builds an inner GUI
 * whose checkPassword passes the stored person type and the entered password to the abstract
 * checkPassword. It then places, sizes and titles that window from the component's own position,
 * size and title. The link-out methods store peer handlers with their link names: log forwards to
 * the logger handler, and start registers with the guard cell viewer handler before running the
 * base start. getComponent returns the same window for any id, and returns null until init has
 * run.
 */
package org.zalranix.npc.faces.helper;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.util.Map;

import org.zalranix.npc.components.interfaces.NPCCellViewerHandler;
import org.zalranix.npc.components.interfaces.NPCContourAccessPoint;
import org.zalranix.npc.components.interfaces.NPCSimpleLoggerHandler;
import org.zalranix.npc.core.components.NPCAbstractFaceComponent;
import org.zalranix.npc.core.components.exceptions.ComponentInvocationException;
import org.zalranix.npc.core.domain.Domain;
import org.zalranix.npc.core.instance.exceptions.NoSuchComponentException;
import org.zalranix.npc.core.instance.exceptions.RemoteInvocationException;
import org.zalranix.npc.core.loger.LogType;
import org.zalranix.npc.core.utils.ServiceStatusChangeException;
import org.zalranix.npc.core.utils.WrongCurrentServiceStatus;
import org.zalranix.npc.faces.gui.NPCFaceCodeGUI;

public abstract class NPCFaceCodeHelper extends NPCAbstractFaceComponent
{
	/**
	 * Non-static so it can reach the enclosing helper. The person type is read at each check, so a
	 * setPersonType call after init applies to the next entered code.
	 */
	private class NPCInnerFaceCodeGUI extends NPCFaceCodeGUI
	{
		private static final long serialVersionUID = 4044256169764719040L;

		@Override
		public boolean checkPassword(String password)
		{
			return NPCFaceCodeHelper.this.checkPassword(NPCFaceCodeHelper.this.getPersonType(), password);
		}
	};

	private static final long serialVersionUID = 4652952408060904416L;
	
	public static final String Guard = "Guard";
	public static final String Client = "Client";
	
	public static final Point PROPERTY_POSITION = new Point(10, 10);
	public static final Dimension PROPERTY_SIZE = new Dimension(497, 310);
	
	public static final String PROPERTY_TITLE = "Введите код";
	
	protected NPCFaceCodeGUI codeGUI;
	
	private String personType;

	protected NPCContourAccessPoint simpleAccessPoint;
	protected String simpleAccessPointLinkName;
	
	protected NPCCellViewerHandler guardCellViewerHandler;
	protected String guardCellViewerHandlerLinkName;
	
	protected NPCSimpleLoggerHandler loggerHandler;
	protected String loggerHandlerLinkName;
	
	protected String title;
	
	public NPCFaceCodeHelper()
	{
		// With these constants the window starts at x 10, y 10, with width 497 and height 310.
		super(PROPERTY_POSITION.x, PROPERTY_POSITION.y, PROPERTY_SIZE.width, PROPERTY_SIZE.height);
		
		title = PROPERTY_TITLE;
	}

	/**
	 * personType is whatever setPersonType last stored, and is null if it was never called.
	 */
	public abstract boolean checkPassword(String personType, String password);
	
	@Override
	public synchronized void init() throws WrongCurrentServiceStatus, ServiceStatusChangeException
	{
		super.init();
		// Each init replaces the window. updateGUIParameters must run after this assignment
		// because it dereferences codeGUI.
		codeGUI = new NPCInnerFaceCodeGUI();

		updateGUIParameters();
	}

	public Component getComponent(String componentId)
	{
		return codeGUI;
	}

	private void updateGUIParameters()
	{
		// The base getters return wrappers that are unboxed with intValue here.
		codeGUI.setLocation(getPositionX().intValue(), getPositionY().intValue());
		codeGUI.setSize(getSizeWidth().intValue(), getSizeHeight().intValue());
		
		// Title is copied only here, so setTitle after init does not reach the open window until
		// init runs again.
		codeGUI.setTitle(title);
	}

	/**
	 * Only type and message are forwarded, with the component's name. loggerName, domain,
	 * extraLogInfo and t are not passed on. Without a linked handler the message is dropped.
	 */
	public void log(String loggerName, LogType type, String message, Domain domain, Map<String, Object> extraLogInfo, Throwable t)
	{
		try
		{
			if(loggerHandler != null)
			{
				loggerHandler.log(loggerHandlerLinkName, getComponentName(), type, message);
			}
		}
		catch(ComponentInvocationException e)
		{
			// Each failure goes to the component's own logger rather than back through the same
			// logger handler.
			super.log(null, LogType.FATAL, "Ошибка при вызове компонента: \"" + e.getMessage() + "\"", null, null, null);

			e.printStackTrace();
		}
		catch(RemoteInvocationException e)
		{
			super.log(null, LogType.WARN, "Связь с устройством потеряна", null, null, null);
		}
		catch(NoSuchComponentException e)
		{
			super.log(null, LogType.FATAL, "Устройство не зарегистрировано на удаленном контроллере", null, null, null);
		}
	}
	
	public String getPersonType()
	{
		return personType;
	}
	
	public void setPersonType(String personType)
	{
		this.personType = personType;
	}
	
	public String getTitle()
	{
		return title;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public void linkOutAccessPoint(NPCContourAccessPoint contAccessPoint, String linkName)
	{
		this.simpleAccessPoint = contAccessPoint;
		this.simpleAccessPointLinkName = linkName;
	}

	public void linkOutGuardCellViewerHandler(NPCCellViewerHandler guardCellViewerHandler, String componentLinkName)
	{
		this.guardCellViewerHandler = guardCellViewerHandler;
		this.guardCellViewerHandlerLinkName = componentLinkName;
	}
	
	public void linkOutLoggerHandler(NPCSimpleLoggerHandler loggerHandler, String componentLinkName)
	{
		this.loggerHandler = loggerHandler;
		this.loggerHandlerLinkName = componentLinkName;
	}

	@Override
	public synchronized void start() throws WrongCurrentServiceStatus, ServiceStatusChangeException
	{
		// The null check lets start run when no guard cell viewer handler was linked.
		if(guardCellViewerHandler != null)
		{
			guardCellViewerHandler.registerComponent(guardCellViewerHandlerLinkName);
		}
		
		super.start();
	}

}
