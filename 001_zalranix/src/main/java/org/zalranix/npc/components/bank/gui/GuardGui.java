package org.zalranix.npc.components.bank.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.zalranix.npc.components.interfaces.DBSerivceContainer;
import org.zalranix.npc.core.bank.cell.CellGUI;
import org.zalranix.npc.core.bank.cell.CellStatus;
import org.zalranix.npc.core.bank.cell.ColorManager;
import org.zalranix.npc.core.bank.db.BankBox;
import org.zalranix.npc.core.bank.db.BankCell;
import org.zalranix.npc.core.bank.db.BankCellGUI;
import org.zalranix.npc.core.bank.db.BankGUIBox;
import org.zalranix.npc.core.components.NPCAbstractFaceComponent;
import org.zalranix.npc.core.components.NPCServiceable;
import org.zalranix.npc.core.components.exceptions.ComponentInvocationException;
import org.zalranix.npc.core.instance.exceptions.NoSuchComponentException;
import org.zalranix.npc.core.instance.exceptions.RemoteInvocationException;
import org.zalranix.npc.core.loger.LogType;
import org.zalranix.npc.core.utils.ServiceStatusChangeException;
import org.zalranix.npc.core.utils.WrongCurrentServiceStatus;
import org.zalranix.npc.interfaces.bank.NPCBankCellLoggerHandler;
import org.zalranix.npc.interfaces.bank.NPCDepositaryHandler;
import org.zalranix.npc.interfaces.bank.NPCDepositaryListener;

/**
 * 
 * Страж и мозг системы.
 * Аспекты:
 * 		ProfileHandler - профилирование конструктора и вызовов сервиса БД
 * 		ExceptionHandler - отлов ошибок в потоках
 * 
 * 	Потоки:
 * 		ThreadExtension - присоединяется слушателем к handler-у
 *
 */
