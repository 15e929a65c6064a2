package org.zalranix.npc.components.ass.groupeditor;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;

import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.zalranix.npc.components.interfaces.DBSerivceContainer;
import org.zalranix.npc.components.interfaces.NPCFaceComponent;
import org.zalranix.npc.core.components.NPCAbstractFaceComponent;
import org.zalranix.npc.core.loger.LogType;
import org.zalranix.npc.core.loger.NPCLogger;
import org.zalranix.npc.core.utils.ServiceStatusChangeException;
import org.zalranix.npc.core.utils.WrongCurrentServiceStatus;
import org.zalranix.util.HibernateManager;

/**
 * Класс, описывающий компонент для работы с группами
 */
public abstract class GroupEditorHelper extends NPCAbstractFaceComponent 
		implements GroupEditorUI.NPCGroupEditorObserver {
	private static final long serialVersionUID = 4902022054434757170L;

	/** Начальное положение левого верхнего угла компонента */
	public static final Point PROPERTY_POSITION;
	
	/** Начальные размеры компонента */
	public static final Dimension PROPERTY_SIZE;
	
	/** Ссылка на родительский контейнер */
	protected NPCFaceComponent faceContainer;
	
	/** Имя связи с родительским контейнером */
	protected String faceContainerLinkName;

	/** Пользовательский интерфейс */
	protected GroupEditorUI ui;
	
	/** Менеджер hibernate */
	protected HibernateManager hm;
	
	/** Ссылка на компонент, предоставляющий {@link DBSerivceContainer} */
	protected String dbServiceLinkName;

	/** Сервис доступа к БД */
	protected DBSerivceContainer dbService;
	
	static {
		PROPERTY_POSITION = new Point();
		PROPERTY_SIZE = new Dimension(500, 500);
	}

	/**
	 * Конструктор
	 */
	protected GroupEditorHelper() {
		// Position and size come from the static defaults, so every editor starts at (0, 0) with a
		// 500 x 500 size until something moves it.
		super(
				PROPERTY_POSITION.x,
				PROPERTY_POSITION.y, 
				PROPERTY_SIZE.width, 
				PROPERTY_SIZE.height);
	}


	/**
	 * {@inheritDoc}
	 */
	@Override
	synchronized public void init() throws WrongCurrentServiceStatus,
			ServiceStatusChangeException {
		super.init();
		
		// The UI is built only here, so getComponent returns null before init and again after
		// destroy.
		ui = new GroupEditorUI(this);
		// The panel copies the position and size the base component holds at init time; later
		// changes to those values do not reach the panel.
		ui.setLocation(getPositionX(), getPositionY());
		ui.setSize(getSizeWidth(), getSizeHeight());		
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	synchronized public void start() throws WrongCurrentServiceStatus,
			ServiceStatusChangeException {
		super.start();
			
		// Start depends on linkOutDBServiceContainer having been called first; dbService is only
		// assigned there.
		Session session;
		try {
			/** Открываем соединение с БД */
			session = dbService.openSession();
			// One transaction is begun per start and stays open while the editor runs; apply and
			// cancel are handled by the subclass through the observer.
			hm = new HibernateManager(session);
			hm.beginTransaction();		
		} catch (HibernateException e) {
			// A failed session open stops the start before refreshDataModel, so the data model is
			// never loaded without a session.
			throw new ServiceStatusChangeException(
					"Не установлена hibernate-сессия.", e);
		}
		
		// The subclass loads the list only after the session and transaction exist, because it
		// reads through hm.
		refreshDataModel();

	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	synchronized public void stop() throws WrongCurrentServiceStatus,
			ServiceStatusChangeException {
		// stop assumes start created hm; a stop without a successful start would reach a null hm
		// here.
		try {
			/** Закрываем соединение с БД */
			dbService.closeSession(hm.currentSession());
		} catch (HibernateException e) {
			// A close failure is logged, not thrown, so super.stop() still runs and the status
			// still changes.
			log(LogType.ERROR, "Ошибка при закрытии сессии.", e);
		}
		super.stop();
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	synchronized public void destroy() throws WrongCurrentServiceStatus,
			ServiceStatusChangeException {
	   hm = null;
		ui = null;
		super.destroy();
	}

	/**
	 * Возвращает пользовательский интерфейс компонента
	 */
	public Component getComponent(String linkName) {
		return ui;
	}

	/**
	 * Функция для записи в LOG
	 * 
	 * @param type
	 *            тип события
	 * @param message
	 *            текстовое сообщение
	 * @param e
	 *            исключение
	 */
	protected void log(LogType type, String message, Throwable e) {
		// Log calls are dropped silently when the container gives no logger.
		NPCLogger npclogger = getInstance().getLogger();
		if (npclogger != null) {
			npclogger.log(getComponentName(), type, message, e);
		}
	}
		
	/**
	 * Связывает компонент с родительским контейнером
	 */
	public void linkOutFaceContainer(NPCFaceComponent faceContainer,
			String faceContainerLinkName) {
		this.faceContainer = faceContainer;
		this.faceContainerLinkName = faceContainerLinkName;
	}

	/**
	 * Связывает компонент с сервисом доступа к БД
	 */
	public void linkOutDBServiceContainer(DBSerivceContainer dbService,
			String dbServiceLinkName) {
		this.dbServiceLinkName = dbServiceLinkName;
		this.dbService = dbService;
	}
	

	/** 
	 * Обновляет данные на форме при старте сервиса.
	 */
	protected abstract void refreshDataModel();
}
