/*
 * Runs the side A controls of an access point panel and shows the data the controller sends back.
 * Button actions become calls on noContourAccessPointHandler: the passage call runs at once, while
 * the lock and free-passage toggles are wrapped as InstanceCall objects and put on the instance
 * queue. Incoming maps reach onAuthDataView, which dispatches on the "TYPE" key to viewPassage
 * (fills the person fields and auth light, and stores the map for actionInformation) or viewStatus
 * (refreshes connection timing, checkboxes and door light). lastDoorStatus makes door states get
 * logged only when they change. The side B handlers have empty bodies.
 */
package org.zalranix.npc.components.ass.nocontourface;

import java.awt.event.ActionEvent;
import java.util.Map;

import javax.swing.ImageIcon;

import org.zalranix.npc.core.ass.ContourFaceGUI;
import org.zalranix.npc.core.ass.NoContourFaceGUI;
import org.zalranix.npc.core.ass.NoContourFaceHelper;
import org.zalranix.npc.core.components.exceptions.ComponentInvocationException;
import org.zalranix.npc.core.instance.InstanceCall;
import org.zalranix.npc.core.instance.exceptions.NoSuchComponentException;
import org.zalranix.npc.core.instance.exceptions.RemoteInvocationException;
import org.zalranix.npc.core.loger.LogType;

/**
 * Панель точки доступа: проход, блокировка и свободный проход со стороны А,
 * отображение данных авторизации и статуса двери.
 */
public class NoContourFace extends NoContourFaceHelper {

	/**
	 * Serialization version of this class; changing it makes earlier serialized forms of the panel
	 * unreadable.
	 */
	private static final long serialVersionUID = -8322610361204725410L;
	
	/**
	 * Sentinel for an absent date, compared against millisecond timestamps, so a real timestamp of
	 * exactly -1 ms would also display as an empty field.
	 */
	private static final int DATE_NOT_AVAILABLE = -1;
	
    /** Данные об авторизации пользователя (граждана) для последнего прохода. */
    private Map<String, Object> lastPassageAuthData;
	
	/** Статус двери, послудний раз полученный от контроллера. */
	private int lastDoorStatus;
	
	public NoContourFace() {
		
		// -1 matches none of the door codes 0–3, so the first status carrying a real code differs
		// from it and is logged.
		lastDoorStatus = -1;
	}
	
	@Override
    protected void logDoorStatus(int doorStatus) {
        
        // Codes other than 0–3, including the -1 that viewStatus uses for a missing DOOR_STATUS,
        // leave this null.
        String logDoorStatus = null;
        
        switch (doorStatus) {

        case 0:
            logDoorStatus = "Дверь закрыта";  
            break;
            
        case 1:
            logDoorStatus = "Дверь открыта";
            break;
            
        case 2:
            logDoorStatus = "Дверь открыта слишком долгое время";
            break;
            
        case 3:
            logDoorStatus = "Дверь взломана";
            break;
            
        }
        
        // Unknown codes produce no log entry at all rather than an empty message.
        if (logDoorStatus != null) {
            
            log(null, LogType.LOG, logDoorStatus, null, null, null);
            
        }
    }
	
	/**
	 * Попытка прохода со стороны А.
	 */
    @Override
	public void actionPassageSideA(ActionEvent e) {
        
		try {
            
			// Runs directly on the caller's thread, unlike the lock and free-passage actions,
			// which go through the instance queue.
			noContourAccessPointHandler.allowPassage(noContourAccessPointHandlerLinkName);
			
		} catch (RemoteInvocationException exception) {
            
            // A lost link is only a warning, while an unregistered device is logged as fatal;
            // neither exception is rethrown.
            log(null, LogType.WARN, "Связь с устройством потеряна", null, null, null);
            
        } catch (NoSuchComponentException exception) {
            
            log(null, LogType.FATAL, "Устройство не зарегистрировано на удаленном контроллере", null, null, null);
		}
		
		// Reached after either catch as well, so "Проход" is logged whether or not allowPassage
		// succeeded.
		String logMessage = String.format("Проход");
		log(null, LogType.LOG, logMessage, null, null, null);
	}
	
