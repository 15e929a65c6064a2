/*
 * Abstract face component that shows an administration GUI panel and leaves its fire and
 * evacuation button actions to subclasses. init builds the panel, sizes it from the position and
 * size held by the superclass, then calls super.init; destroy drops the panel. The linkOut methods
 * store three effectors and a logger handler, each with a link name, in protected fields for
 * subclasses to use. log forwards messages to the linked handler and reports handler failures
 * through the superclass logger.
 */
package org.zalranix.npc.faces.helper;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.util.Map;

import org.zalranix.npc.components.interfaces.Effector;
import org.zalranix.npc.components.interfaces.NPCSimpleLoggerHandler;
import org.zalranix.npc.core.components.NPCAbstractFaceComponent;
import org.zalranix.npc.core.components.exceptions.ComponentInvocationException;
import org.zalranix.npc.core.domain.Domain;
import org.zalranix.npc.core.instance.exceptions.NoSuchComponentException;
import org.zalranix.npc.core.instance.exceptions.RemoteInvocationException;
import org.zalranix.npc.core.loger.LogType;
import org.zalranix.npc.core.utils.ServiceStatusChangeException;
import org.zalranix.npc.core.utils.WrongCurrentServiceStatus;
import org.zalranix.npc.faces.gui.NPCFaceAdministrationGUI;

public abstract class NPCFaceAdministrationHelper extends NPCAbstractFaceComponent {
	private static final long serialVersionUID = 5967351286468241888L;
	NPCFaceAdministrationGUI gui;
	/**
	 * Every instance is built with this fixed position and size; updateGUIParameters later copies
	 * the stored values onto the panel.
	 */
	public static final Point PROPERTY_POSITION = new Point(912,660);
	public static final Dimension PROPERTY_SIZE = new Dimension(100,90);
	
	protected Effector effectorFire;
	protected String effectorFireLinkName;
	
	protected Effector effectorEvacuation;
	protected String effectorEvacuationLinkName;
	
	protected Effector effectorTurnPost;
	protected String effectorTurnPostLinkName;
	
	protected NPCSimpleLoggerHandler loggerHandler;
	protected String loggerHandlerLinkName;
	
	public NPCFaceAdministrationHelper(){
		super(PROPERTY_POSITION.x,PROPERTY_POSITION.y,PROPERTY_SIZE.width,PROPERTY_SIZE.height);
	}
	
	
	@Override
	public void init() throws ServiceStatusChangeException,
			WrongCurrentServiceStatus {
		
		// The anonymous panel forwards each of its four button callbacks to the matching abstract
		// method, so subclasses supply the behaviour without subclassing the GUI.
		gui = new NPCFaceAdministrationGUI(){
			private static final long serialVersionUID = 6227052408630249755L;

			@Override
			public void actionEvacuateStart(ActionEvent e) {
				NPCFaceAdministrationHelper.this.actionEvacuateStart(e);
			}

			@Override
			public void actionEvacuateStop(ActionEvent e) {
				NPCFaceAdministrationHelper.this.actionEvacuateStop(e);
			}

			@Override
			public void actionFireStart(ActionEvent e) {
				NPCFaceAdministrationHelper.this.actionFireStart(e);
			}

			@Override
			public void actionFireStop(ActionEvent e) {
				NPCFaceAdministrationHelper.this.actionFireStop(e);
			}
		};
		// Must run after gui is assigned, or the calls on gui would throw NullPointerException; it
		// runs before super.init.
		updateGUIParameters();
		super.init();
	}
	@Override
	public synchronized void destroy() throws WrongCurrentServiceStatus,
			ServiceStatusChangeException {
		// After this, getComponent returns null until init runs again.
		gui = null;
		
		super.destroy();
	}
	
	public Component getComponent(String linkName) {
		// The linkName argument is ignored; the same panel is returned for every name, and null
		// before init.
		return gui;
	}
	
	private void updateGUIParameters() {
		gui.setLocation(getPositionX(), getPositionY());
		gui.setSize(getSizeWidth(), getSizeHeight());
		
	}
	
	public abstract void actionFireStart(ActionEvent e);
	public abstract void actionFireStop(ActionEvent e);
	
	public abstract void actionEvacuateStart(ActionEvent e);
	public abstract void actionEvacuateStop(ActionEvent e);
	
	public void log(String loggerName, LogType type, String message,Domain domain,
			Map<String, Object> extraLogInfo, Throwable t) {
		try {
			if(loggerHandler != null){
				// Only the type and message reach the handler; loggerName, domain, extraLogInfo
				// and the throwable are dropped. With no handler linked, the message is discarded.
				loggerHandler.log(loggerHandlerLinkName, this.getComponentName(), type, message);
			}
			
		} catch (ComponentInvocationException e) {
			// Handler failures go to the component's own logger rather than back through the same
			// handler.
			LogType logType = LogType.FATAL;
			String errorText = "Ошибка при вызове компонента: \"" +e.getMessage()+"\"";
			// Logger name, domain, extra info and throwable are all passed as null here.
			super.log(null, logType, errorText, null, null, null);
			e.printStackTrace();
		} catch (RemoteInvocationException e) {
			LogType logType = LogType.WARN;
			String errorText = "Связь с устройством потеряна";
			super.log(null, logType, errorText, null, null, null);
		} catch (NoSuchComponentException e) {
			LogType logType = LogType.FATAL;
			String errorText = "Устройство не зарегистрировано на удаленном контроллере";
			super.log(null, logType, errorText, null, null, null);
		}
		
	}


	/**
	 * A later call replaces the earlier link, and passing null unlinks the effector.
	 */
	public void linkOutEffectorFire(Effector effectorFire, String effectorFireLinkName) {
		this.effectorFire = effectorFire;	
		this.effectorFireLinkName = effectorFireLinkName;
	}
	public void linkOutEffectorEvacuation(Effector effectorEvacuation, String effectorEvacuationLinkName) {
		this.effectorEvacuation = effectorEvacuation;
		this.effectorEvacuationLinkName = effectorEvacuationLinkName;
		
	}

	public void linkOutEffectorTurnPost(Effector effectorTurnPost, String effectorTurnPostLinkName) {
		this.effectorTurnPost = effectorTurnPost;	
		this.effectorTurnPostLinkName = effectorTurnPostLinkName;		
	}
	public void linkOutLoggerHandler(NPCSimpleLoggerHandler loggerHandler,
			String loggerHandlerLinkName) {
		// log checks only that the handler is non-null; the link name is forwarded as given, even
		// if null.
		this.loggerHandler = loggerHandler;
		this.loggerHandlerLinkName = loggerHandlerLinkName;
	}
}
