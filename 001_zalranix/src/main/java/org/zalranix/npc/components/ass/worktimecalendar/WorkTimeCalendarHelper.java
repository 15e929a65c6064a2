/*
 * Abstract calendar component that owns a date model, its GUI and a database session, plus six
 * colours for day types. The lifecycle calls drive it: init builds the model and GUI and copies
 * size, position and colours into the GUI. Start opens a session through the linked database
 * service, begins a transaction, hands the session to the model and refreshes the GUI. Stop closes
 * the session, and destroy drops the GUI and session references.
 */
package org.zalranix.npc.components.ass.worktimecalendar;

import java.awt.Color;
import java.awt.Component;

import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.zalranix.npc.components.interfaces.DBSerivceContainer;
import org.zalranix.npc.core.components.NPCAbstractFaceComponent;
import org.zalranix.npc.core.loger.LogType;
import org.zalranix.npc.core.loger.NPCLogger;
import org.zalranix.npc.core.utils.ServiceStatusChangeException;
import org.zalranix.npc.core.utils.WrongCurrentServiceStatus;
import org.zalranix.util.HibernateManager;

/**
 * Компонент - помощник.
 */
public abstract class WorkTimeCalendarHelper extends NPCAbstractFaceComponent {

	private static final long serialVersionUID = 6570427145222553863L;

	protected WorkTimeCalendarGUI gui;
	protected WorkTimeCalendarModel dateModel;

	/**
	 * Defaults are set in the constructor, where the second weekend colour starts equal to the
	 * holiday colour.
	 */
	protected Color holidayColor; 
	protected Color weekendColor1; 
	protected Color weekendColor2; 
	protected Color workdayColor;
	protected Color preholidayColor;
	protected Color shortdayColor;
	
	protected HibernateManager hm;
	
	protected String dbServiceLinkName;
	protected DBSerivceContainer dbService;

	/**
	 * Defaults to position 0,0 and a size of 300 by 300, which init later copies onto the GUI.
	 */
	protected WorkTimeCalendarHelper(){
		super();
		holidayColor = new Color(164,0,0); 
		weekendColor1 = new Color(164,100,0); 
		weekendColor2 = new Color(164,0,0); 
		workdayColor = new Color(0, 90,164);
		preholidayColor =  new Color(0,0,164);
		shortdayColor = new Color(0, 100,100);
		this.setPositionX(0);
		this.setPositionY(0);
		this.setSizeHeight(300);
		this.setSizeWidth(300);
	}

	/**
	 * Colours are exposed as packed ARGB integers; for example, the default new Color(0,90,164)
	 * returns 0xFF005AA4.
	 */
	public Integer getWorkdayColor() {
		return workdayColor.getRGB();
	}

	/**
	 * A null argument keeps the current colour. Color(int) drops the top 8 bits, so the stored
	 * colour is always opaque.
	 */
	public void setWorkdayColor(Integer weekdayColor) {
		if (weekdayColor==null) return;
		this.workdayColor = new Color(weekdayColor);
	}
	
	public Integer getHolidayColor() {
		return holidayColor.getRGB();
	}
	
	public void setHolidayColor(Integer holidayColor) {
		if (holidayColor==null) return;
		this.holidayColor = new Color(holidayColor);
	}
	
	public void setWeekend1Color(Integer weekendColor1) {
		if (weekendColor1==null) return;
		this.weekendColor1 = new Color(weekendColor1);
	}
	
	public Integer getWeekend1Color() {
		return weekendColor1.getRGB();
	}
	
	public void setWeekend2Color(Integer weekendColor2) {
		if (weekendColor2==null) return;
		this.weekendColor2 = new Color(weekendColor2);
	}
	
	public Integer getWeekend2Color() {
		return weekendColor2.getRGB();
	}

 	public void setPreholidayColor(Integer preholidayColor) {
		if (preholidayColor==null) return;
		this.preholidayColor = new Color(preholidayColor);
	}

	public Integer getPreholidayColor() {
		return preholidayColor.getRGB();
	}

	public void setShortdayColor(Integer shortdayColor) {
		if (shortdayColor==null) return;
		this.shortdayColor = new Color(shortdayColor);
	}

	public Integer getShortdayColor() {
		return shortdayColor.getRGB();
	}

	
	
	@Override
	public synchronized void init()  throws WrongCurrentServiceStatus, ServiceStatusChangeException {
		super.init();
		this.dateModel = new WorkTimeCalendarModel(this);
 		this.gui = new WorkTimeCalendarGUI(this);
 		this.gui.setSize(this.getSizeWidth(), this.getSizeHeight());
		this.gui.setLocation(this.getPositionX(), this.getPositionY());
		this.gui.setHolidayColor(this.holidayColor);
		this.gui.setWorkdayColor(this.workdayColor);
		this.gui.setWeekend1Color(weekendColor1);
		this.gui.setWeekend2Color(weekendColor2);
		this.gui.setPreholidayColor(preholidayColor);
		this.gui.setShortdayColor(shortdayColor);
	}
	
	@Override
	public synchronized void start() throws WrongCurrentServiceStatus, ServiceStatusChangeException {
		super.start();
		try {
			Session session = dbService.openSession();
			hm = new HibernateManager(session);
			hm.beginTransaction();
		} catch (HibernateException e) {
			throw new ServiceStatusChangeException("Не установлена hibernate-сессия.", e);
		} 
		this.dateModel.setHibernate(hm);
		this.gui.update();
	}
	
	@Override
	public synchronized void stop() throws WrongCurrentServiceStatus, ServiceStatusChangeException {
		try {
			dbService.closeSession(hm.currentSession());
		} catch (HibernateException e) {
			log(LogType.ERROR, "Ошибка при закрытии сесси.", e );
		}
		super.stop();
	}
	
	@Override
	public synchronized void destroy() throws WrongCurrentServiceStatus, ServiceStatusChangeException {
 		this.hm = null;
 		this.gui = null;
		super.destroy();
	}

	/**
	 * Delegates to the model, so init must have run first.
	 */
	public void addDayType(NPCDateModel dm) {
		this.dateModel.addDate(dm);
	}

	@Override
	public Component getComponent(String customerLinkName) {
		return gui;
	}

	public void linkOutDBServiceContainer(DBSerivceContainer dbService, String dbServiceLinkName) {
		this.dbServiceLinkName = dbServiceLinkName;
		this.dbService = dbService;
	}

	/**
	 * When no logger is available, the message is dropped.
	 */
	protected void log(LogType type, String message, Throwable e) {
		NPCLogger logger = getInstance().getLogger();
		if (logger!=null) logger.log(this.getComponentName(), type, message, e);
	}
	
}
