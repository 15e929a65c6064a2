/*
 * Abstract base for a depositary component. It links to card readers, access points, a face
 * display, a logger, a database service and any number of box handlers, then routes reader events
 * to the subclass hooks handleClient and handleGuardian. Each link method stores a collaborator
 * together with the link name that is passed back on every call to that collaborator. start
 * registers a cell-status listener with every linked box, and each status a box reports back is
 * recorded per box in cellStateMap and passed on to the depositary listeners. Subclasses use the
 * protected helpers for authentication, cell lookup, face display and logging.
 */
package org.zalranix.npc.components.bank.depositary;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import org.hibernate.Hibernate;
import org.hibernate.Query;
import org.hibernate.Session;
import org.zalranix.npc.components.interfaces.DBSerivceContainer;
import org.zalranix.npc.components.interfaces.Reader;
import org.zalranix.npc.components.interfaces.ReaderListener;
import org.zalranix.npc.components.interfaces.SimpleContourAccessPoint;
import org.zalranix.npc.core.auth.AuthException;
import org.zalranix.npc.core.bank.cell.CellStatus;
import org.zalranix.npc.core.bank.db.BankCell;
import org.zalranix.npc.core.bank.db.BankPersonCell;
import org.zalranix.npc.core.components.NPCAbstractComponent;
import org.zalranix.npc.core.components.NPCComponentName;
import org.zalranix.npc.core.components.exceptions.ComponentInvocationException;
import org.zalranix.npc.core.db.npcdata.Person;
import org.zalranix.npc.core.instance.exceptions.NoSuchComponentException;
import org.zalranix.npc.core.instance.exceptions.RemoteInvocationException;
import org.zalranix.npc.core.loger.LogType;
import org.zalranix.npc.core.utils.ServiceStatusChangeException;
import org.zalranix.npc.core.utils.WrongCurrentServiceStatus;
import org.zalranix.npc.interfaces.bank.NPCBankCellLoggerHandler;
import org.zalranix.npc.interfaces.bank.NPCBoxHandler;
import org.zalranix.npc.interfaces.bank.NPCCellStatusListener;
import org.zalranix.npc.interfaces.bank.NPCDepositaryHandler;
import org.zalranix.npc.interfaces.bank.NPCDepositaryListener;
import org.zalranix.npc.interfaces.bank.SecurityFaceHandler;

public abstract class DepositaryHelper extends NPCAbstractComponent implements NPCDepositaryHandler,ReaderListener{

	/**
	 * Subclasses move between these states through getState and setState; this class never changes
	 * the state itself.
	 */
	protected enum DepositaryState{NA,FREE,CLIENT,GUARD,CELL};
	
	/**
	 * Handed to every box at start; each callback goes into the enclosing instance's
	 * cellStatusChanged, so all boxes feed one shared cellStateMap.
	 */
	public final class CellStatusListenerImplementation implements NPCCellStatusListener{
		

		private static final long serialVersionUID = 344166265580809176L;

		public void cellStateChanged(CellStatus status, Long dbId,NPCComponentName cmp)
				throws ComponentInvocationException, RemoteInvocationException {
			cellStatusChanged(status, dbId, cmp);
		}
	}
	
	private static final long serialVersionUID = 8364029029399097731L;

	/**
	 * Thirty seconds, returned by getClientTimerWait; a subclass overrides the getter rather than
	 * this constant to change it.
	 */
	private static final long CLIENT_TIMER_WAIT = 30*1000;
	
	private static final long GUARD_TIMER_WAIT = 30*1000;
	
	/**
	 * onReader compares incoming port names with these two values; an event on any other port
	 * triggers no handler.
	 */
	private static final String IN_LINK_CLIENT_READER = "InClientReader";
	
	private static final String IN_LINK_GUARD_READER = "InGuardReader";

	protected static final String CLIENT_UNAUTHORIZED = "Клиент не авторизовался";
	
	/**
	 * Statuses are keyed first by the reporting box component, then by the id it reports.
	 * cellStatusChanged guards both levels by locking on this outer map.
	 */
	protected Map<NPCComponentName, Map<Long,CellStatus>> cellStateMap;
	
	/**
	 * Keyed by link name; one link name can collect several box handlers.
	 */
	protected Map<String,Vector<NPCBoxHandler>> boxHandlers;
	
	protected Map<NPCComponentName, Boolean> boxConnectionStatus;

	private Collection<NPCDepositaryListener> cellStatusListeners;
	
	private String clientAccessPointLinkName;
	
	private String guardAccessPointLinkName;
	
	private String securityFaceLinkName;
	
	private DBSerivceContainer dbService;
	
	protected String clientReaderLinkName;
	
	protected String guardReaderLinkName;
	
	protected String loggerLinkName;
	
	protected Reader clientReader;
	
	protected Reader guardReader;

