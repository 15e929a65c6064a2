/*
 * Connects a Swing face for a two-sided access point to a remote handler. The one-off passage
 * buttons call the handler directly, while the lock and free-passage toggles are wrapped in
 * InstanceCall tasks and queued with getInstance().putCallToQueue; each action then logs a message
 * naming the side. Incoming data arrives through onAuthDataView, which picks viewPassage or
 * viewStatus by the TYPE entry. viewPassage fills the GUI fields and keeps the map in
 * lastPassageAuthData, which actionInformation later hands to the information dialog. viewStatus
 * restarts the connection timer and syncs the four passage checkboxes.
 */
package org.zalranix.npc.components.ass.contourface;

import java.awt.event.ActionEvent;
import java.util.Map;

import javax.swing.ImageIcon;

import org.zalranix.npc.core.ass.ContourFaceGUI;
import org.zalranix.npc.core.ass.ContourFaceHelper;
import org.zalranix.npc.core.components.exceptions.ComponentInvocationException;
import org.zalranix.npc.core.instance.InstanceCall;
import org.zalranix.npc.core.instance.exceptions.NoSuchComponentException;
import org.zalranix.npc.core.instance.exceptions.RemoteInvocationException;
import org.zalranix.npc.core.loger.LogType;

public class ContourFace extends ContourFaceHelper {

	private static final long serialVersionUID = 321788958957063047L;
	
	/** Константа, для случая, когда информация о дате не доступна**/
	private static final int DATE_NOT_AVAILABLE = -1;	
	
	/** Данные, которые пришли с последней авторизацией
	 * (ключ - параметр, например, TYPE) */
	private Map<String, Object> lastPassageAuthData;
	
	
	public ContourFace(){
		super();
	}
	
	/**
	 * Действие, происходящее при проходе пользователя на сторону А
	 */
	public void actionPassageSideA(ActionEvent e){
		
		try {
			// Runs on the caller's thread rather than through the instance queue; both exceptions
			// are only logged, and the "Открытие" line below is written whether or not the call
			// succeeded.
			contourAccessPointHandler.allowPassageSideA(contourAccessPointHandlerLinkName);
		} catch (RemoteInvocationException e1) {
			log(null, LogType.WARN, "Связь с устройством потеряна", null, null, null);
		} catch (NoSuchComponentException e1) {
			log(null, LogType.FATAL, "Устройство не зарегистрировано на удаленном контроллере", null, null, null);
		}		
		
		// true selects the name of side A here and false selects side B, the same convention used
		// throughout the class.
		log(null, LogType.LOG, String.format("Открытие на %s", getSideName(true)), null, null, null); 
	}
	
	/**
	 * Действие, происходящее при проходе пользователя на сторону В
	 */	
	public void actionPassageSideB(ActionEvent e){
		
		try {
			contourAccessPointHandler.allowPassageSideB(contourAccessPointHandlerLinkName);
		} catch (RemoteInvocationException e1) {
			log(null, LogType.WARN, "Связь с устройством потеряна", null, null, null);
		} catch (NoSuchComponentException e1) {
			log(null, LogType.FATAL, "Устройство не зарегистрировано на удаленном контроллере", null, null, null);
		}		
		
		log(null, LogType.LOG, String.format("Открытие на %s", getSideName(false)), null, null, null);
	}
	
	/**
	 * Действие, происходящее при включении/выключении разрешения/блокировки прохода на сторону А
	 */	
	public void actionAllowPassageSideA(ActionEvent e, final boolean isAllowPassage){
		// The task runs later from the instance queue; an exception from lockSideA leaves call()
		// before the log line is reached.
		getInstance().putCallToQueue(new InstanceCall() {
			@Override
			public void call() throws ComponentInvocationException,
					RemoteInvocationException, NoSuchComponentException {
				// The handler takes a lock flag, so the allow flag is inverted: allowing passage
				// sends false (unlock) and blocking sends true.
				contourAccessPointHandler.lockSideA(contourAccessPointHandlerLinkName, !isAllowPassage);
				// В лог в любом случае пишем
				String logMessage = "";
				if (isAllowPassage){
					logMessage = String.format("Разрешение прохода на %s", getSideName(true));
				} else {
					logMessage = String.format("Блокирование прохода на %s", getSideName(true));
				}	
				log(null, LogType.LOG, logMessage, null, null, null); 				
			}
		});
	}
	
	/**
	 * Действие, происходящее при включении/выключении разрешения/блокировки прохода на сторону В
	 */	
	public void actionAllowPassageSideB(ActionEvent e, final boolean isAllowPassage){
		// Same scheme as side A, with getSideName(false) naming side B in the message.
		getInstance().putCallToQueue(new InstanceCall() {
			@Override
			public void call() throws ComponentInvocationException,
					RemoteInvocationException, NoSuchComponentException {
				contourAccessPointHandler.lockSideB(contourAccessPointHandlerLinkName, !isAllowPassage);
				// В лог в любом случае пишем
				String logMessage = "";
				if (isAllowPassage){
					logMessage = String.format("Разрешение прохода на %s", getSideName(false));
				} else {
					logMessage = String.format("Блокирование прохода на %s", getSideName(false));
				}
				log(null, LogType.LOG, logMessage, null, null, null);				
			}
		});
	}
	
