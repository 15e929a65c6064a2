package org.zalranix.npc.core.ass;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.zalranix.npc.components.interfaces.Reader;
import org.zalranix.npc.components.interfaces.SimpleContourAccessPoint;
import org.zalranix.npc.core.ass.domain.ASSDomain;
import org.zalranix.npc.core.auth.AuthException;
import org.zalranix.npc.core.auth.CardCodeAuthResult;
import org.zalranix.npc.core.db.apb.APBAccessPoint;
import org.zalranix.npc.core.db.apb.APBContour;
import org.zalranix.npc.core.db.npcdata.Person;
import org.zalranix.npc.core.loger.LogType;

/**
 * Класс предоставляет базовый функционал процедуры аутентификации
 * 
 *
 */
public class AuthManager {
	private final static int DEFAULT_PING_PERIOD_TIME = 5000;
	private FacesViewDataHandlerAdapter facesViewDataHandlerAdapter;
	/**
	 * Список PROXY считывателей, ключем является имя линка считывателя
	 */
	private Map<String, ReaderHandler> readers;
	
	//точка контроля
	private SimpleContourAccessPoint simpleAccessPoint;
	//имя линка точки контроля с менеджером аутентификации
	private String simpleAccessPointLinkName;
	//аппаратная логика
	private DeviceLogic deviceLogic;
	//таймер проверки статуса счетчика паузы перед вызовом push-функции
	private Timer pingTimer;
	private PingFaceViewDataHandlerTask pingFaceViewDataHandlerTask;
	//период паузы перед проверкой смены состояния до вызова push-функции
	private int repeatTime;
	//режим свободного прохода
	private boolean isFreePassage;
	//признак блокировки контроля
	private boolean isLock;
	//текущий проходящий субъект
	private Person currentPerson;
	//текущий код карты
	private Long currentCardCode;
	//текущие сторона
	private Integer currentSide;
	//признак изменения состояния двери, false означает что состояниене менялось
	private boolean doorIsOpen;
	private String accessPointName;
	private NoContourGate noContourGate;
	
	public void setAccessPointName(String accessPointName) {
		this.accessPointName = accessPointName;
	}

	public AuthManager(NoContourGate noContourGate) {
		this.noContourGate = noContourGate;
		// Daemon thread, so the polling timer does not keep the JVM alive.
		pingTimer = new Timer(true);
		readers=new HashMap<String, ReaderHandler>();
	}
	
	/**
	 * Разрешает проход
	 */
	public void allowPassage(){
		deviceLogic.unlock();
	}
	
	/**
	 * Включает - выключает режим свободного прохода
	 * 
	 * @param isFreePassage
	 */
	public void freePassage(boolean isFreePassage){	
		this.isFreePassage=isFreePassage;
		deviceLogic.freePassage(isFreePassage);
	}
	
	/**
	 * Выключает - включает режим блокировки контроля
	 * 
	 * @param isLock
	 */
	public void lock(boolean isLock){
		this.isLock=isLock;
	}
	
	/**
	 * Аутентификация по коду карты
	 * В случе успешной аутентификации открывет дверь
	 */
	public void authorise(String readerLinkName, Long cardCode){
		// Lock is checked first, so a locked point ignores cards even in free-passage mode, and
		// nothing is logged or pushed to the view.
		if(isLock)return;
		if(!deviceLogic.canBeOpened())return;
		
		// Free passage opens without authenticating and stores no person, so sendStatus never logs
		// these passages.
		if(isFreePassage){
			openDevice(readerLinkName);
			return;
		}
		
		//преобразуем имя линка считывателя в сторону
		Integer side =-1;
				
		// Reader link A maps to side 0 and B to side 1. Any other link keeps side -1, which
		// authenticates without direction and skips the APB log.
		if(readerLinkName.equals("ReaderListenerLinkA"))side=0;
		else if(readerLinkName.equals("ReaderListenerLinkB"))side=1;
		
		//аутентификаци карты 
		CardCodeAuthResult authResult = authorise(cardCode, side);
	

		if(authResult.getMessage() != null){
			noContourGate.logToFace(LogType.WARN, authResult.getMessage() );
		}
		
		// A grant stores the person, card and side, and the passage is logged later by sendStatus
		// once the door has opened and closed again. Denials are logged right below, at once.
		if( authResult.getPerson() != null && authResult.isAccessGranted()) {
			currentPerson = authResult.getPerson();
			currentCardCode = cardCode;
			currentSide = side;
			openDevice(readerLinkName);			
		} else {
			// Status 1 signals an opened passage (see openDevice) and 2 a refusal.
			setReaderStatus(readerLinkName, 2);
		}
		
		if(!authResult.isAccessGranted()){		
			
			
			Map<String, Object> extraLogInfo = createExtraLogInfo(cardCode,accessPointName,authResult.isAccessGranted(),authResult.getMessage(), authResult.getPerson(), side);
		
			noContourGate.log(null, LogType.LOG,authResult.getMessage(), ASSDomain.getInstance(), extraLogInfo, null);
		}
		
		if(facesViewDataHandlerAdapter != null){
			facesViewDataHandlerAdapter.sendAuthResult(authResult, readerLinkName);
		}
		
	}