public class GuardGui extends NPCAbstractFaceComponent	implements NPCDepositaryListener,
									ActionListener {
	private static final long serialVersionUID = -3433004534952841315L;
	private static final boolean HIDE_LEGEND=false;
	
	// размеры окна проги по умолчанию
	private static final int DEFAULT_SIZE_HEIGHT=300;
	private static final int DEFAULT_SIZE_WIDTH=1000;
	
	// начало koordinat по умолчанию
	private static final int DEFAULT_POSITION_X=10;
	private static final int DEFAULT_POSITION_Y=10;	
	
	// id клика по ячейке
	private static final String CELL_CLICKED = "CellClicked";	
	
	// панель рисования ячеек
	private CellGUI cellGUI;

	// убрать легенду состояний ячеек?
	private Boolean hideLegend;
	
	// id рисуемой БД схемы хранилища
	private Long guiID;

	// связь с handler-ом здания
	private NPCDepositaryHandler depositaryHandler;
	// название объекта в depositaryHandler
	private String depositaryLinkName;
	
	// обработчик логов ячеек
	private NPCBankCellLoggerHandler loggerHandler;
	// название обработчика логов в ячейках
	private String loggerLinkName;
	
	// сервис БД
	private DBSerivceContainer dbService;	
	// последние состояния ячеек (используется для логера)
	Map<Long,CellStatus> lastStatus;

	// конструктор
	public GuardGui(){
		super(DEFAULT_SIZE_WIDTH,
				DEFAULT_SIZE_HEIGHT,
				DEFAULT_POSITION_X,
				DEFAULT_POSITION_Y);
		
		lastStatus = new HashMap<Long, CellStatus>();
		hideLegend=HIDE_LEGEND;
	}

	public synchronized void init() throws WrongCurrentServiceStatus, ServiceStatusChangeException {
		//загружаем схему хранилища
		DBSerivceContainer dbService = getDBService();
		boolean isAvailable = dbService.isAvailable();
		if(!isAvailable) {
			throw new WrongCurrentServiceStatus("db connection not available");
		} 
		Session session = dbService.openSession();
		// Throws if init runs before setGuiID or linkOutDBServiceContainer, because guiID or
		// dbService is still null. The lookup uses the schema id, so init must run only after
		// setGuiID.
		BankCellGUI bankCellGUI = (BankCellGUI) session.load(BankCellGUI.class, guiID);
		// Boxes, their BankBox and every BankCell are initialized before the session is closed
		// below, so CellGUI can read them without an open session.
		Hibernate.initialize(bankCellGUI);
		
		Collection<BankGUIBox> coll = bankCellGUI.getBoxes();
		Hibernate.initialize(coll);
		// ячейки должны быть инициализированы
		for (BankGUIBox box : coll) {
			Hibernate.initialize(box);
			// TODO привести в порядок
			BankBox bankBox = box.getBox();
			Hibernate.initialize(bankBox);
			for (BankCell bankCell : bankBox.getCells()) {
				Hibernate.initialize(bankCell);
			}
		}
		// Closed only on success; if any load or initialize above throws, the session stays open.
		dbService.closeSession(session);
			
		//загружаем гуй
		cellGUI = new CellGUI(bankCellGUI, this, hideLegend);		
		// Placed here, as the other faces are: a container started before this component lays
		// the cells out at the size they have then.
		cellGUI.setLocation(this.getPositionX(),this.getPositionY());
		cellGUI.setSize( this.getSizeWidth(),this.getSizeHeight());
		super.init();
	}	
	
	public synchronized void start()throws WrongCurrentServiceStatus,
			ServiceStatusChangeException {
		// запускаем поток опроса handler-а
		new ThreadExtension(depositaryHandler).start();
		super.start();
	}
	
	public Component getComponent(String linkName) {
		return cellGUI;
	}
	
	public Long getGuiID() {
		return guiID;
	}

	public void setGuiID(Long guiID) {
		this.guiID = guiID;
	}

	// подцепляем handler
	public void linkOutDepositaryHandler(NPCDepositaryHandler depositaryHandler, String linkName) {
		this.depositaryHandler = depositaryHandler;
		this.depositaryLinkName = linkName;
	}
	// подцепляем обработчик логов
	public void linkOutLoggerHandler(NPCBankCellLoggerHandler loggerHandler, String linkName) {
		this.loggerHandler = loggerHandler;
		this.loggerLinkName = linkName;		
	}	

	// подцепляем сервис работы с БД
	public void linkOutDBServiceContainer(DBSerivceContainer dbSerivce,String linkName){
		this.dbService=dbSerivce;
	}	
	
	// реакция на клик по ячейке
	public void actionPerformed(ActionEvent e) {
		// если клик по ячейке
		if(CELL_CLICKED.equals(e.getActionCommand())) {
			// The clicked cell's database id goes to the handler; the handler decides the new
			// status and reports it back through depositaryCellStatusChanged.
			Long cellDbId = cellGUI.getCellForEvent(e);
			depositaryHandler.changeStatus(depositaryLinkName, cellDbId);
		}
	}

	// обработчик изменения состояния ячейки
	public void depositaryCellStatusChanged(CellStatus status, Long cellId) {
		// пришло событие относящиеся к самой ячейки
		if(cellGUI.containsCell(cellId)) {
			// запущены мы? иначе не рисуем
			if(this.currentStatus.equals(NPCServiceable.Status.INITED) || this.currentStatus.equals(NPCServiceable.Status.STARTED)){
				Color color = ColorManager.getColor(status).getBackground();
				cellGUI.setCellStatus(cellId,color);	
				
				// логируем, если статус сменился между проверками
				if(loggerHandler!=null){
					// только если статус отличается от последнего известного
					if(!status.equals(lastStatus.get(cellId))){
						// в зависимости от значения статуса устанавливаем уровень
						LogType logType;
						// статусы для которых выставляем FATAL
						if(status.equals(CellStatus.ALARMED)||
								status.equals(CellStatus.ILLEGALLY_CLOSED) ||
								status.equals(CellStatus.DISCONNECTED) ||
								status.equals(CellStatus.REMOTEDISCONNECTED) ){
							logType=LogType.FATAL;
						} else {
							logType=LogType.LOG;
						}
						loggerHandler.log(this.loggerLinkName,
								"Ячейка "+getNumByDbId(cellId),
								logType,
								status,
								"Статус  изменился на \"" + status + "\"");
					}
				}
				// Updated even when loggerHandler is null, so attaching a logger later logs only
				// changes after that point.
				lastStatus.put(cellId,status);
			}
		}	
	}
	
	// пытается получить номер Механической ячейки по его id
	private String getNumByDbId(Long cellId){
		// Opens a new session for every logged change; the cell number is read before close, so
		// the string does not depend on the session.
		Session session = getDBService().openSession();
		BankCell cell = (BankCell) session.load(BankCell.class, cellId);
		Hibernate.initialize(cell);
		session.close();
		return cell.getCellNum()+"";
	}
	
	// получить сервис работы с БД
	protected DBSerivceContainer getDBService() {
		return dbService;
	}
	
	private final class ThreadExtension extends Thread {
		private final NPCDepositaryHandler depositaryHandler;
		
		private ThreadExtension(NPCDepositaryHandler depositaryHandler) {
			this.depositaryHandler=depositaryHandler;
		}
		
		public void run(){
			// Retries once a second until the subscription succeeds; each of the three invocation
			// exceptions is ignored and the loop repeats.
			while(true) {
				// подписываемся на события handler-а
				// если вышли исключения, все равно ждем, пока удастся полписаться
				// TODO нужен ещё вариант отправления сообщения о проблемах...
				try {
					depositaryHandler.addCellStatusListener(GuardGui.this);
					break;
				} catch (ComponentInvocationException e) {
				} catch (RemoteInvocationException e) {
				} catch (NoSuchComponentException e) {
				}
				try {
					sleep(1000);
				} catch (InterruptedException e1) {
					// Interrupted clears the interrupt flag without stopping, so an interrupt only
					// shortens the current wait and does not end the loop.
					this.interrupted();
				}
			}
		}		
	}
	
	public Boolean getHideLegend() {
		return hideLegend;
	}

	public void setHideLegend(Boolean hideLegend) {
		this.hideLegend = hideLegend;
	}	
}