    /**
     * Действие блокировки/разблокировки со стороны А.
     * <p>Если передаваемый параметр {@code isAllowPassage == true}, то значит пользователь отключает блокировку прохода. 
     * @param e {@link ActionEvent}.
     * @param isAllowPassage флаг типа {@code boolean} - состояние блокировки, установленное пользователем. 
     */
	@Override
	public void actionAllowPassageSideA(ActionEvent e, final boolean isAllowPassage) {
        
		// The remote call runs later, when the queue executes it; call() declares the component
		// and remote exceptions instead of catching them, so if lock throws, the log line below is
		// skipped and the exception goes to whoever runs the call.
		getInstance().putCallToQueue(new InstanceCall() {

            @Override
            public void call() throws ComponentInvocationException, RemoteInvocationException, NoSuchComponentException {
                
                // The checkbox means "allowed" while lock takes "locked", hence the negation:
                // isAllowPassage true sends lock(..., false).
                noContourAccessPointHandler.lock(noContourAccessPointHandlerLinkName, !isAllowPassage);
                
                // Логирование
    
                String logMessage = "";
                
                if (isAllowPassage) {
                    
                    logMessage = String.format("Разрешение прохода");
                    
                } else {
                    
                    logMessage = String.format("Блокирование прохода");
                }
                
                log(null, LogType.LOG, logMessage, null, null, null);                
            }
		    
		});
	}
	
	/**
     * Действие включения/выключения свободного прохода со стороны А.
     * <p>Если передаваемый параметр {@code isFreePassage == true}, то значит пользователь включает режим свободного прохода. 
     * @param e {@link ActionEvent}.
     * @param isFreePassage флаг типа {@code boolean} - состояние свободного прохода, установленное пользователем. 
     */
	@Override
	public void actionFreePassageSideA(ActionEvent e, final boolean isFreePassage) {
	    
	    getInstance().putCallToQueue(new InstanceCall() {
	      
	        @Override
	        public void call() throws ComponentInvocationException, RemoteInvocationException, NoSuchComponentException {
	            
	            // Unlike lock, the flag is passed unchanged: isFreePassage true switches free
	            // passage on.
	            noContourAccessPointHandler.freePassage(noContourAccessPointHandlerLinkName, isFreePassage);
	            
	            // Логирование
	            
	            String logMessage = "";
	            
                if (isFreePassage) {
                    
                    logMessage = String.format("Разрешение свободного проход");
                    
                } else {
                    
                    logMessage = String.format("Блокирование свободного проход");
                }
                
                log(null, LogType.LOG, logMessage, null, null, null);
                
	        }
	        
	    });
	}
	
	
    /**
     * Попытка прохода со стороны B.
     */
    @Override
    public void actionPassageSideB(ActionEvent e) {
       
    }
    
    /**
     * Действие блокировки/разблокировки со стороны B.
     * <p>Если передаваемый параметр {@code isAllowPassage == true}, то значит пользователь отключает блокировку прохода.
     * @param e {@link ActionEvent}.
     * @param isAllowPassage флаг типа {@code boolean} - состояние блокировки, установленное пользователем.
     */
	@Override
    public void actionAllowPassageSideB(ActionEvent e, final boolean isAllowPassage) {
	    
	}
	
    /**
     * Действие включения/выключения свободного прохода со стороны B.
     * <p>Если передаваемый параметр {@code isFreePassage == true}, то значит пользователь включает режим свободного прохода.
     * @param e {@link ActionEvent}.
     * @param isFreePassage флаг типа {@code boolean} - состояние свободного прохода, установленное пользователем.
     */
	@Override
    public void actionFreePassageSideB(ActionEvent e, boolean isFreePassage) {
	    
	}
	