	/**
	 * Runs on the ping timer thread. A passage completes in two ticks: a tick that sees the door
	 * open sets doorIsOpen, and a later tick that sees it closed logs the passage and clears the
	 * current person. A door that never opens keeps the person pending.
	 */
	public synchronized void sendStatus() {
		if(currentPerson != null){
			
			//первый такт. дверь закрыта,т.е. проходящий субъект ещё не вошел.
			if( deviceLogic.isClosed() ){
				
				if(doorIsOpen == true){										
					doorIsOpen = false;
					
					logAPB();
										
					String message = "Осуществлен проход: " + currentPerson;
					noContourGate.logToFace( LogType.LOG, message);
					
					Map<String, Object> extraLogInfo = createExtraLogInfo(currentCardCode, accessPointName, true, null, currentPerson, currentSide);
			
					//пишем в лог событие
					noContourGate.log(null, LogType.LOG, message, ASSDomain.getInstance(), extraLogInfo, null);
			
					currentPerson = null;
					currentCardCode = null;
					currentSide = null;
				}
								
			}else{ 
				//второй такт. проходящий субъект вошел и дверь открыта.
				doorIsOpen = true;
			}
		}
		
		if(facesViewDataHandlerAdapter != null){
			// The view is told every tick, whether or not a person is passing.
			facesViewDataHandlerAdapter.notifyFaceViewDataHandler(isLock, isFreePassage, !deviceLogic.isClosed());
		}
	}
	
	/**
	 * The side arrives unboxed, so it must not be null. "inout" is true only for side 1. Sides 0
	 * and -1 both give false.
	 */
	private Map<String, Object> createExtraLogInfo(Long cardCode, String accessPointName, boolean accessGranted, String authResultMessage, Person currentPerson, int currentSide2) {
		Map<String, Object> extraLogInfo = new HashMap<String, Object>();
	
		boolean accessOccurSignal = false;
		if(currentSide2 == 1){
			accessOccurSignal=true;
		}else if(currentSide2 == 0){
			accessOccurSignal=false;
		}
		
		extraLogInfo.put("inout", accessOccurSignal);

		if(cardCode != null){
			extraLogInfo.put("CARDCODE", cardCode);
		}
		if(accessPointName !=null){
			extraLogInfo.put("ACCESSPOINTNAME", accessPointName);
		}
		extraLogInfo.put("AUTHORIZED", accessGranted);
		if(authResultMessage != null){
			extraLogInfo.put("AUTHRESULTTEXT", authResultMessage);		
		}
		if(currentPerson != null){
			extraLogInfo.put("PERSON_ID", currentPerson.getId());		
			extraLogInfo.put("PERSON_FIO", currentPerson.getPersonf() 
					+" " + currentPerson.getPersoni() 
					+" " + currentPerson.getPersono());
		}
		
		// Contours are looked up by access point name and side, so this needs simpleAccessPoint to
		// be set.
		if(accessPointName != null){
			APBAccessPoint apAPBAccessPoint = simpleAccessPoint.getAccessPoint(accessPointName);
			
			if(apAPBAccessPoint != null){

				APBContour fromContour = apAPBAccessPoint.getContourFrom(currentSide2);
				if(fromContour!= null){
					extraLogInfo.put("FROMCONTOURID", fromContour.getId());
					extraLogInfo.put("FROMCONTOURNAME", fromContour.getDesc());
				}
				APBContour toContour = apAPBAccessPoint.getContourTo(currentSide2);
				if(toContour!= null){
					extraLogInfo.put("TOCONTOURID", toContour.getId());
					extraLogInfo.put("TOCONTOURNAME", toContour.getDesc());
				}
						
			}
		}
		
		return extraLogInfo;
	}

	private void logAPB(){
		// Side -1 means the reader link had no direction, so there is no contour move to record.
		if(currentSide==-1)return;	

		simpleAccessPoint.logAPB(currentPerson, currentCardCode, accessPointName, currentSide);
	}
	
	/**
	 * Устанавливает точку контроля и ее линк,
	 * Этот линк, связывает контур с точкой контроля.
	 * 
	 * @param simpleAccessPoint - точка контроля
	 * @param simpleAccessPointLinkName - линк
	 */
	public void setAccessPoint(SimpleContourAccessPoint simpleAccessPoint, String simpleAccessPointLinkName){
		this.simpleAccessPoint = simpleAccessPoint;
		this.simpleAccessPointLinkName = simpleAccessPointLinkName;
	}
	
	/**
	 * Сеттер аппаратной логики
	 * 
	 * @param doorLogic - аппаратная логика
	 */
	public void setDeviceLogic(DeviceLogic doorLogic){
		this.deviceLogic=doorLogic;
	}
	
