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
import org.zalranix.npc.core.bank.cell.ColorManager;
import org.zalranix.npc.core.bank.db.BankBox;
import org.zalranix.npc.core.bank.db.BankCell;
import org.zalranix.npc.core.bank.db.BankCellGUI;
import org.zalranix.npc.core.bank.db.BankGUIBox;
import org.zalranix.npc.core.bank.editor.BankCellStatus;
import org.zalranix.npc.core.bank.editor.BankCellStatusListener;
import org.zalranix.npc.core.components.NPCAbstractFaceComponent;
import org.zalranix.npc.core.components.NPCServiceable;
import org.zalranix.npc.core.loger.LogType;
import org.zalranix.npc.core.utils.ServiceStatusChangeException;
import org.zalranix.npc.core.utils.WrongCurrentServiceStatus;
import org.zalranix.npc.interfaces.bank.NPCBankCellLoggerHandler;
import org.zalranix.npc.interfaces.bank.NPCPersonLabHandler;

/**
 * 	Компонент администратора, отображающий ячейки банка и их статусы.
 * Клик по ячейке передаётся в обработчик <tt>NPCPersonLabHandler</tt> для смены статуса,
 * изменения статусов ячеек отображаются цветом и, при наличии логгера, записываются в лог.
 */
public class AdminGui extends NPCAbstractFaceComponent implements ActionListener,BankCellStatusListener{
	private static final boolean HIDE_LEGEND=false;
	private static final long serialVersionUID = -7511459542236384711L;
	
    /**Высота компонента по умолчанию*/
	private static final int DEFAULT_SIZE_HEIGHT = 300;
	/**Ширина компонента по умолчанию*/
	private static final int DEFAULT_SIZE_WIDTH  = 1000;
	/**Начальная позиция по оси X */
	private static final int DEFAULT_POSITION_X  = 10;
	/**Начальная позиция по оси Y */
	private static final int DEFAULT_POSITION_Y  = 10;
	private static final String CELL_CLICKED = "CellClicked";//action команда при клике на ячейку
	
	private CellGUI cellGUI;
	
	private Boolean hideLegend;
	private Long guiID;
	
    private NPCPersonLabHandler personLabHandler;
    private String personLabLinkName;
    
    private NPCBankCellLoggerHandler loggerHandler;
    private String loggerLinkName;
    
    /** Сервис работы с базой данных */
    protected DBSerivceContainer dbService;
    /** Название линка для dbService*/
    protected String dbServiceLinkName;
    
    Map<Long, BankCellStatus> lastStatus;
    
	/**
	 * Конструктор по умолчанию.
	 */
	public AdminGui(){
		super(DEFAULT_SIZE_WIDTH,DEFAULT_SIZE_HEIGHT, DEFAULT_POSITION_X, DEFAULT_POSITION_Y);
		lastStatus = new HashMap<Long, BankCellStatus>();
		hideLegend = HIDE_LEGEND;
	}

    /** 
     * Инициализация сервиса.
     */
    @Override
    public synchronized void init( ) throws WrongCurrentServiceStatus, ServiceStatusChangeException {
    	DBSerivceContainer dbService = getDBService();
    	
    	//проверка на доступность бд
        if (!dbService.isAvailable()) {
            throw new WrongCurrentServiceStatus("db connection not available");
        }

        
        Session session = dbService.openSession();
        
        // load returns a proxy for guiID; the graph is initialized while the session is open,
        // because CellGUI reads it after closeSession and lazy access would fail then.
        BankCellGUI o = (BankCellGUI) session.load(BankCellGUI.class, guiID);
        Hibernate.initialize(o);
        Collection<BankGUIBox> boxes = o.getBoxes();
        Hibernate.initialize(boxes);
        // Each box and every cell of it is forced here, so the whole tree is in memory before the
        // session closes.
        for (BankGUIBox bankGUIBox : boxes) {
        	Hibernate.initialize(bankGUIBox);
        	BankBox box = bankGUIBox.getBox();
        	Hibernate.initialize(box);
        	for (BankCell cell : box.getCells()) {
				Hibernate.initialize(cell);
			}
		}
        
        // The session is closed before CellGUI is built, so nothing after this line may touch
        // unloaded associations.
        dbService.closeSession(session);
		
        
        // cellGUI is created only in init; start, getComponent, actionPerformed and
        // bankCellStatusChanged all assume init ran first.
        cellGUI = new CellGUI(o, this, hideLegend);
        // Placed here, as the other faces are: a container started before this component lays
        // the cells out at the size they have then.
        cellGUI.setLocation(getPositionX(), getPositionY());
        cellGUI.setSize(getSizeWidth(), getSizeHeight());
        
        // super.init runs last, so a failed DB check or load leaves the status unchanged.
        super.init();
    }

