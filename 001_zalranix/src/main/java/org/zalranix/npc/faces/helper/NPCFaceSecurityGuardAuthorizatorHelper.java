/*
 * Wraps the security guard authorizator logic as a face component with its own GUI panel. The
 * controller links outside components through the linkOut methods, which either keep a handler
 * here or pass it to the logic object, and card reads from onReader go straight to that logic.
 * init builds the panel and sizes it from the component's position and size. start clears the
 * panel, registers with the guard cell viewer and makes this component the logic's view-data
 * receiver, and destroy drops both panel and logic.
 */
package org.zalranix.npc.faces.helper;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.util.Map;

import org.zalranix.npc.components.interfaces.NPCCellViewerHandler;
import org.zalranix.npc.components.interfaces.NPCContourAccessPoint;
import org.zalranix.npc.components.interfaces.NPCFacesViewDataHandler;
import org.zalranix.npc.components.interfaces.NPCSimpleLoggerHandler;
import org.zalranix.npc.components.interfaces.Reader;
import org.zalranix.npc.components.interfaces.ReaderListener;
import org.zalranix.npc.core.components.NPCAbstractFaceComponent;
import org.zalranix.npc.core.components.exceptions.ComponentInvocationException;
import org.zalranix.npc.core.domain.Domain;
import org.zalranix.npc.core.gui.NPCFaceInformationGUI;
import org.zalranix.npc.core.instance.exceptions.NoSuchComponentException;
import org.zalranix.npc.core.instance.exceptions.RemoteInvocationException;
import org.zalranix.npc.core.loger.LogType;
import org.zalranix.npc.core.utils.ServiceStatusChangeException;
import org.zalranix.npc.core.utils.WrongCurrentServiceStatus;
import org.zalranix.npc.faces.gui.NPCFaceSecurityGuardAuthorizatorGUI;
import org.zalranix.npc.faces.securityguardauthorizator.NPCSecurityGuardAuthorizator;

/**
 * Subclasses supply actionInformation and onAuthDataView; lifecycle and linking are handled here.
 */
public abstract class NPCFaceSecurityGuardAuthorizatorHelper extends NPCAbstractFaceComponent implements ReaderListener, NPCFacesViewDataHandler {

	private static final long serialVersionUID = -4404808201675476627L;
	
	// GUI
	public NPCFaceSecurityGuardAuthorizatorGUI gui;
	
	// Logic: made with the component, since the controller links it before init()
	protected NPCSecurityGuardAuthorizator logic = new NPCSecurityGuardAuthorizator();
	
	protected NPCFaceInformationGUI faceInformation;
	
	/**
	 * Default placement handed to the superclass constructor; updateGUIParameters later reads the
	 * position back through getPositionX and getPositionY, not from this constant.
	 */
	public static final Point PROPERTY_POSITION = new Point(10, 10);

	public static final Dimension PROPERTY_SIZE = new Dimension(497, 273);
	
	// IFaceAccessSystemHandler
	
	protected NPCCellViewerHandler guardCellViewerHandler;
	
	/**
	 * Used as the registration name in start, so it only matters once
	 * linkOutGuardCellViewerHandler has run.
	 */
	protected String guardCellViewerHandlerLinkName;
	
	// INPCSimpleLoggerHandler
	
	protected NPCSimpleLoggerHandler loggerHandler;
	
	/**
	 * Sent as the first argument of every forwarded log call.
	 */
	protected String loggerHandlerLinkName;

	public NPCFaceSecurityGuardAuthorizatorHelper() {
		
		super(PROPERTY_POSITION.x, PROPERTY_POSITION.y, PROPERTY_SIZE.width, PROPERTY_SIZE.height); 
		
	}

	/**
	 * Must run before start(), which dereferences gui; after destroy() logic and gui are null again.
	 */
	@Override
	public synchronized void init() throws WrongCurrentServiceStatus, ServiceStatusChangeException {
		
		// GUI 
		gui = new NPCFaceSecurityGuardAuthorizatorGUI() {
			private static final long serialVersionUID = 6504582385832524713L;

			// The panel's information action is routed to the outer abstract actionInformation, so
			// each subclass decides what it does.
			public void actionInformation(ActionEvent e) {
				NPCFaceSecurityGuardAuthorizatorHelper.this.actionInformation(e);
			}
		};
		// Runs after the panel exists and before super.init, so the panel takes the component's
		// current position and size, by default (10, 10) and 497 by 273.
		updateGUIParameters();
		
		super.init();
	}
	
