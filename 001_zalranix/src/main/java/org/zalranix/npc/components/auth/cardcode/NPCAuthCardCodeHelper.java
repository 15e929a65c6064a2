package org.zalranix.npc.components.auth.cardcode;

import java.text.MessageFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.hibernate.Session;
import org.zalranix.npc.components.interfaces.DBSerivceContainer;
import org.zalranix.npc.components.interfaces.NPCSimpleLoggerHandler;
import org.zalranix.npc.components.interfaces.SimpleContourAccessPoint;
import org.zalranix.npc.core.components.NPCAbstractComponent;
import org.zalranix.npc.core.db.apb.APBAccessPoint;
import org.zalranix.npc.core.db.apb.APBPersonToContourLog;
import org.zalranix.npc.core.db.apb.APBPersonToContourLogLine;
import org.zalranix.npc.core.db.npcdata.Person;
import org.zalranix.npc.core.loger.LogType;

/**
 * Общие описания компонентов авторизации по коду карты. 
 *
 */
public abstract class NPCAuthCardCodeHelper extends NPCAbstractComponent implements SimpleContourAccessPoint {
	private static final long serialVersionUID = -4202522068415778402L;
	
	/** Какая имутабельная связка dbService внедрена в свойство {@link #dbServiceLocal}. */
	protected String dbServiceLocalLinkName;
	/** Связка dbService, используемая внутри АПБ (сохраняется только последняя). */
	protected DBSerivceContainer dbServiceLocal;
	/** Набор dbService, используемых для ведения логов. Заполняется в linkOutDBServiceContainer и linkOutAPBLogDBServiceContainer. */
	protected Map<String, DBSerivceContainer> apbLogDBServices;
	/** Очередь задач по записи записей в лог APB. */
	protected APBLogQueue apbLogQueue;
	/** Объект, используемый для блокирования потоков, ожидающих появления записи в APBLogQueue очереди. */
	protected Object apbLogQueueLock;
	/** Интерфейс, через который идет логгирование работы компонента. */
	protected NPCSimpleLoggerHandler loggerHandler;
	/** Имутабельное наименование привязанного в процессе настройки loggerHandler. */
	protected String loggerHandlerLinkName;
	/** Наименование контура, в котором установлен данный компонент. */
	protected String contourName;
	/** Время, в течение которого повторный проход запрещен. */ 
	protected Integer passBackTime;
	/** Уровень контроля контура, на котором находится данный СКУД. */
	protected ContourControlLevel contourControlLevel;
	
	public NPCAuthCardCodeHelper() {		
		passBackTime = 0;
		this.apbLogDBServices = new HashMap<String, DBSerivceContainer>();
		this.apbLogQueueLock = new Object();
	}
	
	public String getContourName() {
		return contourName;
	}
	
	public void setContourName(String contourName) {
		this.contourName = contourName;
	}	

	/**
	 * Принимает хранилище dbService и его наименование.
	 * @param dbService принимаемый инстанс dbService.
	 * @param linkName внедренное наименование dbService.
	 */
	public void linkOutDBServiceContainer(DBSerivceContainer dbService, String linkName) {
		// Only the last linked container is kept here; earlier ones stay in apbLogDBServices.
		this.dbServiceLocalLinkName = linkName;
		this.dbServiceLocal = dbService;
		// The key is the container's toString(), so a container linked through both link methods
		// gets one entry, and containers with equal toString() replace each other.
		this.apbLogDBServices.put(dbService.toString(), dbService);
	}
	
	public void linkOutAPBLogDBServiceContainer(DBSerivceContainer dbService, String linkName) {
		this.apbLogDBServices.put(dbService.toString(), dbService);
	}
	
	public String getContourControlLevel() {
		// setContourControlLevel must be called first; until then the field is null.
		return contourControlLevel.toString();
	}
	
	public void setContourControlLevel(String contourControlLevel) {
		this.contourControlLevel = ContourControlLevel.parseString(contourControlLevel);
	}
	
	public Integer getPassBackTime() {
		return passBackTime;
	}
	
	public void setPassBackTime(Integer passBackTime) {
		this.passBackTime = passBackTime;
	}
	
	/**
	 * Добавить запись о проходе в APB лог. <br/>
	 * Ставит запись в очередь для каждого dbService из apbLogDBServices.
	 * 
	 * @param logEntry Запись лога. 
	 */
	private void addLogEntryToLine(APBPersonToContourLog logEntry) {
		// One queue line is created for each log database; if apbLogDBServices is empty, nothing
		// is queued. apbLogQueue is not created in this class and must be assigned before logging.
		for(String dbServiceName : this.apbLogDBServices.keySet()) {
			APBPersonToContourLogLine personToContourLogLine 
					= new APBPersonToContourLogLine(logEntry, dbServiceName);
			
			// кладем в очередь
			this.apbLogQueue.offer(personToContourLogLine);
			
			// оповестим ожидающие потоки
			synchronized(this.apbLogQueueLock) {
				// notify() must be called while holding the lock monitor, or it throws
				// IllegalMonitorStateException. Each queued line wakes one waiting thread.
				this.apbLogQueueLock.notify();
			}
		}		
	}

	@Override
	public void logAPB(Person person, Long code, String apName, int side) {		
		// логируются только стороны 0 и 1
		if (side != 0 && side != 1) {
			return;
		}
		
		APBAccessPoint accessPoint;
		
		// найдем точку доступа
		Session session = null;
		try {
			session = this.dbServiceLocal.openSession();
			accessPoint = (APBAccessPoint) session.get(APBAccessPoint.class, apName);
		}
		finally {
			// Session stays null if openSession throws, so only a session that was opened gets
			// closed.
			if (session != null) this.dbServiceLocal.closeSession(session); 
		}
		
		
		// An unknown access point is logged as an error and no entry is queued.
		if (accessPoint == null) {
			String errStr = MessageFormat.format(
				"Ошибка БД. Точка доступа {0} не найдена в таблице ACCESSPOINT.", apName);
			log(null, LogType.ERROR, errStr, null, null, null);
			return;
		}	
					
		// The side chooses the pass direction through the access point's getContourFrom and
		// getContourTo. Person must not be null.
		APBPersonToContourLog log = new APBPersonToContourLog(new Date(System.currentTimeMillis()), 
			person.getId(), code, accessPoint.getName(), 
			accessPoint.getContourFrom(side).getId(), accessPoint.getContourTo(side).getId());
				
		addLogEntryToLine(log);
	}

	@Override
	public APBAccessPoint getAccessPoint(String apName) {
		APBAccessPoint accessPoint;
		
		// найдем точку доступа
		Session session = null;
		try {
			session = this.dbServiceLocal.openSession();
			accessPoint = (APBAccessPoint) session.get(APBAccessPoint.class, apName);
		}
		finally {
			if (session != null) this.dbServiceLocal.closeSession(session); 
		}
			
		// Returns null when no access point has this name.
		return accessPoint;
	}

}