    /**
     * Просмотр информации о последнем события прохода/начала прохода.
     * @param e {@link ActionEvent}.
     */
	@Override
    public void actionInformation(ActionEvent e) {
      
        // The information window is created on first use and reused on later clicks.
        if (faceInformation == null) {
            
            initFaceInformation();
        }
        
        // Shows whatever viewPassage stored last; before any passage data has arrived this is
        // null.
        faceInformation.setAuthData(lastPassageAuthData);
        faceInformation.setVisible(true);
        
        log(null, LogType.LOG, "Просмотр информации о проходе", null, null, null);
    }
	
	@Override()
	public void onAuthDataView(final String linkName, final Map<String, Object> authViewData) {
		
		// A missing TYPE keeps -1 and falls to the warning branch; a non-Integer TYPE makes the
		// cast throw ClassCastException.
		int dataType = -1;
		
		if (authViewData.get("TYPE") != null) {
			
			dataType = (Integer)authViewData.get("TYPE");
		}
		
		// 0 means passage data and 1 means a periodic status; any other value is only logged.
		if (dataType == 0) {
			
			viewPassage(authViewData);
			
		} else if (dataType == 1) {
			
			viewStatus(authViewData);
			
		} else {
			
	        // Logs through the instance logger with the component name, and includes the raw TYPE
	        // value so unknown kinds can be identified.
	        getInstance().getLogger().log(getComponentName(), LogType.WARN, String.format("Неизвестный тип данных FacesViewData, тип: %s", authViewData.get("TYPE")));
	        
		}
	}

    /**
     * Each key is optional: an absent value keeps its default (empty text, no date, empty image,
     * not authorized) instead of failing.
     */
    protected void viewPassage(final Map<String, Object> authViewData) {
        
	    // Сохраняем данные для дальнейшего отображения в окне информации о проходе
	    
	    lastPassageAuthData = authViewData;
	    
	    String fio = "";
        String department = "";
        String post = "";
        String passport = "";
        
        long dateTo = DATE_NOT_AVAILABLE;
        long dateFrom = DATE_NOT_AVAILABLE;
        long lastPassageDate = DATE_NOT_AVAILABLE;
        
        if (authViewData.get("FIO") != null) {
            
            fio = String.valueOf(authViewData.get("FIO"));
        }
	    
        if (authViewData.get("DEPARTMENT") != null) {
            
            department = String.valueOf(authViewData.get("DEPARTMENT"));
        }
        
        if (authViewData.get("POST") != null) {
            
            post = String.valueOf(authViewData.get("POST"));
        }
        
        if (authViewData.get("PASSPORT") != null) {
            
            passport = String.valueOf(authViewData.get("PASSPORT"));
        }
        
        if (authViewData.get("DATETO") != null) {
            
            dateTo = (Long)(authViewData.get("DATETO"));
        }
        
        // Formats as time, weekday, day, month and year in the default locale and time zone; for
        // example 0 in UTC gives "00:00:00 Thu 01 Jan 1970" in an English locale.
        String sDateTo = dateTo != DATE_NOT_AVAILABLE ? String.format("%1$tT %1$ta %1$td %1$tb %1$tY", dateTo) : "";
        
        // Casting a null to Long is allowed, so a missing key still takes the default; a value of
        // another type throws ClassCastException here.
        if ((Long)authViewData.get("DATEFROM") != null) {
            
            dateFrom = (Long)(authViewData.get("DATEFROM"));
        }
        
        String sDateFrom = dateFrom != DATE_NOT_AVAILABLE ? String.format("%1$tT %1$ta %1$td %1$tb %1$tY", dateFrom) : "";
        
        if ((Long)authViewData.get("LASTPASSAGE") != null) {
            
            lastPassageDate = (Long)(authViewData.get("LASTPASSAGE"));
        }
      
        String sLastPassageDate = lastPassageDate != DATE_NOT_AVAILABLE ? String.format("%1$tT %1$ta %1$td %1$tb %1$tY", lastPassageDate) : "";
        
        // Starts as an empty array so ImageIcon always receives a non-null buffer.
        byte[] imageBuffer = new byte[] {};
        
        if (authViewData.get("IMAGE") != null) {
            
            imageBuffer = (byte[])authViewData.get("IMAGE");
        }
        
        ImageIcon image = new ImageIcon(imageBuffer);
        
        int authresult = 0;
        
        if (authViewData.get("AUTHRESULT") != null) {
            
            authresult = (Integer)authViewData.get("AUTHRESULT");
        }
        
        // Only AUTHRESULT equal to 1 counts as authorized; an absent value (0) or, say, 2 lights
        // the indicator as refused.
        boolean isTrue = authresult == 1;
        
        // Passage results are always shown on side A.
        ContourFaceGUI.Side side = ContourFaceGUI.Side.SIDE_A;
        
        ContourFaceGUI gui = getGUI();
        
        gui.textFieldName.setText(fio);
        gui.textFieldElement.setText(department);
        gui.textFieldJob.setText(post);
        gui.textAreaPassport.setText(passport);
        gui.textFieldDateTo.setText(sDateTo);
        gui.textFieldDateFrom.setText(sDateFrom);
        gui.textFieldLastPassage.setText(sLastPassageDate);
        gui.labelImage.setIcon(image);
        gui.activityLightSide(side, isTrue);
        
        // log
        String logAuthorizationResult = isTrue ? String.format("Проход: %s авторизован(а)", fio) : 
        										 String.format("Проход: %s не авторизоыван(а)", fio);
        log(null, LogType.LOG, logAuthorizationResult, null, null, null);
    }
	
