/*
 * Adapts an access-point component to an AuthManager. The constructor builds one manager bound to
 * this gate. Card reads and the status, lock, free-passage and allow-passage calls are all
 * forwarded to that manager, and the link-name argument is dropped. Links to the access point and
 * the view-data handler are handed to the manager, while the logger link stays here for logToFace.
 * Subclasses supply the device logic through instanceToAuthManager.
 */
package org.zalranix.npc.core.ass;

import org.zalranix.npc.components.interfaces.NPCFacesViewDataHandler;
import org.zalranix.npc.components.interfaces.NPCSimpleLoggerHandler;
import org.zalranix.npc.components.interfaces.ReaderListener;
import org.zalranix.npc.components.interfaces.SimpleContourAccessPoint;
import org.zalranix.npc.core.components.NPCAbstractComponent;
import org.zalranix.npc.core.components.exceptions.ComponentInvocationException;
import org.zalranix.npc.core.instance.exceptions.NoSuchComponentException;
import org.zalranix.npc.core.instance.exceptions.RemoteInvocationException;
import org.zalranix.npc.core.loger.LogType;
import org.zalranix.npc.core.utils.ServiceStatusChangeException;
import org.zalranix.npc.core.utils.WrongCurrentServiceStatus;
import org.zalranix.npc.interfaces.ass.NoContourAccessPointHandler;

public abstract class NoContourGate extends NPCAbstractComponent implements
		NoContourAccessPointHandler, ReaderListener {

	private static final long serialVersionUID = -5981487620103575706L;
	public static final String READER_LISTENER_LINK_NAMEA = "ReaderListenerLinkA";
	public static final String READER_LISTENER_LINK_NAMEB = "ReaderListenerLinkB";

	/**
	 * Created in the constructor and shared by every delegating method below; subclasses can reach
	 * it directly.
	 */
	protected AuthManager authManager;

	/**
	 * Relies on the constructor having already built authManager, since the name is stored in the
	 * manager rather than in this component.
	 */
	public void setAccessPointName(String accessPointName) {
		authManager.setAccessPointName(accessPointName);
	}

	public NoContourGate() {
		super();
		this.authManager = new AuthManager(this);
	}

	@Override
	public void checkStatus(String simpleAccessPointLinkName, Long time) {
		// A null time leaves the status checker unstarted; intValue keeps only the low 32 bits of
		// the Long.
		if (time != null)
			this.authManager.startStatusChecker(time.intValue());
	}

	@Override
	public void freePassage(String simpleAccessPointLinkName,
			boolean isFreePassage) {
		this.authManager.freePassage(isFreePassage);
	}

	@Override
	public void lock(String simpleAccessPointLinkName, boolean isLocked) {
		this.authManager.lock(isLocked);
	}

	@Override
	public void allowPassage(String simpleAccessPointLinkName) {
		this.authManager.allowPassage();
	}

	public void linkOutAccessPoint(SimpleContourAccessPoint simpleAccessPoint,
			String simpleAccessPointLinkName) {
		this.authManager.setAccessPoint(simpleAccessPoint,
				simpleAccessPointLinkName);
	}

	public void linkOutFacesViewDataHandler(
			NPCFacesViewDataHandler facesViewDataHandler,
			String facesViewDataHandlerLinkName) {

		// The handler is wrapped together with this gate and its link name before the manager
		// receives it, so the manager only talks to the adapter.
		FacesViewDataHandlerAdapter implIn = new FacesViewDataHandlerAdapter(
				this, facesViewDataHandler, facesViewDataHandlerLinkName);

		this.authManager.setFacesViewDataHandler(implIn);
	}

	/**
	 * Stays null until linkOutLoggerHandler runs; until then logToFace drops messages silently.
	 */
	private NPCSimpleLoggerHandler loggerHandler;
	private String loggerHandlerLinkName;

	public void linkOutLoggerHandler(NPCSimpleLoggerHandler loggerHandler,
			String loggerHandlerLinkName) {
		this.loggerHandler = loggerHandler;
		this.loggerHandlerLinkName = loggerHandlerLinkName;
	}

	@Override
	public void start() throws WrongCurrentServiceStatus,
			ServiceStatusChangeException {
		// The manager starts before the component's own status changes; if the manager throws,
		// super.start is never reached.
		this.authManager.start();
		super.start();
	}

	@Override
	public void destroy() throws WrongCurrentServiceStatus,
			ServiceStatusChangeException {
		// Reverse of start: the manager stops first, and only then is the component destroyed.
		this.authManager.stop();
		super.destroy();
	}

	public void onReader(String readerLinkName, Long cardCode) {
		// The reader link name and card code pass unchanged to the manager, which makes the
		// passage decision.
		this.authManager.authorise(readerLinkName, cardCode);
	}

	/**
	 * Subclasses call this to supply the device logic that the manager drives.
	 */
	protected void instanceToAuthManager(DeviceLogic doorLogic) {
		this.authManager.setDeviceLogic(doorLogic);
	}

	protected void sendStatus() {
		this.authManager.sendStatus();
	}

	/**
	 * Sends a line to the linked logger under this component's name. Each invocation failure is
	 * caught and reported through the component's own log, so callers never see these exceptions.
	 */
	public void logToFace(LogType logType, String logText) {
		try {
			if (loggerHandler != null)
				loggerHandler.log(
						loggerHandlerLinkName,
						this.getComponentName(),
						logType,
						logText
						);
		} catch (ComponentInvocationException e) {
			// Invocation failures are logged as fatal, with the exception message quoted.
			log(null,
					LogType.FATAL,
					"Ошибка при вызове компонента: \""
							+ e.getMessage()
									+ "\"", null, null, null);
			e.printStackTrace();
		} catch (RemoteInvocationException e) {
			e.printStackTrace();
			// A remote failure is logged only as a warning, unlike the other two cases.
			log(null, LogType.WARN,
					"Связь с устройством потеряна", null, null,
					null);
		} catch (NoSuchComponentException e) {
			// A missing component is logged as fatal, without a stack trace.
			log(null,
					LogType.FATAL,
					"Устройство не зарегистрировано на удаленном контроллере",
					null, null, null);
		}
	}
}