	/**
	 * Dereferences gui, so it only works between init and destroy.
	 */
	protected void updateGUIParameters() {
		gui.setLocation(getPositionX().intValue(), getPositionY().intValue());
		gui.setSize(getSizeWidth().intValue(), getSizeHeight().intValue());
	}
	
	@Override
	public synchronized void start() throws WrongCurrentServiceStatus, ServiceStatusChangeException {
		
		// Data left from an earlier run is cleared each time the component starts.
		gui.clearFields();
		
		// The cell viewer link is optional; without it start skips registration and goes on.
		if (guardCellViewerHandler != null) {
			guardCellViewerHandler.registerComponent(guardCellViewerHandlerLinkName);
		}
		
		// Makes this component the receiver of the logic's view-data output, so authorization
		// results come back through onAuthDataView; the link name passed is null.
		logic.linkOutFacesViewDataHandler(this, null);
		
		super.start();
		
	}
	
	@Override
	public synchronized void stop() throws WrongCurrentServiceStatus, ServiceStatusChangeException {
		
		gui.clearFields();
		
		super.stop();
	}
	
	@Override
	public synchronized void destroy() throws WrongCurrentServiceStatus, ServiceStatusChangeException {
		
		gui = null;
		
		logic = null;
		
		super.destroy();
	}
	
	
	// IFaceHandler
	public abstract void actionInformation(ActionEvent event);

	// INPCSimpleLoggerHandler
	public void log(String loggerName, LogType type, String message, Domain domain, Map<String, Object> extraLogInfo, Throwable t) {
		// Only type and message go on, tagged with this component's name; the domain, extra info
		// and throwable are not forwarded. With no logger handler linked the entry is dropped.
		try {
			if (loggerHandler != null) {
				loggerHandler.log(
						loggerHandlerLinkName,
						getComponentName(),
						type,
						message);		
			}
		} catch (ComponentInvocationException e) {
			// Each failure of the linked logger becomes a fixed local message: invocation errors
			// are FATAL and include the exception text, a lost remote connection is WARN, and an
			// unregistered component is FATAL.
			String errMessage = "Ошибка при вызове компонента: \"" + 
				e.getMessage() + "\"";
			// The failure goes to the component's own logger, not through the failing handler.
			super.log(
					null, 
					LogType.FATAL,
					errMessage,
					null, 
					null, 
					null);
			// Only the invocation error also prints its stack trace.
			e.printStackTrace();
		} catch (RemoteInvocationException e) {
			super.log(
					null, 
					LogType.WARN,
					"Связь с устройством потеряна",
					null, 
					null, 
					null);
		} catch (NoSuchComponentException e) {
			super.log(
					null, 
					LogType.FATAL,
					"Устройство не зарегистрировано на удаленном контроллере",
					null, 
					null, 
					null);
		}
	}
	
	// ReaderListener

	public void onReader(String linkName, Long cardCode) {
		// The reader's link name and the card code are handed unchanged to the logic object, which
		// does the authorization.
		logic.onReader(linkName, cardCode);
	}

	// INPCAccessPointHandler
	
	public void linkOutAccessPoint(NPCContourAccessPoint simpleAccessPoint, String simpleAccessPointLinkName) {
		// Access point and card reader links go to the logic and are not kept on this component.
		logic.linkOutAccessPoint(simpleAccessPoint, simpleAccessPointLinkName);
	}

	// INPCCardCodeReaderHandler

	public void linkOutCardCodeReader(Reader cardCodeReader, String cardCodeReaderLinkName) {
		logic.linkOutCardCodeReader(cardCodeReader, cardCodeReaderLinkName);
	}

	// IFaceAccessSystemHandler
	
	public void linkOutGuardCellViewerHandler(NPCCellViewerHandler guardCellViewerHandler, String guardCellViewerHandlerLinkName) {
		// Kept here, not in logic, because start uses them to register this component.
		this.guardCellViewerHandler = guardCellViewerHandler;
		this.guardCellViewerHandlerLinkName = guardCellViewerHandlerLinkName;
	}

	// LoggerHandler
	
	public void linkOutLoggerHandler(NPCSimpleLoggerHandler loggerHandler, String loggerHandlerLinkName) {
		this.loggerHandler = loggerHandler;
		this.loggerHandlerLinkName = loggerHandlerLinkName;
	}

	// IFacesViewDataHandler
	
	@Override
	public abstract void onAuthDataView(String linkName,
			Map<String, Object> data);
	
	// Other
	
	public Component getComponent(String linkName) {
		// The link name is ignored; every caller gets the same panel, which is null before init
		// and after destroy.
		return gui;
	}	

}
