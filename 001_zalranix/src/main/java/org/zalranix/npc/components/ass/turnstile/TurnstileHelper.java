/*
 * Base component for a turnstile that holds its wiring to other components: a database service,
 * two readers, three effectors, an access point, a faces view data handler and a logger. Each
 * linkOut method stores one collaborator together with the link name it was attached under. The
 * constructor starts passTime at PASS_TIME. logToFace forwards a log entry to the linked logger
 * when there is one, and reports any failure of that call through the component's own log.
 */
package org.zalranix.npc.components.ass.turnstile;

import org.zalranix.npc.components.interfaces.DBSerivceContainer;
import org.zalranix.npc.components.interfaces.Effector;
import org.zalranix.npc.components.interfaces.NPCFacesViewDataHandler;
import org.zalranix.npc.components.interfaces.NPCSimpleLoggerHandler;
import org.zalranix.npc.components.interfaces.Reader;
import org.zalranix.npc.components.interfaces.ReaderListener;
import org.zalranix.npc.components.interfaces.SensorListener;
import org.zalranix.npc.components.interfaces.SimpleContourAccessPoint;
import org.zalranix.npc.core.components.NPCAbstractComponent;
import org.zalranix.npc.core.components.exceptions.ComponentInvocationException;
import org.zalranix.npc.core.instance.exceptions.NoSuchComponentException;
import org.zalranix.npc.core.instance.exceptions.RemoteInvocationException;
import org.zalranix.npc.core.loger.LogType;
import org.zalranix.npc.interfaces.ass.ContourAccessPointHandler;

/**
 * Abstract, so it is only instantiated through a subclass.
 */
public abstract class TurnstileHelper extends NPCAbstractComponent implements ReaderListener, SensorListener, ContourAccessPointHandler {
    private static final long serialVersionUID = 1318097876635195697L;
    
    /**
     * Default copied into passTime by the constructor; the code here does not fix its unit.
     */
    public static final int PASS_TIME = 5000;

    /**
     * Each collaborator is kept beside the link name it was linked under, because calls such as
     * the logger call pass that name back to select the link.
     */
    protected String dbServiceLinkName;
    protected DBSerivceContainer dbService;
    
    protected Reader readerA;
    protected String readerALinkName;
    
    protected Reader readerB;
    protected String readerBLinkName;
    
    protected NPCFacesViewDataHandler facesViewDataHandler;
    protected String facesViewDataHandlerLinkName;
    
    protected SimpleContourAccessPoint simpleAccessPoint;
    protected String simpleAccessPointLinkName;
    
    protected Effector effectorA;
    protected String effectorALinkName;
    
    protected Effector effectorB;
    protected String effectorBLinkName;
    
    protected Effector effectorStop;
    protected String effectorStopLinkName;
    
    /**
     * Boxed Integer, so setPassTime can store null even though the constructor starts it at
     * PASS_TIME.
     */
    protected Integer passTime;
    protected String accessPointName;
    
    /**
     * Stays null until linkOutLoggerHandler runs, and while it is null logToFace does nothing.
     */
    private NPCSimpleLoggerHandler loggerHandler;
    private String loggerHandlerLinkName;
    
    
    
	public String getAccessPointName() {
		return accessPointName;
	}
	public void setAccessPointName(String accessPointName) {
		this.accessPointName = accessPointName;
	}
	public TurnstileHelper(){
    	super();
    	passTime = PASS_TIME;
    }
    
    /**
     * Ignores linkName and returns the same fixed label whichever link asks.
     */
    public String getPassagePointName(String linkName) throws RemoteInvocationException, NoSuchComponentException{
    	return "Турникет";
    }
	public Integer getPassTime() {
		return passTime;
	}
	/**
	 * Each linkOut call overwrites the earlier reference and name, and a null reference is stored
	 * as given.
	 */
	public void linkOutDBServiceContainer(DBSerivceContainer dbService, String linkName) {
		dbServiceLinkName = linkName;
		this.dbService = dbService;
	}
	public void linkOutAccessPoint(SimpleContourAccessPoint simpleAccessPoint, String linkName) {
		this.simpleAccessPoint = simpleAccessPoint;
		this.simpleAccessPointLinkName = linkName;
	}
	public void linkOutEffectorA(Effector eff, String linkName) {
		effectorA = eff;
		effectorALinkName = linkName;
	}
	public void linkOutEffectorB(Effector eff, String linkName) {
		effectorB = eff;
		effectorBLinkName = linkName;
	}
	public void linkOutEffectorStop(Effector eff, String linkName) {
		effectorStop = eff;
		effectorStopLinkName = linkName;
	}
	public void linkOutFacesViewDataHandler(NPCFacesViewDataHandler facesViewDataHandler, String linkName) {
		this.facesViewDataHandler = facesViewDataHandler;
		facesViewDataHandlerLinkName = linkName;
	}
	public void linkOutReaderA(Reader reader, String linkName) {
		this.readerA = reader;
		readerALinkName = linkName;
	}
	public void linkOutReaderB(Reader reader, String linkName) {
		this.readerB = reader;
		readerBLinkName = linkName;
	}
	
	public void linkOutLoggerHandler(NPCSimpleLoggerHandler loggerHandler, String linkName){
		this.loggerHandler = loggerHandler;
		loggerHandlerLinkName = linkName;
	}
	public void setPassTime(Integer passTime) {
		this.passTime = passTime;
	}
	
	/**
	 * Failures of the logger call are caught here and never reach the caller.
	 */
	public void logToFace(LogType logFlag, String logEntry){
		if (loggerHandler != null){
			try {
				loggerHandler.log(loggerHandlerLinkName, getComponentName(), logFlag, logEntry);
			} catch (ComponentInvocationException e) {
				// Only this case prints a stack trace; the remote and missing-component cases log
				// a fixed message and drop the exception's details.
				log(null, LogType.FATAL, "Ошибка при вызове компонента: \""+ e.getMessage() +"\"", null,null,null);
				e.printStackTrace();
			} catch (RemoteInvocationException e) {
				log(null, LogType.WARN, "Связь с устройством потеряна", null,null,null);
			} catch (NoSuchComponentException e) {
				log(null, LogType.FATAL, "Устройство не зарегистрировано на удаленном контроллере", null,null,null);
			}
		}
	}
    
    
}