	/**
	 * Действие, происходящее при разрешении, запрещении свободного прохода на сторону В 
	 * 
	 * @param e - тип Action event
	 * @param isFreePassage - переменная, отвечающая за то разрешен проход на сторону В свободно или нет 
	 */
	public void actionFreePassageSideB(ActionEvent e, final boolean isFreePassage){
		getInstance().putCallToQueue(new InstanceCall() {
			@Override
			public void call() throws ComponentInvocationException,
					RemoteInvocationException, NoSuchComponentException {
				// Unlike the lock calls, the free-passage flag is passed unchanged.
				contourAccessPointHandler.freePassageSideB(contourAccessPointHandlerLinkName, isFreePassage);
				// В лог в любом случае пишем
				log(null, LogType.LOG, String.format(
					isFreePassage ? "Разрешение свободного проход на %s" : "Блокирование свободного проход на %s", 
							getSideName(false)), null, null, null);				
			}
		});
	}
	
	/**
	 * Действие, происходящее при разрешении, запрещении свободного прохода на сторону А 
	 * 
	 * @param e - тип Action event
	 * @param isFreePassage - переменная, отвечающая за то разрешен проход на сторону А свободно или нет 
	 */
	public void actionFreePassageSideA(ActionEvent e, final boolean isFreePassage){
		getInstance().putCallToQueue(new InstanceCall() {
			@Override
			public void call() throws ComponentInvocationException,
					RemoteInvocationException, NoSuchComponentException {
				contourAccessPointHandler.freePassageSideA(contourAccessPointHandlerLinkName, isFreePassage);
				// В лог в любом случае пишем
				log(null, LogType.LOG, String.format(
					isFreePassage ? "Разрешение свободного проход на %s" : "Блокирование свободного проход на %s", 
							getSideName(true)), null, null, null);				
			}
		});
	}
	
	/**
	 * Действие, происходящее при просмотре информации о последнем проходе
	 */	
	public void actionInformation(ActionEvent e) {
		
		// The dialog is created lazily on the first request and reused afterwards.
		if(faceInformation == null)
			initFaceInformation();
		
		// Before any passage has been received this passes null.
		faceInformation.setAuthData(lastPassageAuthData);
		faceInformation.setVisible(true);
		log(null, LogType.LOG, "Просмотр информации о проходе", null, null, null);
	}
	
	@Override
	public void onAuthDataView(String linkName, Map<String, Object> authViewData) {
		
		// 0 - данные прохода, 1 - данные статуса
		int dataType = authViewData.get("TYPE") != null 
				? (Integer) authViewData.get("TYPE") 
				: -1;

		if(dataType == 0)
			viewPassage(authViewData);
		else if(dataType == 1)
			viewStatus(authViewData);
		else
			getInstance().getLogger().log(getComponentName(), LogType.WARN, 
					String.format("Неизвестный тип данных FacesViewData, тип: %s", authViewData.get("TYPE")));		
	}