	protected void viewStatus(final Map<String, Object> authViewData) {
		
		// The connection timer restart and the updates to lastStatusTime and isConnectionAvailable
		// happen under timerLock, so other code synchronizing on it sees them change together.
		synchronized (timerLock) {
			
			// The time is taken on arrival, and any status message counts as proof that the link
			// is alive.
			long time = System.currentTimeMillis(); // текущее время прихода статуса
			
			restartTimerCheckConnectionTask();
			
			lastStatusTime = time;
			
			// updateConnectionStatus runs only on the change from unavailable to available, not on
			// every status.
			if (!isConnectionAvailable) {

				isConnectionAvailable = true;

				updateConnectionStatus();
			}
        
            // Missing flags default to unlocked and not free, which shows the allow checkbox as
            // checked.
            boolean lockSideA = false;
            boolean freeSideA = false;
            
            int doorStatus = -1;
            
            if (authViewData.get("LOCK_SIDE") != null) {
                
                lockSideA = (Boolean)authViewData.get("LOCK_SIDE");
            }
            
            if (authViewData.get("FREE_SIDE") != null) {
                
                freeSideA = (Boolean)authViewData.get("FREE_SIDE");
            }
            
            if (authViewData.get("DOOR_STATUS") != null) {
                
                doorStatus = (Integer)authViewData.get("DOOR_STATUS");
            }
            
            NoContourFaceGUI gui = getGUI();
    		
    		// The checkbox shows "allowed", the inverse of LOCK_SIDE: LOCK_SIDE true leaves it
    		// unchecked.
    		gui.checkBoxAllowPassageSideA.setSelected(!lockSideA);
    		gui.checkBoxFreePassageSideA.setSelected(freeSideA);
    		
    		// The light is refreshed on every status, but the log entry only on change: for
    		// statuses 1, 1, 3 only the first 1 and the 3 are logged.
    		gui.activityLightDoorStatus(doorStatus);
    		
    		if (doorStatus != lastDoorStatus) {
    		
    		    logDoorStatus(doorStatus);
    		    lastDoorStatus = doorStatus;
    		}
		}
	}
}