    @Override
    public synchronized void start() throws WrongCurrentServiceStatus,
    		ServiceStatusChangeException {
    	
    	// Status events are subscribed only on start; personLabHandler must be linked by then or
    	// this throws.
    	personLabHandler.addBankCellStatusListener(guiID, this);
    	
    	super.start();
    }
    
    
    
    /**
     * Метод, возвращающий графический компонент с ячейками.
     * @return компонент с ячейками.
     */
    public Component getComponent(String linkName) {
        return cellGUI;
    }

	/**
	 * @return the guiID
	 */
	public Long getGuiID() {
		return guiID;
	}

	/**
	 * @param guiID the guiID to set
	 */
	public void setGuiID(Long guiID) {
		this.guiID = guiID;
	}
	
	public void linkOutPersonLabHandler(NPCPersonLabHandler personLabHandler, String linkName){
		this.personLabHandler = personLabHandler;
		this.personLabLinkName = linkName;
	}
	
	public void linkOutLoggerHandler(NPCBankCellLoggerHandler loggerHandler, String loggerLinkName){
		this.loggerHandler = loggerHandler;
		this.loggerLinkName = loggerLinkName;
	}
	
	
	/**
     * Метод используется, для привязки компонента доступа к базе данных.
     * @param dbSerivce - компонент
     * @param dbSerivceLinkName - имя линка.
     */
    public void linkOutDBServiceContainer(DBSerivceContainer dbSerivce, String dbSerivceLinkName) {
    	//запоминаем, для каких сервисов мы предназначены
    	this.dbServiceLinkName = dbSerivceLinkName;
        dbService = dbSerivce;
    }
    
	@Override
	public void actionPerformed(ActionEvent e) {
		// Only the CellClicked command is handled; any other action is ignored.
		if (CELL_CLICKED.equals(e.getActionCommand())) {
			Long cellDbId = cellGUI.getCellForEvent(e);

			// The change is only requested here; the colour updates when the handler calls
			// bankCellStatusChanged back.
			personLabHandler.changeStatus(personLabLinkName, cellDbId);
		}
	}
	
	/**
     * получить базу данных.
     * @return ссылка на сервис базы данных
     */
    protected DBSerivceContainer getDBService() {
        return dbService;
    }

	@Override
	public void bankCellStatusChanged(Long cellDbId, Integer cellNum,
			BankCellStatus status) {
		// Events for cells not on this panel, or arriving outside INITED/STARTED, are dropped
		// entirely, and lastStatus is not touched.
		if (cellGUI.containsCell(cellDbId) && (currentStatus.equals(NPCServiceable.Status.INITED) || currentStatus.equals(NPCServiceable.Status.STARTED))) {
			Color color = ColorManager.getColor(status).getBackground();
			cellGUI.setCellStatus(cellDbId, color);
			if (loggerHandler!=null) {
				// A log entry is written only when the status differs from the last one seen for
				// this cell; the first event for a cell always logs, since get returns null.
				if (!status.equals(lastStatus.get(cellDbId))) {
					loggerHandler.log(loggerLinkName, "Ячейка "+cellNum, LogType.LOG, status, "Статус изменился на \""+status+"\"");
				}
				
			}
			// The status is recorded even without a logger, so a logger linked later does not log
			// an unchanged status again.
			lastStatus.put(cellDbId, status);
		}
	}

	/**
	 * @return the hideLegend
	 */
	public Boolean getHideLegend() {
		return hideLegend;
	}

	/**
	 * @param hideLegend the hideLegend to set
	 */
	public void setHideLegend(Boolean hideLegend) {
		this.hideLegend = hideLegend;
	}
	
	
}