	/**
	 * Метод отвечает за отрисовку нового прохода на гуе
	 * @param authViewData данные прохода
	 */
	protected void viewPassage(Map<String, Object> authViewData){
		
		// Stored before any field is parsed, so the information dialog sees this map even if a
		// later cast in this method throws.
		lastPassageAuthData = authViewData;

		String fio = authViewData.get("FIO") != null 
				? String.valueOf(authViewData.get("FIO"))  
				: "";

		String department = authViewData.get("DEPARTMENT") != null 
				? String.valueOf(authViewData.get("DEPARTMENT")) 
				: "";
						
		String post = authViewData.get("POST") != null 
				? String.valueOf(authViewData.get("POST")) 
				: "";
		
		String passport = authViewData.get("PASSPORT") != null 
				? String.valueOf(authViewData.get("PASSPORT")) 
				: "";
		
		// DATETO must hold a Long of epoch milliseconds; a missing key gives the sentinel and an
		// empty text field.
		long dateToMillis = authViewData.get("DATETO") != null 
				? (Long) authViewData.get("DATETO") 
				: DATE_NOT_AVAILABLE;

		// The pattern prints, from one argument, the time as hours:minutes:seconds, then
		// abbreviated weekday, day of month, abbreviated month and four-digit year in the default
		// locale.
		String dateTo =  dateToMillis!=DATE_NOT_AVAILABLE ?
				String.format("%1$tT %1$ta %1$td %1$tb %1$tY", dateToMillis) : "";
						
		// Casting a null value to Long yields null, so this check behaves like the DATETO one; a
		// non-Long value throws here.
		long dateFromMillis = (Long) authViewData.get("DATEFROM") != null 
				? (Long) authViewData.get("DATEFROM") 
				: DATE_NOT_AVAILABLE;
		
		String dateFrom = dateFromMillis != DATE_NOT_AVAILABLE ?
				String.format("%1$tT %1$ta %1$td %1$tb %1$tY", dateFromMillis) : "";	
		
		long lastPassageMillis = (Long) authViewData.get("LASTPASSAGE") != null 
				? (Long) authViewData.get("LASTPASSAGE") 
				: DATE_NOT_AVAILABLE;		
		
		String lastPassage = lastPassageMillis != DATE_NOT_AVAILABLE ?
				String.format("%1$tT %1$ta %1$td %1$tb %1$tY", lastPassageMillis) : "";		
		
		// A missing image becomes an empty byte array, so the label gets an icon built from no
		// data rather than a null icon.
		byte[] imageData = authViewData.get("IMAGE") != null 
				? (byte[]) authViewData.get("IMAGE") 
				: new byte[0];
		
		ImageIcon image = new ImageIcon(imageData);
		
		// Only the value 1 counts as authorized below; a missing AUTHRESULT defaults to 0 and is
		// shown as not authorized.
		int authresult = authViewData.get("AUTHRESULT") != null 
				? (Integer) authViewData.get("AUTHRESULT") 
				: 0;		
		
		// 0 - сторона А, 1 - сторона В
		int sideNumber = (Integer) authViewData.get("SIDE") != null 
				? (Integer) authViewData.get("SIDE") 
				: -1;		

		// Example: SIDE 1 gives SIDE_B; a missing SIDE (-1) or any value other than 0 or 1 gives
		// SIDE_UNKNOWN.
		ContourFaceGUI.Side side = sideNumber == 0 ? ContourFaceGUI.Side.SIDE_A : 
					sideNumber == 1 ? ContourFaceGUI.Side.SIDE_B :
					ContourFaceGUI.Side.SIDE_UNKNOWN;

		
		ContourFaceGUI gui = getGUI();
		gui.textFieldName.setText(fio);
		gui.textFieldElement.setText(department);
		gui.textFieldJob.setText(post);
		gui.textAreaPassport.setText(passport);
		gui.textFieldDateTo.setText(dateTo);
		gui.textFieldDateFrom.setText(dateFrom);
		gui.textFieldLastPassage.setText(lastPassage);
		
		try {
			gui.labelImage.setIcon(image);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The chosen side is lit together with whether the passage was authorized, so an unknown
		// side still gets a call.
		gui.activityLightSide(side, authresult == 1);		
		
		log(null, LogType.LOG, authresult == 1 ? 
				String.format("Проход: %s авторизован(а)", fio) : 
					String.format("Проход: %s не авторизоыван(а)", fio), null, null, null);	
	}

	/**
	 * Отрисовка статуса на гуи (открытость/закрытость точки прохода)
	 * @param authViewData данные точки прохода
	 */
	protected void viewStatus(Map<String, Object> authViewData){

		// The timer restart, the connection flag change and the checkbox updates all happen under
		// timerLock as one step.
		synchronized (timerLock){
			// Each status message is treated as proof that the link is alive, so the
			// connection-check timer starts counting again from now.
			restartTimerCheckConnectionTask();
			
			// updateConnectionStatus is called only on the change from unavailable to available,
			// not on every status message.
			if(!isConnectionAvailable){
				isConnectionAvailable = true;
				updateConnectionStatus();
			}
			
			// Missing lock or free flags default to false, which shows the side as allowed but not
			// free.
			boolean lockSideA = authViewData.get("LOCK_SIDE_A") != null 
					? (Boolean) authViewData.get("LOCK_SIDE_A") 
					: false;
			
			boolean lockSideB = authViewData.get("LOCK_SIDE_B") != null 
					? (Boolean) authViewData.get("LOCK_SIDE_B") 
					: false;
			
			boolean freeSideA = authViewData.get("FREE_SIDE_A") != null 
					? (Boolean) authViewData.get("FREE_SIDE_A") 
					: false;
			
			boolean freeSideB = authViewData.get("FREE_SIDE_B") != null 
					? (Boolean) authViewData.get("FREE_SIDE_B") 
					: false;
	
			ContourFaceGUI gui = getGUI();
			// The allow checkboxes show the inverse of the lock flags, matching the inversion done
			// in the allow actions.
			gui.checkBoxAllowPassageSideA.setSelected(!lockSideA);
			gui.checkBoxAllowPassageSideB.setSelected(!lockSideB);
			gui.checkBoxFreePassageSideA.setSelected(freeSideA);
			gui.checkBoxFreePassageSideB.setSelected(freeSideB);
		}
	}
}