	private SimpleContourAccessPoint clientAccessPoint;

	private SimpleContourAccessPoint guardAccessPoint;

	private SecurityFaceHandler securityFaceHandler;

	protected NPCBankCellLoggerHandler loggerHandler;

	private DepositaryState state;

	public DepositaryHelper() {
		super();
		this.boxConnectionStatus = new HashMap<NPCComponentName, Boolean>();
		this.cellStateMap = new HashMap<NPCComponentName, Map<Long,CellStatus>>();
		this.boxHandlers = new HashMap<String, Vector<NPCBoxHandler>>(); 
		this.cellStatusListeners = new ArrayList<NPCDepositaryListener>();
	}

	public void linkOutClientAccessPoint(SimpleContourAccessPoint handler,
			String linkName) {
		this.clientAccessPoint = handler;
		this.clientAccessPointLinkName = linkName;
		
	}

	public void linkOutGuardAccessPoint(SimpleContourAccessPoint handler,
			String linkName) {
		this.guardAccessPoint = handler;
		this.guardAccessPointLinkName = linkName;
		
	}

	public void linkOutClientReader(Reader handler, String linkName) {
		this.clientReader = handler;
		this.clientReaderLinkName = linkName;
		
	}

	public void linkOutGuardReader(Reader handler, String linkName) {
		this.guardReader = handler;
		this.guardReaderLinkName = linkName;
		
	}

	public void addCellStatusListener(NPCDepositaryListener listener) {
		this.cellStatusListeners.add(listener);
		
	}

	/**
	 * The client reader's status is set for events from either port, but only when a client reader
	 * is linked. Dispatch depends only on the port name, not on which reader object raised the
	 * event.
	 */
	public void onReader(String portName, Long code) {
		
		if(clientReader!=null){
			clientReader.setReaderStatus(this.clientReaderLinkName, 1, 1);
		}
		
		if(IN_LINK_CLIENT_READER.equals(portName)){
			handleClient(code);
		}else if(IN_LINK_GUARD_READER.equals(portName)){
			handleGuardian(code);
		}
	}

	/**
	 * Обработка карты, считанной ридером охранника.
	 * @param code
	 */
	abstract protected void handleGuardian(Long code);

	/**
	 * Обработка карты, считанной ридером клиента.
	 * @param code
	 */
	abstract protected void handleClient(Long code);

	
	public void cellStatusChanged(CellStatus status, Long ownerId, NPCComponentName source) {
		synchronized (this.cellStateMap) {
			
			// A box's inner map is created on its first report; a later report for the same id
			// overwrites the earlier status.
			Map<Long, CellStatus> map = this.cellStateMap.get(source);
			if(map==null){
				map = new HashMap<Long, CellStatus>();
				this.cellStateMap.put(source, map);
			}
			map.put(ownerId, status);
			
			// Listeners are notified while the map lock is held, so reports from different boxes
			// reach listeners one at a time.
			depositaryCellStatusChanged(status, ownerId);
		}
	}
	
	protected void depositaryCellStatusChanged(CellStatus status,Long dbId){
		// The loop runs over a copy, so a listener can be removed from the live collection during
		// the loop. A listener registered twice is notified only once, in no fixed order.
		Collection<NPCDepositaryListener> col = new HashSet<NPCDepositaryListener>(this.cellStatusListeners);
		for (Iterator<NPCDepositaryListener> iterator = col.iterator(); iterator.hasNext();) {
			NPCDepositaryListener cellStatusListener = iterator.next();
			try
			{
				cellStatusListener.depositaryCellStatusChanged(status, dbId);
			} catch (ComponentInvocationException e)
			{
				e.printStackTrace();
			} catch (RemoteInvocationException e)
			{
				e.printStackTrace();
			} catch (NoSuchComponentException e)
			{
				// A listener whose component no longer exists is dropped for good; the other
				// invocation errors are only printed, and that listener stays registered.
				this.cellStatusListeners.remove(cellStatusListener);
			}
			
		}
	}

	protected long getGuardTimerWait(){
		return GUARD_TIMER_WAIT;
	}

	protected long getClientTimerWait(){
		return CLIENT_TIMER_WAIT;
	}

	public void linkOutSecurityFace(SecurityFaceHandler handler, String linkName) {
		this.securityFaceHandler = handler;
		this.securityFaceLinkName = linkName;
		
	}

	/**
	 * Handlers only accumulate. Linking the same handler twice adds it twice, so it gets two
	 * listener registrations at start.
	 */
	public void linkOutBox(NPCBoxHandler boxHandler, String linkName) {
		Vector<NPCBoxHandler> vector = this.boxHandlers.get(linkName);
		if(vector==null){
			vector = new Vector<NPCBoxHandler>();
			this.boxHandlers.put(linkName,vector);
		}
		vector.add(boxHandler);
		
	}
	
	
	
