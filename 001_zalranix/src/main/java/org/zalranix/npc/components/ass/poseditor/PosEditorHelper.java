/*
 * Abstract base for a position-editor face component: it builds a PosEditorUI panel and acts as
 * that panel's observer, so subclasses supply the add, remove, modify, apply and cancel actions as
 * well as refreshDataModel. The lifecycle order matters. init creates the panel and sizes it from
 * the component's stored geometry. start opens a Hibernate session through the linked database
 * service and begins a transaction before refreshing the model. stop closes that session, and
 * destroy drops the references. linkOutDBServiceContainer must be called before start, since start
 * dereferences dbService.
 */
package org.zalranix.npc.components.ass.poseditor;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;

import org.hibernate.HibernateException;
import org.zalranix.npc.components.interfaces.DBSerivceContainer;
import org.zalranix.npc.components.interfaces.NPCFaceComponent;
import org.zalranix.npc.core.components.NPCAbstractFaceComponent;
import org.zalranix.npc.core.loger.LogType;
import org.zalranix.npc.core.loger.NPCLogger;
import org.zalranix.npc.core.utils.ServiceStatusChangeException;
import org.zalranix.npc.core.utils.WrongCurrentServiceStatus;
import org.zalranix.util.HibernateManager;

/**
 * 
 * Вспомогательный класс для редактора должностей.
 * 
 */
public abstract class PosEditorHelper extends NPCAbstractFaceComponent implements PosEditorUI.NPCPosEditorObserver {

	/**
	 * Default origin, (0,0) as created, handed to the superclass constructor together with
	 * PROPERTY_SIZE.
	 */
	public static final Point PROPERTY_POSITION = new Point();

	public static final Dimension PROPERTY_SIZE = new Dimension(500, 500);

	protected PosEditorUI ui;

	protected HibernateManager hm;

	protected NPCFaceComponent faceContainer;

	protected String faceContainerLinkName;

	protected DBSerivceContainer dbService;

	protected String dbServiceLinkName;

	private static final long serialVersionUID = 186398372973619950L;

	/**
	 * Основной конструктор для редактора должностей. Применяется в качестве
	 * суперкласса для наслдения.
	 */
	protected PosEditorHelper() {
		super(PROPERTY_POSITION.x, PROPERTY_POSITION.y, PROPERTY_SIZE.width, PROPERTY_SIZE.height);
	}

	@Override
	public synchronized void init() throws WrongCurrentServiceStatus, ServiceStatusChangeException {
		super.init();
		// The panel is created here rather than in the constructor, so getComponent returns null
		// until init has run.
		ui = new PosEditorUI(this);
		ui.setLocation(getPositionX(), getPositionY());
		ui.setSize(getSizeWidth(), getSizeHeight());
	}

	@Override
	public synchronized void start() throws WrongCurrentServiceStatus, ServiceStatusChangeException {
		super.start();
		try {
			// A HibernateException from opening the session or beginning the transaction is
			// rethrown as ServiceStatusChangeException, so start fails and refreshDataModel is not
			// reached.
			hm = new HibernateManager(dbService.openSession());
			hm.beginTransaction();
		} catch (HibernateException e) {
			throw new ServiceStatusChangeException("Не установлена hibernate-сессия.", e);
		}

		refreshDataModel();
	}

	@Override
	public synchronized void stop() throws WrongCurrentServiceStatus, ServiceStatusChangeException {
		try {
			// Closing errors are only logged, so super.stop still runs and the status change goes
			// ahead.
			dbService.closeSession(hm.currentSession());
		} catch (HibernateException e) {
			log(LogType.ERROR, "Ошибка при закрытии сесси.", e);
		}
		super.stop();
	}

	@Override
	public synchronized void destroy() throws WrongCurrentServiceStatus, ServiceStatusChangeException {
		hm = null;
		ui = null;
		super.destroy();
	}

	/**
	 * linkName is ignored, and every request gets the same panel.
	 */
	public Component getComponent(String linkName) {
		return ui;
	}

	/**
	 * Реализация данного метода преподставляет данные из модели данных в
	 * интерфейс обьекта.
	 */
	abstract protected void refreshDataModel();

	/**
	 * Логирование.
	 * 
	 * @param level
	 * @param message
	 * @param err
	 */
	protected void log(LogType level, String message, Throwable err) {
		// Logging is skipped silently when no logger is available.
		NPCLogger l = getInstance().getLogger();
		if (l != null) {
			l.log(getComponentName(), level, message, err);
		}
	}

	public void linkOutFaceContainer(NPCFaceComponent faceContainer, String faceContainerLinkName) {
		this.faceContainer = faceContainer;
		this.faceContainerLinkName = faceContainerLinkName;
	}

	public void linkOutDBServiceContainer(DBSerivceContainer dbService, String dbServiceLinkName) {
		this.dbServiceLinkName = dbServiceLinkName;
		this.dbService = dbService;
	}

}