	/**
	 * Сеттер обработчика push-данных
	 * 
	 * @param facesViewDataHandlerAdapter - обработчик push-данных
	 */
	public void setFacesViewDataHandler(FacesViewDataHandlerAdapter facesViewDataHandlerAdapter){
		this.facesViewDataHandlerAdapter=facesViewDataHandlerAdapter;
	}
	
	/**
	 * Добавление считывателя
	 * 
	 * @param readerId - ном считывателя
	 * @param readerHandler - обраюотчик считывателя
	 */
	public void addReader(String readerId, ReaderHandler readerHandler){
		readers.put(readerId, readerHandler);
	}
	
	/**
	 * Остановка таймера проверки состояния
	 */
	private void stopTimer(){
		if (pingFaceViewDataHandlerTask != null) {
			pingFaceViewDataHandlerTask.cancel();
			pingFaceViewDataHandlerTask=null;
		}
	}
	
	/**
	 * Устанавливает пауузу таймера, перед очередной проверкой состояния
	 * с целью вызова push-данных
	 * 
	 * @param repeatTime - пауза
	 */
	public void startStatusChecker(int repeatTime){
		// The timer is rebuilt only when the period changes, or started if no task exists. Calling
		// again with the same period leaves a running task alone.
		if(this.repeatTime != repeatTime) {
			restartPingTimer(repeatTime);
		} else if(isPingTimerRunning() == false){
			startPingTimer(repeatTime);
		}
		this.repeatTime = repeatTime;
	}
	
	/**
	 * Сигнализировать считывателя о проходе
	 * 
	 * @param readerLinkName - имя линк считывателя
	 */
	private void openDevice(String readerLinkName){
		deviceLogic.unlock();
		setReaderStatus(readerLinkName, 1);
	}	
	
	/**
	 * Процедура аутентификации по коду карты
	 * 
	 * @param cardCode - код карты
	 * @param side - сторона доступа
	 * @return результат аутентификации
	 */
	private CardCodeAuthResult authorise(long cardCode, Integer side){
		try {
			
			Person person = null;
			// Without a side only the card is checked, and any person found is granted with no
			// direction rules.
			if(side == -1){
				person = simpleAccessPoint.
					checkCardCode(simpleAccessPointLinkName, cardCode);	
				if(person!=null){
					return new CardCodeAuthResult(person, true);
				}else{
					return new CardCodeAuthResult(null, false);	
				}
			}else{
				
				return simpleAccessPoint.authentificate(simpleAccessPointLinkName, cardCode, accessPointName, side);	
			
			}
		} catch (AuthException e) {
			// карта не прошла проверку (например, истек срок действия): проход запрещен
			return new CardCodeAuthResult(null, false, e.getMessage());
		}
	}
	
	/**
	 * Сигнализация считывателя
	 * 
	 * @param readerLinkName - имя линка считывателя
	 * @param accessOccurSignal - сигнал
	 */
	private void setReaderStatus(String readerLinkName, int accessOccurSignal){
		// Unknown reader links are ignored, so signalling an unregistered reader does nothing.
		if(!readers.containsKey(readerLinkName))return;
		
		ReaderHandler readerHandler = readers.get(readerLinkName);
		
		Reader reader = readerHandler.getReader();
		if(reader != null){										
			reader.setReaderStatus(readerHandler.getReaderLinkName(), accessOccurSignal, 1);
		}
		
	}
	
	/**
	 * Проверка наличия таймера
	 * @return true - таймер существует
	 */
	private boolean isPingTimerRunning(){
		if( pingFaceViewDataHandlerTask != null ){		
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * Стартует таймер с паузой repeatTime
	 * 
	 * @param repeatTime пауза
	 */
	private void startPingTimer(int repeatTime){
		pingFaceViewDataHandlerTask = new PingFaceViewDataHandlerTask();
		// Delay 0 makes the first status push immediate, then it repeats every repeatTime ms.
		pingTimer.schedule(pingFaceViewDataHandlerTask, 0, repeatTime);
	}

	/**
	 * Рестартует таймер с паузой repeatTime
	 * 
	 * @param repeatTime пауза
	 */
	private void restartPingTimer(int repeatTime){
		this.stopTimer();
		startPingTimer(repeatTime);
	}
	
	private class PingFaceViewDataHandlerTask extends TimerTask {
		public void run() {
			sendStatus();
		}
	}
	
	/**
	 * Запускает процесс cпулинга
	 */
	public void start(){
		// Starts the default 5000 ms polling and replaces any task already scheduled.
		restartPingTimer(DEFAULT_PING_PERIOD_TIME);
	}
	
	/**
	 * Останавливает процесс cпулинга
	 */
	public void stop(){		
		// Cancels only the polling task, so start can schedule again on this pingTimer.
		stopTimer();
	}
	
}