	/**
	 * One registration thread is started per handler before super.start runs. These threads keep
	 * working after start returns, so some boxes may begin reporting only later.
	 */
	public synchronized void start() throws WrongCurrentServiceStatus, ServiceStatusChangeException {
		for (String key : this.boxHandlers.keySet()) {
			Vector<NPCBoxHandler> handlers = this.boxHandlers.get(key);
			for (NPCBoxHandler handler : handlers) {
				new ThreadExtension(handler,new CellStatusListenerImplementation()).start();
			}
		}
		super.start();
	}

	private final class ThreadExtension extends Thread {
		private final NPCBoxHandler boxHandler;
		private NPCCellStatusListener ls;
		private ThreadExtension(NPCBoxHandler boxHandler,NPCCellStatusListener ls) {
			this.ls = ls;
			this.boxHandler = boxHandler;
			// A daemon thread, so a box that keeps failing does not keep the JVM alive.
			this.setDaemon(true);
		}
		
		public void run() {
			boolean invoked = false;
			// Retries every two seconds with no limit until addCellStatusListener returns
			// normally. For example, a box that fails three times is registered on the fourth try,
			// about six seconds later.
			while(!invoked){
				try
				{
					this.boxHandler.addCellStatusListener(ls);
					invoked = true;
				}
				catch(Throwable e)
				{
					e.printStackTrace();
					try
					{
						Thread.sleep(2000);
					}
					catch (InterruptedException e1)
					{
						// Clearing the interrupt flag lets the loop continue, so an interrupt does
						// not stop the retries.
						Thread.interrupted();
					}
				}
			}
		}
	}
	
	protected BankCell getClientCell(Long code) {
		BankPersonCell cell = null;
		Session openSession = this.dbService.openSession();
		// Joins from the card code through the card's person to that person's cell; only the first
		// matching row is used.
		Query query = openSession.createQuery("select bpc from BankPersonCell bpc,Card crd where bpc.person = crd.person and crd.code = :cardCode");
		query.setLong("cardCode", code);
		Iterator<?> iterator = query.iterate();
		if (iterator.hasNext()) {
			cell = (BankPersonCell) iterator.next();
			// The cell and its BankCell are loaded before the session closes, so getBankCell and
			// getCellNum still work after close.
			Hibernate.initialize(cell);
			Hibernate.initialize(cell.getBankCell());
		}
		openSession.close();
		if(cell==null){
			return null;
		}else{
			// The cell is accepted only when dateFrom <= now <= dateTo, since before and after are
			// strict comparisons. For example, a dateTo of yesterday logs a warning naming the
			// cell number and returns null.
			if(cell.getDateTo().before(new Date(System.currentTimeMillis()))||cell.getDateFrom().after(new Date(System.currentTimeMillis()))){
				log("Клиент не авторизовался, ячейка просрочена, либо срок действия не начался.", "Ячейка " + cell .getBankCell().getCellNum(), LogType.WARN);
				return null;
			}else{
				return cell.getBankCell();
			}
		}
	}

	protected Person authGuardian(Long code) throws AuthException {
		// Returns whatever Person the guard access point resolves for the card; AuthException
		// reaches the subclass caller unchanged.
		return this.guardAccessPoint.checkCardCode(this.guardAccessPointLinkName, code);
	}

	protected Person authClient(Long code) throws AuthException {
		return this.clientAccessPoint.checkCardCode(this.clientAccessPointLinkName, code);
	}

	/**
	 * clearFace and setFace do nothing when no face handler is linked, so subclasses may call them
	 * without checking.
	 */
	protected void clearFace() {
		if(this.securityFaceHandler!=null)
		{
			this.securityFaceHandler.setData(this.securityFaceLinkName,null);
		}
	}

	protected void setFace(Person person) {
		if(this.securityFaceHandler!=null)
		{
			this.securityFaceHandler.setData(this.securityFaceLinkName, person);
		}
	}

	public void linkOutLoggerHandler(NPCBankCellLoggerHandler handler,String linkName) {
		this.loggerHandler = handler;
		this.loggerLinkName = linkName;
	}
	
	protected void log(String message,String cmp,LogType type){
		if(this.loggerHandler!=null){
			// The message is logged with no cell status; nothing is logged when no logger is
			// linked.
			this.loggerHandler.log(this.loggerLinkName, cmp, type, (CellStatus) null, message);
		}
	}

	/**
	 * The link name is not stored; getClientCell needs this container to be linked before it is
	 * called.
	 */
	public void linkOutDBServiceContainer(DBSerivceContainer container,String linkName){
		this.dbService = container;
	}

	/**
	 * @return the state
	 */
	public DepositaryState getState()
	{
		return this.state;
	}

	/**
	 * @param state the state to set
	 */
	public void setState(DepositaryState state)
	{
		this.state = state;
	}

}
